/*
 * Applies zoom or rotate steps to an editor sprite in response to a tool button's touch actions. A
 * down action starts a self-reposting runnable on the main looper, and up or cancel removes it;
 * only one repeat runs per HandlerTools. After each step a photo sprite is passed to the editor's
 * onScaleUp.
 */
package com.selravik.combine.picture.camera.frame.ui.components;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;

import org.andengine.entity.sprite.Sprite;

/**
 * Zoom and rotate steps for a held tool button. action is the button's MotionEvent action: DOWN
 * applies one step and repeats it every DELAY_REPEAT ms until UP or CANCEL; an UP with nothing
 * held (a click) applies one step.
 */
public class HandlerTools {

    /**
     * At 30 ms a held button applies about 33 steps a second.
     */
    private static final int DELAY_REPEAT = 30;
    /**
     * Posts to the main looper, so the repeated steps run on the UI thread whichever thread calls
     * zoom or rotate.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnableRepeat;

    public void zoom(final PhotoEditorActivity activity, final Sprite sprite, final int typeObject, int action,
                     final float step) {
        handleAction(action, new Runnable() {
            @Override
            public void run() {
                // Adds step to the X scale and sets both axes, clamped: scale 1.0 with step 0.1
                // gives 1.1, and repeated steps stop at ZOOM_MAX or ZOOM_MIN.
                sprite.setScale(Math.max(AppConst.ZOOM_MIN, Math.min(AppConst.ZOOM_MAX, sprite.getScaleX() + step)));
                onChanged(activity, sprite, typeObject);
            }
        });
    }

    public void rotate(final PhotoEditorActivity activity, final Sprite sprite, final int typeObject, int action,
                       final int direction) {
        handleAction(action, new Runnable() {
            @Override
            public void run() {
                // Adds direction to the current rotation on every tick, in the engine's degrees.
                sprite.setRotation(sprite.getRotation() + direction);
                onChanged(activity, sprite, typeObject);
            }
        });
    }

    private void handleAction(int action, final Runnable step) {
        if (action == MotionEvent.ACTION_DOWN) {
            // Cancels any earlier repeat first, so a second down never leaves two loops posting.
            stop();
            runnableRepeat = new Runnable() {
                @Override
                public void run() {
                    step.run();
                    handler.postDelayed(this, DELAY_REPEAT);
                }
            };
            // The first step runs right away, and the rest follow every DELAY_REPEAT ms.
            runnableRepeat.run();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A null repeat on UP means no DOWN started one, so the release is treated as a single
            // click step; after a hold the release adds nothing.
            if (runnableRepeat == null && action == MotionEvent.ACTION_UP) {
                step.run();
            }
            stop();
        }
    }

    private void stop() {
        if (runnableRepeat != null) {
            handler.removeCallbacks(runnableRepeat);
            runnableRepeat = null;
        }
    }

    /**
     * A changed photo gets the same follow-up as its own pinch.
     */
    private void onChanged(PhotoEditorActivity activity, Sprite sprite, int typeObject) {
        // Other object types get no follow-up after a tool step.
        if (typeObject == AppConst.TYPE_PHOTO) {
            activity.onScaleUp(sprite, AppConst.TYPE_PHOTO);
        }
    }
}
