package com.selravik.combine.picture.camera.frame.ui.components.crop;

import android.util.Pair;

// SKELETON
public class CropImageViewOptions {
    public boolean fixAspectRatio;
    public Pair<Integer, Integer> aspectRatio = new Pair<Integer, Integer>(1, 1);
}
