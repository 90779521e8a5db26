package com.calldorado.android.ui.debugDialogItems;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting for the debug pages.
 */
public final class DebugViewHelper {

    private DebugViewHelper() {
    }

    /** "yyyy-MM-dd HH:mm:ss" for epoch milliseconds given as text; "never" for 0. */
    public static String formatTimestamp(String millis) {
        long time;
        try {
            time = Long.parseLong(millis);
        } catch (NumberFormatException e) {
            return millis;
        }
        if (time == 0) {
            return "never";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
