/* Stand-in for Google Mobile Ads' Ad Manager (DoubleClick) banner view (the ad SDK is not rebuilt here); see BaseAdView. */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class PublisherAdView extends BaseAdView {
    private AdSize[] adSizes;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) { this.adSizes = adSizes; }

    public AdSize[] getAdSizes() { return adSizes; }

    /** The first of the allowed sizes is the one filled. */
    @Override
    protected AdSize getShownSize() { return adSizes == null || adSizes.length == 0 ? null : adSizes[0]; }

    public void loadAd(PublisherAdRequest request) { load(request); }
}
