/*
 * Connects the tool panel for a selected photo or sticker to PhotoEditorActivity and controls
 * whether the panel shows. Held buttons go through onTouch, which passes on each masked action so
 * the editor can tell a press from a release. One-shot buttons go through onClick.
 * setVisibleLayoutTools stores the item type, and the close button and the back key reuse it
 * later. It reports the resulting visibility to the editor on every call, even when nothing
 * changed.
 */
package com.selravik.combine.picture.camera.frame.ui.components;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;

/**
 * The tools for the touched photo or sticker. Zoom and rotate report every MotionEvent action of
 * the held button; rotate 90 and change photo show for photos only.
 */
public class ToolsBottom implements View.OnClickListener, View.OnTouchListener {

    private PhotoEditorActivity photoEditorActivity;
    private View layoutToolsBottom;
    private View btnRotate90;
    private View btnChangePhoto;
    /**
     * Set through setFirstShow and cleared only after a fade-in has run, so it forces exactly one
     * animated show.
     */
    private boolean isFirstShow;
    /**
     * The last type passed to setVisibleLayoutTools; the close button and onBackPressed hide the
     * panel with it, so the photo-only buttons stay as they were.
     */
    private int type = AppConst.TYPE_PHOTO;

    public ToolsBottom(PhotoEditorActivity photoEditorActivity, View mainView) {
        this.photoEditorActivity = photoEditorActivity;
        layoutToolsBottom = mainView.findViewById(R.id.layoutToolsBottom);
        btnRotate90 = mainView.findViewById(R.id.btnRotate90);
        btnChangePhoto = mainView.findViewById(R.id.btnChangePhoto);
        // These buttons get touch listeners instead of click listeners, so the editor receives
        // each action of the gesture and not only a finished tap.
        for (int id : new int[]{R.id.btnZoomIn, R.id.btnZoomOut, R.id.btnRotateL, R.id.btnRotateR}) {
            mainView.findViewById(id).setOnTouchListener(this);
        }
        for (int id : new int[]{R.id.btnRotate90, R.id.btnFlipH, R.id.btnFlipV, R.id.btnChangePhoto, R.id.btnCloseTools}) {
            mainView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // Pressed state is kept in step with the finger by hand, because consuming the touch here
        // stops the view's own press handling; up and cancel clear it.
        v.setPressed(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);
        switch (v.getId()) {
            case R.id.btnZoomIn:
                photoEditorActivity.OnZoomIn(action);
                break;
            case R.id.btnZoomOut:
                photoEditorActivity.OnZoomOut(action);
                break;
            case R.id.btnRotateL:
                photoEditorActivity.OnRotateL(action);
                break;
            // Only btnRotateR is left among the views given this listener, so the default branch
            // serves it.
            default:
                photoEditorActivity.OnRotateR(action);
                break;
        }
        // Returning true claims the gesture, so the later MOVE and UP events also come to this
        // listener.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRotate90:
                // a click: one step where the editor hands it to the rotate handler
                photoEditorActivity.OnRotate360(MotionEvent.ACTION_UP);
                break;
            case R.id.btnFlipH:
                photoEditorActivity.OnFlipH();
                break;
            case R.id.btnFlipV:
                photoEditorActivity.OnFlipV();
                break;
            case R.id.btnChangePhoto:
                photoEditorActivity.OnChangePhoto();
                break;
            // The only other view registered for clicks is btnCloseTools, which hides the panel
            // with animation and the stored type.
            default:
                setVisibleLayoutTools(View.GONE, true, type);
                break;
        }
    }

    /**
     * type is AppConst.TYPE_PHOTO or TYPE_STICKER. The panel fades in when asked to, and on its
     * first show after setFirstShow(true).
     */
    public void setVisibleLayoutTools(int visibility, boolean isAnimation, int type) {
        this.type = type;
        // Rotate 90 and change photo follow the type on every call, even when the panel's own
        // visibility does not change.
        int visibilityPhotoTools = type == AppConst.TYPE_PHOTO ? View.VISIBLE : View.GONE;
        btnRotate90.setVisibility(visibilityPhotoTools);
        btnChangePhoto.setVisibility(visibilityPhotoTools);
        // Only a real change of visibility can animate; a repeat call with the same value just
        // updates the buttons and notifies the editor.
        if (layoutToolsBottom.getVisibility() != visibility) {
            layoutToolsBottom.setVisibility(visibility);
            // Example: after setFirstShow(true), setVisibleLayoutTools(VISIBLE, false,
            // TYPE_STICKER) still fades in once; a later hide and show with isAnimation false does
            // not.
            if (visibility == View.VISIBLE && (isAnimation || isFirstShow)) {
                layoutToolsBottom.startAnimation(AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in));
                isFirstShow = false;
            }
        }
        photoEditorActivity.OnShowHideLayoutToolsBottom(visibility);
    }

    /**
     * Returns true when the back press was used to hide a visible panel and false when the panel
     * was already hidden, so the caller knows whether back was consumed.
     */
    public boolean onBackPressed() {
        if (layoutToolsBottom.getVisibility() == View.VISIBLE) {
            setVisibleLayoutTools(View.GONE, true, type);
            return true;
        }
        return false;
    }

    public void setFirstShow(boolean firstShow) {
        isFirstShow = firstShow;
    }
}
