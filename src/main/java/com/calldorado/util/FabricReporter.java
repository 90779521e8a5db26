package com.calldorado.util;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Reports a named event to the analytics service.
 */
public class FabricReporter {
    public static void broadcastForFabric(Context context, String event) {
        FirebaseAnalytics.getInstance(context).logEvent(event, null);
    }
}
