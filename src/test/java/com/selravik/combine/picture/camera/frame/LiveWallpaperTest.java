/*
 * Drives MainLiveWallpaperService's engine by hand through creation, visibility, offsets and
 * touch. It reads the screen by drawing the AndEngine scene onto a 320 x 470 bitmap. The photo
 * path comes from prefs, and hiding then showing the wallpaper makes the service take up a new
 * one.
 */
package com.selravik.combine.picture.camera.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.selravik.combine.picture.camera.frame.ui.livewallpaper.MainLiveWallpaperService;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import mylibsutil.util.SharePrefUtils;

import static org.junit.Assert.assertEquals;

/** The live wallpaper on the photo chosen in the prefs, on a 320 x 470 screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
    private MainLiveWallpaperService service;

    /** A 640 x 470 photo, left half then right half of the given colours. */
    private static String photo(String name, int left, int right) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(640, 470, Bitmap.Config.ARGB_8888);
        // The whole bitmap is filled with the right colour first; the clip then limits drawColor
        // to x 0 to 320 for the left colour.
        bitmap.eraseColor(right);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, 320, 470);
        canvas.drawColor(left);
        try (FileOutputStream out = new FileOutputStream(name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new File(name).getPath();
    }

    private int shownAt(int x, int y) {
        Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        // The scene is drawn straight onto the bitmap, so its pixels are screen pixels.
        service.getmScene().onDraw(new Canvas(screen));
        return screen.getPixel(x, y);
    }

    /** The layer over the background, where stars and touch effects go. */
    private IEntity top() {
        return service.getmScene().getChildByIndex(1);
    }

    @Test
    public void photoScrollsWithTheHomeScreenUnderStarsAndTouchEffects() throws Exception {
        SharePrefUtils.putString(MainLiveWallpaperService.KEY_SAVE_PATH_PHOTO_BACKGROUND, photo("wall1.png", Color.RED, Color.BLUE));
        service = Robolectric.setupService(MainLiveWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(null);
        engine.onVisibilityChanged(true);
        // The photo is twice the screen's width, and at offset 0 the screen shows its left half.
        assertEquals(Color.RED, shownAt(10, 200));
        // A step of 0.25 means five home pages; offset 1 shows photo x 320 to 640.
        engine.onOffsetsChanged(1f, 0, 0.25f, 0, 0, 0); // last home page: the photo's right edge
        assertEquals(Color.BLUE, shownAt(10, 200));

        long now = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        // Five stars from one touch, matching StarEffects' COUNT.
        assertEquals(5, top().getChildCount());
        TestUtil.run(1500);
        // 1.5 s is past the 1 s star animation, so every star has removed itself.
        assertEquals(0, top().getChildCount());

        TestUtil.run(3700); // 5 s after the start: one shooting star
        assertEquals(1, top().getChildCount());
        assertEquals(64f, ((org.andengine.entity.sprite.Sprite) top().getChildByIndex(0)).getWidth(), 0);

        SharePrefUtils.putString(MainLiveWallpaperService.KEY_SAVE_PATH_PHOTO_BACKGROUND, photo("wall2.png", Color.GREEN, Color.GREEN));
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        // 100 ms lets the reload that follows showing complete before the screen is read.
        TestUtil.run(100);
        assertEquals(Color.GREEN, shownAt(10, 200));
    }
}
