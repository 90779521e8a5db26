package com.calldorado.android.ad.interstitial;

import java.util.ArrayList;

/** The interstitial loaders of the zones asked for, one per zone. */
public class InterstitialList extends ArrayList<InterstitialLoader> {

    public InterstitialLoader getLoader(String zone) {
        for (InterstitialLoader loader : this) {
            if (loader.getZone().equals(zone)) return loader;
        }
        return null;
    }
}
