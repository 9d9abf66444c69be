/*
 * Shows a scrolling strip with one square icon per pager page and keeps it in step with a
 * ViewPager. setFolderIcon rebuilds the icons, and setViewPager registers the indicator as a page
 * listener. Selection flows one way: a tap only moves the pager, and the pager's onPageSelected
 * callback then highlights and centres the icon. Call setLayoutHeight before setFolderIcon,
 * because mHeight sizes the icons and is 0 until set. Call setViewPager before any icon is tapped,
 * because the click handler uses mViewPager.
 */
package com.selravik.combine.picture.camera.frame.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.R;

/**
 * A scrollable row of square tab icons, icon i for page i of a ViewPager. A tap on an icon selects
 * its page, and a page change highlights its icon and scrolls it into view.
 */
public class TabIconIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * Child index equals page index; both the click handlers and onPageSelected rely on this.
     */
    private final LinearLayout mTabs;
    private int mHeight;
    private ViewPager mViewPager;

    public TabIconIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setBackgroundResource(R.color.tab_icon_background);
        mTabs = new LinearLayout(context);
        // The width wraps the icons, so the row can grow wider than the view and scroll.
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The side of each icon, in pixels; set before setFolderIcon.
     */
    public void setLayoutHeight(int height) {
        mHeight = height;
    }

    /**
     * One icon per name, each loaded from the server's sticker icon folder.
     */
    public void setFolderIcon(String[] icons) {
        // Cleared first so that a second call replaces the icons instead of appending to them,
        // which would break child index equals page.
        mTabs.removeAllViews();
        // For example, a 96 px side gives 12 px of padding on each edge, leaving a 72 px image.
        int padding = mHeight / 8;
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = new ImageView(getContext());
            icon.setPadding(padding, padding, padding, padding);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            final int page = i;
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(page);
                }
            });
            mTabs.addView(icon, new LinearLayout.LayoutParams(mHeight, mHeight));
            Glide.with(getContext()).load(String.format(AppConst.URL_TAB_STICKER_ICON, icons[i])).into(icon);
        }
    }

    /**
     * Adds this indicator's listener beside any the pager already has.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Highlights the starting page at once. If no icons exist yet, nothing is highlighted
        // until the next page change.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            View tab = mTabs.getChildAt(i);
            tab.setSelected(i == position);
            tab.setBackgroundResource(i == position ? R.color.tab_icon_selected : 0);
        }
        // Null when position has no icon, for example before setFolderIcon or past the last icon.
        View selected = mTabs.getChildAt(position);
        if (selected != null) {
            // Centres the icon in the view: left 400, width 96 and view width 320 give a scroll
            // target of 400 - (320 - 96) / 2 = 288.
            smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
