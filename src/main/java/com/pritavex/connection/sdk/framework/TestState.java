package com.pritavex.connection.sdk.framework;

/**
 * Whether a QoS test is running now.
 */
class TestState {

	static boolean isTestRunning() {
		return NetworkState.isTestInProgress();
	}
}
