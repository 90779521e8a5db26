package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.CalldoradoEventsListener;
import com.calldorado.CalldoradoEventsManager;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.GoogleSyncService;
import com.calldorado.android.Logger;

/**
 * INITSDK: the SDK's loading events (to the events callback and the host's listeners) around
 * marking the SDK initialised and starting the billing sync; logging is switched on when the
 * sender asks for it.
 */
public class ConfigHandler extends ChainLink {

    private static final String TAG = ConfigHandler.class.getSimpleName();

    public ConfigHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        if ("com.calldorado.android.intent.INITSDK".equals(intent.getAction())) {
            Logger.debug(TAG, "Init from " + intent.getStringExtra("from"));
            currentIntent = intent;
            CalldoradoEventsManager events = CalldoradoEventsManager.getInstance();
            events.startLoadingSDK();
            CalldoradoEventsListener.broadcastSDKLoadingState(context, CalldoradoEventsListener.ACTION_SDK_LOADING_STARTED);
            ClientConfig config = repository_.getClientConfig();
            if (intent.getBooleanExtra("EnableLogging", false)) {
                Logger.init(context);
            }
            config.markSdkInitialized();
            // Ads stay off for a user who bought them away: the store is asked at each init.
            try {
                context.startService(new Intent(context, GoogleSyncService.class));
            } catch (RuntimeException e) {
                Logger.warn(TAG, "Billing sync not started: " + e.getMessage());
            }
            events.finishedLoadingSDK(context);
            CalldoradoEventsListener.broadcastSDKLoadingState(context, CalldoradoEventsListener.ACTION_SDK_LOADING_FINISHED);
        }
        passOn(intent);
    }
}
