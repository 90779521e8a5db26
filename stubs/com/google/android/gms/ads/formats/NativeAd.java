/* Stand-in for Google Mobile Ads' native ad base (the ad SDK is not rebuilt here): the ad's texts. */
package com.google.android.gms.ads.formats;

public abstract class NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;

    protected NativeAd(String headline, String body, String callToAction) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    public CharSequence getHeadline() { return headline; }

    public CharSequence getBody() { return body; }

    public CharSequence getCallToAction() { return callToAction; }
}
