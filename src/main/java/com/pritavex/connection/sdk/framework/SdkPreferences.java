package com.pritavex.connection.sdk.framework;

import android.content.Context;

/**
 * The start state of a job-started SDK: the job marks itself started, and a disconnect or stop
 * clears the mark before the delayed start runs, which then aborts.
 */
class SdkPreferences {

	private static final String JOB_STARTED = "TNAT_SDK_JobStarted";
	private static volatile boolean startState;
	private static volatile boolean starting;

	static void markJobStarted(Context ctx) {
		ConfigLoader.putString(ctx, JOB_STARTED, "true");
		startState = true;
	}

	static void prepareStart(Context ctx) {
		startState = "true".equals(ConfigLoader.getString(ctx, JOB_STARTED));
	}

	static void clearStartState(Context ctx) {
		ConfigLoader.putString(ctx, JOB_STARTED, "false");
		startState = false;
	}

	static boolean isStartAllowed() {
		return startState && !starting;
	}

	static void setStarting(boolean attempted) {
		starting = attempted;
	}
}
