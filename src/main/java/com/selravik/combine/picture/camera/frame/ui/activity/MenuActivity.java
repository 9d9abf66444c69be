/*
 * Main menu screen on the game engine: a MenuScene draws the menu, and its buttons call back into
 * this activity to pick photos, open the gallery or toggle the more-apps panel. Picker results are
 * routed by the request code and the stored actionPicPhoto into the PhotoEditorActivity extras for
 * the editor, the collage or the frame. The more-apps list is fetched over REST the first time the
 * panel opens.
 */
package com.selravik.combine.picture.camera.frame.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import base.libs.andengine.BaseGame;
import base.libs.andengine.ConfigScreen;

import com.bazooka.networklibs.core.model.MoreApp;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.bazooka.networklibs.core.network.RestClient;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;
import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.AppUtils;
import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.RequestCode;
import com.selravik.combine.picture.camera.frame.ui.adapter.ListAppMenuAdapter;
import com.selravik.combine.picture.camera.frame.ui.components.TYPE_PHOTO_EDITOR;

import java.util.ArrayList;
import java.util.List;

import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.view.RenderSurfaceView;

/**
 * Main menu. The engine's MenuScene fills a view one screen high (view pixels = scene units) at the
 * top of a scroll; MenuNative's panel follows below it. The more-apps panel slides over both.
 */
public class MenuActivity extends BaseGame {
    private static final String TAG = "MenuActivity";

    private MenuScene menuScene;
    private View layoutSlideMenu;
    private ListView listAppMenu;

    // The pending picker request: action 1 is one photo for the editor (isTattoo picks the tab),
    // action 0 is the collage's list.
    private int actionPicPhoto;
    private boolean isTattoo;

    @Override
    protected void onSetContentView() {
        setContentView(R.layout.activity_menu);
        mainView = (FrameLayout) findViewById(R.id.layoutRenderMenu);
        mRenderSurfaceView = new RenderSurfaceView(this);
        mRenderSurfaceView.setRenderer(mEngine, this);
        // The render view is given the fixed screen size from ConfigScreen, which sets the
        // engine's drawing area inside layoutRenderMenu.
        mainView.addView(mRenderSurfaceView,
                new FrameLayout.LayoutParams(ConfigScreen.SCREENWIDTH, ConfigScreen.SCREENHEIGHT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the native panel under the menu once the content view exists.
        MenuNative.handlerMenuNative(this);

        layoutSlideMenu = findViewById(R.id.layoutSlideMenu);
        listAppMenu = (ListView) findViewById(R.id.listAppMenu);
        listAppMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Each row holds a MoreApp, and a tap opens that app's detail page by its package
            // name.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MoreApp app = (MoreApp) parent.getItemAtPosition(position);
                UtilLib.getInstance().showDetailApp(MenuActivity.this, app.getPackageName());
            }
        });

