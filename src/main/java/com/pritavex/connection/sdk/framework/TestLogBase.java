package com.pritavex.connection.sdk.framework;

import android.content.Context;
import android.util.Log;

/**
 * Base class for SDK loggers.
 */
abstract class TestLogBase {
	/**
	 * Passes an empty string rather than null as the stack trace, so logEntry always gets a
	 * non-null stack argument from this path.
	 */
	protected final void logAt(int level, String tag, String msg) {
		String str = "";
		logEntry(level, tag, msg, str);
	}

	/**
	 * A null throwable is logged like a plain message, with an empty stack trace.
	 */
	protected final void logWithThrowable(int level, String tag, String msg, Throwable t) {
		if (t == null) {
			logAt(level, tag, msg);
		} else {
			logEntry(level, tag, msg, Log.getStackTraceString(t));
		}
	}

	/**
	 * Takes an already formatted stack trace and always logs at ERROR level.
	 */
	protected final void logErrorWithStack(String tag, String msg, String stack_trace) {
		logEntry(LogLevel.ERROR.level, tag, msg, stack_trace);
	}

	protected abstract void logEntry(int level, String tag, String msg, String stack_trace);

	protected abstract void setFlags(boolean fc_connected, boolean db_connected);

	/**
	 * Reads the limit from the shared ConfigStore instance; subclasses may override this.
	 */
	protected int getStoredLimit(Context cont) {
		return ConfigStore.getInstance(cont).getLimit();
	}

	protected abstract void onStart();
	protected abstract void onCancel();
	protected abstract void onFinish();

	/**
	 * Logs an error for the specified tag.
	 *
	 * @param tag The tag to log at.
	 * @param msg The message to log.
	 * @param t   The throwable that caused the circumstance to log.
	 */
	protected final void logErrorWithThrowable(String tag, String msg, Throwable t) {
		logWithThrowable(LogLevel.ERROR.level, tag, msg, t);
	}

	/**
	 * Logs a warning for the specified tag.
	 *
	 * @param tag The tag to log at.
	 * @param msg The message to log.
	 */
	protected final void logWarning(String tag, String msg) {
		logAt(LogLevel.WARNING.level, tag, msg);
	}

	/**
	 * Logs information for the specified tag.
	 *
	 * @param tag The tag to log at.
	 * @param msg The message to log.
	 */
	protected final void logInfo(String tag, String msg) {
		logAt(LogLevel.INFO.level, tag, msg);
	}

	/**
	 * Logs debug information for the specified tag.
	 *
	 * @param tag The tag to log at.
	 * @param msg The message to log.
	 */
	protected final void logDebug(String tag, String msg) {
		logAt(LogLevel.DEBUG.level, tag, msg);
	}

}
