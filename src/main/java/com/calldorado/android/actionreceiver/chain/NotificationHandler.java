package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

/** A link of the chain with no action of its own in this version: it hands every intent on. */
public class NotificationHandler extends ChainLink {

    public NotificationHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        passOn(intent);
    }
}
