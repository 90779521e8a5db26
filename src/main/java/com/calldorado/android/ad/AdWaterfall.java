/*
 * Tries ad profiles in list order, one at a time, until one fills or the list runs out.
 * loadNextProfile starts an AdProfileRequest for the profile at the current index and observes it.
 * update then either advances the index and loads the next profile, or forwards the result to this
 * object's observers. A failed result from the last profile is forwarded as well, and running past
 * the end sends null. The index and lastProfileReached are the shared state that moves across
 * these calls.
 */
package com.calldorado.android.ad;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.data.AdProfile;
import com.calldorado.data.AdProfileList;
import com.calldorado.util.CalldoradoUtils;

import java.util.Observable;
import java.util.Observer;

public class AdWaterfall extends Observable implements Observer {

    private static final String TAG = AdWaterfall.class.getSimpleName();

    private Context context;
    private AdProfileList profiles;
    /**
     * Position of the profile being loaded; it is also passed as the request's priority.
     */
    private int index = 0;
    /**
     * Set once the last profile starts, so that profile's result ends the waterfall whether it
     * filled or not.
     */
    private boolean lastProfileReached = false;

    private AdResultSet.LoadTrigger trigger;
    private ClientConfig clientConfig;

    public AdWaterfall(Context context, AdProfileList profiles, AdResultSet.LoadTrigger trigger) {
        this.context = context;
        this.profiles = profiles;
        this.trigger = trigger;
        this.clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();


        if (profiles != null) {
            // Runs before any index is read, so the order used by get is the prepared one.
            profiles.prepare();
        }
    }

    public final void loadNextProfile() {
        // A null or empty list, or an index past the end, finishes with a null result instead of a
        // load.
        if (profiles == null || profiles.isEmpty() || index >= profiles.size()) {
            notifyFinished(null);
            CalldoradoUtils.saveWaterfallError(context, "reached end of waterfall, with no result");
            return;
        }

        AdProfile adProfileModel = profiles.get(index);
        if (adProfileModel != null) {
            Logger.debug(TAG, "adProfileModel" + adProfileModel.toString());
        }
        // With 3 profiles, index 2 is the last one and sets the flag before its load starts.
        if (index == profiles.size() - 1) {
            lastProfileReached = true;
        }

        AdProfileRequest request = new AdProfileRequest(context, adProfileModel, index, trigger);
        if (request.hasAdLoader()) {
            // The observer is registered before startLoad, so even a result the adapter reports
            // during the load call reaches update.
            request.addObserver(this);
            request.startLoad();
            if (clientConfig.isQuickWidgetEnabled()) {
                broadcastDebugUpdate(adProfileModel);
            }
        } else {
            // A profile without an adapter is skipped at once; advanceWaterfall recurses into
            // loadNextProfile for each one skipped.
            advanceWaterfall();
            CalldoradoUtils.saveWaterfallError(context, "ad profile observerable is not valid");
        }

    }

    private void broadcastDebugUpdate(final AdProfile adProfileModel) {
        if (clientConfig.isQuickWidgetEnabled()) {
            Logger.debug(TAG, "Broadcasting waterfall loadFinished update to debug");

            Intent intent = new Intent("AD_DEBUG_BROADCAST_ACTION");
            // Network diagnostics and the trigger are written onto the profile itself before it
            // goes out as the broadcast extra.
            adProfileModel.setNetworkState(String.valueOf(CalldoradoUtils.getNetworkState(context)));
            adProfileModel.setNetworkDetailedState(String.valueOf(CalldoradoUtils.getNetworkDetailedState(context)));
            adProfileModel.setActiveNetworkInfo(CalldoradoUtils.getActiveNetworkInfoString(context));
            adProfileModel.setDownstreamBandwidth(CalldoradoUtils.getLinkDownstreamBandwidth(context));
            adProfileModel.setLoadTrigger(trigger);

            intent.putExtra("AD_DEBUG_BROADCAST_EXTRA", adProfileModel);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Receives null when the waterfall ran out, and then sends no debug broadcast.
     */
    private void notifyFinished(AdResultSet loadFinished) {
        Logger.debug(TAG, "loadFinished=" + loadFinished);
        // no result exists when the end of the waterfall is reached
        if (clientConfig.isQuickWidgetEnabled() && loadFinished != null) {
            broadcastDebugUpdate(loadFinished.getProfileModel());
        }

        this.setChanged();
        this.notifyObservers(loadFinished);
    }

    @Override
    public synchronized void update(Observable o, Object arg) {
        Logger.debug(TAG, "update result: " + arg.toString());

        AdResultSet result = (AdResultSet) arg;
        // A failure at index 0 of 3 moves on to index 1. A failure on the last profile, like any
        // success, is forwarded.
        if (!result.isFillResultSuccess() && !lastProfileReached) {
            advanceWaterfall();
        } else {
            notifyFinished(result);
        }
    }

    private void advanceWaterfall() {
        index++;
        Logger.debug(TAG, "listcounter " + index);
        loadNextProfile();
    }

}
