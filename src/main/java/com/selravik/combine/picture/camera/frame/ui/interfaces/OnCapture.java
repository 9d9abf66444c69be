/*
 * Result callback for a capture: a path on success, no data on failure.
 */
package com.selravik.combine.picture.camera.frame.ui.interfaces;

public interface OnCapture {
    void onSuccess(String path);

    void onFail();
}
