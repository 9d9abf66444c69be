/*
 * ButterKnife view binder for FrameCategoryFragment. bind finds the ad container and the category
 * list in the inflated view by id, casts each one to its field's type and stores it on the
 * fragment. unbind sets both fields back to null.
 */
package com.selravik.combine.picture.camera.frame.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selravik.combine.picture.camera.frame.R;

public class FrameCategoryFragment$$ViewBinder<T extends FrameCategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout lacks this id, findRequiredView fails and names the given field in its
    // message.
    view = finder.findRequiredView(source, R.id.layout_ads_category_empty, "field 'layoutAds'");
    target.layoutAds = finder.castView(view, R.id.layout_ads_category_empty, "field 'layoutAds'");
    view = finder.findRequiredView(source, R.id.list_frame_category, "field 'mListCate'");
    target.mListCate = finder.castView(view, R.id.list_frame_category, "field 'mListCate'");
  }

  @Override
  public void unbind(T target) {
    target.layoutAds = null;
    target.mListCate = null;
  }
}
