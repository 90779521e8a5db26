/* Stand-in for Google Mobile Ads' AdListener (the ad SDK is not rebuilt here): empty callbacks that callers override. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdOpened() {}

    public void onAdClosed() {}

    public void onAdClicked() {}

    public void onAdImpression() {}

    public void onAdLeftApplication() {}
}
