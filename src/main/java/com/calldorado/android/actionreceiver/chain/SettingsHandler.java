/*
 * Handles PRIORITY in the handler chain by building one Setting from eleven boolean extras and
 * storing it in the client config under the source "priority". A matching intent stops here, and
 * other actions go to passOn.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.Logger;
import com.calldorado.data.Setting;

/** PRIORITY: the caller-ID settings (which calls show the WIC and the after-call screen). */
public class SettingsHandler extends ChainLink {

    private static final String TAG = SettingsHandler.class.getSimpleName();

    public SettingsHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent i) {
        if ("com.calldorado.android.intent.PRIORITY".equals(i.getAction())) {
            Logger.debug(TAG, " processing intent ...");
            currentIntent = i;
            // Each missing extra defaults to true, so an intent with no extras enables every
            // option. The order of the arguments must match the Setting constructor's parameters,
            // since they are all booleans and a swap would still compile.
            Setting setting = new Setting(i.getBooleanExtra("wic", true),
                    i.getBooleanExtra("wic_in_contacts", true),
                    i.getBooleanExtra("redial", true),
                    i.getBooleanExtra("redial_in_contacts", true),
                    i.getBooleanExtra("missed_call", true),
                    i.getBooleanExtra("missed_call_in_contacts", true),
                    i.getBooleanExtra("completed_call", true),
                    i.getBooleanExtra("completed_call_in_contacts", true),
                    i.getBooleanExtra("unknown_caller", true),
                    i.getBooleanExtra("location_enabled", true),
                    i.getBooleanExtra("tutorials", true));
            repository_.getClientConfig().setSettingsFromSource(setting, "priority");
            return;
        }
        passOn(i);
    }
}
