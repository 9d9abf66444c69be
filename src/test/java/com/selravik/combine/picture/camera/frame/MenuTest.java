/*
 * Taps every menu button both ways a user can: the AndEngine sprites through MotionEvents
 * dispatched to the render view, and the native panel's views through TestUtil.tap. Each test then
 * checks the intent the menu starts. For screens started for a result, answer plays the other
 * screen's part by returning fake data, so the test also checks the editor intent built from that
 * data. The menu is started as the splash starts it, with IS_SHOW_FULL_DIALOG_MY_ADS false, and
 * ContentServer answers its network calls, such as the more-apps list.
 */
package com.selravik.combine.picture.camera.frame;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bazooka.networklibs.core.model.MoreApp;
import com.google.gson.Gson;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;
import com.selravik.combine.picture.camera.frame.ui.activity.MenuActivity;
import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;
import com.selravik.combine.picture.camera.frame.ui.activity.PhotoFrameActivity;
import com.selravik.combine.picture.camera.frame.ui.activity.PhotoGalleryActivity;
import com.selravik.combine.picture.camera.frame.ui.base.BaseSpriteMenu;
import com.selravik.combine.picture.camera.frame.ui.components.TYPE_PHOTO_EDITOR;
import com.selravik.combine.picture.camera.frame.ui.model.PhotoFrames;

