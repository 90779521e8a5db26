/*
 * Reacts to display and dismissal of a loaded interstitial, reaching the ad and its context
 * through the InterstitialLoadCallback that created it. Display logs an event and starts the
 * impression timer. Dismissal cancels that timer before logging the close event, so an ad
 * dismissed within 1.1 s records no impression.
 */
package app.core;

import com.google.android.gms.ads.FullScreenContentCallback;

class FullScreenCallback extends FullScreenContentCallback {

    final InterstitialLoadCallback callback;

    FullScreenCallback(InterstitialLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // The timer is null if startImpressionTimer has never run for this ad.
        if (callback.dfpAd.impressionTimer != null) {
            callback.dfpAd.impressionTimer.cancel();
        }
        callback.dfpAd.trackEvent(callback.context, "ad_interstitial_closed", "dfp",
                callback.dfpAd.adProfileModel == null ? "" : callback.dfpAd.adProfileModel.getAdUnitId(),
                callback.dfpAd.adProfileModel.getTrackingInfo());
        super.onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        callback.dfpAd.trackEvent(callback.context, "ad_interstitial_displayed", "dfp",
                callback.dfpAd.adProfileModel == null ? "" : callback.dfpAd.adProfileModel.getAdUnitId(),
                callback.dfpAd.adProfileModel.getTrackingInfo());
        callback.dfpAd.startImpressionTimer();
        super.onAdShowedFullScreenContent();
    }


}
