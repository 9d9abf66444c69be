// Stand-in for the Audience Network helper library dg.facebook, an ad SDK that never fills: a load
// reports onError on the main thread, no interstitial ever loads, banners add nothing.
package dg.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdView;

public class FacebookAds {
    private static final FacebookAds INSTANCE = new FacebookAds();

    // Never loaded, so it stays null.
    public InterstitialAd interstitialAd;
    private MyInterstitialAdListener interstitialListener;
    private MyNativeAdAdListener nativeListener;
    private MyAdViewAdListener adViewListener;

    public static FacebookAds getInstance() {
        return INSTANCE;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void setMyInterstitialAdListener(MyInterstitialAdListener listener) {
        interstitialListener = listener;
    }

    public void initInterstitialAd(Activity activity, String placementId) {
        final MyInterstitialAdListener l = interstitialListener;
        post(new Runnable() {
            @Override
            public void run() {
                l.onError();
            }
        });
    }

    public void showInterstitialAd() {
    }

    public void onDestroy() {
    }

    public void setMyNativeAdAdListener(MyNativeAdAdListener listener) {
        nativeListener = listener;
    }

    public void initNativeAd(Activity activity, String placementId) {
        final MyNativeAdAdListener l = nativeListener;
        post(new Runnable() {
            @Override
            public void run() {
                l.onError();
            }
        });
    }

    // Nothing ever loads, so it renders an empty view.
    public View getRenderNativeAd(Activity activity, NativeAdView.Type type) {
        return new View(activity);
    }

    public void setMyAdViewAdListener(MyAdViewAdListener listener) {
        adViewListener = listener;
    }

    public void addAdView_For_LayoutView(Activity activity, int containerViewId, String placementId) {
        final MyAdViewAdListener l = adViewListener;
        post(new Runnable() {
            @Override
            public void run() {
                l.onError();
            }
        });
    }

    public void onDestroyAdView() {
    }

    public interface MyInterstitialAdListener {
        void onError();
        void onAdLoaded();
        void onAdClicked();
        void onInterstitialDisplayed();
        void onInterstitialDismissed();
    }

    public interface MyNativeAdAdListener {
        void onAdLoaded();
        void onError();
        void onAdClicked();
    }

    public interface MyAdViewAdListener {
        void onAdLoaded();
        void onError();
        void onAdClicked();
    }
}
