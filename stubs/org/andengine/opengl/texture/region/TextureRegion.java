// Stand-in for AndEngine's org.andengine.opengl.texture.region.TextureRegion: a region backed by one
// Bitmap, as large as that Bitmap (0 x 0 without one). Made by BitmapTextureAtlasTextureRegionFactory.
package org.andengine.opengl.texture.region;

import android.graphics.Bitmap;

public class TextureRegion implements ITextureRegion {
    private final Bitmap mBitmap;
    private final float mWidth;
    private final float mHeight;

    /**
     * AndEngine builds a region from a texture and an x, y, width and height rectangle, not from a
     * Bitmap.
     */
    public TextureRegion(Bitmap pBitmap) {
        mBitmap = pBitmap;
        mWidth = pBitmap == null ? 0 : pBitmap.getWidth();
        mHeight = pBitmap == null ? 0 : pBitmap.getHeight();
    }

    @Override
    public float getWidth() {
        return mWidth;
    }

    @Override
    public float getHeight() {
        return mHeight;
    }

    @Override
    public Bitmap getBitmap() {
        return mBitmap;
    }
}
