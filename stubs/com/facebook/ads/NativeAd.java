/*
 * Stand-in for Facebook Audience Network's NativeAd (the ad SDK is not rebuilt here). loadAd
 * reports onAdLoaded on the main thread with plain texts and a 16:9 cover image, or onError for an
 * empty placement id; registerViewForInteraction makes the given views report clicks.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() { return placementId; }

    public void setAdListener(NativeAdListener listener) { this.listener = listener; }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) return;
            if (TextUtils.isEmpty(placementId)) {
                listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No placement id"));
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    @Override
    public String getAdvertiserName() { return loaded ? "Ad" : null; }

    @Override
    public String getAdBodyText() { return loaded ? placementId : null; }

    @Override
    public String getAdCallToAction() { return loaded ? "Open" : null; }

    @Override
    public Image getAdCoverImage() { return loaded ? new Image(1280, 720) : null; }

    public void registerViewForInteraction(View container, MediaView mediaView, List<View> clickableViews) {
        for (View v : clickableViews) {
            if (v == null) continue;
            v.setOnClickListener(x -> {
                if (listener != null) listener.onAdClicked(this);
            });
        }
        if (listener != null) listener.onLoggingImpression(this);
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
