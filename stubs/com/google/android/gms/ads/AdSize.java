// Stand-in for the Mobile Ads SDK (com.google.android.gms.ads), an ad SDK that never fills.
package com.google.android.gms.ads;

public class AdSize {
    public static final int FULL_WIDTH = -1;

    public AdSize(int width, int height) {
    }
}
