// Stand-in for AndEngine's org.andengine.entity.modifier.AlphaModifier.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends EntityModifier {
    private final float mFromAlpha;
    private final float mToAlpha;

    public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha) {
        super(pDuration);
        mFromAlpha = pFromAlpha;
        mToAlpha = pToAlpha;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
        pItem.setAlpha(getValue(mFromAlpha, mToAlpha));
    }
}
