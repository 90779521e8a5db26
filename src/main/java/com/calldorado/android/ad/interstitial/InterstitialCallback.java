package com.calldorado.android.ad.interstitial;

/** What a screen hears about the interstitial it shows. */
public interface InterstitialCallback {
    void onAdLoaded();

    void onAdFailed(int errorCode);

    void onAdClosed();
}
