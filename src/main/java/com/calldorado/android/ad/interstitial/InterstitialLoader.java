/*
 * Walks one zone's profile list. Each loadNext call starts the next adapter that can be made, and
 * that adapter calls onFailed to move on or onLoaded to end the walk with onReady. Request.cancel
 * stops the walk, silences both listener reports and destroys the current ad. The screen's
 * callback can be set or replaced at any time, because adapters report to the fixed forwarder,
 * which reads the current callback on each event. show lets each adapter be shown once.
 */
package com.calldorado.android.ad.interstitial;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.ad.AdProviderLoader;
import com.calldorado.android.ad.interfaces.AdControllerCallback;
import com.calldorado.data.AdProfile;
import com.calldorado.data.AdProfileList;

/**
 * Loads the interstitial of one zone: its profiles are tried in order until one loads, and the
 * listener hears once whether any did. The screen's callback hears the ad's own events.
 */
public class InterstitialLoader implements AdControllerCallback {
    private static final String TAG = InterstitialLoader.class.getSimpleName();
    private final Context context;
    private final String zone;
    private final AdProfileList profiles;
    private final InterstitialListener listener;
    private final Request request = new Request();
    /**
     * Starts at -1 so the first ++index picks profile 0. It never goes back, so each profile is
     * tried at most once. For example, with three profiles where no adapter can be made for the
     * first, index goes 0 (skipped) and then 1 (load started).
     */
    private int index = -1;
    private InterstitialAdapterBase interstitial;
    private InterstitialCallback callback;
    private boolean loaded;
    private boolean active;

    InterstitialLoader(Context context, String zone, AdProfileList profiles, InterstitialListener listener) {
        this.context = context;
        this.zone = zone;
        this.profiles = profiles;
        this.listener = listener;
    }

    public String getZone() {
        return zone;
    }

    /** Tries the next profile that has an adapter; the listener hears onFailed after the last. */
    void loadNext() {
        // Profiles with no adapter are skipped inside this loop; when a started adapter fails,
        // onFailed re-enters here and the walk continues from the following index.
        while (!request.cancelled && ++index < profiles.size()) {
            AdProfile profile = profiles.get(index);
            interstitial = AdProviderLoader.createInterstitial(context, profile, this);
            if (interstitial != null) {
                interstitial.adPreloader = this;
                interstitial.adInterface = forwarder;
                ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
                // Raised once for each adapter that starts loading, not for each profile looked
                // at.
                config.setGroupIndex(config.getGroupIndex() + 1);
                Logger.debug(TAG, "Loading " + zone + " from " + profile.getProviderName());
                interstitial.loadAd(context);
                return;
            }
        }
        interstitial = null;
        // A cancelled request ends without telling the listener.
        if (!request.cancelled) listener.onFailed();
    }

    @Override
    public void onLoaded() {
        // A load that finishes after cancel is ignored, so loaded stays false and show returns
        // false.
        if (request.cancelled) return;
        loaded = true;
        listener.onReady();
    }

    @Override
    public void onFailed() {
        loadNext();
    }

    /** Marks whether the adapter's load is under way. */
    public void setActive(boolean active) {
        this.active = active;
    }

    /** A callback set after the ad loaded hears onAdLoaded at once. */
    public void setCallback(InterstitialCallback callback) {
        this.callback = callback;
        // Without this, a screen that attaches after the load would never hear onAdLoaded.
        if (loaded && callback != null) callback.onAdLoaded();
    }

    public boolean hasResult() {
        return loaded && interstitial != null && !interstitial.isExpired();
    }

    public InterstitialAdapterBase getInterstitial() {
        return interstitial;
    }

    public boolean show() {
        // setShown runs before showAd, so the adapter is used up even when showAd returns false; a
        // later load makes a new adapter, which can be shown again.
        if (!hasResult() || interstitial.isShown()) return false;
        interstitial.setShown();
        return interstitial.showAd();
    }

    public void destroy() {
        if (interstitial != null) interstitial.destroyAd();
        // The adapter reference is kept, but hasResult turns false because loaded is cleared.
        loaded = false;
    }

    public Request getAdRequest() {
        return request;
    }

    /** The zone's load, which a screen may give up on. */
    public final class Request {
        private boolean cancelled;

        public void cancel() {
            cancelled = true;
            // Because the flag is set first, a report that arrives during or after destroy is
            // ignored.
            destroy();
        }
    }

    private final InterstitialCallback forwarder = new InterstitialCallback() {
        @Override
        public void onAdLoaded() {
            if (callback != null) callback.onAdLoaded();
        }

        @Override
        public void onAdFailed(int errorCode) {
            if (callback != null) callback.onAdFailed(errorCode);
        }

        @Override
        public void onAdClosed() {
            if (callback != null) callback.onAdClosed();
        }
    };
}
