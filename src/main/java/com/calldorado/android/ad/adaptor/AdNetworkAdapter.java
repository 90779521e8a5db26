package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.view.ViewGroup;

import com.calldorado.data.AdProfile;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base of the ad network adapters. setup prepares the network's view or loader, loadAd requests
 * an ad, and the adapter reports the outcome once to the listener set with setAdLoadListener.
 * The result travels in a Serializable AdResultSet, so the context, listener and views are
 * transient; a copy read back in this process resolves to the live adapter.
 */
public abstract class AdNetworkAdapter implements Serializable {
    private static final Map<Integer, WeakReference<AdNetworkAdapter>> LIVE = new HashMap<>();

    protected transient Context context;
    protected AdProfile adConfig;
    protected transient AdProvider.AdLoadListener adPreloader;
    protected String networkName;
    protected boolean responded;
    protected boolean loaded;
    private boolean reported;
    private final int liveId;

    public AdNetworkAdapter(Context context, AdProfile adConfig) {
        this.context = context;
        this.adConfig = adConfig;
        liveId = System.identityHashCode(this);
        synchronized (LIVE) {
            for (Iterator<WeakReference<AdNetworkAdapter>> it = LIVE.values().iterator(); it.hasNext(); ) {
                if (it.next().get() == null) {
                    it.remove();
                }
            }
            LIVE.put(liveId, new WeakReference<>(this));
        }
    }

    /** The listener hears the first report only; later ones (a timeout after a fill, ...) are dropped. */
    public void setAdLoadListener(final AdProvider.AdLoadListener listener) {
        reported = false;
        adPreloader = new AdProvider.AdLoadListener() {
            @Override
            public void onAdSuccess() {
                if (!reported) {
                    reported = true;
                    loaded = true;
                    listener.onAdSuccess();
                }
            }

            @Override
            public void onAdFailed(String nofillCause) {
                if (!reported) {
                    reported = true;
                    listener.onAdFailed(nofillCause);
                }
            }
        };
    }

    public void setup() {
        prepareAd();
    }

    public void prepareAd() {
    }

    /** Does nothing once setup has already reported a failure. */
    public void loadAd(Context context) {
        if (!reported) {
            requestAd(context);
        }
    }

    public void requestAd(Context context) {
    }

    public abstract ViewGroup getAdView();

    public String getProviderName() {
        return networkName != null ? networkName : adConfig != null ? adConfig.getProviderName() : null;
    }

    /** Where the screen places the ad; the adapters here size their own views, so nothing changes. */
    public void setLayoutOptions(boolean wic, boolean fullscreen, boolean top, boolean bottom) {
    }

    /** Takes the ad's view off the screen that shows it. */
    public void release() {
        ViewGroup view = getAdView();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    protected Object readResolve() {
        synchronized (LIVE) {
            WeakReference<AdNetworkAdapter> live = LIVE.get(liveId);
            return live != null && live.get() != null ? live.get() : this;
        }
    }
}
