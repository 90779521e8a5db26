/*
 * Receives the outcome of one InterstitialAd.load request and writes it back into the
 * DfpInterstitialAd that issued it. On success it stores the ad, attaches a FullScreenCallback,
 * marks the ad loaded, bumps the load count and notifies both listeners. On failure it bumps the
 * fail count, passes the message to the load listener and the error code to the ad callback, and
 * turns off the tracker's tracking setting. Each path then logs a matching event.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    final DfpInterstitialAd dfpAd;
    final Context context;

    InterstitialLoadCallback(DfpInterstitialAd dfpAd, Context context) {
        this.dfpAd = dfpAd;
        this.context = context;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        dfpAd.adTracker.getStats().setFailCount(dfpAd.adTracker.getStats().getFailCount() + 1);
        Logger.error(DfpInterstitialAd.TAG, "An errorcode : " + loadAdError.getMessage());

        if (dfpAd.adLoadListener != null) {
            dfpAd.adLoadListener.onAdFailed(loadAdError.getMessage());
        }

        if (dfpAd.adCallback != null) {
            dfpAd.adCallback.onFailed(loadAdError.getCode());
        }

        dfpAd.adTracker.getSettings().setTrackingEnabled(false);

        dfpAd.trackEvent(context, "ad_interstitial_failed", "dfp",
                dfpAd.adProfileModel == null ? "" : dfpAd.adProfileModel.getAdUnitId(),
                dfpAd.adProfileModel.getTrackingInfo());
        super.onAdFailedToLoad(loadAdError);
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // The ad and its full-screen callback are set, and adLoaded is true, before any listener
        // is told. A listener that calls show() at once therefore finds the ad ready with its
        // display tracking in place.
        dfpAd.interstitialAd = ad;
        dfpAd.interstitialAd.setFullScreenContentCallback(new FullScreenCallback(this));
        dfpAd.adLoaded = true;

        dfpAd.adTracker.getStats().setLoadCount(dfpAd.adTracker.getStats().getLoadCount() + 1);

        Logger.info(DfpInterstitialAd.TAG, "Interstitial ready");

        if (dfpAd.adLoadListener != null) {
            // The load listener receives null rather than a view.
            dfpAd.adLoadListener.onAdLoaded(null);
        }

        if (dfpAd.adCallback != null) {
            dfpAd.adCallback.onSuccess();
        }

        dfpAd.trackEvent(context, "ad_interstitial_loaded", "dfp",
                dfpAd.adProfileModel == null ? "" : dfpAd.adProfileModel.getAdUnitId(),
                dfpAd.adProfileModel.getTrackingInfo());

        super.onAdLoaded(ad);
    }

}
