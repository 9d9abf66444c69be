/*
 * Click callback that reports the index of the selected frame item.
 */
package com.selravik.combine.picture.camera.frame.ui.interfaces;

public interface OnFrame {
    void onItemFrameClick(int index);
}
