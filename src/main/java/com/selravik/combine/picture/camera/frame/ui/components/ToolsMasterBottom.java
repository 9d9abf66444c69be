/*
 * Builds the editor's main tool bar. findID sizes the bar to a share of the screen height, makes
 * each direct child a click target and hides the buttons that don't belong to the current mode.
 * onClick sends each click, by view id, to the matching PhotoEditorActivity callback. findID must
 * run before changeIconAndTextStickerToTattoo or getHeightLayoutBottom, because it finds the
 * sticker button and computes the height. It reads the mode from the activity at that moment, so
 * the activity must already hold it.
 */
package com.selravik.combine.picture.camera.frame.ui.components;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.libs.andengine.ConfigScreen;

import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;

/**
 * The editor's bottom bar. Frame shows only in frame mode, Layout and Color only in collage
 * (the editor uses the frame and layout lists unchecked, and colours only collages), Crop and
 * Blur only on the single photo (they reload the edited file).
 */
public class ToolsMasterBottom implements View.OnClickListener {

    /**
     * The percentage of ConfigScreen.SCREENHEIGHT given to the bar.
     */
    private static final float PERCENT_HEIGHT_LAYOUT_BOTTOM = 12;
    private PhotoEditorActivity photoEditorActivity;
    private TextView btnSticker;
    private int heightLayoutBottom;

    public ToolsMasterBottom(PhotoEditorActivity photoEditorActivity) {
        this.photoEditorActivity = photoEditorActivity;
    }

    public void findID(View mainView) {
        ViewGroup layoutToolsMasterBottom = (ViewGroup) mainView.findViewById(R.id.layoutToolsMasterBottom);
        // Divides before it multiplies, in float, so a 1920-pixel screen gives 1920 / 100 * 12 =
        // 230.4, which truncates to 230.
        heightLayoutBottom = (int) (ConfigScreen.SCREENHEIGHT / 100f * PERCENT_HEIGHT_LAYOUT_BOTTOM);
        layoutToolsMasterBottom.getLayoutParams().height = heightLayoutBottom;
        // Only direct children get the listener; a button nested deeper inside them would not be
        // wired.
        for (int i = 0; i < layoutToolsMasterBottom.getChildCount(); i++) {
            layoutToolsMasterBottom.getChildAt(i).setOnClickListener(this);
        }
        TYPE_PHOTO_EDITOR type = photoEditorActivity.getType_photo_editor();
        setVisible(mainView, R.id.btnFrame, type == TYPE_PHOTO_EDITOR.PHOTO_FRAME);
        setVisible(mainView, R.id.btnLayout, type == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE);
        setVisible(mainView, R.id.btnColor, type == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE);
        // Filter, sticker, text, add photo and share are not touched here, so they keep the
        // visibility set in the layout in every mode.
        setVisible(mainView, R.id.btnCrop, type == TYPE_PHOTO_EDITOR.PHOTO_EDITOR);
        setVisible(mainView, R.id.btnBlur, type == TYPE_PHOTO_EDITOR.PHOTO_EDITOR);
        btnSticker = (TextView) mainView.findViewById(R.id.btnSticker);
    }

    private void setVisible(View mainView, int id, boolean isVisible) {
        mainView.findViewById(id).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFrame:
                photoEditorActivity.OnFrameClick();
                break;
            case R.id.btnLayout:
                photoEditorActivity.OnLayoutClick();
                break;
            case R.id.btnFilter:
                photoEditorActivity.OnFilterClick();
                break;
            case R.id.btnColor:
                photoEditorActivity.OnColorClick();
                break;
            case R.id.btnSticker:
                photoEditorActivity.OnStickerClick();
                break;
            case R.id.btnText:
                photoEditorActivity.OnTextClick();
                break;
            case R.id.btnCrop:
                photoEditorActivity.OnCropClick();
                break;
            case R.id.btnAddPhoto:
                photoEditorActivity.OnAddPhotoClick();
                break;
            case R.id.btnBlur:
                photoEditorActivity.OnBlurClick();
                break;
            case R.id.btnShare:
                photoEditorActivity.OnShareClick();
                break;
            // Children with no case here still receive clicks, but the click does nothing.
            default:
                break;
        }
    }

    /**
     * Changes only the label and top icon; a click on the button still calls OnStickerClick.
     */
    public void changeIconAndTextStickerToTattoo() {
        btnSticker.setText(R.string.label_tattoo);
        btnSticker.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tool_icon_tattoo, 0, 0);
    }

    /**
     * Zero until findID has run.
     */
    public int getHeightLayoutBottom() {
        return heightLayoutBottom;
    }
}
