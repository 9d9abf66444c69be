/*
 * Lets the user pick a photo frame in two steps and hands the result back to the calling activity.
 * A two-page pager shows categories first and the frames of the chosen category second. Fragments
 * report clicks through onPassDataToActivity, which either switches page or starts a download.
 * Category data comes from the network service or from JSON cached in shared preferences, and both
 * paths end in setFramesAdapter. A picked frame is fetched as a bitmap and, once write permission
 * is granted, saved as a PNG; its path goes back with RESULT_OK.
 */
package com.selravik.combine.picture.camera.frame.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.AppUtils;
import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.ui.custom.NonSwipeableViewPager;
import com.selravik.combine.picture.camera.frame.ui.fragment.FrameCategoryFragment;
import com.selravik.combine.picture.camera.frame.ui.fragment.ListFrameFragment;
import com.selravik.combine.picture.camera.frame.ui.interfaces.ICommunicateActivity;
import com.selravik.combine.picture.camera.frame.ui.interfaces.Redirect;
import com.selravik.combine.picture.camera.frame.ui.model.Data;
import com.selravik.combine.picture.camera.frame.ui.model.PhotoFrames;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.CacheCounter;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class PhotoFrameActivity extends BaseActivity implements ICommunicateActivity {
    private static final String TAG = "PhotoFrameActivity";
    /**
     * Matched in onRequestPermissionsResult so a download blocked by the permission prompt can
     * resume.
     */
    private static final int REQUEST_WRITE_STORAGE = 1212;

    @Bind(R.id.image_back) ImageView buttonBackHome;
    @Bind(R.id.text_action_bar_title) TextView textTitle;
    @Bind(R.id.view_shadow_top_common) View viewShadow;
    @Bind(R.id.pager_frames) NonSwipeableViewPager mViewPager;

    /**
     * Stays null until a load succeeds. Both the network and cache paths fill it, and page 0 of
     * the adapter reads it.
     */
    private List<PhotoFrames> arrData;
    /**
     * The fixed page count: page 0 lists categories and page 1 lists frames.
     */
    private static final int MAX_PAGE = 2;

    /**
     * Set on a category click. It supplies the page-1 title, is returned by getDataFromActivity
     * and is put in the result intent.
     */
    private PhotoFrames mPhotoCategorySelected;
    private String mJsonCached;
    /**
     * The picked frame and its position are kept in fields so onRequestPermissionsResult can
     * restart the download after the permission dialog.
     */
    private PhotoFrames mPhotoFrameSelected;
    private int mPhotoFramePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_frame);
        ButterKnife.bind(this);

        setPageTitle(getString(R.string.text_title_photo_frames));

        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(buttonBackHome, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View view, MotionEvent event) {
                // back to home
                onBackPressed();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 always shows the fixed title. Page 1 shows the category name, English
                // when the locale uppercases to "EN" and the Vi name otherwise. With no category
                // chosen, the title is left unchanged.
                if (i == 0) {
                    setPageTitle(getString(R.string.text_title_photo_frames));
                } else if (mPhotoCategorySelected != null) {
                    if (AppUtils.getCurrentLocale().toUpperCase().equals("EN")) {
                        setPageTitle(mPhotoCategorySelected.getNameEn());
                    } else {
                        setPageTitle(mPhotoCategorySelected.getNameVi());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Launches are counted first and then the reload flag is read. Only a reload with a
        // network connection goes to the service; every other case tries the cache.
        CacheCounter.getInstance().countOpenApp(AppConst.SHARF_CACHE_FRAMES_COUNTER, AppConst.RELOAD_FRAMES_TIME_POINT);
        if (CacheCounter.getInstance().IsReload()) {
            if (UtilLib.getInstance().haveNetworkConnection(this)) {
                getListCategoryFrames();
            } else {
                loadDataFromCache();
            }
        } else {
            loadDataFromCache();
        }
    }

    private void loadDataFromCache() {
        // An empty default means nothing is cached, which triggers a network load or, when
        // offline, an exit.
        mJsonCached = SharePrefUtils.getString(AppConst.SHARF_CACHE_FRAMES, "");
        if (TextUtils.isEmpty(mJsonCached)) {
            if (UtilLib.getInstance().haveNetworkConnection(this)) {
                // load data from internet and cache again
                getListCategoryFrames();
            } else {
                // show message error
                T.show(R.string.message_not_connect_network);
                // With no cache and no connection there is nothing to display, so the activity
                // closes.
                finish();
            }
        } else {
            L.d(TAG, "LOAD [PHOTO FRAMES] FROM CACHED");
            Gson gson = new Gson();
            // The cache holds a serialized Data object, so it parses back into the same type the
            // network returns.
            Data data = gson.fromJson(mJsonCached, Data.class);
            arrData = data.getListPhotoFrames();
            setFramesAdapter();
        }
    }

    private void setPageTitle(String title) {
        textTitle.setText(title);
    }

    @Override
    public void onBackPressed() {
        // Back from the frame list returns to the categories. Back from the categories cancels and
        // closes the activity.
        if (mViewPager.getCurrentItem() == 0) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    private void cacheFramesData(String json) {
        SharePrefUtils.putString(AppConst.SHARF_CACHE_FRAMES, json);
    }

    private void getListCategoryFrames() {
        L.d(TAG, "getListCategoryFrames STARTING...");
        // The loading indicator is hidden in both callbacks below.
        UtilLib.getInstance().showLoading(this);
        // The locale is sent lowercased, while page titles compare it uppercased against "EN".
        getAppService().getListPhotoFrames(AppUtils.getCurrentLocale().toLowerCase())
                .enqueue(new NetworkCallback<NetResponse<Data>>() {
                    @Override
                    public void onSuccess(NetResponse<Data> response) {
                        UtilLib.getInstance().hideLoading();

                        Data data = response.getData();
                        arrData = data.getListPhotoFrames();
                        L.e("getListCategoryFrames arrData = " + arrData);

                        Gson gson = new Gson();
                        // This stores the parsed Data rather than the raw response body, keeping
                        // the cached shape equal to what the cache readers parse.
                        String json = gson.toJson(data);

                        cacheFramesData(json);

                        setFramesAdapter();
                    }

                    @Override
                    public void onFailed(NetworkError error) {
                        L.d(TAG, "getListCategoryFrames failed > " + error.getMessage());
                        UtilLib.getInstance().hideLoading();

                        // On network failure the code falls back to any cached JSON, parsing it
                        // the same way as loadDataFromCache. It closes only when nothing is
                        // cached.
                        mJsonCached = SharePrefUtils.getString(AppConst.SHARF_CACHE_FRAMES, "");
                        if (!TextUtils.isEmpty(mJsonCached)) {
                            L.d(TAG, "LOAD PHOTO FRAMES FROM CACHED");
                            Gson gson = new Gson();
                            Data data = gson.fromJson(mJsonCached, Data.class);
                            arrData = data.getListPhotoFrames();
                            setFramesAdapter();
                        } else {
                            T.show(R.string.message_not_connect_network);
                            finish();
                        }
                    }
                });
    }

    private void setFramesAdapter() {
        // With no categories the pager is left without an adapter, so no pages appear.
        if (arrData == null || arrData.isEmpty()) {
            return;
        }
        FragmentPagerAdapter mAdapter = new ListCategoryFrameAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
    }

    private void nextToListFrame() {
        mViewPager.setCurrentItem(1);
    }

    private void finishActivityAndReturn(String path, PhotoFrames typeFrame) {
        Intent data = new Intent();
        // The saved file's path and the selected category travel back to the caller under these
        // two keys.
        data.putExtra(AppConst.BUNDLE_KEY_PHOTO_FRAME_PATH, path);
        data.putExtra(AppConst.BUNDLE_KEY_PHOTO_FRAME_SELECTED, mPhotoCategorySelected);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void savePhotoFrameToTemp(final PhotoFrames itemToSave, final int position) {
        // download frame
        ExtraUtils.createFolder(AppConst.ROOT_SAVE_FRAMES);
        UtilLib.getInstance().showLoading(this, getString(R.string.message_download_in_app), null);

        // The URL and the target path are built from the same folder name and position. For
        // example, folder and position 3 fill both templates, so picking the same frame again
        // writes to the same file.
        String urlImage = String.format(Locale.getDefault(),
                AppConst.ULR_PHOTO_FRAME_IMAGE,
                itemToSave.getNameFolder(), position);

        Glide.with(this)
                .load(urlImage)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> arg1) {
                        UtilLib.getInstance().hideLoading();
                        String targetPath = String.format(Locale.getDefault(), AppConst.SAVE_PHOTO_FRAMES_PATH,
                                itemToSave.getNameFolder(), position);
                        // The folder name comes from loaded data, so the resolved path is checked
                        // against the save root before writing.
                        if (!isInsideFolder(AppConst.ROOT_SAVE_FRAMES, targetPath)) {
                            T.show(R.string.error_save_image);
                            return;
                        }
                        if (ExtraUtils.saveBitmapToPNG(resource, targetPath)) {
                            // item saved, return the path of the saved file to the caller
                            finishActivityAndReturn(targetPath, itemToSave);

                        } else {
                            // show error
                            T.show(R.string.error_save_image);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        UtilLib.getInstance().hideLoading();
                        T.show(R.string.error_save_image);
                    }

                    // A cleared request also dismisses the loading dialog, so it cannot stay on
                    // screen.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        UtilLib.getInstance().hideLoading();
                    }
                });
    }

    @Override
    public void onPassDataToActivity(Redirect redirect, Object object, int position) {
        // Objects that are not PhotoFrames are ignored, and so are redirect values other than
        // these two.
        if (object instanceof PhotoFrames) {
            switch (redirect) {
                case FRAME_CATEGORY_CLICK:
                    mPhotoCategorySelected = (PhotoFrames) object;
                    nextToListFrame();
                    break;
                case PHOTO_FRAME_ITEM_CLICK:
                    mPhotoFrameSelected = (PhotoFrames) object;
                    mPhotoFrameSelected.setPositionClick(position);
                    mPhotoFramePosition = position;
                    // If permission is missing, a request is fired and the download waits for
                    // onRequestPermissionsResult, which uses the stored fields.
                    if (isPermissionAllow(REQUEST_WRITE_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        savePhotoFrameToTemp(mPhotoFrameSelected, mPhotoFramePosition);
                    }
                    break;
            }
        }
    }

    @Override
    public Object getDataFromActivity() {
        return mPhotoCategorySelected;
    }

    /**
     * Resolves both paths canonically, so ".." segments and links are expanded before comparing.
     * For example, base "/s/frames" becomes the prefix "/s/frames/"; "/s/frames/a/1.png" passes,
     * while "/s/frames/../x.png" resolves to "/s/x.png" and fails.
     */
    private static boolean isInsideFolder(String baseFolder, String path) {
        try {
            String base = new File(baseFolder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The trailing separator stops a sibling such as "/s/framesX" from matching the prefix
            // "/s/frames".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside the folder, so nothing is
            // saved.
            return false;
        }
    }

    /**
     * Returns true at once when permission is granted. Otherwise it starts the system request and
     * returns false, so the caller must not proceed.
     */
    boolean isPermissionAllow(int requestCode, final String permission) {
        if (AppUtils.isPermissionAllow(this, permission)) {
            return true;
        } else {
            AppUtils.requestPermission(this, permission, requestCode);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE:
                // This checks the current permission state rather than reading grantResults.
                if (AppUtils.isPermissionAllow(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    savePhotoFrameToTemp(mPhotoFrameSelected, mPhotoFramePosition);
                } else {
                    // When no rationale should be shown, for example after "don't ask again", the
                    // user is pointed to app settings. Otherwise the deny dialog offers a new
                    // request.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        openAppSettings();
                    } else {
                        // Show dialog giải thích van do cap quyen
                        showDenyDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode);
                    }
                }
                break;
        }
    }

    private void showDenyDialog(final String permission, final int requestCode) {
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A new request with the same code leads back to onRequestPermissionsResult, so
                // the user can be asked repeatedly.
                AppUtils.requestPermission(PhotoFrameActivity.this, permission, requestCode);
            }
        }, null);
    }

    private void openAppSettings() {
        AppUtils.showRememberDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExtraUtils.openAppSettings(PhotoFrameActivity.this, getPackageName());
            }
        }, null);
    }

    private class ListCategoryFrameAdapter extends FragmentPagerAdapter {
        public ListCategoryFrameAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 receives the loaded category list, and every other position gets the
            // frame-list fragment. With two pages, that means position 1.
            return position == 0 ? FrameCategoryFragment.newInstance(arrData, PhotoFrameActivity.this) :
                    ListFrameFragment.newInstance(PhotoFrameActivity.this);
        }

        @Override
        public int getCount() {
            return MAX_PAGE;
        }
    }
}
