/*
 * Decides which interstitial ad network to use and loads, reloads and shows full-screen ads
 * through one shared instance. initAds starts a server request for the ad settings and applies
 * whichever settings are cached locally at that moment, falling back to both networks enabled. The
 * reply is only written to the cache, so it takes effect when initAds next runs. The isAdmob and
 * isFacebook flags steer every later call: Facebook is tried first, and Admob is used when
 * Facebook is off, fails to load or has nothing ready.
 */
package com.selravik.combine.picture.camera.frame.ui.activity;

import android.app.Activity;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.AppUtils;
import com.bazooka.networklibs.core.model.ControlAds;
import com.bazooka.networklibs.core.model.SettingAds;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.bazooka.networklibs.core.network.RestClient;
import com.google.gson.Gson;

import dg.admob.AdmobAds;
import dg.facebook.FacebookAds;

import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;

public class ManagerAds {
    /**
     * The shared instance, created by getInstance and cleared by OnDestroy so that the next
     * getInstance builds and initialises a fresh one.
     */
    public static ManagerAds managerAds = null;

    private final String TAG = "ManagerAds";
    /**
     * These two flags are set in initAds from the control strings and read by reloadAds and
     * showFullBanner.
     */
    private boolean isAdmob = false;
    private boolean isFacebook = false;
    private ControlAds controlAds;
    private Activity activity;


    /**
     * Only the first call, or the first after OnDestroy, uses the given activity; later calls
     * return the existing instance and ignore it.
     */
    public static ManagerAds getInstance(Activity activity) {

        if (managerAds == null) {
            managerAds = new ManagerAds();
            managerAds.initAds(activity);
        }
        return managerAds;
    }

    /**
     * Releases the Facebook ad and drops the instance, so any later use must go through
     * getInstance again.
     */
    public static void OnDestroy() {
        managerAds.onDestroy();
        managerAds = null;
    }


    /**
     * The request in step 1 completes asynchronously and only writes the cache, so step 3 reads
     * whatever an earlier run stored.
     */
    public void initAds(final Activity activity) {

        this.activity = activity;

        //1. Get control from server
        getSettingAdsFromURL(activity);

        //2. Default control: both networks enabled
        controlAds = new ControlAds();
        controlAds.setAdmob("true");
        controlAds.setFacebook("true");


        //3. Read controlAds from cache in App
        String jsonControl = SharePrefUtils.getString(AppConst.KEY_SAVE_SETTING_ADS, "");
        // An empty string means nothing was cached, so the default of both networks enabled stays
        // in place.
        if (jsonControl.length() != 0) {
            Gson gson = new Gson();
            controlAds = gson.fromJson(jsonControl, ControlAds.class);
            L.d(TAG, "READ JSON CONTROL ADS FROM CACHE: " + jsonControl);
        }

        //4. Prepare Data
        isAdmob = Boolean.parseBoolean(controlAds.getAdmob());
        // Boolean.parseBoolean gives true only for "true" in any letter case, so "TRUE" enables a
        // network while "yes", "1" or a null field disables it.
        isFacebook = Boolean.parseBoolean(controlAds.getFacebook());

        //5. Load Full Screen Ads (Facebook first, Admob as fallback)
        if (isFacebook) {
            // Admob is requested only after Facebook reports an error, so at most one interstitial
            // is loaded at a time.
            FacebookAds.getInstance().setMyInterstitialAdListener(new FacebookAds.MyInterstitialAdListener() {
                @Override
                public void onError() {
                    if (isAdmob) {
                        AdmobAds.getInstance().iniInterstitialAd(activity, "ca-app-pub-0000000000000000/0000000000");
                    }
                }

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onInterstitialDisplayed() {
                }

                @Override
                public void onInterstitialDismissed() {
                }
            });
            FacebookAds.getInstance().initInterstitialAd(activity, "YOUR_FACEBOOK_PLACEMENT_ID");
            L.d(TAG, "LOAD FULL SCREEN FACEBOOK");
        } else if (isAdmob) {
            AdmobAds.getInstance().iniInterstitialAd(activity, "ca-app-pub-0000000000000000/0000000000");
        }

    }

    /**
     * Requests a new interstitial if none is ready, using the same Facebook-then-Admob order as
     * initAds.
     */
    public void reloadAds(final Activity activity) {
        // This braceless if wraps the whole if/else-if below it, so a loaded Facebook ad skips
        // both the Facebook and the Admob request.
        if (FacebookAds.getInstance().interstitialAd == null || !FacebookAds.getInstance().interstitialAd.isAdLoaded())
            if (isFacebook) {
                FacebookAds.getInstance().setMyInterstitialAdListener(new FacebookAds.MyInterstitialAdListener() {
                    @Override
                    public void onError() {
                        if (isAdmob) {
                            // Admob is requested only if it has no ad loaded, so an ad that is
                            // already waiting is not replaced.
                            if (AdmobAds.getInstance().interstitialAd == null || !AdmobAds.getInstance().interstitialAd.isLoaded()) {
                                AdmobAds.getInstance().iniInterstitialAd(activity, "ca-app-pub-0000000000000000/0000000000");
                            }
                        }
                    }

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onInterstitialDisplayed() {
                    }

                    @Override
                    public void onInterstitialDismissed() {

                    }
                });
                FacebookAds.getInstance().initInterstitialAd(activity, "YOUR_FACEBOOK_PLACEMENT_ID");
            } else if (isAdmob) {
                if (AdmobAds.getInstance().interstitialAd == null || !AdmobAds.getInstance().interstitialAd.isLoaded()) {
                    AdmobAds.getInstance().iniInterstitialAd(activity, "ca-app-pub-0000000000000000/0000000000");
                }
            }
    }

