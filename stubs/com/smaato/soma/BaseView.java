/*
 * Stand-in for Smaato's BaseView banner container (the ad SDK is not rebuilt here). A load shows a
 * plain placeholder of the set dimension and reports SUCCESS to the ad listeners on the main
 * thread, or ERROR when no ad space id is set; a tap on the banner opens the "landing page"
 * (reported to the BannerStateListener).
 */
package com.smaato.soma;

import adplaceholder.AdPlaceholder;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.internal.requests.settings.UserSettings;

import java.util.ArrayList;
import java.util.List;

public class BaseView extends FrameLayout implements AdDownloaderInterface {
    private final AdSettings adSettings = new AdSettings();
    private final UserSettings userSettings = new UserSettings();
    private final List<AdListenerInterface> adListeners = new ArrayList<>();
    private BannerStateListener bannerStateListener;
    private boolean scaling = true, autoReload = true, locationUpdate;

    public BaseView(Context context) {
        super(context);
    }

    @Override
    public AdSettings getAdSettings() { return adSettings; }

    public UserSettings getUserSettings() { return userSettings; }

    public void setScalingEnabled(boolean enabled) { scaling = enabled; }

    public void setAutoReloadEnabled(boolean enabled) { autoReload = enabled; }

    public void setLocationUpdateEnabled(boolean enabled) { locationUpdate = enabled; }

    public void addAdListener(AdListenerInterface listener) { adListeners.add(listener); }

    public void setBannerStateListener(BannerStateListener listener) { bannerStateListener = listener; }

    public void asyncLoadNewBanner() {
        new Handler(Looper.getMainLooper()).post(() -> {
            final boolean ok = adSettings.getAdspaceId() != 0;
            if (ok) {
                removeAllViews();
                TextView ad = AdPlaceholder.create(getContext());
                ad.setOnClickListener(v -> {
                    if (bannerStateListener != null) bannerStateListener.onWillOpenLandingPage(this);
                });
                float dp = getResources().getDisplayMetrics().density;
                addView(ad, new LayoutParams((int) (adSettings.getBannerWidth() * dp), (int) (adSettings.getBannerHeight() * dp)));
            }
            ReceivedBannerInterface banner = new ReceivedBannerInterface() {
                @Override
                public BannerStatus getStatus() { return ok ? BannerStatus.SUCCESS : BannerStatus.ERROR; }

                @Override
                public String getErrorMessage() { return ok ? null : "No ad space id"; }
            };
            for (AdListenerInterface l : new ArrayList<>(adListeners)) {
                try {
                    l.onReceiveAd(this, banner);
                } catch (Exception ignored) {
                    // a listener's failure doesn't stop the others
                }
            }
        });
    }
}
