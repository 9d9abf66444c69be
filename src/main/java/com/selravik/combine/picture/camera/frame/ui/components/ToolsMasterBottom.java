package com.selravik.combine.picture.camera.frame.ui.components;

import android.view.View;

import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;

// SKELETON
public class ToolsMasterBottom {
    public ToolsMasterBottom(PhotoEditorActivity photoEditorActivity) { }
    public void findID(View mainView) { }
    public void changeIconAndTextStickerToTattoo() { }
    public int getHeightLayoutBottom() { return 0; }
}
