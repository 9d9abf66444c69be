// Stand-in for AndEngine's org.andengine.engine.handler.timer.TimerHandler: calls back after the given
// seconds of engine time, once or (autoReset) again every period.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
    private final float mTimerSeconds;
    private final boolean mAutoReset;
    private final ITimerCallback mTimerCallback;
    private float mSecondsPassed;
    private boolean mTriggered;

    /**
     * This stub accepts any pTimerSeconds; AndEngine's TimerHandler throws IllegalStateException
     * when it is zero or less.
     */
    public TimerHandler(float pTimerSeconds, boolean pAutoReset, ITimerCallback pTimerCallback) {
        mTimerSeconds = pTimerSeconds;
        mAutoReset = pAutoReset;
        mTimerCallback = pTimerCallback;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        if (mTriggered) {
            return;
        }
        mSecondsPassed += pSecondsElapsed;
        while (!mTriggered && mSecondsPassed >= mTimerSeconds) {
            mSecondsPassed -= mTimerSeconds;
            mTriggered = !mAutoReset;
            mTimerCallback.onTimePassed(this);
        }
    }

    @Override
    public void reset() {
        mSecondsPassed = 0;
        mTriggered = false;
    }
}
