package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.Logger;

/**
 * INITSDK: the receiver's permission bypass that init set while the opt-in had not been shown is
 * cleared once the init has gone through the links before this one.
 */
public class OptInHandler extends ChainLink {

    private static final String TAG = OptInHandler.class.getSimpleName();

    public OptInHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        if ("com.calldorado.android.intent.INITSDK".equals(intent.getAction())) {
            currentIntent = intent;
            if (repository_.getClientConfig().getBypassActionRec()) {
                Logger.debug(TAG, "Clearing the opt-in bypass");
                repository_.getClientConfig().setBypassActionRec(false);
            }
        }
        passOn(intent);
    }
}
