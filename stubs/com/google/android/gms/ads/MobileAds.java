// Stand-in for the Mobile Ads SDK (com.google.android.gms.ads), an ad SDK that never fills.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
