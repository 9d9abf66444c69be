/*
 * Spawns a shooting star sprite on the given shape every five seconds. Each star starts just above
 * the top edge at a random x, flies 600 pixels left or right down to the camera's bottom over a
 * random duration, and is rotated to face its path. It is removed when its move finishes. The
 * constructor records the shape width, loads the star texture and then starts the repeating timer.
 */
package com.selravik.combine.picture.camera.frame.ui.livewallpaper;

import dg.baselivewallpaperandengine.BaseObjectLibsWallpaper;
import dg.baselivewallpaperandengine.ConfigLibsWallpaper;
import dg.baselivewallpaperandengine.MainBaseLiveWallpaperService;

import mylibsutil.util.UtilLib;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class SaoBang extends BaseObjectLibsWallpaper {
    ITextureRegion mStarTTR;
    float pw = 0;

    public SaoBang(MainBaseLiveWallpaperService pmMainBaseLiveWallpaperService,
                   RectangularShape mRectangularShape) {
        super(pmMainBaseLiveWallpaperService);
        pw = mRectangularShape.getWidth();
        mStarTTR = loadTextureRegion("live_wallpaper/", "sao_bang.png", 64,
                100, mListBitmapTextureAtlas);
        handlerAddSaoBang(mRectangularShape);
    }

    TimerHandler mTimerHandler;

    public void handlerAddSaoBang(final RectangularShape mRectangularShape) {
        // A period of 5 seconds, and true makes the timer repeat instead of firing once.
        mTimerHandler = new TimerHandler(5, true, new ITimerCallback() {

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                addSaoBang(mRectangularShape);
            }
        });
        mMainBaseLiveWallpaperService.getmScene().registerUpdateHandler(
                mTimerHandler);
    }

    public void addSaoBang(final RectangularShape mRectangularShape) {
        float pX = UtilLib.getInstance().getRandomIndex(100,
                (int) mRectangularShape.getWidth());
        // Starting one texture height above the top edge makes the star enter from off screen.
        float pY = -mStarTTR.getHeight();
        float pToX = pX + 600;
        // A random 0 or 1 picks the horizontal direction; 0 sends the star to the left.
        if (UtilLib.getInstance().getRandomIndex(0, 1) == 0) {
            pToX = pX - 600;
        }
        float pToY = ConfigLibsWallpaper.CAMERA_HEIGHT_REAL;
        float pDuration = UtilLib.getInstance().getRandomIndex(1, 3);
        final Sprite mSprite = new Sprite(pX, pY, mStarTTR, mVertexBufferObjectManager);
        {
            // Example: from (200,-100) to (800,1920), atan2(2020,600) is about 73.5 degrees.
            // Subtracting 90 gives about -16.5, which turns the sprite's vertical axis along the
            // path.
            float deltaX = pToX - pX;
            float deltaY = pToY - pY;
            float radian = (float) Math.atan2(deltaY, deltaX);
            float degree = (float) (radian * 180 / 3.14 - 90);
            mSprite.setRotation(degree);
        }
        MoveModifier moveModifier = new MoveModifier(pDuration, pX, pToX, pY,
                pToY) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
                mMainBaseLiveWallpaperService
                        .removeEntity(mSprite);
            }
        };
        mSprite.registerEntityModifier(moveModifier);
        // The modifier is registered before attaching, so the star starts moving on the first
        // frame it is drawn.
        mRectangularShape.attachChild(mSprite);
    }
}
