// Stand-in for AndEngine's org.andengine.entity.sprite.Sprite: draws its texture region's Bitmap
// stretched to its size, mirrored by the flips, faded by its alpha and tinted (multiplied) by its
// colour when that is not white. A region whose Bitmap is missing or recycled draws nothing.
package org.andengine.entity.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends RectangularShape {
    private final ITextureRegion mTextureRegion;
    /**
     * Bitmap filtering is always on here, whereas in AndEngine the atlas's TextureOptions decide
     * it, and their default is nearest-neighbour.
     */
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean mFlippedHorizontal;
    private boolean mFlippedVertical;

    public Sprite(float pX, float pY, ITextureRegion pTextureRegion,
                  VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion,
                pVertexBufferObjectManager);
    }

    public Sprite(float pX, float pY, float pWidth, float pHeight,
                  ITextureRegion pTextureRegion,
                  VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight);
        mTextureRegion = pTextureRegion;
    }

    public boolean isFlippedHorizontal() {
        return mFlippedHorizontal;
    }

    public void setFlippedHorizontal(boolean pFlippedHorizontal) {
        mFlippedHorizontal = pFlippedHorizontal;
    }

    public boolean isFlippedVertical() {
        return mFlippedVertical;
    }

    public void setFlippedVertical(boolean pFlippedVertical) {
        mFlippedVertical = pFlippedVertical;
    }

    @Override
    protected void draw(Canvas pCanvas) {
        Bitmap bitmap = mTextureRegion.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        int tint = mColor.getARGBPackedInt() | 0xFF000000;
        mPaint.setColorFilter(tint == 0xFFFFFFFF ? null : new LightingColorFilter(tint, 0));
        mPaint.setAlpha(mColor.getARGBPackedInt() >>> 24);
        int saveCount = pCanvas.save();
        pCanvas.scale(mFlippedHorizontal ? -1 : 1, mFlippedVertical ? -1 : 1, mWidth / 2, mHeight / 2);
        pCanvas.drawBitmap(bitmap, null, new RectF(0, 0, mWidth, mHeight), mPaint);
        pCanvas.restoreToCount(saveCount);
    }
}
