/*
 * Stand-in for the banner view shared by Google Mobile Ads' AdView and PublisherAdView (the ad SDK
 * is not rebuilt here). A load shows a plain placeholder view and reports onAdLoaded on the main
 * thread; a missing ad unit id reports onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST).
 */
package com.google.android.gms.ads;

import adplaceholder.AdPlaceholder;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;
    private AdRequest lastRequest;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setAdListener(AdListener listener) { this.adListener = listener; }

    public AdRequest getLastRequest() { return lastRequest; }

    protected abstract AdSize getShownSize();

    protected void load(AdRequest request) {
        lastRequest = request;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                return;
            }
            removeAllViews();
            TextView ad = AdPlaceholder.create(getContext());
            AdSize size = getShownSize();
            float dp = getResources().getDisplayMetrics().density;
            int w = size == null || size.getWidth() < 0 ? LayoutParams.MATCH_PARENT : (int) (size.getWidth() * dp);
            int h = size == null ? LayoutParams.WRAP_CONTENT : (int) (size.getHeight() * dp);
            addView(ad, new LayoutParams(w, h));
            if (adListener != null) adListener.onAdLoaded();
        });
    }
}