        // A launcher can request a full-screen ad on arrival through this boolean extra; it
        // defaults to none.
        if (getIntent().getBooleanExtra("IS_SHOW_FULL_DIALOG_MY_ADS", false)) {
            ManagerAds.getInstance(this).showFullBanner(null);
        }
    }

    @Override
    protected Scene onCreateScene() {
        super.onCreateScene();
        // The menu's resources are loaded before attach, and the engine is handed the mainScene
        // that super.onCreateScene prepared.
        menuScene = new MenuScene(this);
        menuScene.loadResource();
        menuScene.attach();
        return mainScene;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // menuScene is null until the engine has called onCreateScene, so an early resume skips
        // the reset.
        if (menuScene != null) menuScene.setBackgroundDefault();
    }

    public void nextPicImageForPhotoEditor(boolean isTattoo) {
        this.isTattoo = isTattoo;
        // The flag must be stored before the picker opens, because onActivityResult reads it only
        // when the single photo comes back.
        pickImage(1);
    }

    public void nextPicListImageForPhotoCollage() {
        pickImage(0);
    }

    /**
     * The picker with the extras PhotoEditorActivity.pickImage sends: action 1 returns one photo,
     * action 0 from 1 to 9 photos.
     */
    private void pickImage(int action) {
        // Stored so onActivityResult can tell the single-photo return from the list return, since
        // both use PICK_IMAGE_SCREEN.
        actionPicPhoto = action;
        Intent mIntent = new Intent(this, PickImageExtendsActivity.class);
        mIntent.putExtra("KEY_LIMIT_MAX_IMAGE", AppConst.MAX_SIZE_SELECT_PHOTO);
        mIntent.putExtra("KEY_LIMIT_MIN_IMAGE", AppConst.MIN_SIZE_SELECT_PHOTO);
        mIntent.putExtra("KEY_IS_ADMOB", ManagerAds.getInstance(this).isAdmob());
        mIntent.putExtra("KEY_IS_FACEBOOK", ManagerAds.getInstance(this).isFacebook());
        mIntent.putExtra("KEY_FACEBOOK_ADS", "YOUR_FACEBOOK_PLACEMENT_ID");
        mIntent.putExtra("KEY_ADMOB_NATIVE", "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
        mIntent.putExtra("KEY_ACTION", action);
        startActivityForResult(mIntent, RequestCode.PICK_IMAGE_SCREEN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty returns start nothing.
        if (resultCode != RESULT_OK || data == null) return;
        Intent intent = new Intent(this, PhotoEditorActivity.class);
        if (requestCode == RequestCode.PICK_IMAGE_SCREEN && actionPicPhoto == 1) {
            intent.putExtra(AppConst.BUNDLE_KEY_TYPE_PHOTO_EDITOR, TYPE_PHOTO_EDITOR.PHOTO_EDITOR);
            intent.putExtra(AppConst.BUNDLE_KEY_PATH_FILE_EDITOR, data.getStringExtra("KEY_PATH_IMAGE_RESULT"));
            intent.putExtra(AppConst.BUNDLE_KEY_IS_SORT_TAB, isTattoo);
        } else if (requestCode == RequestCode.PICK_IMAGE_SCREEN) {
            ArrayList<String> pathList = data.getStringArrayListExtra("KEY_DATA_RESULT");
            intent.putExtra(AppConst.BUNDLE_KEY_TYPE_PHOTO_EDITOR, TYPE_PHOTO_EDITOR.PHOTO_COLLAGE);
            // The grid style is the number of photos picked, so 3 photos open the 3-cell collage
            // layouts.
            intent.putExtra(AppConst.BUNDLE_KEY_GRID_STYLE, pathList.size());
            intent.putExtra(AppConst.BUNDLE_KEY_IMAGE_INDEX, 0);
            intent.putStringArrayListExtra(AppConst.BUNDLE_KEY_LIST_IMG_PICK, pathList);
        } else if (requestCode == RequestCode.PHOTO_FRAMES_SCREEN) {
            // The frame screen's path key differs from the one the editor reads.
            intent.putExtra(AppConst.BUNDLE_KEY_TYPE_PHOTO_EDITOR, TYPE_PHOTO_EDITOR.PHOTO_FRAME);
            intent.putExtra(AppConst.BUNDLE_KEY_PATH_FILE_FRAME,
                    data.getStringExtra(AppConst.BUNDLE_KEY_PHOTO_FRAME_PATH));
            intent.putExtra(AppConst.BUNDLE_KEY_PHOTO_FRAME_SELECTED,
                    data.getSerializableExtra(AppConst.BUNDLE_KEY_PHOTO_FRAME_SELECTED));
        } else {
            // Any other request code starts nothing.
            return;
        }
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the gallery only when the first requested permission was granted; a denial leaves
        // the user on the menu.
        if (requestCode == RequestCode.CODE_NEXT_MY_PHOTO && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openMyPhoto();
        }
    }

    public void openMyPhoto() {
        startActivity(new Intent(this, PhotoGalleryActivity.class));
    }

    /**
     * Shows or hides the more-apps panel; the list is fetched the first time it opens (again after
     * a failed fetch).
     */
    public void toggleSlideMenu() {
        if (layoutSlideMenu.getVisibility() == View.VISIBLE) {
            layoutSlideMenu.setVisibility(View.GONE);
            return;
        }
        layoutSlideMenu.setVisibility(View.VISIBLE);
        // The adapter stays null after a failed fetch, so the next time the panel opens the
        // request is made again.
        if (listAppMenu.getAdapter() == null) {
            RestClient.getInstance().getService().getMoreApps().enqueue(new NetworkCallback<NetResponse<List<MoreApp>>>() {
                @Override
                public void onSuccess(NetResponse<List<MoreApp>> response) {
                    L.d(TAG, "more apps: " + response.getData().size());
                    // Setting the adapter marks the list as loaded, so later opens reuse it.
                    listAppMenu.setAdapter(new ListAppMenuAdapter(MenuActivity.this, response.getData()));
                }

                @Override
                public void onFailed(NetworkError error) {
                    AppUtils.printLogServerError(TAG, error);
                    // The panel stays open and empty after a failure; the toast tells the user
                    // why.
                    T.show(R.string.message_not_connect_network);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the panel, and only a second press leaves the menu.
        if (layoutSlideMenu.getVisibility() == View.VISIBLE) {
            toggleSlideMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The ads singleton is released before the engine's own teardown.
        ManagerAds.OnDestroy();
        super.onDestroy();
    }
}
