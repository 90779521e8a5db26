/*
 * Registers a receiver for system-dialog close broadcasts between startWatch and stopWatch and
 * calls the listener when the reason is the home key. The listener field is read on each
 * broadcast, so it can be set or changed while watching.
 */
package com.calldorado.android.search_dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Tells its listener when the home key is pressed (a system-dialogs close with reason "homekey"). */
public class HomeKeyWatcher {

    public interface OnHomePressedListener {
        void onHomePressed();
    }

    private final Context context;
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener listener;
    private BroadcastReceiver receiver;

    public HomeKeyWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        // A second startWatch does not register another receiver.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Other reasons, and broadcasts arriving with no listener set, are ignored.
                if ("homekey".equals(intent.getStringExtra("reason")) && listener != null) {
                    listener.onHomePressed();
                }
            }
        };
        context.registerReceiver(receiver, filter);
    }

    public void stopWatch() {
        if (receiver != null) {
            // Clearing the field makes a repeated stopWatch do nothing and lets startWatch
            // register again.
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
