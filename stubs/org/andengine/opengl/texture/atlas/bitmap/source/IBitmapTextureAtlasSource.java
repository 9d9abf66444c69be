// Stand-in for AndEngine's org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource:
// hands the atlas a Bitmap. The atlas owns what it gets (its unload() recycles it), so a source that
// wraps a Bitmap still in use elsewhere returns a copy.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

public interface IBitmapTextureAtlasSource {
    /**
     * onLoadBitmap is the only method; AndEngine's interface also reports the source's position
     * and size.
     */
    Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig);
}
