/*
 * Result callback for loading an image from a URL: a Bitmap on completion, otherwise a failure
 * signal.
 */
package com.selravik.combine.picture.camera.frame.ui.interfaces;

import android.graphics.Bitmap;

public interface OnLoadImageFromURL {
	void onCompleted(Bitmap mBitmap);
	void onFail();
}
