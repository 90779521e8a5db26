/*
 * Hands a captured DebugEventList to the adapter of a NetworkLogFragment when run;
 * NetworkLogFragment posts it through runOnUiThread, and a null adapter (before setupViews has
 * run) turns it into a no-op.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import app.callerid.DebugEventList;

final class AdapterUpdateTask implements Runnable
{
    final NetworkLogFragment fragment;
    final DebugEventList events;

    AdapterUpdateTask(NetworkLogFragment fragment, DebugEventList events) {
        this.fragment = fragment;
        this.events = events;
    }

    @Override
    public final void run() {
        if (fragment.adapter != null) {
            fragment.adapter.addEvents(events);
        }
    }
}
