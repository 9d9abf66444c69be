// Stand-in for the AdMob helper library dg.admob, an ad SDK that never fills: a load reports its
// failure on the main thread, no interstitial ever loads, banners add nothing.
package dg.admob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobAds {
    private static final AdmobAds INSTANCE = new AdmobAds();

    // Never loaded, so it stays null.
    public InterstitialAd interstitialAd;
    private MyInterstitialAdListener listener;

    public static AdmobAds getInstance() {
        return INSTANCE;
    }

    public void setIsShow(boolean isShow) {
    }

    public void iniInterstitialAd(Activity activity, String adUnitId) {
        final MyInterstitialAdListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onAdFailedToLoad();
                }
            });
        }
    }

    // Nothing is ever loaded, so nothing shows; the listener hears of later loads.
    public void showInterstitialAd(MyInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void addAdView_For_LayoutView(Activity activity, int containerViewId, String adUnitId, boolean isShow) {
    }

    public void onDestroyAdView() {
    }

    // An empty view that never fills.
    public View getNativeExpressAdView(Activity activity, String adUnitId, AdSize adSize) {
        return new View(activity);
    }

    public interface MyInterstitialAdListener {
        void onAdFailedToLoad();
        void onAdLeftApplication();
        void onAdOpened();
        void onAdClosed();
        void onAdLoaded();
    }
}
