// Stand-in for AndEngine's org.andengine.entity.IEntity (GLES2 branch): a node of the scene tree.
// Drawn with android.graphics.Canvas instead of OpenGL; matrices are android.graphics.Matrix.
package org.andengine.entity;

import android.graphics.Canvas;
import android.graphics.Matrix;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

public interface IEntity {

    void setVisible(boolean pVisible);

    IEntity getParent();

    void setParent(IEntity pEntity);

    float getX();

    float getY();

    void setX(float pX);

    void setY(float pY);

    void setPosition(float pX, float pY);

    float getRotation();

    void setRotation(float pRotation);

    float getRotationCenterX();

    float getRotationCenterY();

    float getScaleX();

    float getScaleY();

    void setScale(float pScale);

    void setScale(float pScaleX, float pScaleY);

    Color getColor();

    void setColor(Color pColor);

    void setColor(float pRed, float pGreen, float pBlue);

    void setColor(float pRed, float pGreen, float pBlue, float pAlpha);

    float getAlpha();

    void setAlpha(float pAlpha);

    int getChildCount();

    IEntity getChildByIndex(int pIndex);

    void attachChild(IEntity pEntity);

    boolean detachChild(IEntity pEntity);

    boolean detachSelf();

    void detachChildren();

    void registerUpdateHandler(IUpdateHandler pUpdateHandler);

    void registerEntityModifier(IEntityModifier pEntityModifier);

    Matrix getLocalToParentTransformation();

    Matrix getLocalToSceneTransformation();

    float[] convertLocalToSceneCoordinates(float pX, float pY);

    float[] convertSceneToLocalCoordinates(float pX, float pY);

    void onUpdate(float pSecondsElapsed);

    void onDraw(Canvas pCanvas);
}
