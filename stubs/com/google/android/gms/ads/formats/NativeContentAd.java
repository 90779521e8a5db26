/* Stand-in for Google Mobile Ads' native content ad (the ad SDK is not rebuilt here). */
package com.google.android.gms.ads.formats;

public class NativeContentAd extends NativeAd {
    public NativeContentAd(String headline, String body, String callToAction) {
        super(headline, body, callToAction);
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
