/*
 * Drives the app under Robolectric much as a user would. Time on the paused main looper is
 * advanced in 50 ms steps, while real sleeps let the app's background threads make progress. Taps
 * and screenshots act on views directly. touch idles the looper itself, so click handlers posted
 * by a touch have run when it returns.
 */
package com.selravik.combine.picture.camera.frame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does under Robolectric: taps, waits for background work, screenshots.
 */
public class TestUtil {

    /**
     * Lets the main looper and the app's worker threads run until the condition holds (10 s at
     * most).
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 400 rounds of 50 ms looper time give the 10 s bound; the 25 ms real sleep is what lets
        // worker threads advance, since idleFor only moves the main looper.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        // The condition is checked once more after the last round, so a result that arrives late
        // still passes.
        assertTrue("condition not reached", condition.call());
    }

    /**
     * Runs the main looper and the worker threads for the given time.
     */
    public static void run(long millis) throws Exception {
        // The time is covered in 50 ms steps rounded up: run(500) takes ten steps, and run(120)
        // takes three (t = 0, 50, 100), idling 150 ms.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * A finger down and up at (x, y) of the view, in the view's own coordinates.
     */
    public static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both events share the same down time, which ties them into one gesture, and the up is
        // stamped 50 ms after the down.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A tap in the middle of the view.
     */
    public static void tap(View view) {
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /**
     * What the activity's window shows.
     */
    public static Bitmap screenshot(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, so it captures the whole window,
        // status and action bars included.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
