/*
 * Connects the photo detail screen's fields to the views in its layout. bind looks up each of
 * eight views by id in source and stores it, cast to the field's type, in the matching field of
 * target. unbind clears the same eight fields. Binding has to happen after the layout is set, or
 * the lookups fail.
 */
package com.selravik.combine.picture.camera.frame.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selravik.combine.picture.camera.frame.R;

public class PhotoDetailActivity$$ViewBinder<T extends PhotoDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is a required one, so ButterKnife throws if an id is absent from source. The
     * quoted field name is only used in that error message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The same id is passed to castView, so a cast failure can be reported against the view
        // that caused it.
        view = finder.findRequiredView(source, R.id.pager_photo, "field 'mPager'");
        target.mPager = finder.castView(view, R.id.pager_photo, "field 'mPager'");
        view = finder.findRequiredView(source, R.id.image_back_gallery, "field 'mImageBack'");
        target.mImageBack = finder.castView(view, R.id.image_back_gallery, "field 'mImageBack'");
        view = finder.findRequiredView(source, R.id.image_edit_photo, "field 'mImageEdit'");
        target.mImageEdit = finder.castView(view, R.id.image_edit_photo, "field 'mImageEdit'");
        view = finder.findRequiredView(source, R.id.image_share_photo, "field 'mImageShare'");
        target.mImageShare = finder.castView(view, R.id.image_share_photo, "field 'mImageShare'");
        view = finder.findRequiredView(source, R.id.image_set_wallpaper, "field 'mImageSetWallpaper'");
        target.mImageSetWallpaper = finder.castView(view, R.id.image_set_wallpaper, "field 'mImageSetWallpaper'");
        view = finder.findRequiredView(source, R.id.image_delete_photo, "field 'mImageDelete'");
        target.mImageDelete = finder.castView(view, R.id.image_delete_photo, "field 'mImageDelete'");
        view = finder.findRequiredView(source, R.id.linear_root_footer, "field 'rootFooter'");
        target.rootFooter = finder.castView(view, R.id.linear_root_footer, "field 'rootFooter'");
        view = finder.findRequiredView(source, R.id.layoutAdmob, "field 'mLayoutAds'");
        target.mLayoutAds = finder.castView(view, R.id.layoutAdmob, "field 'mLayoutAds'");
    }

    /**
     * This clears exactly the fields that bind set, so the activity stops referring to those
     * views.
     */
    @Override public void unbind(T target) {
        target.mPager = null;
        target.mImageBack = null;
        target.mImageEdit = null;
        target.mImageShare = null;
        target.mImageSetWallpaper = null;
        target.mImageDelete = null;
        target.rootFooter = null;
        target.mLayoutAds = null;
    }
}
