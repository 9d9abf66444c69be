/*
 * Holds one capture region and writes it to a file through an AndEngine ScreenCapture, passing the
 * outcome to an OnCapture.
 */
package com.selravik.combine.picture.camera.frame.ui.components;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnCapture;

import mylibsutil.util.L;

import org.andengine.entity.util.ScreenCapture;

/**
 * Captures a region of the editor's scene to a file: the saved photos' folder for ACTION_SAVE,
 * the share folder for ACTION_SHARE, the temp folder otherwise (ACTION_BLUR). The callback may
 * come from a worker thread.
 */
public class MyScreenCapture {

    private static final String TAG = "MyScreenCapture";
    private ScreenCapture screenCapture;
    /**
     * All four are 0 until set is called, so set must run before capture.
     */
    private int x, yFromBottom, width, height;

    public void set(int x, int yFromBottom, int width, int height) {
        this.x = x;
        this.yFromBottom = yFromBottom;
        this.width = width;
        this.height = height;
    }

    public void capture(PhotoEditorActivity activity, String fileName, int action, final OnCapture onCapture) {
        // The ScreenCapture entity is created and attached to the main scene only once, then
        // reused for later captures.
        if (screenCapture == null) {
            screenCapture = new ScreenCapture();
            activity.getMainScene().attachChild(screenCapture);
        }
        // The action picks the folder, and the file name is appended to it unchanged.
        String folder = action == AppConst.ACTION_SAVE ? AppConst.PATH_FILE_SAVE_PHOTO
                : action == AppConst.ACTION_SHARE ? AppConst.PATH_FILE_SAVE_SHARE_PHOTO : AppConst.TEMP_PHOTO;
        screenCapture.capture(x, yFromBottom, width, height, folder + fileName,
                new ScreenCapture.IScreenCaptureCallback() {
                    @Override
                    public void onScreenCaptured(String pFilePath) {
                        // The success path is passed through as the saved file's path, for the
                        // caller to save, share or blur.
                        onCapture.onSuccess(pFilePath);
                    }

                    @Override
                    public void onScreenCaptureFailed(String pFilePath, Exception pException) {
                        L.e(TAG, "capture " + pFilePath + " " + pException);
                        onCapture.onFail();
                    }
                });
    }
}
