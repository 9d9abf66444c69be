package com.selravik.combine.picture.camera.frame.ui.components;

import android.view.View;

import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;

// SKELETON
public class ToolsBottom {
    public ToolsBottom(PhotoEditorActivity photoEditorActivity, View mainView) { }
    public void setVisibleLayoutTools(int visibility, boolean isAnimation, int type) { }
    public boolean onBackPressed() { return false; }
    public void setFirstShow(boolean firstShow) { }
}
