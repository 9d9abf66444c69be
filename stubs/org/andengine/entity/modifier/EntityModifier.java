// Stand-in for AndEngine's org.andengine.entity.modifier.EntityModifier (with the duration handling of
// its BaseDurationModifier): linear over its duration; onModifierFinished is called once, at the end.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {
    protected final float mDuration;
    private float mSecondsElapsed;
    private boolean mFinished;

    public EntityModifier(float pDuration) {
        mDuration = pDuration;
    }

    @Override
    public float onUpdate(float pSecondsElapsed, IEntity pItem) {
        if (mFinished) {
            return 0;
        }
        float remaining = mDuration - mSecondsElapsed;
        float used = Math.max(0, Math.min(pSecondsElapsed, remaining));
        mSecondsElapsed = pSecondsElapsed >= remaining ? mDuration : mSecondsElapsed + used;
        onManagedUpdate(used, pItem);
        if (mSecondsElapsed >= mDuration) {
            mFinished = true;
            onModifierFinished(pItem);
        }
        return used;
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public float getDuration() {
        return mDuration;
    }

    /** The value between pFrom and pTo for the time elapsed so far. */
    protected float getValue(float pFrom, float pTo) {
        float done = mDuration <= 0 ? 1 : mSecondsElapsed / mDuration;
        return pFrom + (pTo - pFrom) * done;
    }

    protected abstract void onManagedUpdate(float pSecondsElapsed, IEntity pItem);

    protected void onModifierFinished(IEntity pItem) {
    }
}
