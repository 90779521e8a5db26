/*
 * Stand-in for Facebook Audience Network's NativeAd (the ad SDK is not rebuilt here). It loads as
 * BaseAd does, with plain texts and a 16:9 cover image; registerViewForInteraction makes the given
 * views report clicks.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(NativeAdListener listener) { this.listener = listener; }

    @Override
    public String getAdvertiserName() { return loaded ? "Ad" : null; }

    @Override
    public String getAdBodyText() { return loaded ? getPlacementId() : null; }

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
}
