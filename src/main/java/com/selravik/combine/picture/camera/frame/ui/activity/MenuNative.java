/*
 * Builds the home menu screen out of Android views that the activity has already inflated. It
 * sizes those views from the screen width, routes their touch events to a single dispatcher, and
 * then requests one native ad. A Facebook ad is tried first and falls back to AdMob. Whichever ad
 * loads, its callback resizes the photo area that findId first sized. Each button either calls
 * back into MenuActivity or starts another screen.
 */
package com.selravik.combine.picture.camera.frame.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.RequestCode;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdSize;

import dg.admob.CustomNativeExpressAdView;
import dg.facebook.FacebookAds;

import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

public class MenuNative implements View.OnClickListener, OnCustomClickListener {
    /**
     * Set in findId. Every listener and ad callback reads the activity through this field, so
     * findId must run before any of them can fire.
     */
    private MenuActivity menuActivity;

    private ImageView btn_share, btn_rate, btn_store;
    private FrameLayout layoutPhotoMenu;
    private LinearLayout btnPhotoFrame, btnPhotoCollage, btnPhotoTattoo, btnPhotoAlbum;
    private RelativeLayout mainViewLayoutMenu;
    private LinearLayout layoutAdsNativeAdMob;

    /**
     * Creates a fresh instance and binds it to the activity's views. Nothing is returned, so all
     * later work happens through the listeners that findId registers.
     */
    public static void handlerMenuNative(MenuActivity menuActivity) {
        MenuNative mNative = new MenuNative();
        mNative.findId(menuActivity);
    }


