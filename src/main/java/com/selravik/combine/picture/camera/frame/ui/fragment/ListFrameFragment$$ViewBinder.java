/*
 * ButterKnife view binder for ListFrameFragment. bind finds the frame grid and the ad container in
 * the inflated view by id, casts each one to its field's type and stores it on the fragment.
 * unbind sets both fields back to null.
 */
package com.selravik.combine.picture.camera.frame.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selravik.combine.picture.camera.frame.R;

public class ListFrameFragment$$ViewBinder<T extends ListFrameFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout lacks this id, findRequiredView fails and names the given field in its
    // message.
    view = finder.findRequiredView(source, R.id.grid_photo_Frames, "field 'mGridFrames'");
    target.mGridFrames = finder.castView(view, R.id.grid_photo_Frames, "field 'mGridFrames'");
    view = finder.findRequiredView(source, R.id.layout_ads_photo_frames, "field 'mLayoutAdmob'");
    target.mLayoutAdmob = finder.castView(view, R.id.layout_ads_photo_frames, "field 'mLayoutAdmob'");
  }

  @Override
  public void unbind(T target) {
    target.mGridFrames = null;
    target.mLayoutAdmob = null;
  }
}
