package com.selravik.combine.picture.camera.frame.ui.components;

import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;

import org.andengine.entity.sprite.Sprite;

// SKELETON
public class HandlerTools {
    public void zoom(PhotoEditorActivity activity, Sprite sprite, int typeObject, int action, float step) { }
    public void rotate(PhotoEditorActivity activity, Sprite sprite, int typeObject, int action, int direction) { }
}
