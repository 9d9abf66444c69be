/*
 * Sets up process-wide helpers when the application starts. onCreate hands the application context
 * to the toast and shared-preference utilities, configures networking with the server endpoint and
 * debug flag, obtains the tracker, and sets the logging flag. attachBaseContext installs MultiDex
 * before onCreate runs.
 */
package com.selravik.combine.picture.camera.frame;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.bazooka.networklibs.NetworkConfig;

import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;

/**
 * Application
 */
public class GlobalApplication extends Application {

    public static final boolean DEV_MODE = false;

    @Override
    public void onCreate() {
        super.onCreate();

        T.init(getApplicationContext());
        SharePrefUtils.init(getApplicationContext());
        NetworkConfig.init(BuildConfig.SERVER_ENDPOINT, BuildConfig.DEBUG);
        AppUtils.getDefaultTracker(this);

        L.setDEBUG(BuildConfig.DEBUG);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before onCreate. That way classes packed in secondary
        // dex files can load when the library initialization in onCreate uses them.
        MultiDex.install(this);
    }

}
