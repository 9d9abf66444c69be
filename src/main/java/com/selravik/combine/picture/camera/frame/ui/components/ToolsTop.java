/*
 * Sets the height of the editor's top bar from the screen height in the constructor and sends back
 * and save clicks to PhotoEditorActivity. It keeps the computed height for the editor to read, and
 * the editor can hide or show the bar.
 */
package com.selravik.combine.picture.camera.frame.ui.components;

import android.view.View;

import base.libs.andengine.ConfigScreen;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;

/**
 * The editor's top bar, PERCENT_TOP percent of the screen high: back and save.
 */
public class ToolsTop implements View.OnClickListener {

    private PhotoEditorActivity photoEditorActivity;
    private View layoutToolsTop;
    private int heightViewLayoutTop;

    public ToolsTop(PhotoEditorActivity photoEditorActivity, View mainView) {
        this.photoEditorActivity = photoEditorActivity;
        layoutToolsTop = mainView.findViewById(R.id.layoutToolsTop);
        // The same calculation as the bottom bar: screen height divided by 100, times the
        // percentage, truncated to whole pixels.
        heightViewLayoutTop = (int) (ConfigScreen.SCREENHEIGHT / 100f * AppConst.PERCENT_TOP);
        layoutToolsTop.getLayoutParams().height = heightViewLayoutTop;
        mainView.findViewById(R.id.btnBack).setOnClickListener(this);
        mainView.findViewById(R.id.btnSave).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSave) {
            photoEditorActivity.OnSaveClick();
        } else {
            photoEditorActivity.OnBackClick();
        }
    }

    public int getHeightViewLayoutTop() {
        return heightViewLayoutTop;
    }

    public void setVisibleLayoutTopPhotoEditor(int visibility) {
        layoutToolsTop.setVisibility(visibility);
    }
}
