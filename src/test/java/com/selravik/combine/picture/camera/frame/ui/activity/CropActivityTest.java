/*
 * Tests the crop screen on a known image. setUp writes a 600 x 400 PNG, red on the left half and
 * blue on the right, opens CropActivity on its file Uri and waits until the crop view draws it.
 * Each test then picks a shape, ratio, rotation or dragged window by taps and applies it. It
 * decodes the file whose path comes back in the result and checks its size and where each colour
 * lies. Native graphics mode gives real pixels for drawing and PNG coding, which these checks
 * read.
 */
package com.selravik.combine.picture.camera.frame.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.TestUtil;
import com.selravik.combine.picture.camera.frame.ui.components.crop.CropFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private CropActivity activity;

    @Before
    public void setUp() throws Exception {
        ContentServer.start();
        // 600 x 400: left half red, right half blue
        Bitmap image = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        Canvas canvas = new Canvas(image);
        // Clipping to x 300..600 makes drawColor paint only the right half blue over the red fill.
        canvas.clipRect(300, 0, 600, 400);
        canvas.drawColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class);
        intent.putExtra(CropActivity.BUNDLE_KEY_URI_CROP, Uri.fromFile(file));
        activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        waitForImage();
    }

    private CropFragment fragment() {
        // The fragment is looked up on every call because tapping the oval button replaces it with
        // a new instance.
        return (CropFragment) activity.getFragmentManager().findFragmentById(R.id.frameCrop);
    }

    /** Until the current fragment's view shows the image in its middle. */
    private void waitForImage() throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The view is null or unmeasured until the fragment is laid out, and both cases
                // keep the wait going.
                View view = fragment().mCropImageView;
                if (view == null || view.getWidth() == 0) {
                    return false;
                }
                Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(shot));
                // A pixel of 0 (fully transparent) at the centre means nothing is drawn yet; once
                // the image is shown, the middle is red or blue.
                return shot.getPixel(view.getWidth() / 2, view.getHeight() / 2) != 0;
            }
        });
    }

    /** The ratio items arrive from a background task. */
    private void tapRatio(int index) throws Exception {
        final ViewGroup list = (ViewGroup) activity.findViewById(R.id.listRatio);
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A child with nonzero width is awaited, so the tap lands on a laid-out item and
                // not at (0, 0) of an empty view.
                return list.getChildCount() > 0 && list.getChildAt(0).getWidth() > 0;
            }
        });
        // The list's first child holds the ratio items, and index picks one of them.
        TestUtil.tap(((ViewGroup) list.getChildAt(0)).getChildAt(index));
        TestUtil.run(100);
    }

    private Bitmap readResult() throws Exception {
        return BitmapFactory.decodeFile(Ui.result(activity).getStringExtra("BUNDLE_KEY_PATH_FILE_CROP"));
    }

    /** The closest of red and blue. */
    private static int nearest(int color) {
        int r = Color.red(color), b = Color.blue(color);
        // Blended pixels are snapped: a pixel counts as red only with red above 128 and blue
        // below, so 0xFFF01010 gives RED. Any other pixel is returned unchanged, and assertEquals
        // then fails showing the raw colour.
        return r > 128 && b < 128 ? Color.RED : b > 128 && r < 128 ? Color.BLUE : color;
    }

    @Test
    public void ovalRatioAndRotationMakeTheReturnedFile() throws Exception {
        // Granted before apply so the save goes straight through; the other test starts without it
        // to cover the denial path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        CropFragment rect = fragment();
        TestUtil.tap(activity.findViewById(R.id.cropOval));
        // The oval shape swaps in a new fragment, so the old one must differ, and the image must
        // be awaited again.
        assertNotSame(rect, fragment());
        waitForImage();
        tapRatio(11); // 16 : 9
        TestUtil.tap(activity.findViewById(R.id.cropRotate));

        TestUtil.tap(activity.findViewById(R.id.cropApply));
        Bitmap crop = readResult();
        // turned to 400 x 600, red on top: the widest 16:9 window is 400 x 225 across the middle
        assertEquals(400, crop.getWidth(), 1);
        assertEquals(225, crop.getHeight(), 1);
        // The 225 rows span image y 187.5..412.5, so the red/blue split at image y 300 falls at
        // crop row 112.5; row 60 is red, row 165 blue.
        assertEquals(Color.RED, nearest(crop.getPixel(200, 60)));
        assertEquals(Color.BLUE, nearest(crop.getPixel(200, 165)));
        // outside the oval nothing is kept: the PNG is transparent there
        assertEquals(0, Color.alpha(crop.getPixel(3, 3)));
    }

    @Test
    public void customWindowDraggedThenSavedOnceStorageIsGrantedAfterADenial() throws Exception {
        tapRatio(0); // 1 : 1, the window is x 100..500 of the image
        TestUtil.tap(activity.findViewById(R.id.btnCustomCrop));
        // the image fitted in the view, 12 px from its sides (density 1)
        View view = fragment().mCropImageView;
        // The image is fitted inside the view less 12 px per side. For a 480 x 800 view, scale =
        // min(456 / 600, 776 / 400) = 0.76, left = (480 - 456) / 2 = 12 and top = (800 - 304) / 2
        // = 248.
        float scale = Math.min((view.getWidth() - 24f) / 600, (view.getHeight() - 24f) / 400);
        float left = (view.getWidth() - 600 * scale) / 2, top = (view.getHeight() - 400 * scale) / 2;
        // the corner at (500, 400) to (400, 200): free ratio, 300 x 200
        Ui.drag(view, left + 500 * scale, top + 400 * scale, left + 400 * scale, top + 200 * scale);
        // a drag inside moves it 100 to the right: x 200..500
        Ui.drag(view, left + 250 * scale, top + 100 * scale, left + 350 * scale, top + 100 * scale);

        // storage denied: the reason is shown, retry asks again, granting saves
        TestUtil.tap(activity.findViewById(R.id.cropApply));
        TestUtil.run(300);
        // The request made by apply is kept, so the later check can tell that retry made a new
        // request rather than leaving this one.
        Object first = shadowOf(activity).getLastRequestedPermission();
        // With the rationale flag set, the denial below leads to the reason dialog, whose positive
        // button is clicked next.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        // Calling onRequestPermissionsResult directly plays the system's reply; the code 101
        // matches the one asserted for the retry.
        activity.onRequestPermissionsResult(101, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.run(50);
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The grant is made on the application before the granted reply, so the activity's own
        // permission check passes when it saves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        activity.onRequestPermissionsResult(101, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});

        Bitmap crop = readResult();
        assertEquals(300, crop.getWidth(), 2);
        assertEquals(200, crop.getHeight(), 2);
        // Crop x 50 is image x 250, left of the split at 300, so red; crop x 200 is image x 400,
        // so blue.
        assertEquals(Color.RED, nearest(crop.getPixel(50, 100)));
        assertEquals(Color.BLUE, nearest(crop.getPixel(200, 100)));
    }
}
