/*
 * Click callbacks for the top bar's save and back buttons.
 */
package com.selravik.combine.picture.camera.frame.ui.interfaces;

public interface OnToolsTop {
    void OnSaveClick();
    void OnBackClick();
}
