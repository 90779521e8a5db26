package com.calldorado.android.ad.interstitial;

import android.app.Activity;
import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.data.AdZone;
import com.calldorado.data.ZoneList;

import java.lang.ref.WeakReference;

/**
 * Loads and shows the interstitials of the ad zones named "..._interstitial". Adapters are made
 * with the attached activity, which the networks need to show a full-screen ad.
 */
public class InterstitialManager {
    private static final String TAG = InterstitialManager.class.getSimpleName();
    private static InterstitialManager instance;
    private final Context context;
    private final InterstitialList interstitialList = new InterstitialList();
    private WeakReference<Activity> activity = new WeakReference<>(null);

    private InterstitialManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized InterstitialManager getInstance(Context context) {
        if (instance == null) instance = new InterstitialManager(context);
        if (context instanceof Activity) instance.attach((Activity) context);
        return instance;
    }

    /** Interstitials show only to users who see ads; in-app ones only where the config allows them. */
    public static boolean isInterstitialEnabled(Context context, boolean inApp) {
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        return config.isShowAds() && (!inApp || config.isInterstitialInApp());
    }

    public void attach(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /** Starts loading the zone's interstitial; a zone without profiles fails at once. */
    public void loadZone(String zone, InterstitialListener listener) {
        ZoneList zones = CalldoradoApplication.getInstance(context).getAdBannerStorage().getAdZoneList();
        AdZone adZone = zones == null ? null : zones.getZone(zone);
        if (adZone == null || adZone.getAdProfiles().isEmpty()) {
            Logger.warn(TAG, "No interstitial zone " + zone);
            listener.onFailed();
            return;
        }
        InterstitialLoader old = interstitialList.getLoader(zone);
        if (old != null) {
            old.destroy();
            interstitialList.remove(old);
        }
        Activity shownIn = activity.get();
        InterstitialLoader loader = new InterstitialLoader(shownIn != null ? shownIn : context, zone,
                adZone.getAdProfiles(), listener);
        interstitialList.add(loader);
        loader.loadNext();
    }

    public InterstitialList getInterstitialList() {
        return interstitialList;
    }

    public InterstitialLoader getLoader(String zone) {
        return interstitialList.getLoader(zone);
    }

    /** Shows the zone's loaded interstitial over the given screen. */
    public static boolean showInterstitial(Activity activity, String zone) {
        InterstitialLoader loader = getInstance(activity).getLoader(zone);
        return loader != null && loader.show();
    }
}
