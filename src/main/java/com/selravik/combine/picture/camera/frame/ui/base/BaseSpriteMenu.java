/*
 * Turns engine touches on a sprite into button callbacks on its IButtonSprite, with a pressed
 * tint.
 */
package com.selravik.combine.picture.camera.frame.ui.base;

import com.selravik.combine.picture.camera.frame.ui.interfaces.IButtonSprite;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * A menu button sprite: register it as a touch area and its touches become IButtonSprite calls.
 * It is tinted darker while pressed and white again when the finger leaves or lifts; an up inside
 * is a click.
 */
public class BaseSpriteMenu extends Sprite {
    /**
     * The pressed tint is a mid-grey with full alpha; multiplying the texture by it darkens the
     * button.
     */
    private static final Color COLOR_PRESSED = new Color(0.55f, 0.55f, 0.55f, 1f);

    private IButtonSprite mIButtonSprite;
    /**
     * Makes onMoveOut fire once per exit rather than on every move outside; it is reset by down
     * and by a move back inside.
     */
    private boolean isOut;

    public BaseSpriteMenu(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion,
                          VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
    }

    public void setmIButtonSprite(IButtonSprite mIButtonSprite) {
        this.mIButtonSprite = mIButtonSprite;
    }

    /**
     * With binding on action down the sprite gets the moves and the up of its finger wherever they
     * are, so "inside" is checked here.
     */
    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Local coordinates are relative to the sprite's own corner, so inside means within 0 to
        // width and 0 to height.
        boolean inside = pTouchAreaLocalX >= 0 && pTouchAreaLocalX < getWidth()
                && pTouchAreaLocalY >= 0 && pTouchAreaLocalY < getHeight();
        if (pSceneTouchEvent.isActionDown()) {
            isOut = false;
            setColor(COLOR_PRESSED);
            // Called with no null check, so setmIButtonSprite must run before the sprite takes
            // touches.
            mIButtonSprite.onDown(this);
        } else if (pSceneTouchEvent.isActionMove() && inside) {
            isOut = false;
            setColor(COLOR_PRESSED);
            mIButtonSprite.onMove(this);
        } else if (pSceneTouchEvent.isActionMove()) {
            if (!isOut) {
                isOut = true;
                setColor(Color.WHITE);
                mIButtonSprite.onMoveOut(this);
            }
        } else {
            // Any other action, such as up or cancel, restores the colour and reports onUp.
            setColor(Color.WHITE);
            mIButtonSprite.onUp(this);
            // Inside is tested again on the up itself, so down, move out, move back and release
            // inside is still a click.
            if (pSceneTouchEvent.isActionUp() && inside) {
                mIButtonSprite.onClick(this);
            }
        }
        // Always consumes the event, so touch areas below never see it.
        return true;
    }
}
