package com.selravik.combine.picture.camera.frame.ui.activity;

import android.support.v7.app.AppCompatActivity;

import com.selravik.combine.picture.camera.frame.AppService;

// SKELETON
public class BaseActivity extends AppCompatActivity {
    public AppService getAppService() { return null; }
}
