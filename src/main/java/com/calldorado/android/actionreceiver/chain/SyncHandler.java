package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.callerid.PriorityBroadcaster;

import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.service.CalldoradoCommunicationService;

/**
 * Sends the server requests: the search of a number (SEARCH) and, on INITSDK, the first sync. A
 * sync waits for the device id: without one, the device-id exchange runs first and
 * DeviceIdHandler resumes the sync afterwards.
 */
public class SyncHandler extends ChainLink {

    public static final String TAG = SyncHandler.class.getSimpleName();

    public SyncHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        String action = intent.getAction();
        if ("com.calldorado.android.intent.SEARCH".equals(action)) {
            Logger.debug(TAG, " processing intent ...");
            currentIntent = intent;
            Bundle request = createBundle("search");
            request.putString("phone", intent.getStringExtra("phone"));
            request.putByteArray("iv", intent.getByteArrayExtra("iv"));
            request.putBoolean("manualSearch", intent.getBooleanExtra("manualSearch", false));
            CalldoradoCommunicationService.request(context, request);
            return;
        }
        if ("com.calldorado.android.intent.INITSDK".equals(action)) {
            currentIntent = intent;
            ClientConfig config = repository_.getClientConfig();
            if (config.getAdid() == null) {
                config.setResumeSync(true);
                new PriorityBroadcaster(context, TAG, "com.calldorado.android.intent.CDOID");
            } else {
                CalldoradoCommunicationService.request(context, createBundle("sync"));
            }
        }
        passOn(intent);
    }
}
