/*
 * Events sent from photo sprites to an editing tools panel. Selection, double click, scale-up and
 * reload carry the sprite and its body index. Delete and the photo-frame up and down events carry
 * no arguments.
 */
package com.selravik.combine.picture.camera.frame.ui.interfaces;

import org.andengine.entity.sprite.Sprite;

public interface OnSetSpriteForTools {
    void onSetSpriteForTools(Sprite mSprite, int indexBody);

    void onDoubleClick(Sprite mSprite, int indexBody);

    void onDeleteSprite();

    void OnPhotoUpPhotoFrame();

    void OnPhotoDownPhotoFrame();

    void onScaleUp(Sprite mSprite, int indexBody);

    void onReload(Sprite mSprite, int indexBody);

}
