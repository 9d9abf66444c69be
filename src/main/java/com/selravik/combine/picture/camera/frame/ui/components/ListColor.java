/*
 * Drives the photo editor's color panel: it fills a strip with one tappable swatch per hex string,
 * reports each tapped color to an OnListColor receiver, and shows or hides the panel. The
 * constructor must run first, since it looks up the views and starts the swatch build that the
 * other methods rely on. Swatches are inflated in doBackGround's work callback into a detached
 * container and attached in its completion callback. Closing the panel by cancel, apply or the
 * back key also brings back the editor's top toolbar.
 */
package com.selravik.combine.picture.camera.frame.ui.components;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnListColor;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.UtilLib;

public class ListColor implements OnCustomClickListener {
    private RelativeLayout layoutListColor;
    private PhotoEditorActivity photoEditorActivity;
    private LinearLayout listColor;
    private ProgressBar loadingListColor;
    private LinearLayout btnPickColor;
    private ImageView colorCancel;
    private ImageView colorApply;
    private OnListColor onListColor;

    public ListColor(PhotoEditorActivity photoEditorActivity, View mainView) {
        this.photoEditorActivity = photoEditorActivity;
        // The activity itself is the initial color receiver, so it has to implement OnListColor;
        // setOnListColor can replace it later.
        setOnListColor(photoEditorActivity);
        findID(mainView);
    }

    private void findID(View mView) {
        layoutListColor = (RelativeLayout) mView.findViewById(R.id.layoutListColor);
        // swallow clicks so they don't reach the views underneath
        layoutListColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnPickColor = (LinearLayout) mView.findViewById(R.id.btnPickColor);
        listColor = (LinearLayout) mView.findViewById(R.id.listColor);
        loadingListColor = (ProgressBar) mView.findViewById(R.id.loadingListColor);
        colorCancel = (ImageView) mView.findViewById(R.id.colorCancel);
        colorApply = (ImageView) mView.findViewById(R.id.colorApply);
        // All three controls share this object's OnCustomClick, which tells them apart by view id.
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(colorCancel, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(colorApply, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnPickColor, this);
        loadColor();
    }

    /**
     * Seventy six-digit hex values in fourteen rows of five, stored without the '#' that loadColor
     * prefixes before parsing; swatches appear in this array's order.
     */
    public String[] arrayColor = {
            "F5F5F5", "E0E0E0", "9E9E9E", "616161", "212121",
            "FFF9C4", "FFF176", "FFEB3B", "FBC02D", "F57F17",
            "FFECB3", "FFD54F", "FFC107", "FFA000", "FF6F00",
            "FFCCBC", "FF8A65", "FF5722", "E64A19", "BF360C",
            "F0F4C3", "DCE775", "CDDC39", "AFB42B", "827717",
            "DCEDC8", "AED581", "8BC34A", "689F38", "33691E",
            "C8E6C9", "81C784", "4CAF50", "388E3C", "1B5E20",
            "B2DFDB", "4DB6AC", "009688", "00796B", "004D40",
            "B2EBF2", "4DD0E1", "00BCD4", "0097A7", "006064",
            "BBDEFB", "64B5F6", "2196F3", "1976D2", "0D47A1",
            "C5CAE9", "7986CB", "3F51B5", "303F9F", "1A237E",
            "D1C4E9", "9575CD", "673AB7", "512DA8", "311B92",
            "E1BEE7", "BA68C8", "9C27B0", "7B1FA2", "4A148C",
            "F8BBD0", "F06292", "E91E63", "C2185B", "880E4F",
    };

    private void loadColor() {
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            // Holds the container built in onDoBackGround until onCompleted attaches it to
            // listColor.
            LinearLayout mLinearLayout;

            @Override
            public void onDoBackGround(boolean isCancelled) {
                int totalColor = arrayColor.length;
                mLinearLayout = (LinearLayout) View.inflate(photoEditorActivity, R.layout.layout_linearlayout, null);
                for (int i = 0; i < totalColor; i++) {
                    LinearLayout linearLayout = (LinearLayout) View.inflate(photoEditorActivity, R.layout.item_color, null);
                    ImageView bgColor = (ImageView) linearLayout.findViewById(R.id.bgColor);
                    // Six hex digits parse as an opaque color, for example "#" + "FF5722" gives
                    // 0xFFFF5722.
                    int color = Color.parseColor("#" + arrayColor[i]);
                    bgColor.setBackgroundColor(color);
                    // Each swatch gets its own listener closing over this parsed int.
                    setOnClickColor(linearLayout, color);
                    mLinearLayout.addView(linearLayout);
                }
            }

            @Override
            public void onCompleted() {
                // The spinner is hidden and faded out, then the finished swatch row is added and
                // faded in.
                loadingListColor.setVisibility(View.GONE);
                Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_out);
                loadingListColor.startAnimation(mAnimation);
                listColor.addView(mLinearLayout);
                mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
                listColor.startAnimation(mAnimation);
            }
        });
    }

    private void setOnClickColor(LinearLayout linearLayout, final int color) {
        // The receiver is read at tap time, not at build time, so a later setOnListColor call
        // applies to swatches already built, and a null receiver makes taps do nothing.
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(linearLayout, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                if (onListColor != null)
                    onListColor.OnItemColorClick(color);

            }
        });
    }

    public void setVisibleLayout(final int visible) {
        // Skips the work when the panel already has the requested visibility, so repeated show
        // calls do not replay the fade-in.
        if (layoutListColor.getVisibility() != visible) {
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    layoutListColor.setVisibility(visible);
                    // Only showing animates; hiding takes effect at once.
                    if (visible == View.VISIBLE) {
                        Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
                        layoutListColor.startAnimation(mAnimation);
                    }
                }
            });

        }
    }

    public OnListColor getOnListColor() {
        return onListColor;
    }

    public void setOnListColor(OnListColor onListColor) {
        this.onListColor = onListColor;
    }

    private void colorCancel() {
        setVisibleLayout(View.GONE);
        photoEditorActivity.getToolsTop().setVisibleLayoutTopPhotoEditor(View.VISIBLE);
    }

    /**
     * Returns true when the open panel was closed here, so the caller can treat the back key as
     * handled; false leaves it to the caller.
     */
    public boolean onBackPressed() {
        if (layoutListColor.getVisibility() == View.VISIBLE) {
            colorCancel();
            return true;
        }
        return false;
    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        // The pick button opens the activity's color dialog; colorCancel and colorApply both fall
        // through to colorCancel() and just close the panel, while colors reach the receiver only
        // through swatch taps.
        if (v.getId() == R.id.btnPickColor) {
            photoEditorActivity.showDialogSelectColor(photoEditorActivity);
        } else {
            colorCancel();
        }
    }
}