    /**
     * The activity's layout must already be set, because each findViewById result is cast and used
     * without a null check.
     */
    public void findId(MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
        mainViewLayoutMenu = (RelativeLayout) menuActivity.findViewById(R.id.mainViewLayoutMenu);
        layoutPhotoMenu = (FrameLayout) menuActivity.findViewById(R.id.layoutPhotoMenu);

        layoutAdsNativeAdMob = (LinearLayout) menuActivity.findViewById(R.id.layoutAdsNativeAdMob);

        btnPhotoFrame = (LinearLayout) menuActivity.findViewById(R.id.btnPhotoFrame);
        btnPhotoCollage = (LinearLayout) menuActivity.findViewById(R.id.btnPhotoCollage);
        btnPhotoTattoo = (LinearLayout) menuActivity.findViewById(R.id.btnPhotoTattoo);

        btnPhotoAlbum = (LinearLayout) menuActivity.findViewById(R.id.btnPhotoAlbum);

        btn_share = (ImageView) menuActivity.findViewById(R.id.btn_share);
        btn_rate = (ImageView) menuActivity.findViewById(R.id.btn_rate);
        btn_store = (ImageView) menuActivity.findViewById(R.id.btn_store);

        DisplayMetrics metrics = ExtraUtils.getDisplayInfo(menuActivity);

        // Each of the four large buttons gets 40% of the screen width and a height of 234/306 of
        // that. On a 1080 px wide screen, w = 432 and h = 330.35, which is truncated to 330.
        float w = metrics.widthPixels / 100f * 40;
        float h = 234 * w / 306;

        btnPhotoFrame.getLayoutParams().width = (int) w;
        btnPhotoFrame.getLayoutParams().height = (int) h;

        btnPhotoCollage.getLayoutParams().width = (int) w;
        btnPhotoCollage.getLayoutParams().height = (int) h;

        btnPhotoTattoo.getLayoutParams().width = (int) w;
        btnPhotoTattoo.getLayoutParams().height = (int) h;

        btnPhotoAlbum.getLayoutParams().width = (int) w;
        btnPhotoAlbum.getLayoutParams().height = (int) h;

        // The three small icons each take 10% of the screen width, with a height of 76/70 of that.
        // At 1080 px, w = 108 and h = 117.26, which is stored as 117.
        w = metrics.widthPixels / 100f * 10;
        h = 76 * w / 70;
        btn_share.getLayoutParams().width = (int) w;
        btn_share.getLayoutParams().height = (int) h;


        btn_rate.getLayoutParams().width = (int) w;
        btn_rate.getLayoutParams().height = (int) h;

        btn_store.getLayoutParams().width = (int) w;
        btn_store.getLayoutParams().height = (int) h;

        // Touch on all seven views goes through UtilLib with this object as the callback, so it
        // arrives in OnCustomClick.
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnPhotoFrame, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnPhotoCollage, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnPhotoTattoo, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnPhotoAlbum, this);

        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btn_share, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btn_rate, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btn_store, this);

        // The photo area's height is 515 scaled by the ratio of screen width to
        // SCREEN_ORIGIN_WIDTH. A successfully loaded native ad later overwrites this height.
        h = metrics.widthPixels * 515 / AppConst.SCREEN_ORIGIN_WIDTH;
        layoutPhotoMenu.getLayoutParams().height = (int) h;
        // Started last, so that the ad callbacks find every field assigned and layoutPhotoMenu
        // already sized.
        addAdsNative();
    }

    /**
     * Facebook takes precedence when it is enabled. AdMob is asked for directly only when Facebook
     * is off and AdMob is on. If neither flag is set, no ad is requested.
     */
    private void addAdsNative() {
        boolean isAdmob = ManagerAds.getInstance(menuActivity).isAdmob();
        boolean isFacebook = ManagerAds.getInstance(menuActivity).isFacebook();
        if (isFacebook) {
            FacebookAds.getInstance().setMyNativeAdAdListener(new FacebookAds.MyNativeAdAdListener() {
                @Override
                public void onAdLoaded() {
                    // On success, the rendered ad goes into the shared ad container, and the photo
                    // area is resized to 300 dp.
                    View adView = FacebookAds.getInstance().getRenderNativeAd(menuActivity, NativeAdView.Type.HEIGHT_300);
                    int h = (int) ExtraUtils.convertDpToPixel(300, menuActivity);
                    layoutPhotoMenu.getLayoutParams().height = h;
                    layoutAdsNativeAdMob.addView(adView);
                }

                @Override
                public void onError() {
                    L.e("AdsFacebook", "addAdsNative MenuNative onError");
                    // A Facebook failure falls back to AdMob without checking isAdmob.
                    addNativeAdMob();
                }

                @Override
                public void onAdClicked() {

                }
            });
            // The listener is registered before initNativeAd, so it is already in place when
            // loading starts.
            FacebookAds.getInstance().initNativeAd(menuActivity, AppConst.KEY_FACEBOOK_NATIVE);
        } else {
            if (isAdmob) addNativeAdMob();
        }
    }

    /**
     * Builds a full-width AdMob native express view bound to layoutAdsNativeAdMob. Only a
     * successful load changes the layout; the other callbacks leave it as it is.
     */
    private void addNativeAdMob() {
        // The 250 height matches the 250 dp applied in onAdLoaded.
        CustomNativeExpressAdView nativeExpressAdView = new CustomNativeExpressAdView(menuActivity, "YOUR_ADMOB_NATIVE_AD_UNIT_ID",
                new AdSize(AdSize.FULL_WIDTH, 250), layoutAdsNativeAdMob);
        nativeExpressAdView.setMyNativeAdListener(new CustomNativeExpressAdView.MyNativeAdListener() {
            @Override
            public void onAdLoaded() {
                int h = (int) ExtraUtils.convertDpToPixel(250, menuActivity);
                layoutPhotoMenu.getLayoutParams().height = h;
            }

            @Override
            public void onAdFailedToLoad() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
        nativeExpressAdView.loadAds();
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id, so any view carrying one of these ids lands here, whether it
        // came from a click or from OnCustomClick.
        switch (view.getId()) {
            case R.id.btnPhotoFrame:
                Intent intent = new Intent(menuActivity, PhotoFrameActivity.class);
                menuActivity.startActivityForResult(intent, RequestCode.PHOTO_FRAMES_SCREEN);
                break;
            case R.id.btnPhotoCollage:
                menuActivity.nextPicListImageForPhotoCollage();
                break;
            case R.id.btnPhotoTattoo:
                menuActivity.nextPicImageForPhotoEditor(true);
                break;
            case R.id.btnPhotoAlbum:
                // Deferred through handlerDoWork rather than run inline; the other branches act
                // immediately.
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        // The album opens only when the check reports READ_EXTERNAL_STORAGE as
                        // granted.
                        if (UtilLib.getInstance().isPermissionAllow(menuActivity, RequestCode.CODE_NEXT_MY_PHOTO, Manifest.permission.READ_EXTERNAL_STORAGE))
                            menuActivity.openMyPhoto();
                    }
                });
                break;
            case R.id.btn_share:
                // Shares a store link built from BASE_GOOGLE_PLAY followed by this app's package
                // name.
                UtilLib.getInstance().showDialogShare(menuActivity, AppConst.BASE_GOOGLE_PLAY + menuActivity.getPackageName());
                break;
            case R.id.btn_rate:
                UtilLib.getInstance().showDetailApp(menuActivity, menuActivity.getPackageName());
                break;
            case R.id.btn_store:
                // The store icon opens the activity's slide menu, not a store page.
                menuActivity.toggleSlideMenu();
                break;
        }
    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        // Forwards custom touch callbacks to onClick, so both input paths share one dispatcher.
        // The MotionEvent is ignored.
        onClick(v);
    }
}
