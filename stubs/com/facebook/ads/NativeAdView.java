// Stand-in for the Audience Network SDK (com.facebook.ads), an ad SDK that never fills.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    // Nothing ever loads, so it renders an empty view.
    public static View render(Context context, NativeAd nativeAd, Type type) {
        return new View(context);
    }

    public enum Type {
        HEIGHT_100, HEIGHT_120, HEIGHT_300
    }
}
