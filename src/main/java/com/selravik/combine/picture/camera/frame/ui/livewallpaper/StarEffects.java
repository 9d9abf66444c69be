/*
 * On each touch, spawns a burst of star sprites on the given layer, all from one texture loaded at
 * construction. Every sprite runs a move, a shrink and a fade in parallel for DURATION seconds. It
 * then asks the service to remove it, so the layer holds stars only while they animate.
 */
package com.selravik.combine.picture.camera.frame.ui.livewallpaper;

import dg.baselivewallpaperandengine.BaseObjectLibsWallpaper;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Touch effect of the live wallpaper: small stars burst from the touched point, shrink and fade,
 * and are removed when their animation ends.
 */
public class StarEffects extends BaseObjectLibsWallpaper {
    /**
     * Five stars 72 degrees apart, each travelling DISTANCE layer units in DURATION seconds.
     */
    private static final int COUNT = 5;
    private static final float DURATION = 1f;
    private static final float DISTANCE = 80;

    ITextureRegion mStarTTR;

    public StarEffects(MainLiveWallpaperService service, Rectangle layer) {
        super(service);
        mStarTTR = loadTextureRegion("live_wallpaper/", "sao_bang.png", 64, 100, mListBitmapTextureAtlas);
    }

    /**
     * x and y are in the layer's units; each star flies outwards, its head first, a fifth of a
     * turn from the previous one.
     */
    public void addTouch(float x, float y, Rectangle layer) {
        // Each star is a quarter of the texture region's width and height.
        float w = mStarTTR.getWidth() / 4;
        float h = mStarTTR.getHeight() / 4;
        for (int i = 0; i < COUNT; i++) {
            double radian = 2 * Math.PI * i / COUNT;
            // The top-left corner is chosen so that the star's centre sits on the touch point.
            float pX = x - w / 2;
            float pY = y - h / 2;
            // For i = 1 the angle is 1.257 rad, so the star moves by 80 * 0.309 = 24.7 on x and 80
            // * 0.951 = 76.1 on y.
            float pToX = pX + (float) Math.cos(radian) * DISTANCE;
            float pToY = pY + (float) Math.sin(radian) * DISTANCE;
            final Sprite mSprite = new Sprite(pX, pY, w, h, mStarTTR, mVertexBufferObjectManager);
            // i = 0 gives a rotation of -90 degrees and i = 1 gives -18.
            mSprite.setRotation((float) Math.toDegrees(radian) - 90);
            mSprite.registerEntityModifier(new ParallelEntityModifier(
                    new MoveModifier(DURATION, pX, pToX, pY, pToY),
                    new ScaleModifier(DURATION, 1f, 0.3f),
                    new AlphaModifier(DURATION, 1f, 0f)) {
                @Override
                protected void onModifierFinished(IEntity pItem) {
                    super.onModifierFinished(pItem);
                    // mSprite is final so that this handler can name its own sprite; each star
                    // removes only itself.
                    mMainBaseLiveWallpaperService.removeEntity(mSprite);
                }
            });
            layer.attachChild(mSprite);
        }
    }
}
