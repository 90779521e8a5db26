package com.calldorado.util;

import android.content.Context;

/**
 * Keeps the application context for settings code that has none of its own; ClientConfig sets it
 * before it moves the old preferences.
 */
public class ContentSettings {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
