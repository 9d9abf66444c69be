/*
 * Tests the frame and sticker pickers against the local content server. Helpers build each screen
 * and poll until its list holds the expected number of children with every image loaded. Each test
 * then taps through a category or tab, checks the title and pager page, and reads the path and
 * model returned in the result intent. Server-down tests stop the server and seed cache counters
 * in shared preferences to steer between fetching and the cache. They always restart the server in
 * finally so that later tests still reach it.
 */
package com.selravik.combine.picture.camera.frame.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.TestUtil;
import com.selravik.combine.picture.camera.frame.ui.model.PhotoFrames;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.Callable;

import contentserver.ContentServer;
import mylibsutil.util.SharePrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The frame and sticker screens: lists from the content server (or its cache), download, result.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    @Before
    public void setUp() {
        ContentServer.start();
        // Granted up front so that picking an item can write its file, which the tests then find
        // with File.exists.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static PhotoFrameActivity frames() {
        return Robolectric.buildActivity(PhotoFrameActivity.class).setup().get();
    }

    private static StickerActivity stickers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerActivity.class);
        // With this extra the tests expect Tattoo as the first tab, followed by Emoji and Stars in
        // the server's order.
        intent.putExtra("IS_SORT_TAB", true);
        return Robolectric.buildActivity(StickerActivity.class, intent).setup().get();
    }

    /** Until the view holds count children, the images among them loaded. */
    private static <T extends ViewGroup> T waitForChildren(final T view, final int count) throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A child ImageView without a drawable is still loading, so the check fails until
                // every image is in; the count must also match exactly, so a list that grows past
                // count never passes.
                for (int i = 0; i < view.getChildCount(); i++) {
                    if (view.getChildAt(i) instanceof ImageView && ((ImageView) view.getChildAt(i)).getDrawable() == null) {
                        return false;
                    }
                }
                return view.getChildCount() == count;
            }
        });
        return view;
    }

    /** The list's page is made once the list has arrived. */
    private static ListView categories(final Activity activity) throws Exception {
        // The ListView is absent until the page holding it is made, so its existence is awaited
        // before waitForChildren can cast and poll it.
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.list_frame_category) != null;
            }
        });
        // Two categories are expected: Birthday at index 0 and Love at index 1, as the tests read
        // them.
        return waitForChildren((ListView) activity.findViewById(R.id.list_frame_category), 2);
    }

    private static ViewGroup icons(Activity activity) throws Exception {
        // The indicator's first child holds one icon per tab, and three tabs are expected.
        return waitForChildren((ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator_sticker)).getChildAt(0), 3);
    }

    private static String title(Activity activity) {
        return text(activity.getWindow().getDecorView(), R.id.text_action_bar_title);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void categoryThenFrameIsDownloadedAndReturned() throws Exception {
        PhotoFrameActivity activity = frames();
        ListView list = categories(activity);
        assertEquals("Love", text(list.getChildAt(1), R.id.text_category_name));
        Ui.tapItem(list, 1);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager_frames);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Love", title(activity));
        // a swipe to the right (below the items) does not page back to the categories
        int y = pager.getHeight() - 10;
        Ui.drag(pager, 20, y, pager.getWidth() - 20, y);
        TestUtil.run(500);
        assertEquals(1, pager.getCurrentItem());

        // Love has four frames; tapping item 2, the third, must yield frame number 3 both in the
        // saved path and in getPositionClick.
        Ui.tapItem(waitForChildren((GridView) activity.findViewById(R.id.grid_photo_Frames), 4), 2);
        Intent result = Ui.result(activity);
        String path = result.getStringExtra("BUNDLE_KEY_FRAME_PATH");
        assertEquals(String.format(Locale.getDefault(), AppConst.SAVE_PHOTO_FRAMES_PATH, "Love", 3), path);
        assertTrue(new File(path).exists());
        PhotoFrames selected = (PhotoFrames) result.getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");
        assertEquals("Love", selected.getNameFolder());
        assertEquals(3, selected.getPositionClick());
    }

    @Test
    public void framesScreenTurnedOnTheFrameListGoesBackToCategoriesThatStillOpenTheirFrames() throws Exception {
        ActivityController<PhotoFrameActivity> controller = Robolectric.buildActivity(PhotoFrameActivity.class).setup();
        Ui.tapItem(categories(controller.get()), 1);
        // recreate rebuilds the activity as on a configuration change; the pager must come back on
        // page 1, and back must still return to page 0.
        controller.recreate();
        PhotoFrameActivity activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager_frames);
        assertEquals(1, pager.getCurrentItem());
        activity.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        // The categories helper polls the recreated activity's list again, and tapping item 0 must
        // load Birthday's three frames.
        Ui.tapItem(categories(activity), 0);
        waitForChildren((GridView) activity.findViewById(R.id.grid_photo_Frames), 3);
        assertEquals("Birthday", title(activity));
    }

    @Test
    public void framesWithServerDownCloseWithoutCacheAndShowTheCacheOnceFilled() throws Exception {
        ContentServer.stop();
        try {
            // first open: the fetch fails and nothing is cached
            Ui.waitForFinish(frames());
            // The toast text is compared with the app's own string resource, so the check holds
            // whatever the locale.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_not_connect_network),
                    ShadowToast.getTextOfLatestToast());
            // second open (no reload due): the empty cache sends it to the server, which fills it
            ContentServer.start();
            categories(frames());
            // sixth open: a reload is due, the server is down again, the cached list is shown
            ContentServer.stop();
            // Setting the counter to 5 spares the test four more opens before a reload is due; the
            // value is written as a string.
            SharePrefUtils.putString("CACHE_FRAMES_COUNTER", "5");
            categories(frames());
        } finally {
            // The server is restarted in finally even when an assertion fails, so later tests in
            // the run still reach it.
            ContentServer.start();
        }
    }

    @Test
    public void tattooTabFirstIconsFollowPagesAndATappedStickerIsReturned() throws Exception {
        StickerActivity activity = stickers();
        ViewGroup icons = icons(activity);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager_sticker);
        assertEquals("Tattoo", title(activity));
        assertTrue(icons.getChildAt(0).isSelected());
        // a swipe to the left: the server's order after Tattoo is Emoji, Stars
        Ui.drag(pager, pager.getWidth() - 20, 100, 20, 100);
        TestUtil.run(500);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Emoji", title(activity));
        assertTrue(icons.getChildAt(1).isSelected());

        TestUtil.tap(icons.getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Stars", title(activity));
        // The tapped icon gains a background and the one selected by the swipe loses it, so the
        // highlight moves rather than adds.
        assertNotNull(icons.getChildAt(2).getBackground());
        assertNull(icons.getChildAt(1).getBackground());

        // The Stars page's fragment is found by the tag the pager's fragment adapter gives it:
        // "android:switcher:", the pager id and page index 2. An activity-wide findViewById could
        // return another page's grid.
        Ui.tapItem(waitForChildren((GridView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager_sticker + ":2").getView().findViewById(R.id.grid_sticker), 4), 1);
        String path = Ui.result(activity).getStringExtra("BUNDLE_KEY_STICKER_PATH");
        // The tapped item 1 is saved as sticker number 2 of Stars.
        assertEquals(String.format(Locale.getDefault(), AppConst.SAVE_STICKER_PATH, "Stars", 2), path);
        assertTrue(new File(path).exists());
    }

    @Test
    public void stickerScreenTurnedStillShowsItsStickers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerActivity.class).putExtra("IS_SORT_TAB", true);
        ActivityController<StickerActivity> controller = Robolectric.buildActivity(StickerActivity.class, intent).setup();
        icons(controller.get());
        controller.recreate();
        // After recreate, the grid found on the rebuilt activity must fill again with four loaded
        // stickers.
        waitForChildren((GridView) controller.get().findViewById(R.id.grid_sticker), 4);
    }

    @Test
    public void stickersWithServerDownShowTheCachedTabs() throws Exception {
        // The first open, with the server up, fills the sticker cache that the offline open below
        // relies on.
        icons(stickers());
        ContentServer.stop();
        try {
            // sixth open: a reload is due, the fetch fails, the cache fills the tabs
            SharePrefUtils.putString("CACHE_STICKER_COUNTER", "5");
            StickerActivity cached = stickers();
            // Three icons show that every tab came back from the cache.
            assertEquals(3, icons(cached).getChildCount());
        } finally {
            ContentServer.start();
        }
    }
}
