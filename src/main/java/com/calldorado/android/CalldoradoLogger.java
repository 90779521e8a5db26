package com.calldorado.android;

/**
 * The name the SDK's other version uses for its Logger: the same static logger, with its two
 * extra level names.
 */
public class CalldoradoLogger extends Logger {

    private CalldoradoLogger() {
        super(null);
    }

    public static void logDebug(String tag, String message) {
        debug(tag, message);
    }

    public static void logInfo(String tag, String message) {
        info(tag, message);
    }
}
