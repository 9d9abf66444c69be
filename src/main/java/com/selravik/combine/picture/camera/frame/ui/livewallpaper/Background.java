/*
 * Loads a saved image as the live wallpaper backdrop, scaled so it covers the screen, and slides
 * it sideways as the home screen pages scroll. reloadBackground frees the previous texture atlases
 * and sprite and loads the new texture. It then sizes a sprite to cover the camera, attaches it to
 * the given rectangle and records how much wider it is than the screen. onOffsetsChanged uses that
 * extra width to shift the sprite left in step with the launcher offset.
 */
package com.selravik.combine.picture.camera.frame.ui.livewallpaper;

import base.libs.andengine.ConfigScreen;

import dg.baselivewallpaperandengine.BaseObjectLibsWallpaper;
import dg.baselivewallpaperandengine.ConfigLibsWallpaper;
import dg.baselivewallpaperandengine.MainBaseLiveWallpaperService;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;

public class Background extends BaseObjectLibsWallpaper {

    /**
     * Pixels by which the sprite is wider than the camera; this is the horizontal scroll range.
     */
    float w_scroll = 0;
    Sprite mSpriteBG = null;
    float scaleX = 0;
    float scaleY = 0;

    public Background(
            MainBaseLiveWallpaperService pmMainBaseLiveWallpaperService) {
        super(pmMainBaseLiveWallpaperService);
    }

    ITextureRegion bgTTR;

    public void reloadBackground(Rectangle mRectangleBg, String filePathOrder) {
        // Atlases from the previous image are unloaded first so that repeated reloads do not keep
        // old textures in memory.
        if (mListBitmapTextureAtlas != null) {
            for (BitmapTextureAtlas mBitmapTextureAtlas : mListBitmapTextureAtlas) {
                mBitmapTextureAtlas.unload();
            }
            mListBitmapTextureAtlas.clear();
        }
        // The old sprite is removed before a new one is attached, so only one backdrop is shown.
        if (mSpriteBG != null)
            mMainBaseLiveWallpaperService.removeEntity(mSpriteBG);
        bgTTR = mMainBaseLiveWallpaperService.loadTextureRegion(filePathOrder,
                ConfigScreen.SCREENWIDTH, ConfigScreen.SCREENHEIGHT,
                mListBitmapTextureAtlas);
        if (bgTTR != null) {
            float newHeight = ConfigLibsWallpaper.CAMERA_HEIGHT_REAL;
            // Fit to the camera height and keep the aspect ratio. Example: a 1000x500 texture on a
            // 1920-tall camera gets width 1920*1000/500 = 3840.
            float newWidth = newHeight * bgTTR.getWidth() / bgTTR.getHeight();
            // If the height-fitted width would not cover the screen, use the screen width plus 100
            // and recompute the height from the aspect ratio, so the image still has some room to
            // scroll.
            if (newWidth < ConfigLibsWallpaper.CAMERA_WIDTH_REAL) {
                newWidth = ConfigLibsWallpaper.CAMERA_WIDTH_REAL + 100;
                newHeight = newWidth * bgTTR.getHeight() / bgTTR.getWidth();
            }
            scaleX = newWidth / bgTTR.getWidth();
            scaleY = newHeight / bgTTR.getHeight();
            w_scroll = newWidth - ConfigLibsWallpaper.CAMERA_WIDTH_REAL;
            mSpriteBG = new Sprite(0, 0, newWidth, newHeight, bgTTR, mVertexBufferObjectManager);
            mRectangleBg.attachChild(mSpriteBG);
        }
    }

    public void onOffsetsChanged(float xOffset) {
        // xOffset runs from 0 to 1, so the sprite moves from x=0 to x=-w_scroll. Example: w_scroll
        // 2760 at offset 0.5 puts it at -1380.
        float posi = ((w_scroll) * xOffset);
        if (mSpriteBG != null) {
            mSpriteBG.setPosition(-posi, mSpriteBG.getY());
        }
    }
}
