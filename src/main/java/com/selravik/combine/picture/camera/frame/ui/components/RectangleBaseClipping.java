/*
 * Gives the editor's layers a shared base: a rectangle that clips what it holds and starts
 * transparent. fitToShown resizes it to the screen box of another sprite; it converts through the
 * parent, so the rectangle must already be attached. createRegion turns a Bitmap into a texture
 * region and loads the atlas it is given, so the caller owns that atlas and must unload it later.
 */
package com.selravik.combine.picture.camera.frame.ui.components;

import android.graphics.Bitmap;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * A rectangle that clips its children to its bounds. It starts transparent: it is a container,
 * and a subclass that wants a fill sets its colour.
 */
public class RectangleBaseClipping extends Rectangle {
    public RectangleBaseClipping(float pX, float pY, float pWidth, float pHeight,
                                 VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
        setClippingEnabled(true);
        setColor(Color.TRANSPARENT);
    }

    /**
     * Sets this rectangle to the box, in its parent's units, that the reference sprite covers on
     * screen (its scale and rotation applied).
     */
    protected void fitToShown(Sprite reference) {
        // The box starts inverted, at min +MAX and max -MAX, so the first corner sets all four
        // sides.
        float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        // i runs 0 to 3: i % 2 picks the left or right edge and i / 2 the top or bottom, so i = 3
        // gives the corner (width, height). A sprite turned 45 degrees gives the box around its
        // diamond.
        for (int i = 0; i < 4; i++) {
            float[] p = reference.convertLocalToSceneCoordinates(i % 2 * reference.getWidth(),
                    i / 2 * reference.getHeight());
            // Each corner goes from the sprite to the scene, then into the parent's units, because
            // setPosition and setSize work in those units.
            p = getParent().convertSceneToLocalCoordinates(p[0], p[1]);
            box[0] = Math.min(box[0], p[0]);
            box[1] = Math.min(box[1], p[1]);
            box[2] = Math.max(box[2], p[0]);
            box[3] = Math.max(box[3], p[1]);
        }
        setPosition(box[0], box[1]);
        setSize(box[2] - box[0], box[3] - box[1]);
    }

    /**
     * A region showing a copy of the Bitmap on the atlas, which is loaded here; unloading the atlas
     * frees the copy.
     */
    static ITextureRegion createRegion(BitmapTextureAtlas atlas, final Bitmap bitmap) {
        // The region sits at the atlas origin, so the atlas must be at least the bitmap's size;
        // the callers size it exactly to the bitmap.
        ITextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromSource(atlas,
                new IBitmapTextureAtlasSource() {
                    @Override
                    public Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig) {
                        // The copy is made when the atlas loads, in the config the atlas asks for;
                        // the Bitmap passed in is left as it is.
                        return bitmap.copy(pBitmapConfig, false);
                    }
                }, 0, 0);
        atlas.load();
        return region;
    }
}
