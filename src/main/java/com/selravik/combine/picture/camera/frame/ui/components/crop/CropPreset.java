package com.selravik.combine.picture.camera.frame.ui.components.crop;

// SKELETON
public enum CropPreset {
    RECT, CIRCULAR
}
