/*
 * Starts BlurActivity as a caller would, through its static starter, then takes the start intent
 * from the shadow and builds the activity from it. The picture has a sharp black-to-white edge at
 * x = 100, so blur strength can be read from the red channel near that edge.
 */
package com.selravik.combine.picture.camera.frame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.selravik.combine.picture.camera.frame.ui.activity.BlurActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's blur screen: a picture black on the left half, white on the right. */
@RunWith(RobolectricTestRunner.class)
public class BlurActivityTest {
    private Activity editor;
    private BlurActivity blur;

    @Before
    public void setUp() throws Exception {
        Bitmap picture = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        // A default Paint draws opaque black, filling x from 0 to 100.
        new Canvas(picture).drawRect(0, 0, 100, 120, new Paint());
        File file = new File("tmpBlur.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps both halves close to 0 and 255, so the thresholds below hold.
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        editor = Robolectric.buildActivity(Activity.class).setup().get();
        BlurActivity.startBlurActivityForResult(editor, file.getPath(), 103);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(103, started.requestCode);
        blur = Robolectric.buildActivity(BlurActivity.class, started.intent).setup().get();
    }

    /** Red of the pixel 10 px left of the edge. */
    private static int nearEdge(Bitmap bitmap) {
        return Color.red(bitmap.getPixel(90, 60));
    }

    @Test
    public void applyReturnsTheBlurredPictureAtTheChosenStrength() throws Exception {
        final ImageView image = (ImageView) blur.findViewById(R.id.imageBlur);
        ((SeekBar) blur.findViewById(R.id.seekBarBlur)).setProgress(20);
        // Progress 20 was set just above. The preview is polled rather than read once, until red
        // above 40 on the black side shows that white has bled in.
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return nearEdge(((BitmapDrawable) image.getDrawable()).getBitmap()) > 40;
            }
        });
        TestUtil.tap(blur.findViewById(R.id.btnApplyBlur));
        // The test waits for finishing instead of assuming that Apply finishes the activity at
        // once.
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return blur.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(blur).getResultCode());
        Bitmap result = BitmapFactory.decodeFile(shadowOf(blur).getResultIntent().getStringExtra("BUNDLE_KEY_PATH_FILE_BLUR"));
        // Size is kept: the result is as wide as the input.
        assertEquals(200, result.getWidth());
        // Pixels 95 px from the edge stay near black and near white.
        assertTrue(Color.red(result.getPixel(5, 60)) < 20);
        assertTrue(Color.red(result.getPixel(195, 60)) > 235);
        // 11 of the 41 pixels averaged there are white
        assertTrue(Math.abs(nearEdge(result) - 68) < 15);
    }

    @Test
    public void cancelReturnsNothing() throws Exception {
        // Cancel finishes at once, with no wait, and returns RESULT_CANCELED with no intent.
        TestUtil.tap(blur.findViewById(R.id.btnCancelBlur));
        assertTrue(blur.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(blur).getResultCode());
        assertNull(shadowOf(blur).getResultIntent());
    }
}
