package com.selravik.combine.picture.camera.frame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.bazooka.networklibs.core.network.NetworkError;

// SKELETON: filled by the issue-5 work
public class AppUtils {
    public static void getDefaultTracker(Application application) { }
    public static void sendTracker(Application application) { }
    public static String getCurrentLocale() { return "en"; }
    public static boolean isLocaleVn() { return false; }
    public static boolean isPermissionAllow(Activity activity, String permission) { return false; }
    public static void requestPermission(Activity activity, String permission, int requestCode) { }
    public static void showDenyDialog(Activity activity, DialogInterface.OnClickListener ok,
                                      DialogInterface.OnClickListener cancel) { }
    public static void showDenyDialog(Activity activity, DialogInterface.OnClickListener ok) { }
    public static void showRememberDialog(Activity activity, DialogInterface.OnClickListener ok,
                                          DialogInterface.OnClickListener cancel) { }
    public static void showRememberDialog(Activity activity) { }
    public static void printLogServerError(String tag, NetworkError error) { }
    public static void displayImage(Context context, ImageView imageView, String url) { }
}
