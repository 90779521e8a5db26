/*
 * Stand-in for the loading shared by Facebook Audience Network's ads (the ad SDK is not rebuilt
 * here). loadAd reports onAdLoaded on the main thread, or onError for an empty placement id.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

abstract class BaseAd<L extends AdListener> implements Ad {
    private final String placementId;
    protected L listener;
    protected boolean loaded;
    private boolean destroyed;

    BaseAd(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() { return placementId; }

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

    protected boolean isDestroyed() { return destroyed; }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
