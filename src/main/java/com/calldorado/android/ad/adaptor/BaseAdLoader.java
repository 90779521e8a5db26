/*
 * Splits the adapter's two steps into a banner half and a native half for the Google SDK adapters:
 * setup runs createAdView and then setupNative, and requestAd runs requestBannerAd and then
 * requestNativeAd. All four hooks do nothing here, so a subclass overrides only the pair it uses.
 * getAdListener turns the Google SDK's callbacks into stats broadcasts and into reports to
 * adPreloader, which passes on only the first outcome.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.Logger;
import com.calldorado.data.AdProfile;
import com.google.android.gms.ads.AdListener;

/**
 * Base of the Google ad adapters: a banner adapter builds its view in createAdView and requests
 * in requestBannerAd, a native one builds its loader in setupNative and requests in requestNativeAd.
 */
public abstract class BaseAdLoader extends AdNetworkAdapter {
    private static final String TAG = BaseAdLoader.class.getSimpleName();
    /**
     * Set by the first onAdFailedToLoad of a request, so one request sends at most one "ad_failed"
     * broadcast and one failure report.
     */
    protected boolean failReported;
    /**
     * getAdView casts this to ViewGroup, so setAdView must be given a ViewGroup or null.
     */
    private transient View adView;

    public BaseAdLoader(Context context, AdProfile adConfig) {
        super(context, adConfig);
    }

    @Override
    public void setup() {
        createAdView();
        setupNative();
    }

    @Override
    public void requestAd(Context context) {
        // Cleared before both requests start, so a failure of this request is reported even when
        // the previous request had failed.
        failReported = false;
        requestBannerAd(context);
        requestNativeAd(context);
    }

    public void createAdView() {
    }

    public void setupNative() {
    }

    public void requestBannerAd(Context context) {
    }

    public void requestNativeAd(Context context) {
    }

    public void setAdView(View view) {
        adView = view;
    }

    @Override
    public ViewGroup getAdView() {
        return (ViewGroup) adView;
    }

    /** Passes the Google SDK's callbacks on to the waterfall, a failure once. */
    public AdListener getAdListener() {
        return new AdListener() {
            @Override
            public void onAdLoaded() {
                Logger.debug(TAG, "onAdLoaded " + getProviderName());
                StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_loaded", getProviderName());
                // There is no guard here, so each onAdLoaded broadcasts "ad_loaded".
                // setAdLoadListener must have run before the SDK calls back, or adPreloader is
                // null.
                adPreloader.onAdSuccess();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.debug(TAG, "onAdFailedToLoad " + errorCode);
                if (!failReported) {
                    failReported = true;
                    StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_failed", getProviderName());
                    adPreloader.onAdFailed("errorCode=" + errorCode);
                }
            }

            @Override
            public void onAdClicked() {
                StatsReceiver.broadCastAdClickEventProvider(context, getProviderName());
            }
        };
    }
}
