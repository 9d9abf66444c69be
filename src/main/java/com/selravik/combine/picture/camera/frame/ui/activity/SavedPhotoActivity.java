/*
 * Shows one saved photo, taking its path from the launching intent, along with the path text and
 * three actions: share, use as live-wallpaper background, and open the app's store page. The three
 * action views use this activity as their OnCustomClickListener. It forwards to onClick, which
 * switches on the view id. The animated top-right image opens a store listing, and the back image
 * calls onBackPressed. A native ad goes into mLayoutAds, with Facebook tried first and AdMob as
 * fallback.
 */
package com.selravik.combine.picture.camera.frame.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.AppUtils;
import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.ui.livewallpaper.MainLiveWallpaperService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdSize;

import dg.admob.CustomNativeExpressAdView;
import dg.facebook.FacebookAds;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;

public class SavedPhotoActivity extends BaseActivity implements View.OnClickListener, OnCustomClickListener {

    private static final int FOOTER_ORIGIN_HEIGHT = 133;
    private static final int ICON_ORIGIN_WIDTH = 139;
    private static final int ICON_ORIGIN_HEIGHT = 117;
    /**
     * Null if the intent has no such extra.
     */
    private String mPhotoSavedPath;
    @Bind(R.id.text_action_bar_title)
    TextView textTitle;
    @Bind(R.id.text_save_path)
    TextView textPhotoPath;
    @Bind(R.id.image_back)
    ImageView buttonBackHome;
    @Bind(R.id.image_right_ads)
    ImageView buttonTopAds;
    @Bind(R.id.view_shadow_top_common)
    View viewShadowTop;
    @Bind(R.id.image_share_photo)
    LinearLayout mImageShare;
    @Bind(R.id.image_set_wallpaper)
    LinearLayout mImageSetWallpaper;
    @Bind(R.id.image_rate_app)
    LinearLayout mImageRateApp;
    @Bind(R.id.image_photo_saved)
    ImageView imagePhotoSaved;
    @Bind(R.id.linear_root_footer)
    LinearLayout rootFooter;
    @Bind(R.id.layoutAds)
    LinearLayout mLayoutAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_photo);
        ButterKnife.bind(this);
        textTitle.setText(R.string.text_title_save_share);
        // Shows the action-bar ads image on this screen.
        buttonTopAds.setVisibility(View.VISIBLE);
        // Uses the same GIF as its own placeholder, so the image is visible while the animation
        // decodes.
        Glide.with(this)
                .load(R.drawable.trigger_ads)
                .asGif()
                .placeholder(R.drawable.trigger_ads)
                .crossFade()
                .into(buttonTopAds);

        UtilLib.getInstance().setOnCustomTouchViewScale(buttonTopAds, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                UtilLib.getInstance().nextMyListAppOnGooglePlay(SavedPhotoActivity.this, AppConst.NAME_STORE);
            }
        });
        // Must be read before showPhoto, which loads this path.
        mPhotoSavedPath = getIntent().getStringExtra(AppConst.BUNDLE_KEY_PHOTO_SAVED_PATH);
        // For a path "/p/a.jpg", this shows title_path followed by "/p/a.jpg" in double quotes.
        textPhotoPath.setText(getString(R.string.title_path) + "\"" + mPhotoSavedPath + "\"");
        showPhoto();

        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageShare, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageSetWallpaper, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageRateApp, this);
        // Back gets its own listener and calls onBackPressed, separate from the shared onClick
        // switch.
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(buttonBackHome, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                onBackPressed();
            }
        });

        addAdsNative();
    }

    private void addAdsNative() {
        // Same choice as the gallery screen: Facebook first, with AdMob only as its error fallback
        // or when it is the only one enabled.
        boolean isAdMob = ManagerAds.getInstance(this).isAdmob();
        boolean isFacebook = ManagerAds.getInstance(this).isFacebook();

        if (isFacebook) {
            FacebookAds.getInstance().setMyNativeAdAdListener(new FacebookAds.MyNativeAdAdListener() {
                @Override
                public void onError() {
                    addNativeAdMob();
                }

                @Override
                public void onAdLoaded() {
                    View viewAds = FacebookAds.getInstance().getRenderNativeAd(SavedPhotoActivity.this, NativeAdView.Type.HEIGHT_100);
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
        CustomNativeExpressAdView customNativeExpressAdView = new CustomNativeExpressAdView(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdSize(AdSize.FULL_WIDTH, 100), mLayoutAds);
        customNativeExpressAdView.loadAds();
    }

    private void showPhoto() {
        // SOURCE caches the original image data on disk, and the fade_in animation runs when the
        // load finishes.
        Glide.with(this)
                .load(mPhotoSavedPath)
                .placeholder(R.drawable.mylibsutil_bg_null)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .animate(R.anim.fade_in)
                .into(imagePhotoSaved);
    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        onClick(v);
    }

    private void shareImage() {
        // The message is a share prefix plus the store base plus this package name. The prefix is
        // MESSAGE_SHARE_VI when AppUtils.isLocaleVn is true, otherwise MESSAGE_SHARE.
        String msg = AppConst.BASE_GOOGLE_PLAY + getPackageName();
        if (AppUtils.isLocaleVn()) {
            msg = AppConst.MESSAGE_SHARE_VI + msg;
        } else {
            msg = AppConst.MESSAGE_SHARE + msg;
        }
        UtilLib.getInstance().shareImageAndText(this, mPhotoSavedPath, getString(R.string.app_name), msg);
    }

    private void setPhotoWallpaper() {
        // The path is stored under MainLiveWallpaperService's key before its chooser opens, so the
        // value is in place when that service is picked.
        SharePrefUtils.putString(MainLiveWallpaperService.KEY_SAVE_PATH_PHOTO_BACKGROUND, mPhotoSavedPath);
        UtilLib.getInstance().nextChoseLiveWallpaper(this, MainLiveWallpaperService.class);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.image_set_wallpaper:
                setPhotoWallpaper();
                break;
            case R.id.image_share_photo:
                shareImage();
                break;
            case R.id.image_rate_app:
                UtilLib.getInstance().showDetailApp(this, getPackageName());
                break;
            case R.id.image_back:
                finish();
                break;
            default:
                break;
        }
    }
}
