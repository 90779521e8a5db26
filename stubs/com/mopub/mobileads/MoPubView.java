/*
 * Stand-in for MoPub's banner view MoPubView (the ad SDK is not rebuilt here). loadAd shows a plain
 * placeholder view and reports onBannerLoaded on the main thread, or onBannerFailed
 * (MISSING_AD_UNIT_ID) for an empty ad unit id; a tap on the banner reports onBannerClicked.
 */
package com.mopub.mobileads;

import adplaceholder.AdPlaceholder;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MoPubView extends FrameLayout {
    private String adUnitId;
    private boolean autorefresh = true;
    private BannerAdListener listener;
    private Location location;
    private String keywords;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setAutorefreshEnabled(boolean enabled) { autorefresh = enabled; }

    public void setBannerAdListener(BannerAdListener listener) { this.listener = listener; }

    public void setLocation(Location location) { this.location = location; }

    public void setKeywords(String keywords) { this.keywords = keywords; }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                if (listener != null) listener.onBannerFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                return;
            }
            removeAllViews();
            TextView ad = AdPlaceholder.create(getContext());
            ad.setOnClickListener(v -> {
                if (listener != null) listener.onBannerClicked(this);
            });
            float dp = getResources().getDisplayMetrics().density;
            addView(ad, new LayoutParams((int) (320 * dp), (int) (50 * dp)));
            if (listener != null) listener.onBannerLoaded(this);
        });
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
