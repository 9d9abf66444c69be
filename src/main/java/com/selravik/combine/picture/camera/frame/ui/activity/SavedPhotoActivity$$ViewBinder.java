/*
 * Binds SavedPhotoActivity's eleven view fields to the inflated layout by id, and unbind sets the
 * same eleven fields back to null. No click listeners are attached here; the activity sets up its
 * own touch handling. Each lookup uses findRequiredView, so a missing id fails binding, with the
 * quoted field description in the message. castView casts each view to the declared type of its
 * field.
 */
package com.selravik.combine.picture.camera.frame.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selravik.combine.picture.camera.frame.R;

public class SavedPhotoActivity$$ViewBinder<T extends SavedPhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string appears only in the error raised when the id is missing or the cast
    // fails.
    view = finder.findRequiredView(source, R.id.text_action_bar_title, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.text_action_bar_title, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.text_save_path, "field 'textPhotoPath'");
    target.textPhotoPath = finder.castView(view, R.id.text_save_path, "field 'textPhotoPath'");
    view = finder.findRequiredView(source, R.id.image_back, "field 'buttonBackHome'");
    target.buttonBackHome = finder.castView(view, R.id.image_back, "field 'buttonBackHome'");
    view = finder.findRequiredView(source, R.id.image_right_ads, "field 'buttonTopAds'");
    target.buttonTopAds = finder.castView(view, R.id.image_right_ads, "field 'buttonTopAds'");
    view = finder.findRequiredView(source, R.id.view_shadow_top_common, "field 'viewShadowTop'");
    // The field is a plain View, so no cast is needed.
    target.viewShadowTop = view;
    view = finder.findRequiredView(source, R.id.image_share_photo, "field 'mImageShare'");
    // Despite the image_ ids, castView must produce a LinearLayout here, because that is the
    // field's declared type; a view of another type fails binding.
    target.mImageShare = finder.castView(view, R.id.image_share_photo, "field 'mImageShare'");
    view = finder.findRequiredView(source, R.id.image_set_wallpaper, "field 'mImageSetWallpaper'");
    target.mImageSetWallpaper = finder.castView(view, R.id.image_set_wallpaper, "field 'mImageSetWallpaper'");
    view = finder.findRequiredView(source, R.id.image_rate_app, "field 'mImageRateApp'");
    target.mImageRateApp = finder.castView(view, R.id.image_rate_app, "field 'mImageRateApp'");
    view = finder.findRequiredView(source, R.id.image_photo_saved, "field 'imagePhotoSaved'");
    target.imagePhotoSaved = finder.castView(view, R.id.image_photo_saved, "field 'imagePhotoSaved'");
    view = finder.findRequiredView(source, R.id.linear_root_footer, "field 'rootFooter'");
    target.rootFooter = finder.castView(view, R.id.linear_root_footer, "field 'rootFooter'");
    view = finder.findRequiredView(source, R.id.layoutAds, "field 'mLayoutAds'");
    target.mLayoutAds = finder.castView(view, R.id.layoutAds, "field 'mLayoutAds'");
  }

  @Override
  public void unbind(T target) {
    // Must clear exactly the fields set in bind; any field left out keeps its view reachable after
    // unbind.
    target.textTitle = null;
    target.textPhotoPath = null;
    target.buttonBackHome = null;
    target.buttonTopAds = null;
    target.viewShadowTop = null;
    target.mImageShare = null;
    target.mImageSetWallpaper = null;
    target.mImageRateApp = null;
    target.imagePhotoSaved = null;
    target.rootFooter = null;
    target.mLayoutAds = null;
  }
}
