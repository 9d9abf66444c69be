/*
 * Overrides the three input entry points so that each reports nothing handled, and the pager never
 * starts a drag or scroll of its own.
 */
package com.selravik.combine.picture.camera.frame.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * A ViewPager that the user cannot page: touches and arrow keys never change the page, so pages
 * change only through setCurrentItem. Touches still reach the page's own views.
 */
public class NonSwipeableViewPager extends ViewPager {
    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves child views to receive the whole gesture.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that reach the pager itself are not consumed either.
        return false;
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        // Blocks the keyboard paging that ViewPager otherwise performs here.
        return false;
    }
}
