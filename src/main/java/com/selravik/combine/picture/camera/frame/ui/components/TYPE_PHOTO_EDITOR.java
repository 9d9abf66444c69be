package com.selravik.combine.picture.camera.frame.ui.components;

// SKELETON
public enum TYPE_PHOTO_EDITOR {
    PHOTO_EDITOR, PHOTO_COLLAGE, PHOTO_FRAME
}
