// Stand-in for AndEngine's org.andengine.entity.shape.RectangularShape: an entity with a size, turned
// and scaled about its middle, that can be a scene touch area. setClippingEnabled(true) clips the
// shape and its children to its bounds, as AndEngine's ClipEntity does.
package org.andengine.entity.shape;

import android.graphics.Canvas;
import android.graphics.Path;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;

public abstract class RectangularShape extends Entity implements ITouchArea {
    protected float mWidth;
    protected float mHeight;
    private boolean mClippingEnabled;

    public RectangularShape(float pX, float pY, float pWidth, float pHeight) {
        super(pX, pY);
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public void setWidth(float pWidth) {
        mWidth = pWidth;
    }

    public void setHeight(float pHeight) {
        mHeight = pHeight;
    }

    public void setSize(float pWidth, float pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    @Override
    public float getRotationCenterX() {
        return mWidth / 2;
    }

    @Override
    public float getRotationCenterY() {
        return mHeight / 2;
    }

    public void setClippingEnabled(boolean pClippingEnabled) {
        mClippingEnabled = pClippingEnabled;
    }

    /** True when the scene point falls inside the shape, its transforms and its parents' applied. */
    @Override
    public boolean contains(float pX, float pY) {
        float[] local = convertSceneToLocalCoordinates(pX, pY);
        return local[0] >= 0 && local[0] < mWidth && local[1] >= 0 && local[1] < mHeight;
    }

    /** Override to take touches; return true when the touch is used. */
    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                                 float pTouchAreaLocalY) {
        return false;
    }

    @Override
    protected void onManagedDraw(Canvas pCanvas) {
        if (!mClippingEnabled) {
            super.onManagedDraw(pCanvas);
            return;
        }
        Path bounds = new Path();
        bounds.addRect(0, 0, mWidth, mHeight, Path.Direction.CW);
        bounds.transform(getLocalToParentTransformation());
        int saveCount = pCanvas.save();
        pCanvas.clipPath(bounds);
        super.onManagedDraw(pCanvas);
        pCanvas.restoreToCount(saveCount);
    }
}
