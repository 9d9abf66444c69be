// Stand-in for the Audience Network SDK (com.facebook.ads), an ad SDK that never fills.
package com.facebook.ads;

public class InterstitialAd {
    public boolean isAdLoaded() {
        return false;
    }
}
