package com.pritavex.connection.sdk.framework;

import android.util.Log;

/**
 * Log levels of the SDK loggers. The named int fields are aliases of the android.util.Log
 * priority that each level logs at.
 */
enum LogLevel {
	DEBUG(Log.DEBUG), INFO(Log.INFO), WARNING(Log.WARN), ERROR(Log.ERROR);

	final int level;
	final int verboseLevel;
	final int primaryCode;
	final int secondaryCode;
	final int priority;
	final int debugPriority;

	LogLevel(int priority) {
		this.level = priority;
		this.verboseLevel = priority;
		this.primaryCode = priority;
		this.secondaryCode = priority;
		this.priority = priority;
		this.debugPriority = priority;
	}
}
