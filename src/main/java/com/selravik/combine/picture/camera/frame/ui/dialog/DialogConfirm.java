package com.selravik.combine.picture.camera.frame.ui.dialog;

import android.app.Dialog;

import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;

// SKELETON
public class DialogConfirm extends Dialog {
    public DialogConfirm(PhotoEditorActivity photoEditorActivity, int themeResId) {
        super(photoEditorActivity, themeResId);
    }
}
