package com.selravik.combine.picture.camera.frame.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// SKELETON
public class TabIconIndicator extends LinearLayout {
    public TabIconIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setLayoutHeight(int height) { }
    public void setFolderIcon(String[] icons) { }
    public void setViewPager(ViewPager viewPager) { }
}
