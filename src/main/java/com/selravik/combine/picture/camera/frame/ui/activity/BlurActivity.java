/*
 * Blur editor screen: it decodes the source file at a reduced size, blurs it on a background
 * thread, and saves the shown result as a JPEG. Blurring is serialized by the isBlurring flag, and
 * a finished run chains another when the SeekBar has moved meanwhile. boxBlur does two
 * one-dimensional passes through blurLines, sharing two pixel buffers.
 */
package com.selravik.combine.picture.camera.frame.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.R;

import java.io.File;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

/**
 * Blurs the picture it is started with; the SeekBar sets the strength (the box radius, in pixels
 * of a copy at most MAX_SIZE on its long side). Apply returns the blurred JPEG's path under
 * BUNDLE_KEY_PATH_FILE_BLUR with RESULT_OK; cancel and back return RESULT_CANCELED.
 */
public class BlurActivity extends BaseActivity {
    private static final String TAG = "BlurActivity";
    private static final String BUNDLE_KEY_PATH_FILE_SOURCE = "BUNDLE_KEY_PATH_FILE_SOURCE";
    /**
     * The long-side limit for the decoded copy; it keeps the pixel arrays and the blur time
     * bounded.
     */
    private static final int MAX_SIZE = 1024;

    private ImageView imageBlur;
    private SeekBar seekBarBlur;
    private Bitmap mBitmapSource;
    private Bitmap mBitmapBlur;
    /**
     * Touched only on the main thread, at the start of blur and in onCompleted, so it needs no
     * locking.
     */
    private boolean isBlurring = false;

    public static void startBlurActivityForResult(Activity from, String pathFile, int requestCode) {
        Intent intent = new Intent(from, BlurActivity.class);
        intent.putExtra(BUNDLE_KEY_PATH_FILE_SOURCE, pathFile);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blur);
        imageBlur = (ImageView) findViewById(R.id.imageBlur);
        seekBarBlur = (SeekBar) findViewById(R.id.seekBarBlur);

        String path = getIntent().getStringExtra(BUNDLE_KEY_PATH_FILE_SOURCE);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the width and height, so the inSampleSize loop can pick a
        // power of two before any pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the long side fits: a 4000x3000 file goes 4000, then 2000,
        // then 1000 and stops at 4, decoding about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        mBitmapSource = BitmapFactory.decodeFile(path, options);
        // An unreadable or non-image path makes the full decode return null; the screen closes
        // without setting a result.
        if (mBitmapSource == null) {
            T.show(R.string.error_pick_image);
            finish();
            return;
        }
        imageBlur.setImageBitmap(mBitmapSource);
        // The first blur uses the SeekBar's starting progress, so the picture opens already
        // blurred at that strength.
        blur();

        seekBarBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change calls blur; while a run is going the call returns at once,
                // and the re-check in onCompleted picks up the last value.
                blur();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.btnCancelBlur).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.btnApplyBlur).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
    }

    /**
     * One blur runs at a time; when it ends and the strength has changed meanwhile, the next one
     * starts with the current strength.
     */
    private void blur() {
        if (isBlurring) return;
        isBlurring = true;
        // The radius is read on the main thread before the work starts, so the background run
        // never touches the view.
        final int radius = seekBarBlur.getProgress();
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            Bitmap result;

            @Override
            public void onDoBackGround(boolean isCancelled) {
                result = boxBlur(mBitmapSource, radius);
            }

            @Override
            public void onCompleted() {
                // Clears the flag before the progress check, so the chained blur call is not
                // stopped by its own guard.
                isBlurring = false;
                mBitmapBlur = result;
                imageBlur.setImageBitmap(result);
                // If the user moved the slider during the run, one more blur starts with the
                // newest value; at most one run is ever pending.
                if (radius != seekBarBlur.getProgress()) blur();
            }
        });
    }

    /**
     * Writes the picture shown (the source until the first blur ends) into the temp folder.
     */
    private void apply() {
        // Saves whatever is on screen, so pressing apply before the first blur finishes saves the
        // unblurred copy.
        final Bitmap bitmap = mBitmapBlur != null ? mBitmapBlur : mBitmapSource;
        // The millisecond timestamp in the name keeps repeated applies from overwriting one
        // another.
        final String path = new File(AppConst.TEMP_PHOTO + AppConst.PATH_FILE_SAVE_TEMP,
                "blur_" + System.currentTimeMillis() + AppConst.FORMAT_SAVE).getAbsolutePath();
        UtilLib.getInstance().showLoading(this);
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            boolean saved;

            @Override
            public void onDoBackGround(boolean isCancelled) {
                saved = ExtraUtils.saveBitmapToJPG(bitmap, path);
            }

            @Override
            public void onCompleted() {
                UtilLib.getInstance().hideLoading();
                // On a failed save the screen stays open with no result, so the user can try
                // again.
                if (!saved) {
                    T.show(R.string.error_save_image);
                    return;
                }
                L.d(TAG, "blur saved: " + path);
                Intent data = new Intent();
                data.putExtra(AppConst.BUNDLE_KEY_PATH_FILE_BLUR, path);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * A box blur: each pixel becomes the mean of the (2 radius + 1)² square around it, done as a
     * horizontal then a vertical pass, the edges repeated.
     */
    private static Bitmap boxBlur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Horizontal pass: lines are rows of length w, pixels 1 apart, rows w apart, read from
        // pixels into tmp.
        blurLines(pixels, tmp, w, h, 1, w, radius);
        // Vertical pass: lines are columns of length h, pixels w apart, columns 1 apart, read from
        // tmp back into pixels so the first buffer is reused.
        blurLines(tmp, pixels, h, w, w, 1, radius);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Blurs count lines of length pixels each: pixel i of line n is at n * lineStep + i * step.
     * A running sum per channel slides along the line.
     */
    private static void blurLines(int[] in, int[] out, int length, int count, int step, int lineStep, int radius) {
        // The window width; radius 0 gives size 1, and each pixel keeps its colour but gets its
        // alpha forced to opaque.
        int size = 2 * radius + 1;
        for (int n = 0; n < count; n++) {
            int base = n * lineStep;
            int r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                // Seeds the sums for pixel 0 with the edge pixel repeated for negative offsets;
                // the clamp also covers a radius longer than the line.
                int p = in[base + Math.min(Math.max(i, 0), length - 1) * step];
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                // Writes the truncated mean, then slides the window one pixel: with radius 1 and
                // reds 0, 30, 60 the sums go 30, 90, 150 and the outputs 10, 30, 50.
                out[base + i * step] = 0xFF000000 | (r / size) << 16 | (g / size) << 8 | (b / size);
                // The pixel leaving the window, clamped to index 0; this matches the repeated edge
                // pixels the seed counted.
                int pOut = in[base + Math.max(i - radius, 0) * step];
                // The pixel entering the window, clamped to the last index so the far edge
                // repeats.
                int pIn = in[base + Math.min(i + radius + 1, length - 1) * step];
                r += ((pIn >> 16) & 0xFF) - ((pOut >> 16) & 0xFF);
                g += ((pIn >> 8) & 0xFF) - ((pOut >> 8) & 0xFF);
                b += (pIn & 0xFF) - (pOut & 0xFF);
            }
        }
    }
}
