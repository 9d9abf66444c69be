// Stand-in for AndEngine's org.andengine.entity.modifier.MoveModifier (GLES2 argument order:
// duration, fromX, toX, fromY, toY).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveModifier extends EntityModifier {
    private final float mFromX;
    private final float mToX;
    private final float mFromY;
    private final float mToY;

    public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY,
                        float pToY) {
        super(pDuration);
        mFromX = pFromX;
        mToX = pToX;
        mFromY = pFromY;
        mToY = pToY;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
        pItem.setPosition(getValue(mFromX, mToX), getValue(mFromY, mToY));
    }
}
