// Stand-in for the utility library mylibsutil: background work, main-thread handlers, the loading
// dialog, touch helpers, permissions, random numbers, bitmap resize, network state and the intents
// for share / store / live wallpaper.
package mylibsutil.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.Random;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.myinterface.OnCustomTouchListener;

public class UtilLib {
    private static final float SCALE_PRESSED = 0.9f;
    private static UtilLib instance;

    private final Random random = new Random();
    private ProgressDialog loading;

    public static synchronized UtilLib getInstance() {
        if (instance == null) {
            instance = new UtilLib();
        }
        return instance;
    }

    /** onDoBackGround on a worker thread, then onCompleted on the main thread, on the same listener. */
    public void doBackGround(final IDoBackGround listener) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                listener.onDoBackGround(isCancelled());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                listener.onCompleted();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Posts doWork to the main thread, from any thread. */
    public void handlerDoWork(IHandler handler) {
        handlerDelay(handler, 0);
    }

    public void handlerDelay(final IHandler handler, int delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.doWork();
            }
        }, delayMs);
    }

    public void showLoading(Activity activity) {
        showLoading(activity, "Loading...", null);
    }

    /** A cancel listener makes the dialog cancelable by back. */
    public void showLoading(Activity activity, String message, DialogInterface.OnCancelListener onCancel) {
        hideLoading();
        loading = new ProgressDialog(activity);
        loading.setMessage(message);
        loading.setCancelable(onCancel != null);
        loading.setOnCancelListener(onCancel);
        loading.show();
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) {
            try {
                loading.dismiss();
            } catch (IllegalArgumentException e) {
                // the dialog's activity window is already gone
            }
        }
        loading = null;
    }

    /** Scales the view down while pressed; an up inside the view reports it as a click. */
    public void setOnCustomTouchViewScale(View view, OnCustomClickListener listener) {
        view.setOnTouchListener(new ScaleTouch(listener, false));
    }

    /** As setOnCustomTouchViewScale, but once the finger leaves the view the press is dropped. */
    public void setOnCustomTouchViewScaleNotOther(View view, OnCustomClickListener listener) {
        view.setOnTouchListener(new ScaleTouch(listener, true));
    }

    public void setOnCustomTouchView(View view, final OnCustomTouchListener listener) {
        view.setOnTouchListener(new View.OnTouchListener() {
            private boolean movedOut;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        movedOut = false;
                        listener.OnCustomTouchDown(v, event);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (!movedOut && !isInside(v, event)) {
                            movedOut = true;
                            listener.OnCustomTouchMoveOut(v, event);
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!movedOut && isInside(v, event)) {
                            listener.OnCustomTouchUp(v, event);
                            return true;
                        }
                        break;
                }
                listener.OnCustomTouchOther(v, event);
                return true;
            }
        });
    }

    private static boolean isInside(View v, MotionEvent event) {
        return event.getX() >= 0 && event.getY() >= 0 && event.getX() < v.getWidth() && event.getY() < v.getHeight();
    }

    private static class ScaleTouch implements View.OnTouchListener {
        private final OnCustomClickListener listener;
        private final boolean dropWhenOut;
        private boolean pressed;

        ScaleTouch(OnCustomClickListener listener, boolean dropWhenOut) {
            this.listener = listener;
            this.dropWhenOut = dropWhenOut;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    setPressed(v, true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pressed) {
                        boolean inside = isInside(v, event);
                        setPressed(v, inside);
                        if (!inside && dropWhenOut) {
                            pressed = false;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    setPressed(v, false);
                    boolean click = pressed && isInside(v, event);
                    pressed = false;
                    if (click) {
                        listener.OnCustomClick(v, event);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    pressed = false;
                    setPressed(v, false);
                    break;
            }
            return true;
        }

        private static void setPressed(View v, boolean down) {
            float scale = down ? SCALE_PRESSED : 1f;
            v.setScaleX(scale);
            v.setScaleY(scale);
        }
    }

    /** Pure check. */
    public boolean isPermissionAllow(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Checks; when missing, requests the permission under requestCode and returns false. */
    public boolean isPermissionAllow(Activity activity, int requestCode, String permission) {
        if (isPermissionAllow(activity, permission)) {
            return true;
        }
        requestPermission(activity, permission, requestCode);
        return false;
    }

    public void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /** A number from min to max, both included. */
    public int getRandomIndex(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    /** Note the order: height, then width. */
    public Bitmap getResizedBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    public boolean haveNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void shareImageAndText(Activity activity, String imagePath, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public void showDialogShare(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /** The store's page listing the apps of this developer. */
    public void nextMyListAppOnGooglePlay(Activity activity, String developerName) {
        openUrl(activity, "https://play.google.com/store/apps/developer?id=" + Uri.encode(developerName));
    }

    /** The store's page of this app. */
    public void showDetailApp(Activity activity, String packageName) {
        openUrl(activity, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    private static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** The system's live-wallpaper preview of the given WallpaperService. */
    public void nextChoseLiveWallpaper(Activity activity, Class<?> wallpaperService) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, wallpaperService));
        activity.startActivity(intent);
    }
}
