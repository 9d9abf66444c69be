package com.selravik.combine.picture.camera.frame.ui.components.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// SKELETON
public class CropImageView extends View {
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void rotateImage(int degrees) { }
    public void getCroppedImageAsync() { }
}
