/*
 * CropImageView calls it once for each getCroppedImageAsync; CropFragment requires the host
 * activity to implement it.
 */
package com.selravik.combine.picture.camera.frame.ui.components.crop;

import android.graphics.Bitmap;

/**
 * Receives a crop on the main thread; the bitmap is null when there was no image to crop.
 */
public interface OnCropListener {
    void OnCropComplete(Bitmap bitmap);
}
