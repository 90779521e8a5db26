package com.calldorado.util;

import android.content.Context;

import com.calldorado.analytics.StatsCommunicationService;
import com.calldorado.android.Logger;

/**
 * Sends the stored stat events to the stats server.
 */
public class EventDispatcher {
    public static void dispatchStats(Context context, String from) {
        Logger.d("EventDispatcher", "dispatchStats from " + from);
        StatsCommunicationService.dispatchStatEvent(context);
    }
}
