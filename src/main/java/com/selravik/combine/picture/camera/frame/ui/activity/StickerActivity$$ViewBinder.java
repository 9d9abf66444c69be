/*
 * Binds the title bar layout, back button and title text of a StickerActivity into its fields, and
 * clears them again. bind looks up each view by id, failing with the quoted field name if it is
 * absent, then casts it to the field's type; unbind nulls the same three fields.
 */
package com.selravik.combine.picture.camera.frame.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selravik.combine.picture.camera.frame.R;

public class StickerActivity$$ViewBinder<T extends StickerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.root_title_bar, "field 'rootHeader'");
        target.rootHeader = finder.castView(view, R.id.root_title_bar, "field 'rootHeader'");
        view = finder.findRequiredView(source, R.id.image_back, "field 'buttonBackHome'");
        target.buttonBackHome = finder.castView(view, R.id.image_back, "field 'buttonBackHome'");
        view = finder.findRequiredView(source, R.id.text_action_bar_title, "field 'textTitle'");
        target.textTitle = finder.castView(view, R.id.text_action_bar_title, "field 'textTitle'");
    }

    @Override
    public void unbind(T target) {
        target.rootHeader = null;
        target.buttonBackHome = null;
        target.textTitle = null;
    }
}
