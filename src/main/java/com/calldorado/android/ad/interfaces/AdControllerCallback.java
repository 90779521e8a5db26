package com.calldorado.android.ad.interfaces;

/** Told by an interstitial adapter whether its ad loaded. */
public interface AdControllerCallback {
    void onLoaded();

    void onFailed();
}
