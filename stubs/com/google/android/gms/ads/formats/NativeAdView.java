/* Stand-in for Google Mobile Ads' native ad container view (the ad SDK is not rebuilt here): holds the ad it shows. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private Object nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setNativeAd(Object ad) { nativeAd = ad; }
}
