// Stand-in for AndEngine's org.andengine.engine.handler.timer.ITimerCallback.
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
    void onTimePassed(TimerHandler pTimerHandler);
}
