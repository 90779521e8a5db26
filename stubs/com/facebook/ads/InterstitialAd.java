/*
 * Stand-in for Facebook Audience Network's InterstitialAd (the ad SDK is not rebuilt here). It loads
 * as BaseAd does; show lays a plain full-screen "Ad" view over the activity given as context, and a
 * tap on it dismisses it.
 */
package com.facebook.ads;

import adplaceholder.AdPlaceholder;
import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

public class InterstitialAd extends BaseAd<InterstitialAdListener> {
    private final Context context;

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
        this.context = context;
    }

    public void setAdListener(InterstitialAdListener listener) { this.listener = listener; }

    /** Shows the loaded ad; false when nothing is loaded or the context is no activity. */
    public boolean show() {
        if (!loaded || !(context instanceof Activity)) return false;
        TextView ad = AdPlaceholder.create(context);
        ad.setOnClickListener(v -> {
            ((ViewGroup) v.getParent()).removeView(v);
            if (listener != null) listener.onInterstitialDismissed(this);
        });
        ((Activity) context).addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
        }
        return true;
    }

    /** A shown or destroyed ad can't be shown again. */
    public boolean isAdInvalidated() { return isDestroyed() || !loaded; }
}
