package com.pritavex.connection.sdk.framework;

import android.content.Context;

/**
 * Starts and stops testing.
 */
class TestController {

	/**
	 * Sets the context and marks testing as running.
	 *
	 * @param mainActivityContext The entry point public context.
	 */
	protected static void start(Context mainActivityContext) {
		QosExtras.setContext(mainActivityContext);
		QosExtras.setRunning(true);
	}

	/**
	 * Is test running.
	 *
	 * @return True if test running, otherwise false.
	 */
	protected static boolean isRunning() {
		return QosExtras.isRunning();
	}

	/**
	 * Stop any testing.
	 */
	public static void stop() {
		// Only clears the running flag; the context stored by start is kept.
		QosExtras.setRunning(false);
	}
}
