/*
 * Handles the outcome of an interstitial load and pushes it into the owning adaptor and the shared
 * client config. On success the ad is stored on the owner, given a ContentCallback for its
 * full-screen events and marked loaded before either listener hears of it; on failure both
 * listeners get the error. Each outcome broadcasts a stats event tagged dfp.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class LoadCallback extends InterstitialAdLoadCallback {
    final DfpInterstitialAdaptor owner;
    final Context context;

    LoadCallback(DfpInterstitialAdaptor owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        owner.interstitialAd = interstitialAd;
        // The ContentCallback is attached at load time so that later display and dismissal events
        // reach this owner.
        owner.interstitialAd.setFullScreenContentCallback(new ContentCallback(this));
        owner.loaded = true;
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        // Success raises the depth level by one, e.g. 2 becomes 3.
        config.setDepthLevel(config.getDepthLevel() + 1);
        Logger.info(owner.TAG, "Interstitial ready");
        if(owner.adControllerCallback != null)
            owner.adControllerCallback.onLoaded();
        if(owner.adInterface != null)
            owner.adInterface.onAdLoaded();
        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_loaded", "dfp");
        super.onAdLoaded(interstitialAd);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        // Failure raises the column index instead and clears the interstitial success flag below.
        config.setColumnIndex(config.getColumnIndex() + 1);
        Logger.error(owner.TAG, "An errorcode : " + loadAdError.getMessage());
        if(owner.adControllerCallback != null)
            owner.adControllerCallback.onFailed();
        if(owner.adInterface != null)
            owner.adInterface.onAdFailed(loadAdError.getCode());
        config.setInterstitialLoadSuccess(false);
        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_failed", "dfp");
        super.onAdFailedToLoad(loadAdError);
    }
}
