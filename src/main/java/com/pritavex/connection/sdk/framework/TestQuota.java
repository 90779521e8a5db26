package com.pritavex.connection.sdk.framework;

import android.content.Context;

/**
 * The daily data allowance of the QoS tests: a test is allowed when its bytes fit into what is
 * left of today's allowance, and its bytes are then counted.
 */
class TestQuota {

	static final long DAILY_LIMIT_BYTES = 100L * 1024 * 1024;
	private static final String DAY = "TTQoS: QUOTA_DAY";
	private static final String USED = "TTQoS: QUOTA_BYTES";

	static synchronized long usedToday(Context context) {
		long today = System.currentTimeMillis() / 86400000L;
		if (!String.valueOf(today).equals(ConfigLoader.getString(context, DAY))) {
			ConfigLoader.putString(context, DAY, String.valueOf(today));
			ConfigLoader.putString(context, USED, "0");
		}
		return Long.parseLong(ConfigLoader.getString(context, USED));
	}

	static synchronized boolean fits(Context context, long bytes) {
		return usedToday(context) + bytes <= DAILY_LIMIT_BYTES;
	}

	private static synchronized boolean take(Context context, long bytes) {
		if (!fits(context, bytes)) {
			return false;
		}
		ConfigLoader.putString(context, USED, String.valueOf(usedToday(context) + bytes));
		return true;
	}

	static boolean isTestAllowed(Context context, TestSize size) {
		return size != null && take(context, (long) size.getDownloadByteSize() + size.getByteSize());
	}

	/** Each packet goes to the server and comes back. */
	static boolean isServerResponseAllowed(Context context, int packetCount, int packetSize) {
		return take(context, 2L * packetCount * packetSize);
	}
}
