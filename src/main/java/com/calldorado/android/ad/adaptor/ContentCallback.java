/*
 * Relays an interstitial's full-screen display and dismissal events to the adaptor reached through
 * the load callback, broadcasting a stats event tagged dfp for each. Display starts the owner's
 * timeout timer; dismissal cancels it and then tells the owner's ad interface that the ad closed.
 */
package com.calldorado.android.ad.adaptor;

import com.calldorado.analytics.StatsReceiver;

import com.google.android.gms.ads.FullScreenContentCallback;

class ContentCallback extends FullScreenContentCallback {
    final LoadCallback loadCallback;

    ContentCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // The timer field may be unset, so it is checked before cancelling.
        if (loadCallback.owner.timeoutTimer != null) {
            loadCallback.owner.timeoutTimer.cancel();
        }
        StatsReceiver.broadCastAdCallbackEventProvider(loadCallback.context, "ad_interstitial_closed", "dfp");
        if (loadCallback.owner.adInterface != null) {
            loadCallback.owner.adInterface.onAdClosed();
        }
        super.onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        StatsReceiver.broadCastAdCallbackEventProvider(loadCallback.context, "ad_interstitial_displayed", "dfp");
        loadCallback.owner.startTimeoutTimer();
        super.onAdShowedFullScreenContent();
    }
}
