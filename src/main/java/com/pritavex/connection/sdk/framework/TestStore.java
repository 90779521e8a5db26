package com.pritavex.connection.sdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The configured throughput tests and the time each last ran.
 */
class TestStore {

	private static final String TEST_TIME = "TTQoS: TEST_TIME_";

	/** The throughput test of the configured download and upload URLs, when both are set. */
	static List<TestParams> getThroughputTests(Context context, String serverFilter) {
		List<TestParams> tests = new ArrayList<>();
		TestParams test = TestSelector.getDefaultTest();
		if (!test.getDownloadUrl().isEmpty() && !test.getUploadUrl().isEmpty()
				&& (serverFilter == null || serverFilter.equals(test.getDownloadUrl()))) {
			tests.add(test);
		}
		return tests;
	}

	static void recordTestTime(Context context, String testId, long time) {
		ConfigLoader.putString(context, TEST_TIME + testId, String.valueOf(time));
	}

	static long getTestTime(Context context, String testId) {
		String time = ConfigLoader.getString(context, TEST_TIME + testId);
		return time == null ? 0 : Long.parseLong(time);
	}
}