    /**
     * Asks the server for the settings that belong to this app's package name; a failure is only
     * logged and leaves the cache unchanged.
     */
    private void getSettingAdsFromURL(final Activity activity) {
        RestClient.getInstance().getService().getSettingAds(activity.getPackageName()).enqueue(new NetworkCallback<NetResponse<SettingAds>>() {
            @Override
            public void onSuccess(NetResponse<SettingAds> resServer) {
                SettingAds settingAds = resServer.getData();
                ControlAds controlAds = settingAds.getControlAds();
                // A reply without the control block leaves the cache as it is.
                if (controlAds != null) {
                    Gson gson = new Gson();
                    // The block is stored as JSON under the same key that initAds parses back into
                    // a ControlAds.
                    String value = gson.toJson(controlAds);
                    SharePrefUtils.putString(AppConst.KEY_SAVE_SETTING_ADS, value);
                    L.d(TAG, "SAVE JSON CONTROL: " + value);
                }

            }

            @Override
            public void onFailed(NetworkError error) {
                AppUtils.printLogServerError(TAG, error);
            }
        });
    }


    /**
     * The listener gets true once a shown ad is closed, and false from the Admob path when no ad
     * could be shown.
     */
    public void showFullBanner(final OnListenerManagerAds onListenerManagerAds) {
        if (isFacebook) {
            // With Facebook enabled but no loaded ad, Admob is tried instead; it reports false if
            // it has nothing loaded either.
            if (FacebookAds.getInstance().interstitialAd == null || !FacebookAds.getInstance().interstitialAd.isAdLoaded()) {
                showFullBannerAdmob(onListenerManagerAds);
            } else {
                // This replaces the loading listener set in initAds or reloadAds, so a Facebook
                // error from this point on no longer triggers the Admob request.
                FacebookAds.getInstance().setMyInterstitialAdListener(new FacebookAds.MyInterstitialAdListener() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onInterstitialDisplayed() {
                        L.d(TAG, "Show full screen FACEBOOK");
                    }

                    @Override
                    public void onInterstitialDismissed() {
                        // The caller is told only when the ad is dismissed, not when it is
                        // displayed, so it can continue after the ad is gone.
                        if (onListenerManagerAds != null)
                            onListenerManagerAds.OnCloseAds(true);
                    }
                });
                FacebookAds.getInstance().showInterstitialAd();
            }

        } else {

            showFullBannerAdmob(onListenerManagerAds);
        }
    }

    /**
     * A missing or unloaded Admob ad reports false at once, so the caller is never left waiting
     * for a close event.
     */
    public void showFullBannerAdmob(final OnListenerManagerAds onListenerManagerAds) {
        if (AdmobAds.getInstance().interstitialAd == null) {
            if (onListenerManagerAds != null)
                onListenerManagerAds.OnCloseAds(false);
        } else if (AdmobAds.getInstance().interstitialAd != null && (!AdmobAds.getInstance().interstitialAd.isLoaded())) {
            if (onListenerManagerAds != null)
                onListenerManagerAds.OnCloseAds(false);
        } else {
            AdmobAds.getInstance().showInterstitialAd(new AdmobAds.MyInterstitialAdListener() {
                @Override
                public void onAdFailedToLoad() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdOpened() {
                    L.d(TAG, "Show full screen ADMOB");
                }

                // Closing the ad reports true; this path does not request a new ad, so reloadAds
                // is needed before the next show.
                @Override
                public void onAdClosed() {
                    if (onListenerManagerAds != null)
                        onListenerManagerAds.OnCloseAds(true);
                }

                @Override
                public void onAdLoaded() {
                }
            });
        }
    }

    /**
     * Only the Facebook ad is released here; the Admob instance is left as it is.
     */
    public void onDestroy() {
        FacebookAds.getInstance().onDestroy();
    }

    public interface OnListenerManagerAds {
        /**
         * isClosed is true after an ad was shown and closed, and false when no ad was available to
         * show.
         */
        void OnCloseAds(boolean isClosed);
    }

    public boolean isAdmob() {
        return isAdmob;
    }

    /**
     * Changing a flag affects only later reloadAds and showFullBanner calls, not ads that have
     * already been requested.
     */
    public void setAdmob(boolean admob) {
        isAdmob = admob;
    }

    public boolean isFacebook() {
        return isFacebook;
    }

    public void setFacebook(boolean facebook) {
        isFacebook = facebook;
    }

}
