/*
 * Callback interface that hands a finished Bitmap to its listener.
 */
package com.selravik.combine.picture.camera.frame.ui.interfaces;

import android.graphics.Bitmap;

public interface IBitmap {
    void onCompleted(Bitmap mBitmap);
}
