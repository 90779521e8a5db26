package com.pritavex.connection.sdk.framework;

/**
 * State and timing of the running throughput test. A stop is requested when testing is switched
 * off (TestController.stop).
 */
class NetworkState {

	private static volatile boolean testInProgress;

	static void setTestInProgress(boolean value) { testInProgress = value; }
	static boolean isTestInProgress() { return testInProgress; }
	static boolean isStopRequested() { return !QosExtras.isRunning(); }
	static boolean isStopped() { return !QosExtras.isRunning(); }
	static int downloadConnectTimeout() { return 10000; }
	static int downloadReadTimeout() { return 10000; }
	static int uploadConnectTimeout() { return 10000; }
	static int uploadReadTimeout() { return 10000; }
	/** Interval between readings of a continuous test, in ms. */
	static long recordingInterval() { return 500; }
	/** Shortest continuous test before a stable reading may end it, in ms. */
	static long minimumTestDuration() { return 3000; }
	/** Largest change between readings, in percent, that counts as stable. */
	static double stabilityThreshold() { return 10; }
	static int requiredStableCount() { return 3; }
}
