// Stand-in for the Mobile Ads SDK (com.google.android.gms.ads), an ad SDK that never fills.
package com.google.android.gms.ads;

public class InterstitialAd {
    public boolean isLoaded() {
        return false;
    }
}
