/* Stand-in for Facebook Audience Network's NativeAdListener (the ad SDK is not rebuilt here). */
package com.facebook.ads;

public interface NativeAdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
