/*
 * Click callback with an untyped sticker object and its list position.
 */
package com.selravik.combine.picture.camera.frame.ui.interfaces;

public interface OnStickerClickListener {
    void onStickerClick(Object sticker, int position);

}
