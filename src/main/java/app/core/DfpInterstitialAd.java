/*
 * Requests, shows and tracks one Google Ad Manager interstitial for an ad profile. load() builds a
 * request from the profile's ad unit id, from targeting pairs sent as AdMob network extras, and
 * from comma-separated keywords. It then hands an InterstitialLoadCallback to InterstitialAd.load,
 * and that callback stores the loaded ad in interstitialAd and sets adLoaded. show() displays the
 * ad only when both are set. The full-screen callback starts the impression timer on display and
 * cancels it on dismissal, while request, impression, load and fail counts go to adTracker's
 * stats.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.data_models.AdProfileModel;
import com.calldorado.stats.StatsReceiver;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class DfpInterstitialAd extends BaseAd {
    static final String TAG = "O4H";

    /**
     * Created in startImpressionTimer and cancelled by cancelTimer or on dismissal, so the
     * impression event fires only if the ad stays up for the whole countdown.
     */
    CountDownTimer impressionTimer;

    InterstitialAd interstitialAd;

    public DfpInterstitialAd(Context context, AdProfileModel adProfileModel, AdLoadListener loadListener) {
        this.context = context;
        this.adProfileModel = adProfileModel;

        this.adLoadListener = loadListener;
    }

    /**
     * Reads the provider's flat list as alternating key and value entries, so
     * ["pos","top","lang","en"] gives {pos=top, lang=en}. With an odd count the last next()
     * throws; the exception is caught and printed, and the trailing key is dropped. A null key or
     * value makes Hashtable.put throw, and that pair is skipped the same way. A repeated key keeps
     * its last value.
     */
    private Hashtable<String, String> buildTargetingMap() {

        Hashtable<String, String> map = new Hashtable<String, String>();
        List<String> targetingList = null;

        if (targetingProvider != null) {
            targetingList = this.targetingProvider.getTargetingPairs();
        }

        if (targetingList != null) {
            Iterator<String> iterator = targetingList.iterator();
            while (iterator.hasNext()) {
                try {
                    String key = iterator.next();
                    String value = iterator.next();

                    map.put(key, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return map;
    }

    /**
     * Each targeting value is URL-encoded as UTF-8 before it goes into the bundle, so "a b" is
     * sent as "a+b"; keys are used unchanged.
     */
    private Bundle buildRequestBundle() {

        CalldoradoApplication.getInstance(context).getConfig();

        Bundle params = new Bundle();


        Hashtable<String, String> targetingMap = buildTargetingMap();

        for (String key : targetingMap.keySet()) {

            String value;
            try {
                value = URLEncoder.encode(targetingMap.get(key), "UTF-8");
                params.putString(key, value);

                Logger.debug(TAG, "Tageting info: " + key + "=" + value);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return params;
    }

    public void startImpressionTimer() {

        // Counts down 1100 ms with 100 ms ticks that do nothing. Only onFinish matters: it logs
        // the impression about 1.1 s after display unless the timer is cancelled first.
        impressionTimer = new CountDownTimer(1100, 100) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                trackEvent(context, "ad_interstitial_impression", "dfp",
                        adProfileModel == null ? "" : adProfileModel.getAdUnitId(), adProfileModel.getTrackingInfo());
            }
        };
        impressionTimer.start();
    }

    /**
     * This destroys the DFP ad
     */
    @Override
    public void release() {
        interstitialAd = null;
        System.gc();
    }

    /**
     * Cancels the impression timer.
     */
    @Override
    public void cancelTimer() {
        if (impressionTimer != null) {
            impressionTimer.cancel();
        }
    }

    boolean adLoaded;
    @Override
    public void load(Context context) {

        // Replaces the constructor's context. show() later casts this one to Activity, so it must
        // be an Activity for display to work.
        this.context = context;

        // Reset so that a fresh load cannot be shown until its own onAdLoaded arrives.
        adLoaded = false;
        if (adProfileModel != null) {
            if (adProfileModel.isTestAdEnabled(context)) {
                // test ad unit id
                adProfileModel.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
            } else {
                // Outside test mode the configured ad unit id is kept unchanged.
                adProfileModel.setAdUnitId(adProfileModel.getAdUnitId());
            }

            Logger.debug(TAG, "adProfileModel.getAdunitID() = " + adProfileModel.getAdUnitId());
        }

        InterstitialLoadCallback interstitialAdLoadCallback = new InterstitialLoadCallback(this, context);
        Bundle params = buildRequestBundle();

        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        // Keywords arrive as one comma-separated string: "news,sports" adds the two keywords news
        // and sports, and an empty or null string adds none.
        KeywordsHelper.init(context);
        String keywords = KeywordsHelper.getKeywords(context);
        if (!TextUtils.isEmpty(keywords)) {
            for (String keyword : keywords.split(",")) {
                builder.addKeyword(keyword);
            }
        }

        builder.addNetworkExtrasBundle(AdMobAdapter.class, params);
        AdManagerAdRequest adRequest = builder.build();
        // Without an ad unit id nothing is requested, no request event is sent and the request
        // count stays the same, so no load callback arrives for this call.
        if (adProfileModel != null && adProfileModel.getAdUnitId() != null) {
            Logger.debug(TAG, "loading DFP interstitial");
            InterstitialAd.load(context, adProfileModel.getAdUnitId(), adRequest, interstitialAdLoadCallback);

            StatsReceiver.broadCastAdCallbackEventProvider(context, adProfileModel, "ad_interstitial_requested", "dfp",
                    adProfileModel == null ? "" : adProfileModel.getAdUnitId(),
                    adProfileModel.getTrackingInfo());

            adTracker.getStats().setRequestCount(adTracker.getStats().getRequestCount() + 1);
        }
    }

    @Override
    public boolean show() {
        if (interstitialAd != null) {
            Logger.debug(TAG, "Trying to display interstitial");
            // interstitialAd can still hold an ad from an earlier load after a new load has reset
            // adLoaded, so both must hold before display.
            if (adLoaded) {

                Logger.debug(TAG, "Displaying loaded interstitial");

                // The impression count rises as soon as show is called, before the SDK reports
                // display; the tracked impression event comes later from the timer.
                adTracker.getStats().setImpressionCount(adTracker.getStats().getImpressionCount() + 1);

                interstitialAd.show((Activity) context);
                return true;
            } else {
                Logger.warn(TAG, "Interstitial not loaded");
            }

        } else {
            Logger.warn(TAG, "Can't display interstitial because it is null");
        }
        return false;
    }

    @Override
    public boolean isReady() {
        // Returns false whatever the load state; readiness shows only through adLoaded as checked
        // in show().
        return false;
    }
}
