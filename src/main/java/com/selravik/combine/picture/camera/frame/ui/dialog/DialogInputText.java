package com.selravik.combine.picture.camera.frame.ui.dialog;

import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;
import com.selravik.combine.picture.camera.frame.ui.interfaces.IBitmap;

// SKELETON
public class DialogInputText {
    public DialogInputText(PhotoEditorActivity photoEditorActivity, IBitmap onDone) { }
    public void showDialog() { }
}
