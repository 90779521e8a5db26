/*
 * Handles the CONTACT_MANUAL broadcast as one link of the handler chain. A matching intent is
 * consumed here and, if it carries contact-manual-data, it is sent to
 * CalldoradoCommunicationService as a "contact-manual" request. Any other intent goes to passOn.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calldorado.android.Logger;
import com.calldorado.android.service.CalldoradoCommunicationService;

/** CONTACT_MANUAL: a name the user gave an unknown caller, sent to the server. */
public class ContactHandler extends ChainLink {

    private static final String TAG = ContactHandler.class.getSimpleName();

    public ContactHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        if ("com.calldorado.android.intent.CONTACT_MANUAL".equals(intent.getAction())) {
            Logger.debug(TAG, " processing intent ...");
            currentIntent = intent;
            String data = intent.getStringExtra("contact-manual-data");
            // An intent without the extra is still consumed: it returns below with no request and
            // never reaches later links.
            if (data != null) {
                Bundle request = createBundle("contact-manual");
                request.putString("contact-manual-data", data);
                CalldoradoCommunicationService.request(context, request);
            }
            return;
        }
        passOn(intent);
    }
}
