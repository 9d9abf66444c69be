/*
 * ButterKnife view binder for ListStickerFragment. bind finds the sticker grid and the ad
 * container in the inflated view by id, casts each one to its field's type and stores it on the
 * fragment. unbind sets both fields back to null.
 */
package com.selravik.combine.picture.camera.frame.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selravik.combine.picture.camera.frame.R;

public class ListStickerFragment$$ViewBinder<T extends ListStickerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout lacks this id, findRequiredView fails and names the given field in its
    // message.
    view = finder.findRequiredView(source, R.id.grid_sticker, "field 'mGridStickers'");
    target.mGridStickers = finder.castView(view, R.id.grid_sticker, "field 'mGridStickers'");
    view = finder.findRequiredView(source, R.id.layoutAdmob, "field 'mLayoutAdmob'");
    target.mLayoutAdmob = finder.castView(view, R.id.layoutAdmob, "field 'mLayoutAdmob'");
  }

  @Override
  public void unbind(T target) {
    target.mGridStickers = null;
    target.mLayoutAdmob = null;
  }
}
