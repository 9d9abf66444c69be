/*
 * Single callback that asks the listener to hide the center view.
 */
package com.selravik.combine.picture.camera.frame.ui.interfaces;

public interface OnManagerViewCenter {
    void onHideViewCenter();
}
