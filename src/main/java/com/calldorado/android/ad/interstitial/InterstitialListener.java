package com.calldorado.android.ad.interstitial;

/** Told once whether a zone's interstitial loaded. */
public interface InterstitialListener {
    void onReady();

    void onFailed();
}
