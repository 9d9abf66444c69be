/*
 * A plain mutable holder shared by the crop fragment and its activity; the default is free
 * cropping with a 1:1 ratio stored.
 */
package com.selravik.combine.picture.camera.frame.ui.components.crop;

import android.util.Pair;

/**
 * The crop window's ratio: locked to aspectRatio (width, height) when fixAspectRatio is set, free
 * otherwise.
 */
public class CropImageViewOptions {
    public boolean fixAspectRatio;
    public Pair<Integer, Integer> aspectRatio = new Pair<Integer, Integer>(1, 1);
}
