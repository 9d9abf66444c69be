/*
 * Shows a list of image files in a swipeable pager, starting at the file the caller selected.
 * Footer controls act on the page currently shown: share, set as live-wallpaper background,
 * delete, edit and back. Before any page is built, showListPhoto checks the storage-read
 * permission. If it is missing, the permission request's result handler calls showListPhoto again.
 * The pager adapter reads and changes the shared mPhotoFiles list directly. After a deletion a new
 * adapter is built over the shortened list. A native ad is also placed in the footer: Facebook is
 * tried first, and AdMob is used if Facebook is off or reports an error.
 */
package com.selravik.combine.picture.camera.frame.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.AppUtils;
import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.ui.components.TYPE_PHOTO_EDITOR;
import com.selravik.combine.picture.camera.frame.ui.fragment.BaseFragment;
import com.selravik.combine.picture.camera.frame.ui.livewallpaper.MainLiveWallpaperService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdSize;

import dg.admob.CustomNativeExpressAdView;
import dg.facebook.FacebookAds;

import java.io.File;
import java.util.List;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class PhotoDetailActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, OnCustomClickListener {
    private static final int ICON_ORIGIN_WIDTH = 139;
    private static final int ICON_ORIGIN_HEIGHT = 117;
    private static final int FOOTER_ORIGIN_HEIGHT = 178;
    /**
     * Ties requestPermission to onRequestPermissionsResult, so the result handler ignores results
     * from other requests.
     */
    private static final int REQUEST_CODE_SHOW_PHOTO = 2222;
    private static final String TAG = "PhotoDetailActivity";

    /**
     * Shared with ListImageAdapter. The adapter reads it on every call, and removePosition takes
     * items out of it.
     */
    private List<File> mPhotoFiles;
    private ListImageAdapter mAdapter;
    /**
     * Index of the first page to show. It stays 0 if the selected path matches no file.
     */
    private int mInitialPosition = 0;
    private CustomNativeExpressAdView customNativeExpressAdView;

    /**
     * The bound fields are not private because the generated binder assigns them directly.
     */
    @Bind(R.id.pager_photo)
    ViewPager mPager;

    @Bind(R.id.image_back_gallery)
    ImageView mImageBack;

    @Bind(R.id.image_edit_photo)
    ImageView mImageEdit;

    @Bind(R.id.image_share_photo)
    LinearLayout mImageShare;

    @Bind(R.id.image_set_wallpaper)
    LinearLayout mImageSetWallpaper;

    @Bind(R.id.image_delete_photo)
    LinearLayout mImageDelete;

    @Bind(R.id.linear_root_footer)
    LinearLayout rootFooter;

    @Bind(R.id.layoutAdmob)
    LinearLayout mLayoutAds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo);
        ButterKnife.bind(this);

        // The launching intent must carry the selected file's path and a serialized List<File>
        // under the AppConst keys.
        Bundle bundle = getIntent().getExtras();
        String imageSelectedPath = bundle.getString(AppConst.BUNDLE_KEY_IMAGE_SELECTED);
        mPhotoFiles = (List<File>) bundle.getSerializable(AppConst.BUNDLE_KEY_LIST_PHOTO);

        if (mPhotoFiles != null) {
            L.d(TAG, "INITIAL POSITION: " + mInitialPosition);
            int size = mPhotoFiles.size();

            // Linear search by absolute path. For files [a, b, c] with the selected path equal to
            // b's path, the loop sets mInitialPosition to 1 and stops.
            for (int i = 0; i < size; i++) {
                String path = mPhotoFiles.get(i).getAbsolutePath();

                if (path.equals(imageSelectedPath)) {

                    mInitialPosition = i;

                    L.d(TAG, "INITIAL POSITION:" + mInitialPosition);
                    break;
                }
            }


            // The pager gets an adapter only when a list arrived. With no list, the footer actions
            // stay inert because mAdapter remains null.
            showListPhoto();
        }

        // Share, wallpaper and delete go to the activity's own OnCustomClick. Back and edit go to
        // the onClick field, which is already set because field initializers run at construction,
        // before onCreate.
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageShare, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageSetWallpaper, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageDelete, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageBack, onClick);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageEdit, onClick);


        addAdsNative();
    }

    private void addAdsNative() {
        boolean isAdMob = ManagerAds.getInstance(this).isAdmob();
        boolean isFacebook = ManagerAds.getInstance(this).isFacebook();
        // Facebook takes precedence when both flags are set. AdMob is then reached only through
        // onError.
        if (isFacebook) {
            FacebookAds.getInstance().setMyNativeAdAdListener(new FacebookAds.MyNativeAdAdListener() {
                @Override
                public void onAdLoaded() {
                    // The rendered ad view is appended to the footer's ad container once Facebook
                    // reports a load.
                    View adView = FacebookAds.getInstance().getRenderNativeAd(PhotoDetailActivity.this, NativeAdView.Type.HEIGHT_100);
                    mLayoutAds.addView(adView);
                }

                @Override
                public void onError() {
                    addNativeAdMob();
                }

                @Override
                public void onAdClicked() {

                }
            });
            // The listener is registered before loading starts, so the load callbacks have
            // somewhere to go.
            FacebookAds.getInstance().initNativeAd(this, AppConst.KEY_FACEBOOK_NATIVE);
        } else if (isAdMob) {
            addNativeAdMob();
        }
    }

    private void addNativeAdMob() {
        //id ads
        String idAdmobNative = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        // Full width of the container, with a height of 100 dp.
        AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 100);

        // The ad view is given mLayoutAds as its container and starts loading right away. This
        // local variable is separate from the field of the same name.
        CustomNativeExpressAdView customNativeExpressAdView = new CustomNativeExpressAdView(this, idAdmobNative, adSize, mLayoutAds);
        customNativeExpressAdView.loadAds();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_SHOW_PHOTO) {

            if (AppUtils.isPermissionAllow(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showListPhoto();

                L.e("Click button isPermissionAllow");
            } else {
                // A false rationale flag after a denial is Android's sign that the user chose not
                // to be asked again, so only the remember dialog is shown. Otherwise the deny
                // dialog offers to request the permission again.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    L.e("Click button DENIED");

                    AppUtils.showRememberDialog(this);
                } else {
                    L.e("DENIED");

                    showDenyDialog();
                }
            }
        }
    }

    private void showDenyDialog() {
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retrying from this dialog sends the same request code, which brings the result
                // back into onRequestPermissionsResult.
                requestPermission();
            }
        });
    }

    /**
     * getItem builds a new ImageFragment for the current index instead of returning the page on
     * screen. The result is therefore mPhotoFiles.get(currentItem). This needs the pager to have
     * an adapter.
     */
    private File getCurrentPhoto() {
        ListImageAdapter adapter = (ListImageAdapter) mPager.getAdapter();
        ImageFragment imageFragment = (ImageFragment) adapter.getItem(mPager.getCurrentItem());

        return imageFragment.getImageSource();
    }

    private void requestPermission() {
        AppUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_SHOW_PHOTO);
    }

    /**
     * Each call creates a new adapter and jumps to mInitialPosition. An empty list shows a toast
     * and closes the screen, which is how deleting the last photo ends the activity.
     */
    private void showListPhoto() {
        if (AppUtils.isPermissionAllow(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (mPhotoFiles != null && mPhotoFiles.size() > 0) {

                mAdapter = new ListImageAdapter(getSupportFragmentManager());

                mPager.setAdapter(mAdapter);

                mPager.setCurrentItem(mInitialPosition);

            } else {
                T.show(R.string.message_no_photo);

                finish();
            }
        } else
            requestPermission();
    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.image_share_photo:
                // A non-null mAdapter implies mPhotoFiles was non-null when showListPhoto ran, so
                // the size check cannot hit a null list.
                if (mAdapter != null && mPhotoFiles.size() > 0) {
                    File currentPhoto = getCurrentPhoto();
                    shareImage(currentPhoto);
                }

                break;
            case R.id.image_set_wallpaper:
                if (mAdapter != null && mPhotoFiles.size() > 0) {
                    File currentPhoto = getCurrentPhoto();

                    String path = currentPhoto.getAbsolutePath();

                    // Stores the current photo's path under the key defined by
                    // MainLiveWallpaperService, then opens the live-wallpaper chooser for that
                    // service.
                    SharePrefUtils.putString(MainLiveWallpaperService.KEY_SAVE_PATH_PHOTO_BACKGROUND, path);
                    UtilLib.getInstance().nextChoseLiveWallpaper(this, MainLiveWallpaperService.class);
                }
                break;
            case R.id.image_delete_photo:
                if (mAdapter != null && mPhotoFiles.size() > 0) {
                    File photo = getCurrentPhoto();

                    deletePhoto(photo);
                }
                break;
        }
    }

    /**
     * Nothing happens for a null or missing file. Otherwise the user must confirm before anything
     * is deleted.
     */
    private void deletePhoto(final File file) {
        if (file != null && file.exists()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PhotoDetailActivity.this);
            builder.setCancelable(true);
            builder.setMessage(R.string.message_confirm_delete_photo);

            builder.setPositiveButton(R.string.text_button_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (file != null) {

                        // If the delete fails, the list and pager stay unchanged and the dialog
                        // simply closes.
                        if (file.delete()) {
                            ExtraUtils.scanFile(PhotoDetailActivity.this, file.getAbsolutePath());

                            T.show(R.string.message_photo_deleted);

                            // Removes the current index, resets to the first page and rebuilds the
                            // pager. Deleting index 2 of 5 files leaves 4 files with the pager on
                            // index 0.
                            mAdapter.removePosition(mPager.getCurrentItem());
                            mInitialPosition = 0;
                            showListPhoto();

                            // Static flag that tells PhotoGalleryActivity the files on disk have
                            // changed.
                            PhotoGalleryActivity.FILE_CHANGED = true;
                        }
                    }

                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(R.string.text_button_no, null);

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Handles the two header controls, back and edit, separately from the footer actions.
     */
    private OnCustomClickListener onClick = new OnCustomClickListener() {
        @Override
        public void OnCustomClick(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.image_back_gallery:
                    finish();
                    break;

                case R.id.image_edit_photo:
                    if (mAdapter != null && mPhotoFiles.size() > 0) {
                        File currentImageFile = getCurrentPhoto();
                        String pathFile = currentImageFile.getAbsolutePath();

                        Intent mIntent = new Intent(PhotoDetailActivity.this, PhotoEditorActivity.class);
                        // The editor receives the current file's path and the PHOTO_EDITOR mode
                        // through intent extras.
                        mIntent.putExtra(AppConst.BUNDLE_KEY_PATH_FILE_EDITOR, pathFile);
                        mIntent.putExtra(AppConst.BUNDLE_KEY_TYPE_PHOTO_EDITOR, TYPE_PHOTO_EDITOR.PHOTO_EDITOR);

                        startActivity(mIntent);
                    }
                    break;
            }
        }
    };

    private void shareImage(File file) {
        // The message is a share prefix chosen by locale, followed by the Play Store base URL and
        // this app's package name.
        String msg = AppConst.BASE_GOOGLE_PLAY + getPackageName();

        if (AppUtils.isLocaleVn()) {
            msg = AppConst.MESSAGE_SHARE_VI + msg;
        } else {
            msg = AppConst.MESSAGE_SHARE + msg;
        }

        UtilLib.getInstance().shareImageAndText(this, file.getAbsolutePath(), getString(R.string.app_name), msg);
    }

    /**
     * Page count and page contents come straight from mPhotoFiles, so changes to that list show up
     * once the adapter is notified.
     */
    private class ListImageAdapter extends FragmentStatePagerAdapter {

        public void removePosition(int position) {

            mPhotoFiles.remove(position);

            // Because getItemPosition returns POSITION_NONE, this notification makes the pager
            // discard and rebuild every page instead of keeping stale ones.
            notifyDataSetChanged();
        }

        public ListImageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            return FragmentStatePagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return ImageFragment.newInstance(mPhotoFiles.get(position));
        }

        @Override
        public int getCount() {
            return mPhotoFiles.size();
        }
    }

    /**
     * init keeps the file in the fragment's arguments too, so a page the system makes again (after
     * a rotation) still shows it.
     */
    public static class ImageFragment extends BaseFragment {
        /**
         * Set by init, then read again from the arguments in onViewCreated.
         */
        private File mImageFile;
        private ImageView mImage;

        public static ImageFragment newInstance(File image) {
            ImageFragment imageFragment = new ImageFragment();
            imageFragment.init(image);

            return imageFragment;
        }

        public void init(File imageFile) {
            mImageFile = imageFile;
            Bundle arguments = new Bundle();
            arguments.putSerializable("IMAGE_FILE", imageFile);
            setArguments(arguments);
        }

        public File getImageSource() {
            return mImageFile;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The page view is built in code and fills its container. CENTER_INSIDE only scales an
            // image down, so the whole photo stays visible.
            mImage = new ImageView(getContext());
            mImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            return mImage;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The key must match the one used in init.
            mImageFile = (File) getArguments().getSerializable("IMAGE_FILE");

            // Loads the file by path into the page. A placeholder shows while it loads, the source
            // image is cached on disk, and the result fades in.
            Glide.with(this)
                    .load(mImageFile.getAbsolutePath())
                    .placeholder(R.drawable.mylibsutil_bg_null)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .animate(R.anim.fade_in)
                    .into(mImage);
        }
    }
}
