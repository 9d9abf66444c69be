/*
 * Click callback that passes the type of the selected layout.
 */
package com.selravik.combine.picture.camera.frame.ui.interfaces;

public interface OnListLayout {
    void OnItemLayoutClick(int type);
}
