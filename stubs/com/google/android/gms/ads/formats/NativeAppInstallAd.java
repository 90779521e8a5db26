/* Stand-in for Google Mobile Ads' native app-install ad (the ad SDK is not rebuilt here). */
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd extends NativeAd {
    public NativeAppInstallAd(String headline, String body, String callToAction) {
        super(headline, body, callToAction);
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
