/*
 * Runs the load of one ad profile and reports its outcome to Observers such as AdWaterfall. The
 * constructor builds a network adapter through AdProviderLoader and registers this object as the
 * adapter's listener. startLoad marks the profile in transit, then runs the adapter's setup and
 * load. The adapter's success or failure callback builds an AdResultSet, updates the profile's
 * state and pushes the result to observers. startLoad uses the adapter directly, so callers check
 * hasAdLoader first, as AdWaterfall does.
 */
package com.calldorado.android.ad;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.ad.adaptor.AdProvider;
import com.calldorado.android.ad.adaptor.AdNetworkAdapter;
import com.calldorado.data.AdProfile;
import com.calldorado.util.CalldoradoUtils;

import java.util.Observable;

public class AdProfileRequest extends Observable implements AdProvider.AdLoadListener {
    private static final String TAG = AdProfileRequest.class.getSimpleName();

    private AdProfile profileModel;
    private Context context;
    /**
     * Index of the profile in the waterfall; it becomes the result priority only when the load
     * succeeds.
     */
    private final int priority;
    private AdNetworkAdapter adLoader;
    private ClientConfig clientConfig;
    private AdResultSet.LoadTrigger trigger;

    public AdProfileRequest(Context context, AdProfile profileModel, int priority, AdResultSet.LoadTrigger trigger) {
        this.context = context;
        this.profileModel = profileModel;
        this.priority = priority;
        this.trigger = trigger;
        AdProviderLoader loaderFactory = new AdProviderLoader(context, profileModel);
        clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();

        // When no adapter can be built, the request only records a waterfall error and cannot
        // load.
        adLoader = loaderFactory.createAdLoader();
        boolean loaderCreated = (adLoader != null);
        if (loaderCreated) {
            adLoader.setAdLoadListener(this);
        } else {
            Logger.error(TAG, "adLoader==null - can't setup ad loading");
            CalldoradoUtils.saveWaterfallError(context, "the adloader is null");
        }
    }

    public final void startLoad() {
        if (profileModel != null) {
            profileModel.setLoadState(String.valueOf(AdLoadState.IN_TRANSIT));
            profileModel.setRequestTime(System.currentTimeMillis());
            // Set up here, once the waterfall listens, so a setup failure reaches it.
            adLoader.setup();
            adLoader.loadAd(context);
        } else {
            Logger.warn(TAG, "load skipped, no model attached");
            CalldoradoUtils.saveWaterfallError(context, "adprofilemodel is null, ad load skipped");
        }
    }

    public final boolean hasAdLoader() {
        return adLoader != null;
    }

    /**
     * setChanged must run before notifyObservers, because Observable skips the notification unless
     * the changed flag is set.
     */
    private void notifyLoadFinished(boolean success, String nofillCause) {
        profileModel.setResponseTime(System.currentTimeMillis());

        setChanged();
        Logger.debug(TAG, "loadFinished result: " + success);
        // Failed results get priority 50 whatever their index. A success at index 2 gets priority
        // 2, a failure at index 2 gets 50.
        AdResultSet result = new AdResultSet(adLoader, success, System.currentTimeMillis(), success ? priority : 50, profileModel, trigger);
        profileModel.setLoadFinished(true);
        if (!success) {
            result.setNofillCause(nofillCause);
            // The stored state is FAILED=<cause>, which reads FAILED=null when the adapter gave no
            // cause.
            profileModel.setLoadState(AdLoadState.FAILED + "=" + nofillCause);
        } else {
            profileModel.setLoadState(String.valueOf(AdLoadState.SUCCESS));
        }
        // With the quick widget enabled, the result is also broadcast locally for debugging before
        // observers hear of it.
        if (clientConfig.isQuickWidgetEnabled()) {
            Intent intent = new Intent("AD_DEBUG_BROADCAST_ACTION");
            intent.putExtra("AD_DEBUG_BROADCAST_EXTRA", result);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        // Hands the result to each observer, such as AdWaterfall.update, which decides whether to
        // try the next profile.
        notifyObservers(result);
    }

    @Override
    public final void onAdSuccess() {
        Logger.debug(TAG, "onAdSuccess");
        notifyLoadFinished(true, null);
    }

    @Override
    public final void onAdFailed(String nofillCause) {
        Logger.debug(TAG, "onAdFailed");
        notifyLoadFinished(false, nofillCause);
    }

}
