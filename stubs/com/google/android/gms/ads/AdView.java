/* Stand-in for Google Mobile Ads' AdView banner (the ad SDK is not rebuilt here); see BaseAdView. */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    @Override
    protected AdSize getShownSize() { return adSize; }

    public void loadAd(AdRequest request) { load(request); }
}
