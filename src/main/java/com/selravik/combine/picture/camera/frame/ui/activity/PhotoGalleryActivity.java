/*
 * Shows the saved photos in a grid. If read-storage permission is already held, onCreate lists the
 * photo folder right away; otherwise it asks for permission and onRequestPermissionsResult does
 * the listing. It then loads one native ad either way. Listing scans the folder on a background
 * thread and hands the result to the UI thread, which replaces mPhotoFiles and the grid adapter; a
 * missing or empty folder closes the screen instead. The public static FILE_CHANGED flag makes
 * onResume rescan and then clear it. Tapping a cell opens PhotoDetailActivity with the chosen path
 * and the whole list.
 */
package com.selravik.combine.picture.camera.frame.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.AppUtils;
import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.ui.adapter.GalleryAdapter;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdSize;

import dg.admob.CustomNativeExpressAdView;
import dg.facebook.FacebookAds;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mylibsutil.util.L;
import mylibsutil.util.T;

public class PhotoGalleryActivity extends BaseActivity implements AdapterView.OnItemClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = "PhotoGalleryActivity";
    /**
     * Tags the storage permission request so that onRequestPermissionsResult ignores results from
     * other requests.
     */
    private static final int REQUEST_CODE_SHOW_PHOTO = 1111;
    /**
     * Read and cleared in onResume; nothing in this class sets it to true.
     */
    public static boolean FILE_CHANGED = false;
    /**
     * List behind the current grid, in reversed listFiles order. A rescan replaces it, and it is
     * passed whole to the detail screen.
     */
    private List<File> mPhotoFiles;
    @Bind(R.id.image_back)
    ImageView buttonBackHome;
    @Bind(R.id.text_action_bar_title)
    TextView textTitle;
    @Bind(R.id.grid_gallery_photo)
    GridView gridPhoto;

    @Bind(R.id.layoutAdmob)
    LinearLayout mLayoutAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        // Must run after setContentView, because binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        textTitle.setText(R.string.text_title_gallery);
        gridPhoto.setOnItemClickListener(this);
        gridPhoto.setNumColumns(AppConst.COLUMNS_GRID_GALLERY);
        // Without permission, listing waits for the permission callback.
        if (AppUtils.isPermissionAllow(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            reloadPhoto();
        } else {
            requestPermission();
        }
        // Runs whether or not the permission was granted, so the ad loads even while the prompt is
        // open.
        addAdsNative();
    }

    private void addAdsNative() {
        // If both flags are set, Facebook wins and AdMob is used only when Facebook reports an
        // error. If neither flag is set, no ad is added.
        boolean isAdMob = ManagerAds.getInstance(this).isAdmob();
        boolean isFacebook = ManagerAds.getInstance(this).isFacebook();

        if (isFacebook) {
            FacebookAds.getInstance().setMyNativeAdAdListener(new FacebookAds.MyNativeAdAdListener() {
                @Override
                public void onError() {
                    // Facebook failure falls back to an AdMob ad in the same container.
                    addNativeAdMob();
                }

                @Override
                public void onAdLoaded() {
                    View viewAds = FacebookAds.getInstance().getRenderNativeAd(PhotoGalleryActivity.this, NativeAdView.Type.HEIGHT_100);
                    mLayoutAds.addView(viewAds);
                }

                @Override
                public void onAdClicked() {

                }
            });
            FacebookAds.getInstance().initNativeAd(this, "YOUR_FACEBOOK_NATIVE_AD_ID");
        } else if (isAdMob) {
            addNativeAdMob();
        }
    }

    private void addNativeAdMob() {
        // Full-width, 100-high ad placed inside mLayoutAds.
        CustomNativeExpressAdView customNativeExpressAdView = new CustomNativeExpressAdView(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdSize(AdSize.FULL_WIDTH, 100), mLayoutAds);
        customNativeExpressAdView.loadAds();
    }

    private void requestPermission() {
        AppUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_SHOW_PHOTO);
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_SHOW_PHOTO) {
            // Checks the current permission state instead of reading grantResults.
            if (AppUtils.isPermissionAllow(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                reloadPhoto();
            } else {
                // After a denial, false here means the system will not prompt again, so the
                // remember dialog is shown. True means a plain denial, so the deny dialog offers
                // to ask again.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    L.e(TAG, "Click button REMEMBER DENIED");
                    AppUtils.showRememberDialog(this);
                } else {
                    showDenyDialog();
                    L.e(TAG, "DENIED");
                }
            }
        }
    }

    private void showDenyDialog() {
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The button index is not checked, so any button this listener is attached to
                // requests permission again.
                requestPermission();
            }
        });
    }

    private void reloadPhoto() {
        // Only catches errors raised while starting the thread. Failures inside the background or
        // UI runnables are not caught here.
        try {
            showListPhoto();
        } catch (Exception e) {
            e.printStackTrace();
            T.show("" + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.d(TAG, "FILE CHANGED: " + FILE_CHANGED);
        if (FILE_CHANGED) {
            reloadPhoto();
            // Cleared as soon as the rescan thread starts, not when the rescan finishes.
            FILE_CHANGED = false;
        }
    }

    private void showListPhoto() {
        // The disk scan runs off the UI thread; the grid is only touched inside runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File[] files = getListImageFromSDCard();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing folder (null) and an empty one are both handled by a toast and
                        // closing the screen.
                        if (files != null && files.length > 0) {
                            // Copied into an ArrayList, so the list can be cast to Serializable in
                            // gotoPhotoDetail.
                            mPhotoFiles = new ArrayList<>(Arrays.asList(files));
                            GalleryAdapter adapter = new GalleryAdapter(PhotoGalleryActivity.this, mPhotoFiles);
                            gridPhoto.setAdapter(adapter);
                            L.d(TAG, "showListPhoto: DONE " + mPhotoFiles.size());
                        } else {
                            T.show(R.string.message_no_photo);
                            finish();
                        }
                    }
                });
            }
        }).start();
    }


    private File[] getListImageFromSDCard() {
        File directory = new File(AppConst.PATH_FILE_SAVE_PHOTO);

        if (!directory.exists()) {
            // No folder yet means there is nothing to show.
            return null;
        }

        File[] files = directory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                for (String extension : AppConst.IMAGE_ACCEPT_EXTENSIONS) {
                    // Matching is a case-sensitive suffix test, so a suffix such as ".jpg" would
                    // not match "A.JPG".
                    if (filename.endsWith(extension)) {
                        return true;
                    }
                }
                return false;
            }
        });

        // listFiles returns null when the path cannot be read as a directory
        if (files != null) {
            // Arrays.asList writes through to the array, so files is reversed in place; [a, b, c]
            // becomes [c, b, a].
            Collections.reverse(Arrays.asList(files));
        }
        return files;
    }

    @OnClick(R.id.image_back)
    public void onClick(View view) {
        onBackPressed();
    }

    private void gotoPhotoDetail(String imagePathSelected) {
        Bundle bundle = new Bundle();
        bundle.putString(AppConst.BUNDLE_KEY_IMAGE_SELECTED, imagePathSelected);
        // The full list goes along so the detail screen can move between photos.
        bundle.putSerializable(AppConst.BUNDLE_KEY_LIST_PHOTO, (Serializable) mPhotoFiles);
        Intent intent = new Intent(this, PhotoDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item from the adapter rather than from mPhotoFiles; GalleryAdapter is expected
        // to return a File.
        File file = (File) parent.getAdapter().getItem(position);
        gotoPhotoDetail(file.getAbsolutePath());
    }

}