import org.andengine.entity.IEntity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Every button of both menus (the engine's sprites and the native panel) as a user taps it. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * The expected store links are built from these: the share text and the rate page both use
     * details?id= followed by PACKAGE.
     */
    private static final String PACKAGE = "com.selravik.combine.picture", STORE = "https://play.google.com/store/apps/";
    // MenuScene's buttons in the order it attaches them
    private static final int GALLERY = 0, FRAME = 1, TATTOO = 2, EDITOR = 3, COLLAGE = 4, AD = 5, SETTING = 6;

    private MenuActivity menu;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        // Started before the menu so that its requests find a server.
        ContentServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class)
                .putExtra("IS_SHOW_FULL_DIALOG_MY_ADS", false);
        menu = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        shadow = shadowOf(menu);
    }

    private BaseSpriteMenu sprite(int index) {
        // The buttons sit under the scene's first child.
        IEntity root = menu.getMainScene().getChildByIndex(0);
        List<BaseSpriteMenu> buttons = new ArrayList<>();
        // Only BaseSpriteMenu children are counted, so other entities in the root do not shift the
        // indices defined above.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildByIndex(i) instanceof BaseSpriteMenu) buttons.add((BaseSpriteMenu) root.getChildByIndex(i));
        }
        return buttons.get(index);
    }

    private View renderView() {
        // The engine's render view is the first child of layoutRenderMenu; touches must go to it
        // to reach the sprites.
        return ((ViewGroup) menu.findViewById(R.id.layoutRenderMenu)).getChildAt(0);
    }

    /** A finger down on the sprite, moved to (upX, upY) and up, on the render view (view pixels = scene units). */
    private void press(BaseSpriteMenu s, float upX, float upY) throws Exception {
        // The centre of the sprite, computed from its top-left position and size.
        float x = s.getX() + s.getWidth() / 2, y = s.getY() + s.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        renderView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A held sprite is tinted away from opaque white; this fails if the down event missed the
        // sprite.
        assertNotEquals(0xFFFFFFFF, s.getColor().getARGBPackedInt());
        // The move lets the up event land somewhere else; tap moves to the same point.
        renderView().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, upX, upY, 0));
        renderView().dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, upX, upY, 0));
        // The tint clears after the up event, wherever it lands.
        assertEquals(0xFFFFFFFF, s.getColor().getARGBPackedInt());
        // 50 ms for any start that the click triggers to run.
        TestUtil.run(50);
    }

    private void tap(int sprite) throws Exception {
        BaseSpriteMenu s = sprite(sprite);
        // An up event at the centre counts as a click.
        press(s, s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2);
    }

    private void tapNative(int id) {
        TestUtil.tap(menu.findViewById(id));
    }

    /** Answers the request just started (which must be the given screen) and returns the editor's intent. */
    private Intent answer(Class<?> screen, int requestCode, Intent data) {
        // Must be the next started-for-result request; a different screen or request code fails
        // here.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(screen.getName(), request.intent.getComponent().getClassName());
        assertEquals(requestCode, request.requestCode);
        // Delivers RESULT_OK and the data to the menu's onActivityResult, which must then start
        // the editor with plain startActivity.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, data);
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        return editor;
    }

    private Intent pickOne(String path) {
        // Peeked, not taken, so answer can still consume the same request.
        Intent picker = shadow.peekNextStartedActivityForResult().intent;
        // KEY_ACTION 1 asks the picker for one photo; collage uses 0.
        assertEquals(1, picker.getIntExtra("KEY_ACTION", -1));
        return answer(PickImageExtendsActivity.class, 108, new Intent().putExtra("KEY_PATH_IMAGE_RESULT", path));
    }

    @Test
    public void editorAndTattooOpenTheEditorOnOnePickedPhoto() throws Exception {
        tap(EDITOR);
        Intent editor = pickOne("/p/a.jpg");
        assertEquals(TYPE_PHOTO_EDITOR.PHOTO_EDITOR, editor.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));
        assertEquals("/p/a.jpg", editor.getStringExtra("BUNDLE_KEY_PATH_FILE_EDITOR"));
        // The extra's default here is true, so false must be set explicitly; tattoo differs only
        // in passing true.
        assertEquals(false, editor.getBooleanExtra("IS_SORT_TAB", true));

        tap(TATTOO);
        assertEquals(true, pickOne("/p/b.jpg").getBooleanExtra("IS_SORT_TAB", false));
        // The native tattoo button takes the same route as the sprite.
        tapNative(R.id.btnPhotoTattoo);
        assertEquals(true, pickOne("/p/c.jpg").getBooleanExtra("IS_SORT_TAB", false));
    }

    private void collage(String... picked) {
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(picked));
        Intent picker = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(0, picker.getIntExtra("KEY_ACTION", -1));
        // The picker allows from 1 to 9 photos.
        assertEquals(1, picker.getIntExtra("KEY_LIMIT_MIN_IMAGE", -1));
        assertEquals(9, picker.getIntExtra("KEY_LIMIT_MAX_IMAGE", -1));
        Intent editor = answer(PickImageExtendsActivity.class, 108, new Intent().putStringArrayListExtra("KEY_DATA_RESULT", paths));
        assertEquals(TYPE_PHOTO_EDITOR.PHOTO_COLLAGE, editor.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));
        // The grid style equals the photo count: three picks give style 3.
        assertEquals(paths.size(), editor.getIntExtra("BUNDLE_KEY_GRID_STYLE", -1));
        // Editing starts at the first cell.
        assertEquals(0, editor.getIntExtra("BUNDLE_KEY_IMAGE_INDEX", -1));
        assertEquals(paths, editor.getStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK"));
    }

    @Test
    public void collageOpensTheEditorWithOneCellPerPickedPhoto() throws Exception {
        tap(COLLAGE);
        collage("/p/1.jpg", "/p/2.jpg", "/p/3.jpg");
        tapNative(R.id.btnPhotoCollage);
        collage("/p/9.jpg");
    }

    private void frame(String path) {
        // Only nameFolder is set. The category goes through the Intent as a Serializable extra and
        // must come out in the editor's intent.
        PhotoFrames category = new Gson().fromJson("{\"nameFolder\":\"Love\"}", PhotoFrames.class);
        // 106 is the frame screen's request code; its path and category are passed on unchanged.
        Intent editor = answer(PhotoFrameActivity.class, 106, new Intent()
                .putExtra("BUNDLE_KEY_FRAME_PATH", path).putExtra("BUNDLE_KEY_FRAME_SELECTED", category));
        assertEquals(TYPE_PHOTO_EDITOR.PHOTO_FRAME, editor.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));
        assertEquals(path, editor.getStringExtra("BUNDLE_KEY_PATH_FILE_FRAME"));
        assertEquals("Love", ((PhotoFrames) editor.getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED")).getNameFolder());
    }

    @Test
    public void frameScreenResultIsForwardedToTheEditor() throws Exception {
        tap(FRAME);
        frame("/f/Love/.image_1.png");
        tapNative(R.id.btnPhotoFrame);
        frame("/f/Love/.image_3.png");
    }

    private void assertStarted(Class<?> screen) {
        assertEquals(screen.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void albumOpensOnceReadingPhotosIsAllowed() throws Exception {
        tapNative(R.id.btnPhotoAlbum);
        // the system's permission dialog, not the gallery
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        // 107 is the storage request's code, and the callback below must use the same code.
        assertEquals(107, shadow.getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // The permission is granted in the shadow, then the result callback is called directly
        // with the grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        menu.onRequestPermissionsResult(107, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertStarted(PhotoGalleryActivity.class);

        tap(GALLERY);
        // With the permission now held, the gallery sprite opens the gallery straight away.
        assertStarted(PhotoGalleryActivity.class);
    }

    @Test
    public void shareRateAndAdOpenTheirPages() throws Exception {
        tapNative(R.id.btn_share);
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT); // in a chooser
        // The shared text is the app's store page.
        assertEquals(STORE + "details?id=" + PACKAGE, share.getStringExtra(Intent.EXTRA_TEXT));

        tapNative(R.id.btn_rate);
        assertEquals(STORE + "details?id=" + PACKAGE, shadow.getNextStartedActivity().getDataString());
        tap(AD);
        // The ad sprite opens a developer page, not an app page.
        assertEquals(STORE + "developer?id=DemoStudio", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void storeSlidesInTheServersMoreApps() throws Exception {
        final View panel = menu.findViewById(R.id.layoutSlideMenu);
        final ListView list = (ListView) menu.findViewById(R.id.listAppMenu);
        tapNative(R.id.btn_store);
        // The panel shows at once; its list fills later from the server.
        assertEquals(View.VISIBLE, panel.getVisibility());
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both an adapter and two laid-out rows, since performItemClick below
                // needs the row view.
                return list.getAdapter() != null && list.getChildCount() == 2;
            }
        });
        list.performItemClick(list.getChildAt(1), 1, 0);
        // The expected link is built from the clicked item's own package name.
        assertEquals(STORE + "details?id=" + ((MoreApp) list.getItemAtPosition(1)).getPackageName(),
                shadow.getNextStartedActivity().getDataString());

        tap(SETTING);
        // The setting sprite hides the panel again.
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void aPressTintsTheSpriteAndLeavingItDropsTheClick() throws Exception {
        BaseSpriteMenu editor = sprite(EDITOR);
        // The up event lands 5 units above the sprite's top, outside it.
        press(editor, editor.getX() + editor.getWidth() / 2, editor.getY() - 5);
        // No start means the press that ended outside dropped the click.
        assertNull(shadow.getNextStartedActivity());
    }
}
