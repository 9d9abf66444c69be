// Stand-in for the AdMob helper library dg.admob (native ad), an ad SDK that never fills: each
// load reports its failure on the main thread and nothing is put into the container.
package dg.admob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;

public class CustomNativeExpressAdView {
    private MyNativeAdListener listener;

    public CustomNativeExpressAdView(Activity activity, String adUnitId, AdSize adSize, LinearLayout container) {
    }

    public void setMyNativeAdListener(MyNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        final MyNativeAdListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onAdFailedToLoad();
                }
            });
        }
    }

    public interface MyNativeAdListener {
        void onAdLoaded();
        void onAdFailedToLoad();
        void onAdOpened();
        void onAdLeftApplication();
        void onAdClosed();
    }
}
