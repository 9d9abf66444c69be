/*
 * Click callback that passes a frame's pattern string and its type code.
 */
package com.selravik.combine.picture.camera.frame.ui.interfaces;

public interface OnListFrame {
    void OnItemFrameClick(String pattern, int type);
}
