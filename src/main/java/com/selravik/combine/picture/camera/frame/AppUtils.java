/*
 * Static helpers that the screens call instead of reaching the shared libraries directly.
 * Permission checks and requests go through UtilLib, and the result comes back to the calling
 * activity. The deny and remember dialogs give the user the next step after a refusal: the deny
 * dialog's retry asks again, and the remember dialog leads to the app's system settings. Locale,
 * logging and image display are thin wrappers, so callers share one tag style and one code path.
 */
package com.selravik.combine.picture.camera.frame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.bazooka.networklibs.core.network.NetworkError;

import java.util.Locale;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

/**
 * Static helpers shared by the screens: permissions and their dialogs, the locale, image display
 * and logging.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    /**
     * No analytics package is served, so the tracker only logs.
     */
    public static void getDefaultTracker(Application application) {
        L.d(TAG, "tracker for " + application.getPackageName());
    }

    public static void sendTracker(Application application) {
        L.d(TAG, "send tracker for " + application.getPackageName());
    }

    /**
     * The language code of the default locale, such as "en" or "vi".
     */
    public static String getCurrentLocale() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isLocaleVn() {
        // Compares only the language code, ignoring case, so any country variant of Vietnamese
        // (for example vi_VN) counts.
        return "vi".equalsIgnoreCase(getCurrentLocale());
    }

    public static boolean isPermissionAllow(Activity activity, String permission) {
        // Delegates the check to the shared UtilLib singleton, so every screen answers the same
        // way for the same permission.
        return UtilLib.getInstance().isPermissionAllow(activity, permission);
    }

    /**
     * The answer returns to the activity's onRequestPermissionsResult under requestCode.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        UtilLib.getInstance().requestPermission(activity, permission, requestCode);
    }

    /**
     * Explains a denied permission; ok asks again.
     */
    public static void showDenyDialog(Activity activity, DialogInterface.OnClickListener ok,
                                      DialogInterface.OnClickListener cancel) {
        // Either listener may be null; AlertDialog still closes the dialog when a button with no
        // listener is pressed.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.message_permission_deny)
                .setPositiveButton(R.string.text_button_retry, ok)
                .setNegativeButton(R.string.text_button_no, cancel)
                .show();
    }

    public static void showDenyDialog(Activity activity, DialogInterface.OnClickListener ok) {
        // Passing null leaves "no" with nothing to do but close the dialog.
        showDenyDialog(activity, ok, null);
    }

    /**
     * For a permission denied with "don't ask again": only the app settings can grant it now.
     */
    public static void showRememberDialog(Activity activity, DialogInterface.OnClickListener ok,
                                          DialogInterface.OnClickListener cancel) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.message_permission_remember)
                .setPositiveButton(R.string.text_button_settings, ok)
                .setNegativeButton(R.string.text_button_no, cancel)
                .show();
    }

    public static void showRememberDialog(final Activity activity) {
        // The default positive action sends the user to this app's own settings page, found by its
        // package name.
        showRememberDialog(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExtraUtils.openAppSettings(activity, activity.getPackageName());
            }
        }, null);
    }

    public static void printLogServerError(String tag, NetworkError error) {
        // Logs at error level under the caller's tag, so server failures show up beside that
        // screen's other logs.
        L.e(tag, "server error: " + error.getMessage());
    }

    public static void displayImage(Context context, ImageView imageView, String url) {
        // Loads the image at url into imageView through ExtraUtils; nothing here checks the url.
        ExtraUtils.displayImage(context, imageView, url);
    }
}
