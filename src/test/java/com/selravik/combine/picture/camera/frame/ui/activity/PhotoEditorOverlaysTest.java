/*
 * Robolectric tests that start PhotoEditorActivity on a generated photo, drive its tool buttons,
 * dialogs, seek bars and scene touches, and judge the outcome by sampling rendered colours at
 * scene points taken from the photo sprite. Before every test, setUp starts ContentServer, and
 * editor() (or start() directly) builds the launch intent. Then waitPhoto, shared with
 * PhotoEditorActivityTest, hands back the cell's sprite, which centre, colorAt and countColour use
 * to map back to pixels. Screens the editor opens for a result are answered through the shadow
 * activity with files these tests write themselves. Expected colours come from mix and are
 * compared with assertColor.
 */
package com.selravik.combine.picture.camera.frame.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.TestUtil;
import com.selravik.combine.picture.camera.frame.ui.components.TYPE_PHOTO_EDITOR;
import com.selravik.combine.picture.camera.frame.ui.dialog.DialogConfirm;

import org.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

import static com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivityTest.assertColor;
import static com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivityTest.cell;
import static com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivityTest.colorAt;
import static com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivityTest.photo;
import static com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivityTest.renderView;
import static com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivityTest.start;
import static com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivityTest.waitPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's layers over the photo (filter, text, stickers), blur and leaving, started as the
 * menu starts the editor and driven through its tool buttons and touches on the scene.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorOverlaysTest {

    /**
     * The colour editor() paints the photo with, so every "plain photo" check compares with it,
     * and every overlay is blended over it in mix.
     */
    private static final int GREY = Color.rgb(128, 128, 128);
    // the server's filter1 and filter5
    private static final int RED = Color.parseColor("#F44336");
    private static final int BLUE = Color.parseColor("#2196F3");

    /**
     * Starts the content server before each test, since the filter colours these tests expect are
     * the server's; tapFilter waits for the filter list to fill and cannot finish otherwise.
     */
    @Before
    public void setUp() {
        ContentServer.start();
    }

    @Test
    public void filterBlendsOverThePhotoFollowsStrengthAndKeepsTheAppliedOne() throws Exception {
        final PhotoEditorActivity a = editor(false);
        // Sprite of cell 0 once loaded; centre(a, photo) samples its middle throughout the test.
        final Sprite photo = waitPhoto(a, 0);
        // filter1 picked, then cancelled before any apply: picking it again shows it again
        TestUtil.tap(a.findViewById(R.id.btnFilter));
        // tapFilter returns only after the centre pixel has changed, so the colour read next is
        // already the rendered preview.
        tapFilter(a, 0, photo);
        TestUtil.tap(a.findViewById(R.id.filterCancel));
        // Lets 100 ms of queued work run before reading pixels, so the cancel has taken effect.
        TestUtil.run(100);
        assertColor(GREY, centre(a, photo));
        TestUtil.tap(a.findViewById(R.id.btnFilter));
        // filter1 is red: shown at the default 20 %, over the photo only
        tapFilter(a, 0, photo);
        // Expected preview at 20 %: for the red channel (128 * 80 + 244 * 20) / 100 = 151, the
        // same rule for green and blue.
        assertColor(mix(GREY, RED, 20), centre(a, photo));
        // A pixel near the left edge, three scene units above the photo's top, stays white: the
        // filter covers the photo and not the frame around it.
        assertColor(Color.WHITE, colorAt(a, 2, photo.convertLocalToSceneCoordinates(0, 0)[1] - 3));
        assertEquals("20 %", ((TextView) a.findViewById(R.id.txtAlphaFilter)).getText().toString());
        ((SeekBar) a.findViewById(R.id.seekBarAlphaFilter)).setProgress(60);
        assertColor(mix(GREY, RED, 60), centre(a, photo));
        TestUtil.tap(a.findViewById(R.id.filterApply));
        TestUtil.run(100);
        assertEquals(View.GONE, a.findViewById(R.id.layoutListFilter).getVisibility());
        assertColor(mix(GREY, RED, 60), centre(a, photo));

        // another filter (blue) then cancel: the applied red at 60 % is back
        TestUtil.tap(a.findViewById(R.id.btnFilter));
        // Index 4 in the first row is the blue filter; picking it replaces the applied red in the
        // preview at the default 20 %.
        tapFilter(a, 4, photo);
        assertColor(mix(GREY, BLUE, 20), centre(a, photo));
        TestUtil.tap(a.findViewById(R.id.filterCancel));
        TestUtil.run(100);
        assertColor(mix(GREY, RED, 60), centre(a, photo));
        // Cancel also returns the strength bar to the applied 60, not to the 20 a fresh pick uses.
        assertEquals(60, ((SeekBar) a.findViewById(R.id.seekBarAlphaFilter)).getProgress());

        // original shows the plain photo until cancel
        TestUtil.tap(a.findViewById(R.id.btnFilter));
        TestUtil.run(100);
        // No wait is needed here: the original shows the plain grey at once.
        TestUtil.tap(a.findViewById(R.id.filterOriginal));
        assertColor(GREY, centre(a, photo));
        TestUtil.tap(a.findViewById(R.id.filterCancel));
        assertColor(mix(GREY, RED, 60), centre(a, photo));
    }

    @Test
    public void textDialogAddsTheTypedTextInTheChosenColour() throws Exception {
        PhotoEditorActivity a = editor(false);
        Sprite photo = waitPhoto(a, 0);
        TestUtil.tap(a.findViewById(R.id.btnText));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtText)).setText("Hello");
        ViewGroup colours = (ViewGroup) dialog.findViewById(R.id.gridColor);
        TestUtil.run(100);
        // the deep orange swatch FF5722
        TestUtil.tap(colours.getChildAt(11));
        // Choosing a colour draws nothing yet; the text only reaches the scene on OK.
        assertEquals(0, countColour(a, photo, 0xFFFF5722));
        dialog.findViewById(R.id.btnOk).performClick();
        TestUtil.run(100);
        assertFalse(dialog.isShowing());
        // More than 50 close pixels rather than an exact count, since glyph edges are blended and
        // only their cores fall within countColour's tolerance.
        assertTrue(countColour(a, photo, 0xFFFF5722) > 50);
    }

    @Test
    public void stickerIsAddedOpaqueOverTheSelectedTextSelectedByATouchAndDeleted() throws Exception {
        final PhotoEditorActivity a = editor(false);
        Sprite photo = waitPhoto(a, 0);
        addText(a);
        TestUtil.tap(a.findViewById(R.id.btnSticker));
        ShadowActivity.IntentForResult screen = shadowOf(a).getNextStartedActivityForResult();
        // The sticker screen is opened for a result with this request code, which receiveResult in
        // addSticker answers.
        assertEquals(109, screen.requestCode);
        // The default given to getBooleanExtra is true, so passing proves the extra was set to
        // false in the non-tattoo editor.
        assertFalse(screen.intent.getBooleanExtra("IS_SORT_TAB", true));
        addSticker(a, screen, "Emoji");
        // Plain magenta at the photo's centre: the sticker lands over the middle fully opaque,
        // covering the text there.
        assertColor(Color.MAGENTA, centre(a, photo));

        // the alpha bar moves from the text to the new sticker
        View alphaBar = a.findViewById(R.id.layoutSeekBarForSticker);
        assertEquals(View.VISIBLE, alphaBar.getVisibility());
        // Children keep the order they were added: the text from addText is 0, the sticker 1.
        Sprite text = (Sprite) a.getRectangleTextAndSticker().getChildByIndex(0);
        Sprite sticker = (Sprite) a.getRectangleTextAndSticker().getChildByIndex(1);
        ((SeekBar) a.findViewById(R.id.seekBarAlphaForSticker)).setProgress(40);
        // Progress 40 gives alpha 0.4 on the selected sticker only; the text keeps 1.
        assertEquals(0.4f, sticker.getAlpha(), 1e-4);
        assertEquals(1f, text.getAlpha(), 1e-4);

        // a touch on the photo leaves both; a touch on the text, then on the sticker, selects them
        float[] corner = photo.convertLocalToSceneCoordinates(5, 5);
        TestUtil.touch(renderView(a), corner[0], corner[1]);
        TestUtil.run(100);
        assertEquals(View.GONE, alphaBar.getVisibility());
        // Three units in from the text's left edge at half height, a point the sticker at the
        // centre does not cover, so the text is hit.
        float[] textEdge = text.convertLocalToSceneCoordinates(3, text.getHeight() / 2);
        TestUtil.touch(renderView(a), textEdge[0], textEdge[1]);
        TestUtil.run(100);
        assertEquals(View.VISIBLE, alphaBar.getVisibility());
        float[] middle = photo.convertLocalToSceneCoordinates(photo.getWidth() / 2, photo.getHeight() / 2);
        // The centre is where the sticker lies over the text; the sticker is picked and its bar
        // shows the 40 set before.
        TestUtil.touch(renderView(a), middle[0], middle[1]);
        TestUtil.run(100);
        assertEquals(View.VISIBLE, alphaBar.getVisibility());
        assertEquals(40, ((SeekBar) a.findViewById(R.id.seekBarAlphaForSticker)).getProgress());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutToolsBottom).getVisibility());

        // the delete button in the sticker's top-right corner
        float[] delete = sticker.convertLocalToSceneCoordinates(sticker.getWidth() - 5, 5);
        TestUtil.touch(renderView(a), delete[0], delete[1]);
        TestUtil.run(100);
        // Where the sticker was, the plain grey photo shows again; the bar and bottom tools hide
        // with it.
        assertColor(GREY, colorAt(a, delete[0], delete[1]));
        assertEquals(View.GONE, alphaBar.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layoutToolsBottom).getVisibility());
    }

    @Test
    public void shareAsksForStorageThenSharesTheCaptureWithoutTheSelection() throws Exception {
        final PhotoEditorActivity a = editor(false);
        Sprite photo = waitPhoto(a, 0);
        TestUtil.tap(a.findViewById(R.id.btnSticker));
        addSticker(a, shadowOf(a).getNextStartedActivityForResult(), "Emoji");
        Sprite sticker = (Sprite) a.getRectangleTextAndSticker().getChildByIndex(0);
        TestUtil.tap(a.findViewById(R.id.btnShare));
        // The first share asks for storage; grantStorage checks request code 100 and grants it.
        grantStorage(a, 100);

        Intent send = waitChooser(a);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The captured JPEG is written into the share folder.
        assertEquals(new File(AppConst.PATH_FILE_SAVE_SHARE_PHOTO).getAbsoluteFile(), shared.getAbsoluteFile().getParentFile());
        // the photo and the sticker, without its border, delete button or alpha bar
        Bitmap jpeg = BitmapFactory.decodeFile(shared.getPath());
        // The photo's scene rectangle; each point is mapped to JPEG pixels in proportion to it, so
        // a point at the photo's middle becomes (width / 2, height / 2) of the image.
        float[] from = photo.convertLocalToSceneCoordinates(0, 0);
        float[] to = photo.convertLocalToSceneCoordinates(photo.getWidth(), photo.getHeight());
        float[][] points = {photo.convertLocalToSceneCoordinates(5, 5), sticker.convertLocalToSceneCoordinates(sticker.getWidth() / 2, sticker.getHeight() / 2),
                sticker.convertLocalToSceneCoordinates(3, 3), sticker.convertLocalToSceneCoordinates(sticker.getWidth() - 5, 5)};
        int[] expected = {GREY, Color.MAGENTA, Color.MAGENTA, Color.MAGENTA};
        for (int i = 0; i < points.length; i++) {
            assertColor(expected[i], jpeg.getPixel((int) ((points[i][0] - from[0]) / (to[0] - from[0]) * jpeg.getWidth()),
                    (int) ((points[i][1] - from[1]) / (to[1] - from[1]) * jpeg.getHeight())));
        }
        // Sharing also clears the selection, so the alpha bar is hidden afterwards.
        assertEquals(View.GONE, a.findViewById(R.id.layoutSeekBarForSticker).getVisibility());

        // with the permission, share opens the chooser at once
        TestUtil.tap(a.findViewById(R.id.btnShare));
        assertEquals(shared, new File(((Uri) waitChooser(a).getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
    }

    @Test
    public void tattooModeOpensTheTattooTabAndAddsTattoosAtHalfAlpha() throws Exception {
        PhotoEditorActivity a = editor(true);
        Sprite photo = waitPhoto(a, 0);
        TextView btnSticker = (TextView) a.findViewById(R.id.btnSticker);
        // In tattoo mode the sticker button is labelled Tattoo.
        assertEquals("Tattoo", btnSticker.getText().toString());
        TestUtil.tap(btnSticker);
        ShadowActivity.IntentForResult screen = shadowOf(a).getNextStartedActivityForResult();
        // Default false here, so passing proves IS_SORT_TAB reached the sticker screen as true.
        assertTrue(screen.intent.getBooleanExtra("IS_SORT_TAB", false));
        addSticker(a, screen, "Tattoo");
        // Tattoos come in at half alpha: mix gives (191, 64, 191), e.g. red (128 * 50 + 255 * 50)
        // / 100 = 191.
        assertColor(mix(GREY, Color.MAGENTA, 50), centre(a, photo));
    }

    @Test
    public void blurAsksForStorageThenCapturesForBlurActivityAndLoadsItsResult() throws Exception {
        final PhotoEditorActivity a = editor(false);
        final Sprite photo = waitPhoto(a, 0);
        TestUtil.tap(a.findViewById(R.id.btnBlur));
        grantStorage(a, 103);

        final ShadowActivity.IntentForResult[] blur = new ShadowActivity.IntentForResult[1];
        // Started activities are drained one by one until one has a component: the permission
        // request was started first and is skipped.
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the permission request came first, as an intent without a component
                blur[0] = shadowOf(a).getNextStartedActivityForResult();
                return blur[0] != null && blur[0].intent.getComponent() != null;
            }
        });
        assertEquals(103, blur[0].requestCode);
        assertEquals(BlurActivity.class.getName(), blur[0].intent.getComponent().getClassName());
        // The editor hands BlurActivity a file capturing the current photo, whose centre is still
        // grey.
        Bitmap captured = BitmapFactory.decodeFile(blur[0].intent.getStringExtra("BUNDLE_KEY_PATH_FILE_SOURCE"));
        assertColor(GREY, captured.getPixel(captured.getWidth() / 2, captured.getHeight() / 2));

        File blurred = photo(new File("blurred.jpg"), Color.CYAN);
        shadowOf(a).receiveResult(blur[0].intent, Activity.RESULT_OK,
                new Intent().putExtra("BUNDLE_KEY_PATH_FILE_BLUR", blurred.getPath()));
        // Cyan is read through cell(a, 0).getPhoto() rather than the old sprite given to
        // waitPhoto, since the loaded result may be a new sprite.
        waitPhoto(a, 0, photo);
        assertColor(Color.CYAN, centre(a, cell(a, 0).getPhoto()));
    }

    @Test
    public void backClosesTheColourPanelFirstThenAsksBeforeLeavingUnsavedChanges() throws Exception {
        // Two photos in a collage, left red and right blue, so the editor has two cells to load.
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(photo(new File("left.jpg"), Color.RED).getPath());
        paths.add(photo(new File("right.jpg"), Color.BLUE).getPath());
        PhotoEditorActivity a = start(new Intent().putExtra("BUNDLE_KEY_LIST_IMG_PICK", paths)
                .putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TYPE_PHOTO_EDITOR.PHOTO_COLLAGE)
                .putExtra("BUNDLE_KEY_GRID_STYLE", 2).putExtra("BUNDLE_KEY_IMAGE_INDEX", 0));
        Sprite photo = waitPhoto(a, 0);
        waitPhoto(a, 1);
        // an edit: the first photo zoomed with its tools
        float[] p = photo.convertLocalToSceneCoordinates(photo.getWidth() / 2, photo.getHeight() / 2);
        TestUtil.touch(renderView(a), p[0], p[1]);
        TestUtil.tap(a.findViewById(R.id.btnZoomIn));
        TestUtil.tap(a.findViewById(R.id.btnCloseTools));

        TestUtil.tap(a.findViewById(R.id.btnColor));
        TestUtil.run(100);
        // With the colour panel open, the first back only closes it and raises no confirm dialog.
        a.onBackPressed();
        TestUtil.run(100);
        assertEquals(View.GONE, a.findViewById(R.id.layoutListColor).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog() instanceof DialogConfirm);

        // The second back, with the change still unsaved, shows DialogConfirm.
        a.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof DialogConfirm && confirm.isShowing());
        confirm.findViewById(R.id.btnStay).performClick();
        // Stay dismisses the dialog and keeps the editor open.
        assertFalse(confirm.isShowing() || a.isFinishing());
        a.onBackPressed();
        // Leave returns to MenuActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes the editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLeave).performClick();
        Intent menu = shadowOf(a).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(a.isFinishing());
    }

    /** The editor on a grey photo, as the menu starts it (tattoo: with IS_SORT_TAB). */
    @Test
    public void cropOpensCropActivityOnTheEditorPhotoAndLoadsItsResult() throws Exception {
        final PhotoEditorActivity a = editor(false);
        final Sprite photo = waitPhoto(a, 0);
        TestUtil.tap(a.findViewById(R.id.btnCrop));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // The crop screen is opened for a result with request code 111.
        assertEquals(111, crop.requestCode);
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop request carries the editor's own grey.jpg as a file URI.
        assertEquals(new File("grey.jpg").getAbsoluteFile(),
                new File(((Uri) crop.intent.getParcelableExtra("BUNDLE_KEY_URI_CROP")).getPath()).getAbsoluteFile());

        File cropped = photo(new File("cropped.jpg"), Color.CYAN);
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("BUNDLE_KEY_PATH_FILE_CROP", cropped.getPath()));
        waitPhoto(a, 0, photo);
        assertColor(Color.CYAN, centre(a, cell(a, 0).getPhoto()));
        // Once the crop result is loaded, the activity reports that it returned from cropping.
        assertTrue(a.isActivityCropReturn());
    }

    private static PhotoEditorActivity editor(boolean tattoo) throws Exception {
        // Writes grey.jpg afresh on each call; IS_SORT_TAB true puts the editor in tattoo mode.
        return start(new Intent().putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", photo(new File("grey.jpg"), GREY).getPath())
                .putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TYPE_PHOTO_EDITOR.PHOTO_EDITOR)
                .putExtra("IS_SORT_TAB", tattoo));
    }

    /** Checks that the editor asked for storage with the code, then grants it as the user does. */
    private static void grantStorage(PhotoEditorActivity a, int requestCode) {
        // The last permission request must carry the expected code, so a request under another
        // code fails here before anything is granted.
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        // The grant goes into the shadow application before the callback, so the editor's own
        // permission check passes when it runs again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Calls the callback directly, with every requested permission granted, as the system
        // would.
        a.onRequestPermissionsResult(requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /**
     * The same typing as in the text test, but without a colour pick: Hello goes in with the
     * dialog's default colour.
     */
    private static void addText(PhotoEditorActivity a) throws Exception {
        TestUtil.tap(a.findViewById(R.id.btnText));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtText)).setText("Hello");
        dialog.findViewById(R.id.btnOk).performClick();
        TestUtil.run(100);
    }

    /** Waits for the share chooser and returns the intent it offers. */
    private static Intent waitChooser(final PhotoEditorActivity a) throws Exception {
        final Intent[] chooser = new Intent[1];
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Drains started activities until a chooser appears, skipping anything started
                // before it.
                chooser[0] = shadowOf(a).getNextStartedActivity();
                return chooser[0] != null && Intent.ACTION_CHOOSER.equals(chooser[0].getAction());
            }
        });
        // The chooser wraps the real share intent in EXTRA_INTENT; that inner intent is returned.
        return (Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void tapFilter(final PhotoEditorActivity a, int index, final Sprite photo) throws Exception {
        // The filter list fills asynchronously; its first child is a row, and filters are that
        // row's children.
        final ViewGroup list = (ViewGroup) a.findViewById(R.id.listFilter);
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        // Tapping a filter that renders the same centre colour as the current one would never end
        // the second wait, so callers must pick one that changes it.
        final int before = centre(a, photo);
        TestUtil.tap(((ViewGroup) list.getChildAt(0)).getChildAt(index));
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return centre(a, photo) != before;
            }
        });
    }

    /** Answers the sticker screen with a magenta square saved where it saves a sticker of the folder. */
    private static void addSticker(PhotoEditorActivity a, ShadowActivity.IntentForResult screen, String folder)
            throws Exception {
        // The path is SAVE_STICKER_PATH filled with the folder and index 1; Locale.US keeps the
        // digit in ASCII.
        File file = new File(String.format(Locale.US, AppConst.SAVE_STICKER_PATH, folder, 1));
        file.getParentFile().mkdirs();
        // A 60 × 60 opaque magenta square, saved as PNG so no compression shifts its colour.
        Bitmap square = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.MAGENTA);
        square.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        shadowOf(a).receiveResult(screen.intent, Activity.RESULT_OK,
                new Intent().putExtra("BUNDLE_KEY_STICKER_PATH", file.getPath()));
        // Lets the editor load and place the sticker before the caller reads pixels.
        TestUtil.run(100);
    }

    private static int centre(PhotoEditorActivity a, Sprite photo) {
        // Middle of the sprite in scene coordinates; colorAt reads the rendered pixel there.
        float[] p = photo.convertLocalToSceneCoordinates(photo.getWidth() / 2, photo.getHeight() / 2);
        return colorAt(a, p[0], p[1]);
    }

    /** The colour over the photo in percent alpha. */
    private static int mix(int under, int over, int percent) {
        // Channel-wise linear blend with integer division, which truncates: 50 % of 128 and 255
        // gives 191, not 191.5; the result is always opaque.
        return Color.rgb((Color.red(under) * (100 - percent) + Color.red(over) * percent) / 100,
                (Color.green(under) * (100 - percent) + Color.green(over) * percent) / 100,
                (Color.blue(under) * (100 - percent) + Color.blue(over) * percent) / 100);
    }

    /** Pixels of the window over the photo that show the colour. */
    private static int countColour(PhotoEditorActivity a, Sprite photo, int colour) {
        // The screenshot covers the whole window, while scene coordinates are taken as pixels of
        // the render view, hence the render view's window offset added to each x and y.
        Bitmap shot = TestUtil.screenshot(a);
        float[] from = photo.convertLocalToSceneCoordinates(0, 0);
        float[] to = photo.convertLocalToSceneCoordinates(photo.getWidth(), photo.getHeight());
        int[] location = new int[2];
        renderView(a).getLocationInWindow(location);
        int count = 0;
        for (int x = (int) from[0]; x < (int) to[0]; x++) {
            for (int y = (int) from[1]; y < (int) to[1]; y++) {
                int c = shot.getPixel(location[0] + x, location[1] + y);
                // A pixel counts when its summed channel differences stay under 30: off by 10, 10
                // and 9 (29) counts, off by 10 in each channel (30) does not.
                if (Math.abs(Color.red(c) - Color.red(colour)) + Math.abs(Color.green(c) - Color.green(colour))
                        + Math.abs(Color.blue(c) - Color.blue(colour)) < 30) {
                    count++;
                }
            }
        }
        return count;
    }
}
