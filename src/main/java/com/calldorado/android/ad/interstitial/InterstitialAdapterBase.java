package com.calldorado.android.ad.interstitial;

import android.content.Context;

import com.calldorado.android.ad.interfaces.AdControllerCallback;
import com.calldorado.data.AdProfile;

/**
 * Base of the interstitial adapters of one network. The adapter tells adControllerCallback and
 * adInterface how its load went, and marks on adPreloader whether a load is under way.
 */
public abstract class InterstitialAdapterBase {
    protected Context context;
    protected AdProfile adProfileModel;
    public AdControllerCallback adControllerCallback;
    public InterstitialCallback adInterface;
    protected InterstitialLoader adPreloader;
    private boolean shown;

    public abstract void loadAd(Context context);

    public abstract boolean showAd();

    public abstract void destroyAd();

    public abstract boolean isExpired();

    public boolean isShown() {
        return shown;
    }

    void setShown() {
        shown = true;
    }
}
