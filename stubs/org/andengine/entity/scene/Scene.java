// Stand-in for AndEngine's org.andengine.entity.scene.Scene: the root entity (black background, as
// AndEngine's default) that hands touches to its registered touch areas and then to its listener.
package org.andengine.entity.scene;

import android.graphics.Canvas;
import android.util.SparseArray;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Scene extends Entity {
    private final List<ITouchArea> mTouchAreas = new CopyOnWriteArrayList<ITouchArea>();
    private final SparseArray<ITouchArea> mTouchAreaBindings = new SparseArray<ITouchArea>();
    private boolean mTouchAreaBindingOnActionDownEnabled;
    private boolean mOnAreaTouchTraversalBackToFront = true;
    private IOnSceneTouchListener mOnSceneTouchListener;

    public void registerTouchArea(ITouchArea pTouchArea) {
        mTouchAreas.add(pTouchArea);
    }

    public boolean unregisterTouchArea(ITouchArea pTouchArea) {
        return mTouchAreas.remove(pTouchArea);
    }

    /** A touch area that takes an ACTION_DOWN then gets that pointer's moves and up, wherever they are. */
    public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) {
        mTouchAreaBindingOnActionDownEnabled = pEnabled;
        if (!pEnabled) {
            mTouchAreaBindings.clear();
        }
    }

    /** The touch area registered last is asked first (by default the first registered is). */
    public void setOnAreaTouchTraversalFrontToBack() {
        mOnAreaTouchTraversalBackToFront = false;
    }

    public void setOnSceneTouchListener(IOnSceneTouchListener pOnSceneTouchListener) {
        mOnSceneTouchListener = pOnSceneTouchListener;
    }

    /**
     * Gives the touch to the area bound to its pointer, else to the first area (in traversal order)
     * that contains it and returns true, else to the scene touch listener.
     */
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        float x = pSceneTouchEvent.getX();
        float y = pSceneTouchEvent.getY();
        int pointerID = pSceneTouchEvent.getPointerID();
        if (!pSceneTouchEvent.isActionDown() && mTouchAreaBindingOnActionDownEnabled) {
            ITouchArea bound = mTouchAreaBindings.get(pointerID);
            if (bound != null) {
                if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
                    mTouchAreaBindings.remove(pointerID);
                }
                if (onAreaTouchEvent(pSceneTouchEvent, x, y, bound)) {
                    return true;
                }
            }
        }
        Object[] areas = mTouchAreas.toArray();
        for (int i = 0; i < areas.length; i++) {
            ITouchArea area = (ITouchArea) areas[mOnAreaTouchTraversalBackToFront ? i : areas.length - 1 - i];
            if (area.contains(x, y) && onAreaTouchEvent(pSceneTouchEvent, x, y, area)) {
                if (mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown()) {
                    mTouchAreaBindings.put(pointerID, area);
                }
                return true;
            }
        }
        return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
    }

    private static boolean onAreaTouchEvent(TouchEvent pSceneTouchEvent, float pX, float pY,
                                            ITouchArea pTouchArea) {
        float[] local = pTouchArea.convertSceneToLocalCoordinates(pX, pY);
        return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
    }

    @Override
    protected void draw(Canvas pCanvas) {
        // The background is always black here, whereas AndEngine's Scene draws a Background that
        // defaults to black but can be replaced or turned off.
        pCanvas.drawColor(0xFF000000);
    }
}
