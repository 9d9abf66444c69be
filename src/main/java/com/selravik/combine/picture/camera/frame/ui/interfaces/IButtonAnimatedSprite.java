/*
 * Touch callbacks for an AnimatedSprite used as a button. Each handler receives the touched sprite
 * and returns an AnimatedSprite to the caller.
 */
package com.selravik.combine.picture.camera.frame.ui.interfaces;

import org.andengine.entity.sprite.AnimatedSprite;

public interface IButtonAnimatedSprite {
	AnimatedSprite onDown(final AnimatedSprite mAnimatedSprite);
	AnimatedSprite onUp(final AnimatedSprite mAnimatedSprite);
	AnimatedSprite onClick(final AnimatedSprite mAnimatedSprite);
	AnimatedSprite onMoveOut(final AnimatedSprite mAnimatedSprite);
	AnimatedSprite onMove(final AnimatedSprite mAnimatedSprite);
}
