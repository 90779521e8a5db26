/*
 * Stand-in for Google Mobile Ads' newer InterstitialAd (the ad SDK is not rebuilt here). load
 * reports a loaded ad on the main thread, or a LoadAdError for a missing ad unit id. show lays a
 * plain full-screen "Ad" view over the activity; a tap on it dismisses it.
 */
package com.google.android.gms.ads.interstitial;

import adplaceholder.AdPlaceholder;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback contentCallback;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Missing ad unit id"));
            } else {
                callback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { contentCallback = callback; }

    public void show(Activity activity) {
        TextView ad = AdPlaceholder.create(activity);
        ad.setOnClickListener(v -> {
            ((ViewGroup) v.getParent()).removeView(v);
            if (contentCallback != null) contentCallback.onAdDismissedFullScreenContent();
        });
        activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (contentCallback != null) contentCallback.onAdShowedFullScreenContent();
    }
}
