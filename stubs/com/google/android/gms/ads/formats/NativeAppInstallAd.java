/* Stand-in for Google Mobile Ads' native app-install ad (the ad SDK is not rebuilt here): the ad's texts. */
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd {
    private final String headline;
    private final String body;
    private final String callToAction;

    public NativeAppInstallAd(String headline, String body, String callToAction) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    public CharSequence getHeadline() { return headline; }

    public CharSequence getBody() { return body; }

    public CharSequence getCallToAction() { return callToAction; }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
