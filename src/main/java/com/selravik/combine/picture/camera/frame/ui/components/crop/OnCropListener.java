package com.selravik.combine.picture.camera.frame.ui.components.crop;

import android.graphics.Bitmap;

// SKELETON
public interface OnCropListener {
    void OnCropComplete(Bitmap bitmap);
}
