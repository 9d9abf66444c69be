// Stand-in for AndEngine's org.andengine.entity.primitive.Rectangle: a rectangle filled with its colour.
package org.andengine.entity.primitive;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Rectangle extends RectangularShape {
    private final Paint mPaint = new Paint();

    public Rectangle(float pX, float pY, float pWidth, float pHeight,
                     VertexBufferObjectManager pVertexBufferObjectManager) {
        // This stub ignores pVertexBufferObjectManager; AndEngine builds the rectangle's vertex
        // buffer with it.
        super(pX, pY, pWidth, pHeight);
    }

    @Override
    protected void draw(Canvas pCanvas) {
        mPaint.setColor(mColor.getARGBPackedInt());
        if (mPaint.getAlpha() > 0) {
            pCanvas.drawRect(0, 0, mWidth, mHeight, mPaint);
        }
    }
}
