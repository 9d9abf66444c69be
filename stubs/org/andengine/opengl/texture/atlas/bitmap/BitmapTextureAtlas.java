// Stand-in for AndEngine's org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas: holds the
// Bitmaps of the regions made on it (no packing: the size is not enforced); unload() recycles them,
// after which their sprites draw nothing.
package org.andengine.opengl.texture.atlas.bitmap;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.TextureManager;

import java.util.ArrayList;
import java.util.List;

public class BitmapTextureAtlas {
    private final List<Bitmap> mBitmaps = new ArrayList<Bitmap>();

    public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight) {
    }

    synchronized void addBitmap(Bitmap pBitmap) {
        mBitmaps.add(pBitmap);
    }

    /** Regions draw as soon as they are made; kept for the AndEngine call sequence. */
    public void load() {
    }

    public synchronized void unload() {
        for (Bitmap bitmap : mBitmaps) {
            bitmap.recycle();
        }
        mBitmaps.clear();
    }
}
