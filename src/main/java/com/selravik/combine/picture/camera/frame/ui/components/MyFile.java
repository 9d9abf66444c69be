package com.selravik.combine.picture.camera.frame.ui.components;

import android.content.Context;

// SKELETON
public class MyFile {
    public static void init(Context context) { }
}
