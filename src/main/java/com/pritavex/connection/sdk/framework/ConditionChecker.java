package com.pritavex.connection.sdk.framework;

import android.content.Context;
import android.os.Bundle;

/**
 * Whether a test is due on the current network, and whether a connection differs from the last
 * one stored.
 */
class ConditionChecker {

	private static boolean networkAllowed(Context context, boolean overWifi, boolean overCellular) {
		return (overWifi && ConnectionInformation.isOnWifi(context)) || (overCellular && ConnectionInformation.isOnMobile(context));
	}

	private static long lastTime(Context context, String key) {
		String seconds = ConfigLoader.getString(context, key);
		return seconds == null ? 0 : Long.parseLong(seconds) * 1000;
	}

	/** With checkDelta, the configured time since the last throughput test must have passed. */
	static boolean isThroughputTestDue(Context context, long time, boolean checkDelta) {
		ConfigLoader.Config c = AppContextHolder.getConfig();
		return c.periodicThroughputEnabled && networkAllowed(context, c.throughputOverWifi, c.throughputOverCellular)
				&& (!checkDelta || time - lastTime(context, "TTQoS: LAST_THROUGHPUT_TEST_TIME") >= c.minThroughputDelta);
	}

	static boolean isServerResponseTestDue(TestParams test, Context context, long time, boolean checkDelta) {
		ConfigLoader.Config c = AppContextHolder.getConfig();
		return c.serverResponseEnabled && test != null && !test.getServerHost().isEmpty()
				&& networkAllowed(context, c.serverResponseOverWifi, c.serverResponseOverCellular)
				&& (!checkDelta || time - lastTime(context, "TTQoS: LAST_SERVER_RESPONSE_TEST_TIME") >= c.minResponseDelta);
	}

	static boolean isTestSupported(TestParams test) {
		try {
			return TestSize.fromValue(Integer.parseInt(test.getTestSize())) != null
					&& !test.getDownloadUrl().isEmpty() && !test.getUploadUrl().isEmpty();
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** A connection is stored only when it differs from the last one stored. */
	static boolean meetsConditions(Bundle connection) {
		return AppContextHolder.getConnectionType() != connection.getInt("C0")
				|| AppContextHolder.getLastTechnology() != connection.getInt("C1")
				|| AppContextHolder.getLastCellId() != connection.getInt("C6")
				|| AppContextHolder.getLastLac() != connection.getInt("C7")
				|| !String.valueOf(AppContextHolder.getLastSsid()).equals(String.valueOf(connection.getString("C9")))
				|| !String.valueOf(AppContextHolder.getLastMccMnc()).equals(connection.getInt("TC15") + "|" + connection.getInt("TC16"));
	}
}
