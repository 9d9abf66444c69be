package com.selravik.combine.picture.camera.frame.ui.components;

import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnCapture;

// SKELETON
public class MyScreenCapture {
    public void set(int x, int yFromBottom, int width, int height) { }
    public void capture(PhotoEditorActivity activity, String fileName, int action, OnCapture onCapture) { }
}
