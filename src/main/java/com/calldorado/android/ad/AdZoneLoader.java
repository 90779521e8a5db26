/*
 * Loads ads for the single zone named by AdPreloader.getBusinessBottomKey and reports the outcome
 * to one AdLoadListener. All the work starts in the constructor. If the zone list is found, its
 * profiles go through AdProfilesLoader, which later calls update with the result. If the storage,
 * the zone list or the zone is missing, update is called at once with null. Either way the
 * listener receives exactly the AdResultSet or null that reached update.
 */
package com.calldorado.android.ad;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.data.AdProfileList;
import com.calldorado.util.AppUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * Loads the ad profiles of a zone stored in the AdBannerStorage
 */
public class AdZoneLoader implements Observer {
    private static final String TAG = AdZoneLoader.class.getSimpleName();

    /**
     * Must be non-null, because update calls it without a check.
     */
    private AdLoadCallbacks.AdLoadListener listener;

    public AdZoneLoader(final Context context, AdLoadCallbacks.AdLoadListener adLoadListener, AdResultSet.LoadTrigger loadTrigger) {
        this.listener = adLoadListener;

        AdBannerStorage adContainer = CalldoradoApplication.getInstance(
                context.getApplicationContext()).getAdBannerStorage();

        final String zone = AdPreloader.getBusinessBottomKey();


        // Each condition guards the one after it, so getZoneByName is reached only when the
        // storage and its zone list exist.
        if (adContainer == null || adContainer.getAdZoneList() == null
                || adContainer.getAdZoneList().getZoneByName(zone) == null) {
            Logger.warn(TAG, "Could not load zone or profiles");
            if (adContainer != null) {
                Logger.error(TAG, "adContainer " + adContainer.toString());
                AppUtils.reportMessage(context, "Adcontainer is null");
            }
            if (adContainer != null && adContainer.getAdZoneList() != null) {
                Logger.error(TAG, "adContainer.getAdZoneList() "
                        + adContainer.getAdZoneList().toString());
                AppUtils.reportMessage(context, "Adzone list is null");
            }
            if (adContainer != null && adContainer.getAdZoneList() != null
                    && adContainer.getAdZoneList().getZoneByName(zone) != null) {
                AppUtils.reportMessage(context, "Ad zone is null");
                Logger.error(TAG, "adContainer.getAdZoneList().getZoneByName(zone) "
                        + adContainer.getAdZoneList().getZoneByName(zone).toString());
            }

            // Reports the failure synchronously, inside the constructor, so the listener may run
            // before the constructor returns.
            update(null, null);

        } else {
            AdProfileList adProfileList = adContainer.getAdZoneList().getZoneByName(zone)
                    .getAdProfileList();


            // This object observes the profiles loader before the load starts, so the result is
            // delivered to update.
            AdProfilesLoader adProfilesLoader = new AdProfilesLoader();
            adProfilesLoader.addObserver(this);
            adProfilesLoader.loadAdProfiles(context, adProfileList, loadTrigger);
        }
    }

    /**
     * Called when a zone has been loaded
     */
    @Override
    public synchronized void update(Observable observable, Object data) {
        // A null data value, from the failure path or a null waterfall result, is passed on to the
        // listener as null.
        AdResultSet adResultSet = (AdResultSet) data;
        listener.onAdResult(adResultSet);
    }
}
