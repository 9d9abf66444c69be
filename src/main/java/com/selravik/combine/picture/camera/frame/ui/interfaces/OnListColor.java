/*
 * Click callback that carries the index of the chosen colour item.
 */
package com.selravik.combine.picture.camera.frame.ui.interfaces;

public interface OnListColor {
    void OnItemColorClick(int index);
}
