/*
 * Fits a Facebook NativeAd into the adapter flow. prepareAd makes the NativeAd for the profile's
 * ad unit, with this class as its listener. requestAd starts the load unless the profile forbids a
 * fill. The listener callbacks broadcast stats and report to adPreloader. The view is built only
 * when an ad loads, so getAdView returns null until then; release takes the view off screen and
 * destroys the NativeAd.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.view.ViewGroup;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.Logger;
import com.calldorado.data.AdProfile;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

/** Facebook native ad adapter: the loaded ad is laid out by FacebookCdoNativeAd. */
public class FacebookAdaptor extends AdNetworkAdapter implements NativeAdListener {
    private static final String TAG = FacebookAdaptor.class.getSimpleName();
    /**
     * Created by prepareAd, and requestAd uses it without a null check, so setup must run before
     * loadAd.
     */
    private transient NativeAd nativeAd;
    private transient FacebookCdoNativeAd adView;

    public FacebookAdaptor(Context context, AdProfile adConfig) {
        super(context, adConfig);
        networkName = "facebook";
    }

    @Override
    public void prepareAd() {
        nativeAd = new NativeAd(context, adConfig.getAdUnitId());
        nativeAd.setAdListener(this);
    }

    @Override
    public void requestAd(Context context) {
        if (!adConfig.shouldFill()) {
            // The forced nofill goes through adPreloader and uses up the adapter's one report; no
            // network request is made.
            adPreloader.onAdFailed("Forced nofill");
            return;
        }
        nativeAd.loadAd();
    }

    @Override
    public ViewGroup getAdView() {
        return adView;
    }

    @Override
    public void release() {
        super.release();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Logger.debug(TAG, "onAdLoaded");
        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_loaded", "facebook");
        // Each load builds a fresh view, with the profile's click zone, before success is
        // reported.
        adView = new FacebookCdoNativeAd(context, FacebookCdoNativeAd.FACEBOOK_CONTENT_AS_MEDIAVIEW);
        adView.initViews(0);
        adView.setClickZone(adConfig.getClickZone());
        adView.populateAd(nativeAd);
        adPreloader.onAdSuccess();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Logger.debug(TAG, "onError " + error.getErrorCode() + " " + error.getErrorMessage());
        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_failed", "facebook");
        adPreloader.onAdFailed(error.getErrorMessage());
    }

    @Override
    public void onAdClicked(Ad ad) {
        StatsReceiver.broadCastAdClickEventProvider(context, "facebook");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_impression", "facebook");
    }
}
