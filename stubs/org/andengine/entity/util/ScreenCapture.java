// Stand-in for AndEngine's org.andengine.entity.util.ScreenCapture, as in the maker's modified fork
// (SC_FORMAT_IMAGE_SAVE picks JPEG or PNG). Attached to a scene, capture() draws that scene as the
// surface shows it (a display-sized surface, the camera being the screen) and writes the region
// asked for, whose y counts from the BOTTOM of the surface as glReadPixels does. The file is written
// on a worker thread, which also calls the callback.
package org.andengine.entity.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ScreenCapture extends Entity {
    public enum FORMAT_IMAGE_SAVE {
        JPEG, PNG
    }

    public static FORMAT_IMAGE_SAVE SC_FORMAT_IMAGE_SAVE = FORMAT_IMAGE_SAVE.PNG;

    public interface IScreenCaptureCallback {
        void onScreenCaptured(String pFilePath);

        void onScreenCaptureFailed(String pFilePath, Exception pException);
    }

    /**
     * The scene is drawn at the moment of the call, on the caller's thread, whereas AndEngine only
     * flags the request and reads the pixels at its next draw, on the GL thread.
     */
    public void capture(int pCaptureX, int pCaptureY, int pCaptureWidth, int pCaptureHeight,
                        String pFilePath, IScreenCaptureCallback pScreenCaptureCallback) {
        Bitmap.CompressFormat format =
                SC_FORMAT_IMAGE_SAVE == FORMAT_IMAGE_SAVE.JPEG ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        Bitmap bitmap;
        try {
            IEntity root = this;
            while (root.getParent() != null) {
                root = root.getParent();
            }
            int surfaceHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
            bitmap = Bitmap.createBitmap(pCaptureWidth, pCaptureHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(-pCaptureX, -(surfaceHeight - pCaptureY - pCaptureHeight));
            root.onDraw(canvas);
        } catch (RuntimeException e) {
            pScreenCaptureCallback.onScreenCaptureFailed(pFilePath, e);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(pFilePath);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    OutputStream out = new FileOutputStream(file);
                    try {
                        if (!bitmap.compress(format, 100, out)) {
                            throw new IOException("Could not encode " + pFilePath);
                        }
                    } finally {
                        out.close();
                    }
                } catch (Exception e) {
                    pScreenCaptureCallback.onScreenCaptureFailed(pFilePath, e);
                    return;
                } finally {
                    bitmap.recycle();
                }
                pScreenCaptureCallback.onScreenCaptured(pFilePath);
            }
        }).start();
    }
}
