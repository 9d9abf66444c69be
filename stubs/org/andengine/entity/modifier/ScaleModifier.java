// Stand-in for AndEngine's org.andengine.entity.modifier.ScaleModifier (uniform scale).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleModifier extends EntityModifier {
    private final float mFromScale;
    private final float mToScale;

    public ScaleModifier(float pDuration, float pFromScale, float pToScale) {
        super(pDuration);
        mFromScale = pFromScale;
        mToScale = pToScale;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
        pItem.setScale(getValue(mFromScale, mToScale));
    }
}
