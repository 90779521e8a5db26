/*
 * Stand-in for Flurry's FlurryAdNative (the ad SDK is not rebuilt here). fetchAd reports onFetched
 * on the main thread, or onError(FETCH) for an empty ad space; the tracking view reports clicks
 * and an impression.
 */
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public class FlurryAdNative {
    /** Error code given to onError when the ad space is empty. */
    public static final int ERROR_NO_AD_SPACE = 1;

    private final String adSpace;
    private FlurryAdTargeting targeting;
    private FlurryAdNativeListener listener;
    private boolean fetched;

    public FlurryAdNative(Context context, String adSpace) {
        this.adSpace = adSpace;
    }

    public String getAdSpace() { return adSpace; }

    public void setTargeting(FlurryAdTargeting targeting) { this.targeting = targeting; }

    public void setListener(FlurryAdNativeListener listener) { this.listener = listener; }

    public void fetchAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (TextUtils.isEmpty(adSpace)) {
                listener.onError(this, FlurryAdErrorType.FETCH, ERROR_NO_AD_SPACE);
            } else {
                fetched = true;
                listener.onFetched(this);
            }
        });
    }

    public boolean isExpired() { return false; }

    /** Headline text of the fetched ad. */
    public String getHeadline() { return fetched ? "Ad" : null; }

    public void setTrackingView(View view) {
        view.setOnClickListener(v -> {
            if (listener != null) listener.onClicked(this);
        });
        if (listener != null) listener.onImpressionLogged(this);
    }
}
