// Stand-in for AndEngine's org.andengine.entity.Entity (GLES2 branch: top-left origin, y down).
// Position is the top-left corner in the parent's units; rotation (degrees, clockwise) and scale
// apply about the rotation centre (0,0 here, the middle for shapes). Colour and alpha belong to the
// entity alone, as in AndEngine: they are not passed down to the children.
package org.andengine.entity;

import android.graphics.Canvas;
import android.graphics.Matrix;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Entity implements IEntity {
    // Copy-on-write: scenes are built on worker threads and changed from update callbacks while
    // the main thread walks them.
    private final List<IEntity> mChildren = new CopyOnWriteArrayList<IEntity>();
    private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
    private final List<IEntityModifier> mEntityModifiers = new CopyOnWriteArrayList<IEntityModifier>();
    private IEntity mParent;
    private boolean mVisible = true;
    protected float mX;
    protected float mY;
    protected float mRotation;
    protected float mScaleX = 1;
    protected float mScaleY = 1;
    protected final Color mColor = new Color(Color.WHITE);

    public Entity() {
    }

    public Entity(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    @Override
    public void setVisible(boolean pVisible) {
        mVisible = pVisible;
    }

    @Override
    public IEntity getParent() {
        return mParent;
    }

    @Override
    public void setParent(IEntity pEntity) {
        mParent = pEntity;
    }

    @Override
    public float getX() {
        return mX;
    }

    @Override
    public float getY() {
        return mY;
    }

    @Override
    public void setX(float pX) {
        mX = pX;
    }

    @Override
    public void setY(float pY) {
        mY = pY;
    }

    @Override
    public void setPosition(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    @Override
    public float getRotation() {
        return mRotation;
    }

    @Override
    public void setRotation(float pRotation) {
        mRotation = pRotation;
    }

    @Override
    public float getRotationCenterX() {
        // This is fixed at 0 and cannot be changed here, whereas AndEngine's Entity lets
        // setRotationCenter move it.
        return 0;
    }

    @Override
    public float getRotationCenterY() {
        return 0;
    }

    @Override
    public float getScaleX() {
        return mScaleX;
    }

    @Override
    public float getScaleY() {
        return mScaleY;
    }

    @Override
    public void setScale(float pScale) {
        setScale(pScale, pScale);
    }

    @Override
    public void setScale(float pScaleX, float pScaleY) {
        mScaleX = pScaleX;
        mScaleY = pScaleY;
    }

    @Override
    public Color getColor() {
        return mColor;
    }

    @Override
    public void setColor(Color pColor) {
        mColor.set(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
    }

    @Override
    public void setColor(float pRed, float pGreen, float pBlue) {
        mColor.set(pRed, pGreen, pBlue, mColor.getAlpha());
    }

    @Override
    public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) {
        mColor.set(pRed, pGreen, pBlue, pAlpha);
    }

    @Override
    public float getAlpha() {
        return mColor.getAlpha();
    }

    @Override
    public void setAlpha(float pAlpha) {
        mColor.setAlpha(pAlpha);
    }

    @Override
    public int getChildCount() {
        return mChildren.size();
    }

    @Override
    public IEntity getChildByIndex(int pIndex) {
        return mChildren.get(pIndex);
    }

    @Override
    public void attachChild(IEntity pEntity) {
        // There is no check for an existing parent. AndEngine throws IllegalStateException when
        // the child already has one; here the child would be listed under both parents, with only
        // the last one as its parent.
        mChildren.add(pEntity);
        pEntity.setParent(this);
    }

    @Override
    public boolean detachChild(IEntity pEntity) {
        boolean removed = mChildren.remove(pEntity);
        if (removed) {
            pEntity.setParent(null);
        }
        return removed;
    }

    @Override
    public boolean detachSelf() {
        return mParent != null && mParent.detachChild(this);
    }

    @Override
    public void detachChildren() {
        for (IEntity child : mChildren) {
            detachChild(child);
        }
    }

    @Override
    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    @Override
    public void registerEntityModifier(IEntityModifier pEntityModifier) {
        mEntityModifiers.add(pEntityModifier);
    }

    /** Scale, then rotation about the rotation centre, then the move to (x, y). */
    @Override
    public Matrix getLocalToParentTransformation() {
        // A new Matrix is made on each call, so the caller may change it, whereas AndEngine
        // returns the entity's own cached Transformation.
        Matrix matrix = new Matrix();
        float centerX = getRotationCenterX();
        float centerY = getRotationCenterY();
        // Scaling here uses the rotation centre, whereas AndEngine keeps a separate scale centre
        // that setScaleCenter sets.
        matrix.setScale(mScaleX, mScaleY, centerX, centerY);
        matrix.postRotate(mRotation, centerX, centerY);
        matrix.postTranslate(mX, mY);
        return matrix;
    }

    @Override
    public Matrix getLocalToSceneTransformation() {
        Matrix matrix = getLocalToParentTransformation();
        if (mParent != null) {
            matrix.postConcat(mParent.getLocalToSceneTransformation());
        }
        return matrix;
    }

    @Override
    public float[] convertLocalToSceneCoordinates(float pX, float pY) {
        // A new array is returned on each call, whereas AndEngine returns one shared array that
        // the next conversion overwrites.
        float[] point = {pX, pY};
        getLocalToSceneTransformation().mapPoints(point);
        return point;
    }

    @Override
    public float[] convertSceneToLocalCoordinates(float pX, float pY) {
        float[] point = {pX, pY};
        Matrix inverse = new Matrix();
        getLocalToSceneTransformation().invert(inverse);
        inverse.mapPoints(point);
        return point;
    }

    /** Runs this entity's modifiers and update handlers, then its children's. */
    @Override
    public void onUpdate(float pSecondsElapsed) {
        for (IEntityModifier modifier : mEntityModifiers) {
            modifier.onUpdate(pSecondsElapsed, this);
            if (modifier.isFinished()) {
                mEntityModifiers.remove(modifier);
            }
        }
        for (IUpdateHandler updateHandler : mUpdateHandlers) {
            updateHandler.onUpdate(pSecondsElapsed);
        }
        for (IEntity child : mChildren) {
            child.onUpdate(pSecondsElapsed);
        }
    }

    /**
     * Draws this entity and its subtree on the canvas, whose units are the parent's: scene units
     * (= surface pixels) when called on the scene.
     */
    @Override
    public void onDraw(Canvas pCanvas) {
        if (mVisible) {
            onManagedDraw(pCanvas);
        }
    }

    protected void onManagedDraw(Canvas pCanvas) {
        int saveCount = pCanvas.save();
        pCanvas.concat(getLocalToParentTransformation());
        draw(pCanvas);
        for (IEntity child : mChildren) {
            child.onDraw(pCanvas);
        }
        pCanvas.restoreToCount(saveCount);
    }

    /** Draws the entity itself in its local units; a plain entity draws nothing. */
    protected void draw(Canvas pCanvas) {
    }
}
