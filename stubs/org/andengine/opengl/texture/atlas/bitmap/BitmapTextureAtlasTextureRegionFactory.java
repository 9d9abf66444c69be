// Stand-in for AndEngine's org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory:
// makes regions on an atlas from an asset (under the asset base path) or from a Bitmap source. A
// missing asset gives a 0 x 0 region that draws nothing, as AndEngine's failed load does.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;

import java.io.IOException;
import java.io.InputStream;

public class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        // Any string is accepted here, whereas AndEngine throws IllegalArgumentException unless
        // the path is empty or ends with a slash.
        sAssetBasePath = pAssetBasePath;
    }

    public static TextureRegion createFromAsset(BitmapTextureAtlas pBitmapTextureAtlas, Context pContext,
                                                String pAssetPath, int pTextureX, int pTextureY) {
        String path = sAssetBasePath + pAssetPath;
        return createFromSource(pBitmapTextureAtlas, new IBitmapTextureAtlasSource() {
            @Override
            public Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig) {
                try {
                    InputStream in = pContext.getAssets().open(path);
                    try {
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    Log.e("AndEngine", "Failed loading Bitmap in asset " + path, e);
                    return null;
                }
            }
        }, pTextureX, pTextureY);
    }

    public static TextureRegion createFromSource(BitmapTextureAtlas pBitmapTextureAtlas,
                                                 IBitmapTextureAtlasSource pBitmapTextureAtlasSource,
                                                 int pTextureX, int pTextureY) {
        // The Bitmap is decoded at once, and pTextureX and pTextureY are ignored; AndEngine
        // records the source at that atlas position and decodes it only when the texture loads.
        Bitmap bitmap = pBitmapTextureAtlasSource.onLoadBitmap(Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            pBitmapTextureAtlas.addBitmap(bitmap);
        }
        return new TextureRegion(bitmap);
    }
}
