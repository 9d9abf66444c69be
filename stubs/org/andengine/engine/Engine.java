// Stand-in for AndEngine's org.andengine.engine.Engine: no GL and no update thread. While started it
// ticks on the main looper every 1000/30 ms (SystemClock.uptimeMillis, so Robolectric's idleFor moves
// it): runs the runOnUpdateThread queue, the engine's update handlers (the views redraw there), then
// the scene's modifiers and update handlers. Stopped, it posts nothing.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Engine implements View.OnTouchListener {
    private static final long TICK_MILLIS = 1000 / 30;

    private final EngineOptions mEngineOptions;
    private final TextureManager mTextureManager = new TextureManager();
    private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
    private final List<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Scene mScene;
    private boolean mRunning;
    private long mLastTickMillis;

    /**
     * Ticks on the main looper every 1000/30 ms while started, unlike AndEngine, whose Engine runs
     * onUpdate on its own update thread.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            onUpdate((now - mLastTickMillis) / 1000f);
            mLastTickMillis = now;
            if (mRunning) {
                mHandler.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    public Engine(EngineOptions pEngineOptions) {
        mEngineOptions = pEngineOptions;
    }

    public synchronized void start() {
        if (!mRunning) {
            mRunning = true;
            mLastTickMillis = SystemClock.uptimeMillis();
            mHandler.postDelayed(mTick, TICK_MILLIS);
        }
    }

    public synchronized void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public Camera getCamera() {
        return mEngineOptions.getCamera();
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public Scene getScene() {
        return mScene;
    }

    public void setScene(Scene pScene) {
        mScene = pScene;
    }

    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    /** Runs the Runnable at the start of the next tick. */
    public void runOnUpdateThread(Runnable pRunnable) {
        synchronized (mUpdateThreadRunnables) {
            mUpdateThreadRunnables.add(pRunnable);
        }
    }

    protected void onUpdate(float pSecondsElapsed) {
        Runnable[] runnables;
        synchronized (mUpdateThreadRunnables) {
            runnables = mUpdateThreadRunnables.toArray(new Runnable[0]);
            mUpdateThreadRunnables.clear();
        }
        for (Runnable runnable : runnables) {
            runnable.run();
        }
        for (IUpdateHandler updateHandler : mUpdateHandlers) {
            updateHandler.onUpdate(pSecondsElapsed);
        }
        if (mScene != null) {
            mScene.onUpdate(pSecondsElapsed);
        }
    }

    /**
     * Turns the surface's MotionEvent into TouchEvents for the scene, surface pixels being scene
     * units: with multi touch one per pointer concerned, else only the first pointer's.
     */
    @Override
    public boolean onTouch(View pView, MotionEvent pSurfaceMotionEvent) {
        boolean multiTouch = mEngineOptions.getTouchOptions().needsMultiTouch();
        int action = pSurfaceMotionEvent.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                fireTouchEvent(pSurfaceMotionEvent, 0, action);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                if (multiTouch) {
                    fireTouchEvent(pSurfaceMotionEvent, pSurfaceMotionEvent.getActionIndex(),
                            action == MotionEvent.ACTION_POINTER_DOWN ? TouchEvent.ACTION_DOWN : TouchEvent.ACTION_UP);
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                int count = multiTouch ? pSurfaceMotionEvent.getPointerCount() : 1;
                for (int i = 0; i < count; i++) {
                    fireTouchEvent(pSurfaceMotionEvent, i, action);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void fireTouchEvent(MotionEvent pMotionEvent, int pPointerIndex, int pAction) {
        if (mScene != null) {
            mScene.onSceneTouchEvent(TouchEvent.obtain(pMotionEvent.getX(pPointerIndex), pMotionEvent.getY(pPointerIndex),
                    pAction, pMotionEvent.getPointerId(pPointerIndex)));
        }
    }
}
