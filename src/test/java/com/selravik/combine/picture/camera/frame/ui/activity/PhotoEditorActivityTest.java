/*
 * Drives PhotoEditorActivity in its single-photo, collage and frame modes, chosen by the extras
 * its callers send. Results are checked on screen by mapping scene points of AndEngine entities to
 * pixels of a window screenshot. Input photos are generated JPEGs with known coloured quadrants,
 * so assertColor, with a tolerance per channel, can tell each photo and tool effect apart. Picker,
 * gallery and camera replies are fed back through ShadowActivity.receiveResult. waitPhoto,
 * waitFrame and waitStarted poll until the editor's background loading has caught up.
 */
package com.selravik.combine.picture.camera.frame.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import com.bazooka.networklibs.core.network.NetResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;
import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.TestUtil;
import com.selravik.combine.picture.camera.frame.ui.components.RectangleFrame;
import com.selravik.combine.picture.camera.frame.ui.components.RectanglePhoto;
import com.selravik.combine.picture.camera.frame.ui.components.TYPE_PHOTO_EDITOR;
import com.selravik.combine.picture.camera.frame.ui.model.Data;
import com.selravik.combine.picture.camera.frame.ui.model.PhotoFrames;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's three modes started as the menu starts them, driven through its tool bars, lists
 * and touches on the scene. The package-private helpers serve the editor's other tests.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorActivityTest {

    private static final int ORANGE = Color.rgb(255, 152, 0);

    @Before
    public void setUp() {
        ContentServer.start();
    }

    @Test
    public void editorShowsThePhotoAppliesToolsReplacesAndSavesIt() throws Exception {
        // With four quadrants, 0.25/0.25 of the sprite falls in the red top left and 0.75/0.75 in
        // the yellow bottom right; in single-photo mode the photo is cell 0.
        File first = photo(new File("first.jpg"), Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        final PhotoEditorActivity a = start(new Intent().putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", first.getPath())
                .putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TYPE_PHOTO_EDITOR.PHOTO_EDITOR));
        final Sprite photo = waitPhoto(a, 0);
        assertColor(Color.RED, colorAt(a, photo, 0.25f, 0.25f));
        assertColor(Color.YELLOW, colorAt(a, photo, 0.75f, 0.75f));

        // a touch on the photo opens its tools, which act on it
        float[] centre = photo.convertLocalToSceneCoordinates(photo.getWidth() / 2, photo.getHeight() / 2);
        TestUtil.touch(renderView(a), centre[0], centre[1]);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutToolsBottom).getVisibility());
        TestUtil.tap(a.findViewById(R.id.btnZoomIn));
        // One zoom-in tap raises the scale by 0.01, from 1 to 1.01.
        assertEquals(1.01f, photo.getScaleX(), 1e-4);
        TestUtil.tap(a.findViewById(R.id.btnRotateR));
        TestUtil.tap(a.findViewById(R.id.btnRotate90));
        // One rotate-right tap and one rotate-90 tap together give 1 + 90 = 91 degrees from an
        // unrotated start.
        assertEquals(91f, photo.getRotation(), 1e-4);
        TestUtil.tap(a.findViewById(R.id.btnFlipH));
        TestUtil.tap(a.findViewById(R.id.btnFlipV));
        assertTrue(photo.isFlippedHorizontal() && photo.isFlippedVertical());

        // change photo: the picker's choice replaces the photo
        TestUtil.tap(a.findViewById(R.id.btnChangePhoto));
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        // The picker is started for result with request code 110, and receiveResult below replies
        // to that same intent.
        assertEquals(110, picker.requestCode);
        assertEquals(PickImageExtendsActivity.class.getName(), picker.intent.getComponent().getClassName());
        File second = photo(new File("second.jpg"), Color.CYAN, Color.MAGENTA, Color.WHITE, Color.BLACK);
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("KEY_PATH_IMAGE_RESULT", second.getPath()));
        // Passing the old sprite makes the wait end only once cell 0 holds a new sprite for the
        // second photo.
        waitPhoto(a, 0, photo);

        // save: the JPEG in the saved photos' folder holds the new photo and is shown
        TestUtil.tap(a.findViewById(R.id.btnCloseTools));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestUtil.tap(a.findViewById(R.id.btnSave));
        // waitStarted drains the queue of started activities until SavedPhotoActivity appears.
        String path = waitStarted(a, SavedPhotoActivity.class).getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH");
        assertTrue(path, path.startsWith(AppConst.PATH_FILE_SAVE_PHOTO) && path.endsWith(".jpg"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // Cyan at the top left and black at the bottom right show that the saved JPEG holds the
        // replacement photo, not the first one.
        assertColor(Color.CYAN, saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 4));
        assertColor(Color.BLACK, saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() * 3 / 4));
    }

    @Test
    public void collageShowsEachPhotoFollowsTheLayoutListAndTakesColours() throws Exception {
        // Each collage photo is one colour, since photo() repeats a single colour in all four
        // quadrants.
        final int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            paths.add(photo(new File("collage" + i + ".jpg"), colors[i]).getPath());
        }
        // The layout these extras select shows three columns, as the checks after the waits
        // expect.
        final PhotoEditorActivity a = start(new Intent().putExtra("BUNDLE_KEY_LIST_IMG_PICK", paths)
                .putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TYPE_PHOTO_EDITOR.PHOTO_COLLAGE)
                .putExtra("BUNDLE_KEY_GRID_STYLE", 3).putExtra("BUNDLE_KEY_IMAGE_INDEX", 0));
        for (int i = 0; i < 3; i++) {
            waitPhoto(a, i);
        }
        waitFrame(a);
        // the first layout: three columns
        for (int i = 0; i < 3; i++) {
            // (2i + 1) / 6 is the middle of column i of three: 1/6, 3/6 and 5/6 across.
            assertColor(colors[i], colorAtMain(a, (2 * i + 1) / 6f, 0.5f));
        }

        TestUtil.tap(a.findViewById(R.id.btnLayout));
        final ViewGroup layouts = (ViewGroup) ((ViewGroup) a.findViewById(R.id.listLayout)).getChildAt(0);
        layouts.getChildAt(1).performClick();
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Cell 1 sits at y 0 in the column layout; y above 0 shows that the rows layout
                // has moved it below the first cell.
                return cell(a, 1).getY() > 0;
            }
        });
        // the second layout: three rows
        for (int i = 0; i < 3; i++) {
            assertColor(colors[i], colorAtMain(a, 0.5f, (2 * i + 1) / 6f));
        }
        TestUtil.tap(a.findViewById(R.id.layoutApply));

        // a colour of the list tints the layout's border
        int border = colorAtMain(a, 0.01f, 0.5f);
        TestUtil.tap(a.findViewById(R.id.btnColor));
        TestUtil.run(100);
        ViewGroup swatches = (ViewGroup) ((ViewGroup) a.findViewById(R.id.listColor)).getChildAt(0);
        TestUtil.tap(swatches.getChildAt(47));
        int swatch = Color.parseColor("#2196F3");
        // The expected tint multiplies channel by channel: a white border with swatch 0x21, 0x96,
        // 0xF3 gives 255 * 33 / 255 = 33 red, 150 green and 243 blue.
        assertColor(Color.rgb(Color.red(border) * Color.red(swatch) / 255, Color.green(border) * Color.green(swatch) / 255,
                Color.blue(border) * Color.blue(swatch) / 255), colorAtMain(a, 0.01f, 0.5f));

        // the custom colour: opaque red picked on the colour picker's sliders
        TestUtil.tap(a.findViewById(R.id.btnPickColor));
        TestUtil.run(100);
        Dialog picker = ShadowDialog.getLatestDialog();
        ArrayList<View> views = new ArrayList<View>();
        collect(picker.getWindow().getDecorView(), views);
        int bar = 0;
        for (View v : views) {
            if (v instanceof SeekBar) {
                // A and R to the right end, G and B to the left end
                TestUtil.touch(v, bar++ < 2 ? v.getWidth() - 1 : 0, v.getHeight() / 2f);
            }
        }
        for (View v : views) {
            if (v instanceof Button) {
                // Every button of the dialog is clicked, and the assertions then expect the picked
                // colour to be applied.
                v.performClick();
            }
        }
        assertEquals(Color.RED, a.getColorFrame());
        // The tint is pure red, so green and blue drop to 0 and red keeps the border's own red:
        // border * 255 / 255.
        assertColor(Color.rgb(Color.red(border), 0, 0), colorAtMain(a, 0.01f, 0.5f));
    }

    @Test
    public void frameModeFitsTheFrameFillsEmptyCellsAndFollowsTheFrameList() throws Exception {
        // start returns the server's base URL, and the frame list is fetched from it as JSON into
        // the same model classes the app uses.
        String endpoint = ContentServer.start();
        NetResponse<Data> list = new Gson().fromJson(new InputStreamReader(new URL(endpoint
                        + "APP_DG/APP/PhotoEditor/Frames/CombinePicture_DemoStudio_PhotoFrames.php?locale=en").openStream()),
                new TypeToken<NetResponse<Data>>() {
                }.getType());
        // The loop keeps the last entry named Birthday; it is dereferenced below, so the list must
        // contain one.
        PhotoFrames birthday = null;
        for (PhotoFrames photoFrames : list.getData().getListPhotoFrames()) {
            if (photoFrames.getNameFolder().equals("Birthday")) {
                birthday = photoFrames;
            }
        }
        // frame 1 of Birthday, downloaded as the frame screen does: its range gives two cells
        birthday.setPositionClick(1);
        // The file is placed at the path format the frame screen saves into, so the editor finds
        // it as a downloaded frame.
        File frameFile = new File(String.format(Locale.US, AppConst.SAVE_PHOTO_FRAMES_PATH, "Birthday", 1));
        frameFile.getParentFile().mkdirs();
        Files.copy(new URL(String.format(Locale.US, AppConst.ULR_PHOTO_FRAME_IMAGE, "Birthday", 1)).openStream(),
                frameFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        final PhotoEditorActivity a = start(new Intent().putExtra("BUNDLE_KEY_PATH_FILE_FRAME", frameFile.getPath())
                .putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TYPE_PHOTO_EDITOR.PHOTO_FRAME)
                .putExtra("BUNDLE_KEY_FRAME_SELECTED", birthday));
        final Sprite frame = waitFrame(a);
        TestUtil.run(100);
        IEntity main = a.getRectangleMain();
        assertEquals(frame.getWidth(), a.getRectangleMain().getWidth(), 0.01f);
        // The main rectangle keeps a 300 : 350 shape at the frame's width; a frame 300 wide gives
        // a height of 350.
        assertEquals(frame.getWidth() * 350 / 300, a.getRectangleMain().getHeight(), 0.01f);
        assertColor(ORANGE, colorAtMain(a, 0.02f, 0.5f));
        // Child 0 of the main rectangle holds the photo cells and child 1 the frame, as cell and
        // waitFrame read them; this frame yields two cells.
        assertEquals(2, main.getChildByIndex(0).getChildCount());
        // nothing to share yet
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestUtil.tap(a.findViewById(R.id.btnShare));
        // With every cell still empty, share only shows the add-photo message.
        assertEquals(a.getString(R.string.message_add_photo), ShadowToast.getTextOfLatestToast());

        // the add button of an empty cell: a file (a content: Uri) in the first, the camera in the second
        File pickedFile = photo(new File(a.getFilesDir(), "Temp/picked.jpg"), Color.CYAN);
        // A FileProvider Uri makes this pick arrive as a content: Uri, as from a gallery, rather
        // than as a file path.
        Uri picked = FileProvider.getUriForFile(a, AppConst.CAPTURE_IMAGE_FILE_PROVIDER, pickedFile);
        Intent source = pickSource(a, 0, 1);
        assertEquals(Intent.ACTION_GET_CONTENT, source.getAction());
        assertEquals("image/*", source.getType());
        shadowOf(a).receiveResult(source, Activity.RESULT_OK, new Intent().setData(picked));
        waitPhoto(a, 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent camera = pickSource(a, 1, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test writes the captured JPEG itself to the Uri the camera intent carries in
        // EXTRA_OUTPUT, then replies with no data intent.
        OutputStream out = a.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        photo(out, Color.MAGENTA);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        waitPhoto(a, 1);
        // Cell 0 fills the left half and cell 1 the right, so 0.25 and 0.75 across land in each.
        assertColor(Color.CYAN, colorAtMain(a, 0.25f, 0.5f));
        assertColor(Color.MAGENTA, colorAtMain(a, 0.75f, 0.5f));

        // frame 3 of the list: a new frame whose range gives one cell, which keeps its photo
        TestUtil.tap(a.findViewById(R.id.btnFrame));
        final ViewGroup frames = (ViewGroup) a.findViewById(R.id.horizontal_recycler_view);
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A third child with nonzero width shows the frame list has loaded and laid out
                // enough items to tap index 2.
                return frames.getChildCount() >= 3 && frames.getChildAt(2).getWidth() > 0;
            }
        });
        TestUtil.tap(frames.getChildAt(2));
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A single cell under child 0 shows that the new frame's layout has replaced the
                // two-cell one.
                return a.getRectangleMain().getChildByIndex(0).getChildCount() == 1;
            }
        });
        assertNotSame(frame, ((RectangleFrame) main.getChildByIndex(1)).getFrame());
        assertColor(Color.CYAN, colorAtMain(a, 0.5f, 0.5f));

        // the second cell, touched last, went with its frame: an added photo goes to the cell left
        Sprite cyan = cell(a, 0).getPhoto();
        TestUtil.tap(a.findViewById(R.id.btnAddPhoto));
        File added = photo(new File("added.jpg"), Color.YELLOW);
        // The add button starts the picker for result, and the reply goes to that next
        // started-for-result intent.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("KEY_PATH_IMAGE_RESULT", added.getPath()));
        // Waiting against the cyan sprite ends only once the yellow photo has replaced it in cell
        // 0.
        waitPhoto(a, 0, cyan);
        assertColor(Color.YELLOW, colorAtMain(a, 0.5f, 0.5f));
    }

    /** Touches the add button of an empty cell and picks a source of the dialog; returns what starts. */
    private static Intent pickSource(PhotoEditorActivity a, int cell, int item) {
        RectanglePhoto empty = cell(a, cell);
        // The centre of the empty cell is where the test expects its add button.
        float[] button = empty.convertLocalToSceneCoordinates(empty.getWidth() / 2, empty.getHeight() / 2);
        TestUtil.touch(renderView(a), button[0], button[1]);
        // The item index picks a source from the dialog: the test uses 1 for the file pick and 0
        // for the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    static PhotoEditorActivity start(Intent extras) {
        // putExtras copies the given intent's extras onto an explicit intent for
        // PhotoEditorActivity, so callers pass a bare Intent holding only extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class).putExtras(extras);
        return Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
    }

    static RectanglePhoto cell(PhotoEditorActivity a, int index) {
        return (RectanglePhoto) a.getRectangleMain().getChildByIndex(0).getChildByIndex(index);
    }

    static Sprite waitPhoto(PhotoEditorActivity a, int index) throws Exception {
        return waitPhoto(a, index, null);
    }

    /** Waits until the cell shows a photo other than old. */
    static Sprite waitPhoto(final PhotoEditorActivity a, final int index, final Sprite old) throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // managerRectanglePhoto is checked first, so cell() is not reached before the
                // editor has set it up; comparing with old (null by default) lets a replacement
                // count.
                return a.managerRectanglePhoto != null && cell(a, index).getPhoto() != null
                        && cell(a, index).getPhoto() != old;
            }
        });
        return cell(a, index).getPhoto();
    }

    static Sprite waitFrame(final PhotoEditorActivity a) throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The frame entity is child 1, so the child count is checked before the cast, and
                // its sprite appears only once the frame image is loaded.
                return a.getRectangleMain() != null && a.getRectangleMain().getChildCount() > 1
                        && ((RectangleFrame) a.getRectangleMain().getChildByIndex(1)).getFrame() != null;
            }
        });
        return ((RectangleFrame) a.getRectangleMain().getChildByIndex(1)).getFrame();
    }

    static Intent waitStarted(final PhotoEditorActivity a, final Class<?> started) throws Exception {
        // A one-element array lets the anonymous Callable hand the found intent back.
        final Intent[] found = new Intent[1];
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Intents examined on the way are consumed from the queue, so a later call cannot
                // see those that came before the match.
                for (Intent i = shadowOf(a).getNextStartedActivity(); i != null && found[0] == null;
                     i = shadowOf(a).getNextStartedActivity()) {
                    if (i.getComponent() != null && i.getComponent().getClassName().equals(started.getName())) {
                        found[0] = i;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    static View renderView(PhotoEditorActivity a) {
        // The render surface is taken as the first child of mainView.
        return ((ViewGroup) a.findViewById(R.id.mainView)).getChildAt(0);
    }

    /** The colour the window shows at scene point (x, y). */
    static int colorAt(PhotoEditorActivity a, float x, float y) {
        int[] location = new int[2];
        // The screenshot covers the whole window, so the render view's offset in the window is
        // added to the scene point.
        renderView(a).getLocationInWindow(location);
        return TestUtil.screenshot(a).getPixel(location[0] + (int) x, location[1] + (int) y);
    }

    /** The colour shown at a point of a shape given in fractions of its size. */
    private static int colorAt(PhotoEditorActivity a, IEntity shape, float fx, float fy) {
        Sprite s = (Sprite) shape;
        float[] p = s.convertLocalToSceneCoordinates(s.getWidth() * fx, s.getHeight() * fy);
        return colorAt(a, p[0], p[1]);
    }

    static int colorAtMain(PhotoEditorActivity a, float fx, float fy) {
        float[] p = a.getRectangleMain().convertLocalToSceneCoordinates(a.getRectangleMain().getWidth() * fx,
                a.getRectangleMain().getHeight() * fy);
        return colorAt(a, p[0], p[1]);
    }

    static void assertColor(int expected, int actual) {
        // Alpha is ignored, and each of R, G and B may differ by up to 23, which absorbs JPEG and
        // scaling blur.
        assertTrue(String.format("expected %08X, was %08X", expected, actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 24
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    private static void collect(View view, ArrayList<View> views) {
        // Views are added parent first, depth first, which fixes the order the SeekBar loop
        // depends on.
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /** A 200 x 160 JPEG of four quadrants (top left, top right, bottom left, bottom right). */
    static File photo(File file, int... colors) throws Exception {
        // getAbsoluteFile comes first because a bare relative name such as first.jpg has a null
        // getParentFile.
        file.getAbsoluteFile().getParentFile().mkdirs();
        photo(new FileOutputStream(file), colors);
        return file.getAbsoluteFile();
    }

    private static void photo(OutputStream out, int... colors) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        for (int i = 0; i < 4; i++) {
            // i % colors.length repeats the colours when fewer than four are given, so a single
            // colour fills every quadrant.
            paint.setColor(colors[i % colors.length]);
            // Quadrant i is column i % 2 and row i / 2, each 100 x 80: i = 3 draws (100, 80) to
            // (200, 160).
            new Canvas(bitmap).drawRect(i % 2 * 100, i / 2 * 80, i % 2 * 100 + 100, i / 2 * 80 + 80, paint);
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        // The stream is closed here, so callers hand over their stream, including one opened on
        // the content resolver.
        out.close();
    }
}
