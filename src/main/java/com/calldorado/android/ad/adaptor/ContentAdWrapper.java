/*
 * Builds a NativeAdView that holds a vertical column of three TextViews, and fills them from a
 * Google NativeAd. init must run before setNativeAd, since setNativeAd uses the views that init
 * creates; before init, getNativeAdView returns null.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAd;

/** Lays out a Google native ad (content or app install): headline, body and call to action in a column. */
public class ContentAdWrapper {
    private final Context context;
    private NativeAdView nativeAdView;
    private TextView headline, body, callToAction;

    public ContentAdWrapper(Context context) {
        this.context = context;
    }

    public void init() {
        nativeAdView = new NativeAdView(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        headline = new TextView(context);
        body = new TextView(context);
        callToAction = new TextView(context);
        column.addView(headline);
        column.addView(body);
        column.addView(callToAction);
        nativeAdView.addView(column);
    }

    public void setNativeAd(NativeAd ad) {
        headline.setText(ad.getHeadline());
        body.setText(ad.getBody());
        callToAction.setText(ad.getCallToAction());
        // The view is bound to the ad after its texts are filled, so calling this again replaces
        // all three texts and the bound ad.
        nativeAdView.setNativeAd(ad);
    }

    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }
}
