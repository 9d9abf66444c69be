package com.selravik.combine.picture.camera.frame.ui.activity;

import android.app.Activity;

// SKELETON
public class BlurActivity extends BaseActivity {
    public static void startBlurActivityForResult(Activity from, String pathFile, int requestCode) { }
}
