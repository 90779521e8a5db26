package ads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * This callback wires load results back into its owner's state, listeners and stats.
 */
class LoadCallback extends InterstitialAdLoadCallback {
    final DfpInterstitialAd owner;
    final Context context;

    LoadCallback(DfpInterstitialAd owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // The ad and the loaded flag are stored before the listeners are notified, so a listener
        // may call showAd at once.
        owner.interstitialAd = interstitialAd;
        owner.interstitialAd.setFullScreenContentCallback(new ContentCallback(this));
        owner.loaded = true;
        owner.stats.getCounters().setLoadCount(owner.stats.getCounters().getLoadCount() + 1);
        AdLog.info(owner.TAG, "Interstitial ready");
        if(owner.listener != null)
            owner.listener.onAdLoaded((com.calldorado.ad.LoadedAd) null);
        if(owner.callback != null)
            owner.callback.onSuccess();
        owner.sendAdEvent(context, "ad_interstitial_loaded", "dfp", (owner.model == null ? "" : owner.model.getAdunitID()), owner.model.getStatsTag());
        // The impression timer starts at load time, not at display time.
        owner.startTimeoutTimer();
        super.onAdLoaded(interstitialAd);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        owner.stats.getCounters().setFailCount(owner.stats.getCounters().getFailCount() + 1);
        AdLog.error(owner.TAG, "An errorcode : " + loadAdError.getMessage());
        if(owner.listener != null)
            owner.listener.onAdFailed(loadAdError.getMessage());
        if(owner.callback != null)
            owner.callback.onFailure(loadAdError.getCode());
        // Any load failure marks the stats result as unsuccessful. The failure count is raised
        // first.
        owner.stats.getResult().setSuccess(false);
        owner.sendAdEvent(context, "ad_interstitial_failed", "dfp", owner.model == null ? "" : owner.model.getAdunitID(), owner.model.getStatsTag());
        super.onAdFailedToLoad(loadAdError);
    }
}
