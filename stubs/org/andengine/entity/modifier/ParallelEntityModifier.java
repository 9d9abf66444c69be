// Stand-in for AndEngine's org.andengine.entity.modifier.ParallelEntityModifier: runs its modifiers
// side by side and finishes with the longest.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ParallelEntityModifier extends EntityModifier {
    private final IEntityModifier[] mEntityModifiers;

    public ParallelEntityModifier(IEntityModifier... pEntityModifiers) {
        // An empty list gives a duration of 0 here, whereas AndEngine's ParallelModifier throws
        // IllegalArgumentException.
        super(longest(pEntityModifiers));
        mEntityModifiers = pEntityModifiers;
    }

    private static float longest(IEntityModifier[] pEntityModifiers) {
        float duration = 0;
        for (IEntityModifier modifier : pEntityModifiers) {
            duration = Math.max(duration, modifier.getDuration());
        }
        return duration;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
        for (IEntityModifier modifier : mEntityModifiers) {
            modifier.onUpdate(pSecondsElapsed, pItem);
        }
    }
}
