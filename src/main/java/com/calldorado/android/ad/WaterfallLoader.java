/*
 * Loads ads for the single zone named by AdHelper.getBusinessBottomKey and reports the outcome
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
import com.calldorado.util.CalldoradoUtils;

import app.callerid.AdLoadListener;

import java.util.Observable;
import java.util.Observer;

/**
 * Loads the ad profiles of a zone stored in the AdBannerStorage
 */
public class WaterfallLoader implements Observer {
    private static final String TAG = WaterfallLoader.class.getSimpleName();

    /**
     * Must be non-null, because update calls it without a check.
     */
    private AdLoadListener listener;

    public WaterfallLoader(final Context context, AdLoadListener adLoadListener, AdResultSet.LoadTrigger loadTrigger) {
        this.listener = adLoadListener;

        AdBannerStorage adContainer = CalldoradoApplication.getInstance(
                context.getApplicationContext()).getAdBannerStorage();

        final String zone = AdHelper.getBusinessBottomKey();
        // Until a zone config is stored, the one shipped with the SDK is used.
        if (adContainer != null && adContainer.getAdZoneList() == null) {
            CalldoradoApplication.getInstance(context).getAdLoader().requestAdList("");
        }


        // Each condition guards the one after it, so getZone is reached only when the
        // storage and its zone list exist.
        if (adContainer == null || adContainer.getAdZoneList() == null
                || adContainer.getAdZoneList().getZone(zone) == null) {
            Logger.warn(TAG, "Could not load zone or profiles");
            if (adContainer == null) {
                CalldoradoUtils.saveWaterfallError(context, "Adcontainer is null");
            } else if (adContainer.getAdZoneList() == null) {
                Logger.error(TAG, "adContainer " + adContainer.toString());
                CalldoradoUtils.saveWaterfallError(context, "Adzone list is null");
            } else {
                Logger.error(TAG, "adContainer.getAdZoneList() "
                        + adContainer.getAdZoneList().toString());
                CalldoradoUtils.saveWaterfallError(context, "Ad zone is null");
            }

            // Reports the failure synchronously, inside the constructor, so the listener may run
            // before the constructor returns.
            update(null, null);

        } else {
            AdProfileList adProfileList = adContainer.getAdZoneList().getZone(zone)
                    .getAdProfiles();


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
        listener.onAdLoadingFinished(adResultSet);
    }
}
