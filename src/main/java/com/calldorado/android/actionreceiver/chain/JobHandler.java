package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import app.callerid.PriorityBroadcaster;

import com.calldorado.android.Logger;

/**
 * After an update of this app: starts the device-id exchange under this link's tag, so that
 * DeviceIdHandler resumes the pending sync.
 */
public class JobHandler extends ChainLink {

    public static final String TAG = JobHandler.class.getSimpleName();

    public JobHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        String action = intent.getAction();
        if ("android.intent.action.MY_PACKAGE_REPLACED".equals(action)
                || ("android.intent.action.PACKAGE_REPLACED".equals(action) && intent.getData() != null
                && context.getPackageName().equals(intent.getData().getSchemeSpecificPart()))) {
            Logger.debug(TAG, "Upgraded, resuming");
            currentIntent = intent;
            new PriorityBroadcaster(context, TAG, "com.calldorado.android.intent.CDOID");
            return;
        }
        passOn(intent);
    }
}
