/*
 * Gives plain screens a typed AppService built by the shared RestClient.
 */
package com.selravik.combine.picture.camera.frame.ui.activity;

import android.support.v7.app.AppCompatActivity;

import com.bazooka.networklibs.core.network.RestClient;
import com.selravik.combine.picture.camera.frame.AppService;

/**
 * Base of the app's plain screens: AppCompat, with the app's own REST service.
 */
public class BaseActivity extends AppCompatActivity {

    public AppService getAppService() {
        // The client is looked up by AppService.class, and its generic custom service is cast back
        // to that interface.
        return (AppService) RestClient.getInstance(AppService.class).getCustomService();
    }
}
