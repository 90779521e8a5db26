package com.pritavex.connection.sdk.framework;

import android.content.Context;

/**
 * Limits on how often and how much a throughput test may run.
 */
class TestLimiter {

	private static final String SKIPPED = "TTQoS: SKIPPED_";

	static boolean isTestIntervalElapsed(Context context, long now, TestParams test) {
		return now - TestStore.getTestTime(context, test.getTestId()) >= AppContextHolder.getConfig().minThroughputDelta;
	}

	static boolean isWithinDataLimit(Context context, TestParams test) {
		TestSize size = TestSize.fromValue(Integer.parseInt(test.getTestSize()));
		return size != null && TestQuota.fits(context, (long) size.getDownloadByteSize() + size.getByteSize());
	}

	/** Counts the tests skipped for want of allowance. */
	static void recordSkippedTest(Context context, TestParams test) {
		String key = SKIPPED + test.getTestId();
		String count = ConfigLoader.getString(context, key);
		ConfigLoader.putString(context, key, String.valueOf(count == null ? 1 : Long.parseLong(count) + 1));
	}
}
