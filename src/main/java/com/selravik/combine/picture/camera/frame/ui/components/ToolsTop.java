package com.selravik.combine.picture.camera.frame.ui.components;

import android.view.View;

import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;

// SKELETON
public class ToolsTop {
    public ToolsTop(PhotoEditorActivity photoEditorActivity, View mainView) { }
    public int getHeightViewLayoutTop() { return 0; }
    public void setVisibleLayoutTopPhotoEditor(int visibility) { }
}
