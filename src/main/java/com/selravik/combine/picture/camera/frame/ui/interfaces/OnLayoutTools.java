/*
 * Actions of a layout toolbar for zooming, flipping, rotating, changing the photo and toggling a
 * bottom tools panel. Most of them take an index.
 */
package com.selravik.combine.picture.camera.frame.ui.interfaces;

public interface OnLayoutTools {
    void OnZoomIn(int index);

    void OnZoomOut(int index);

    void OnFlipH();

    void OnFlipV();

    void OnRotateL(int index);

    void OnRotateR(int index);

    void OnRotate360(int index);

    void OnChangePhoto();

    void OnShowHideLayoutToolsBottom(int index);

}
