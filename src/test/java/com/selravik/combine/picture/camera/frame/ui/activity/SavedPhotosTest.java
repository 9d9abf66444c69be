package com.selravik.combine.picture.camera.frame.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.TestUtil;
import com.selravik.combine.picture.camera.frame.ui.components.TYPE_PHOTO_EDITOR;
import com.selravik.combine.picture.camera.frame.ui.livewallpaper.MainLiveWallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import contentserver.ContentServer;
import mylibsutil.util.SharePrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SavedPhotosTest {
    private final File folder = new File(AppConst.PATH_FILE_SAVE_PHOTO);

    @Before
    public void setUp() {
        ContentServer.start();
        folder.mkdirs();
        for (File file : folder.listFiles()) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    private File photo(String name, int color) throws Exception {
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static Intent tapStarts(Activity activity, int id) {
        TestUtil.tap(activity.findViewById(id));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void waitForPhotos(final GridView grid, final int count) throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() == count;
            }
        });
    }

    /** Share, then set as wallpaper. */
    private static void assertSharesAndSetsWallpaper(Activity activity, File photo) {
        Intent send = tapStarts(activity, R.id.image_share_photo).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(photo.getAbsoluteFile()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        ComponentName service = tapStarts(activity, R.id.image_set_wallpaper).getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(MainLiveWallpaperService.class.getName(), service.getClassName());
        assertEquals(photo.getAbsolutePath(), new File(SharePrefUtils.getString("KEY_SAVE_PATH_PHOTO_BACKGROUND", "")).getAbsolutePath());
    }

    @Test
    public void galleryListsPhotosAndTheDetailSharesSetsWallpaperEditsAndDeletes() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        photo("a.jpg", Color.RED);
        File photo = photo("b.jpg", Color.GREEN);
        ActivityController<PhotoGalleryActivity> controller = Robolectric.buildActivity(PhotoGalleryActivity.class).setup();
        GridView grid = (GridView) controller.get().findViewById(R.id.grid_gallery_photo);
        waitForPhotos(grid, 2);
        TestUtil.run(100);
        int position = grid.getAdapter().getItem(0).equals(photo) ? 0 : 1;
        Ui.tapItem(grid, position);
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), open.getComponent().getClassName());

        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, open).setup().get();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager_photo);
        assertEquals(position, pager.getCurrentItem());
        assertSharesAndSetsWallpaper(detail, photo);
        Intent edit = tapStarts(detail, R.id.image_edit_photo);
        assertEquals(PhotoEditorActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), edit.getStringExtra("BUNDLE_KEY_PATH_FILE_EDITOR"));
        assertEquals(TYPE_PHOTO_EDITOR.PHOTO_EDITOR, edit.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));

        TestUtil.tap(detail.findViewById(R.id.image_delete_photo));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.run(100);
        assertFalse(photo.exists());
        assertEquals(1, pager.getAdapter().getCount());
        // back in the gallery the folder is read again
        controller.pause().resume();
        waitForPhotos(grid, 1);
    }

    @Test
    public void detailButtonsWaitForStorageAndARecreatedPageShowsItsPhoto() throws Exception {
        File photo = photo("c.jpg", Color.RED);
        ArrayList<File> photos = new ArrayList<File>();
        photos.add(photo);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoDetailActivity.class)
                .putExtra("IMAGE_SELECTED", photo.getAbsolutePath()).putExtra("LIST_PHOTO", photos);
        ActivityController<PhotoDetailActivity> controller = Robolectric.buildActivity(PhotoDetailActivity.class, open).setup();
        // storage not granted yet: asked for, the pager is empty and the buttons do nothing
        assertEquals(2222, shadowOf(controller.get()).getLastRequestedPermission().requestCode);
        shadowOf(controller.get()).clearNextStartedActivities();
        for (int id : new int[]{R.id.image_share_photo, R.id.image_set_wallpaper, R.id.image_edit_photo, R.id.image_delete_photo}) {
            assertNull(tapStarts(controller.get(), id));
        }
        assertTrue(photo.exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        controller.get().onRequestPermissionsResult(2222, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        // turned: the page the system makes again shows the photo
        controller.recreate();
        final ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager_photo);
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getChildCount() == 1 && ((ImageView) pager.getChildAt(0)).getDrawable() instanceof GlideBitmapDrawable;
            }
        });
    }

    @Test
    public void savedPhotoShowsFileAndPathAndOpensShareWallpaperRateAndStore() throws Exception {
        File photo = photo("saved.jpg", Color.BLUE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavedPhotoActivity.class);
        intent.putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", photo.getAbsolutePath());
        SavedPhotoActivity activity = Robolectric.buildActivity(SavedPhotoActivity.class, intent).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.text_save_path)).getText().toString().contains(photo.getAbsolutePath()));
        final ImageView image = (ImageView) activity.findViewById(R.id.image_photo_saved);
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getDrawable() instanceof GlideBitmapDrawable;
            }
        });

        assertSharesAndSetsWallpaper(activity, photo);
        assertEquals(Uri.parse(AppConst.BASE_GOOGLE_PLAY + activity.getPackageName()), tapStarts(activity, R.id.image_rate_app).getData());
        assertTrue(tapStarts(activity, R.id.image_right_ads).getDataString().endsWith("developer?id=" + AppConst.NAME_STORE));
    }
}
