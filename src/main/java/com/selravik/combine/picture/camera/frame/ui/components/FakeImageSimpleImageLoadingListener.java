/*
 * Universal Image Loader listener that adds no callbacks of its own and just holds an ImageView in
 * a protected field that subclasses can reach.
 */
package com.selravik.combine.picture.camera.frame.ui.components;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class FakeImageSimpleImageLoadingListener extends SimpleImageLoadingListener {
    protected ImageView fakeImageView;

    public FakeImageSimpleImageLoadingListener(ImageView fakeImageView) {
        this.fakeImageView = fakeImageView;
    }
}
