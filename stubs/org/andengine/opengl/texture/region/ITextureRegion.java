// Stand-in for AndEngine's org.andengine.opengl.texture.region.ITextureRegion: an image that sprites
// draw; getBitmap() (not in AndEngine) is the Bitmap backing it, null if it could not be loaded.
package org.andengine.opengl.texture.region;

import android.graphics.Bitmap;

public interface ITextureRegion {
    float getWidth();

    float getHeight();

    Bitmap getBitmap();
}
