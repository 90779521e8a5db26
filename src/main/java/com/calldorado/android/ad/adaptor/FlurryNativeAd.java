/*
 * Shows a Flurry native ad as one TextView holding its headline; the constructor builds the view,
 * so populateAd can be called right away.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.widget.TextView;

import com.calldorado.android.ad.AbstractNativeAd;
import com.flurry.android.ads.FlurryAdNative;

/** A Flurry native ad shown as its headline. */
public class FlurryNativeAd extends AbstractNativeAd {
    private TextView headline;

    public FlurryNativeAd(Context context) {
        super(context);
        initViews(0);
    }

    @Override
    public void initViews(int layoutId) {
        headline = new TextView(getContext());
        addView(headline);
    }

    @Override
    public void populateAd(Object ad) {
        // The ad must be a FlurryAdNative, or the cast throws.
        headline.setText(((FlurryAdNative) ad).getHeadline());
    }

    public void populateAd(FlurryAdNative ad, int layoutId) {
        populateAd(ad);
    }
}
