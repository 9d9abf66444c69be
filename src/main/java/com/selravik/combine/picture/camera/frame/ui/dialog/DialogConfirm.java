/*
 * Modal two-button dialog owned by the editor. Both buttons close it, and only leave tells the
 * activity to go to the menu.
 */
package com.selravik.combine.picture.camera.frame.ui.dialog;

import android.app.Dialog;
import android.view.View;

import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;

/**
 * Asks before leaving the editor with unsaved changes: leave goes back to the menu, stay keeps
 * editing.
 */
public class DialogConfirm extends Dialog implements View.OnClickListener {
    private PhotoEditorActivity photoEditorActivity;

    public DialogConfirm(PhotoEditorActivity photoEditorActivity, int themeResId) {
        super(photoEditorActivity, themeResId);
        this.photoEditorActivity = photoEditorActivity;
        // The layout is set before findViewById, which finds the buttons only after this call.
        setContentView(R.layout.dialog_confirm);
        findViewById(R.id.btnLeave).setOnClickListener(this);
        findViewById(R.id.btnStay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed for either button, so stay needs no branch of its own.
        dismiss();
        if (v.getId() == R.id.btnLeave) {
            photoEditorActivity.gotoMenuScreen();
        }
    }
}
