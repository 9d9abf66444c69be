/*
 * The same button-style touch callbacks for a plain Sprite. Each handler takes the sprite and
 * returns a Sprite.
 */
package com.selravik.combine.picture.camera.frame.ui.interfaces;

import org.andengine.entity.sprite.Sprite;

public interface IButtonSprite {
	Sprite onDown(final Sprite mSprite);
	Sprite onUp(final Sprite mSprite);
	Sprite onClick(final Sprite mSprite);
	Sprite onMoveOut(final Sprite mSprite);
	Sprite onMove(final Sprite mSprite);
}
