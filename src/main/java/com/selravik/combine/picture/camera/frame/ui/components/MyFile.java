/*
 * Creates the capture folders and their .nomedia markers at startup.
 */
package com.selravik.combine.picture.camera.frame.ui.components;

import android.content.Context;

import com.selravik.combine.picture.camera.frame.AppConst;

import java.io.File;
import java.io.IOException;

import mylibsutil.util.L;

/**
 * The folders the captures are written to, with the .nomedia files that hide the temp and share
 * folders from the media scanner.
 */
public class MyFile {
    public static void init(Context context) {
        // mkdirs returns false when a folder already exists; the result is ignored, so repeated
        // init calls are harmless.
        new File(AppConst.PATH_FILE_SAVE_PHOTO).mkdirs();
        new File(AppConst.PATH_FILE_SAVE_SHARE_PHOTO).mkdirs();
        new File(AppConst.TEMP_PHOTO).mkdirs();
        try {
            // createNewFile returns false when the marker exists, so only a real I/O failure
            // reaches the catch, and it is logged without stopping init.
            new File(AppConst.HIDE_FOLDER_TEMP_PHOTO).createNewFile();
            new File(AppConst.HIDE_FOLDER_SHARE).createNewFile();
        } catch (IOException e) {
            L.e("MyFile", "nomedia " + e);
        }
    }
}
