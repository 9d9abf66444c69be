package com.selravik.combine.picture.camera.frame.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.selravik.combine.picture.camera.frame.TestUtil;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What these tests do as a user: tap a list's item where the finger lands, drag, and wait for a
 * screen to close (with its result).
 */
class Ui {
    static void tapItem(AbsListView list, int position) throws Exception {
        View item = list.getChildAt(position - list.getFirstVisiblePosition());
        TestUtil.touch(list, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
        TestUtil.run(200); // a list reports the click after the pressed state
    }

    /** Down at (x0, y0), two moves, up at (x1, y1), in the view's coordinates. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    static void waitForFinish(final Activity activity) throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Once the screen has closed with RESULT_OK. */
    static Intent result(Activity activity) throws Exception {
        waitForFinish(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }
}
