/*
 * Click callbacks for a bottom toolbar, one for each editing tool from frame and layout through
 * blur and share.
 */
package com.selravik.combine.picture.camera.frame.ui.interfaces;

public interface OnToolsMasterBottom {
    void OnFrameClick();
    void OnLayoutClick();
    void OnFilterClick();
    void OnColorClick();
    void OnStickerClick();
    void OnTextClick();
    void OnCropClick();
    void OnAddPhotoClick();
    void OnBlurClick();
    void OnShareClick();
}
