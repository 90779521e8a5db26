/*
 * Sends every SDK log call to logcat through one method, which fills in a default tag and an empty
 * message and appends a throwable's stack trace on a new line; the other methods only fix the
 * priority or shape the text.
 */
package com.pritavex.connection.sdk.framework;

import android.util.Log;

/**
 * The SDK's logger: every message goes to logcat at its level, with the stack trace of a given
 * throwable.
 */
class Logger {

	static void log(int priority, String tag, String msg, Throwable t) {
		Log.println(priority, tag == null ? "TNAT_SDK" : tag,
				(msg == null ? "" : msg) + (t == null ? "" : "\n" + Log.getStackTraceString(t)));
	}

	static void logException(int priority, String tag, String msg, Throwable t) {
		log(priority, tag, msg, t);
	}

	static void report(int priority, String tag, String msg, Throwable t) {
		log(priority, tag, msg, t);
	}

	static void debug(String tag, String msg) {
		log(Log.DEBUG, tag, msg, null);
	}

	static void info(String tag, String msg) {
		log(Log.INFO, tag, msg, null);
	}

	static void warn(String tag, String msg) {
		log(Log.WARN, tag, msg, null);
	}

	static void warning(String tag, String msg) {
		log(Log.WARN, tag, msg, null);
	}

	static void error(String tag, String msg) {
		log(Log.ERROR, tag, msg, null);
	}

	static void error(String tag, String msg, Throwable t) {
		log(Log.ERROR, tag, msg, t);
	}

	static void errorWithReason(String tag, String msg, String reason) {
		// The reason goes after the message, e.g. ("Upload failed.", "timeout") logs "Upload
		// failed. Reason: timeout"; a null part prints as "null" here.
		log(Log.ERROR, tag, msg + " Reason: " + reason, null);
	}

	static void exception(String tag, String msg, Throwable t) {
		log(Log.ERROR, tag, msg, t);
	}
}
