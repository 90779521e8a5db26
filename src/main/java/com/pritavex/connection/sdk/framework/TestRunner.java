/*
 * Runs one QoS test on the calling thread, then broadcasts the results Bundle and stores it as a
 * QoS record for the current connection. Both kinds of test first check the test switch, clear the
 * test-in-progress flag in a finally block, and mark the Bundle as throughput or not before
 * broadcasting.
 */
package com.pritavex.connection.sdk.framework;

import android.content.Context;
import android.os.Bundle;

/**
 * Runs a throughput test (HTTP download and upload) or a server response test (UDP echo),
 * announces its results and stores them as a QoS record.
 */
class TestRunner {

	/**
	 * Fails before any network work unless a context and the running flag are both set.
	 */
	private static Context testContext() throws TUException {
		Context context = QosExtras.getContext();
		if (context == null || !QosExtras.isRunning()) {
			throw new TUException("Testing is not started.");
		}
		return context;
	}

	static void runThroughputTest(TestParams test, int exportType, int trigger, Bundle signal)
			throws TUException, InterruptedException {
		Context context = testContext();
		ThroughputTester.broadcastThroughputResult(true);
		Bundle results;
		try {
			results = new QoSHelper().runServerTest(context, test, new String[] {test.getDownloadUrl(), test.getUploadUrl()});
		} finally {
			NetworkState.setTestInProgress(false);
		}
		// Thread.interrupted also clears the flag; a cancelled test is neither broadcast nor
		// stored.
		if (Thread.interrupted()) {
			throw new InterruptedException();
		}
		results.putBoolean(QosExtras.isThroughputTestKey(), true);
		// A missing completed key reads as false, giving status 0.
		results.putInt(QosExtras.statusKey(), results.getBoolean(QosExtras.getCompletedKey()) ? 1 : 0);
		ThroughputTester.broadcastResults(results);
		store(context, trigger, exportType, signal, results, null);
	}

	static void runServerResponseTest(TestParams test, int timeout, int trigger, Bundle signal)
			throws TUException, InterruptedException {
		Context context = testContext();
		NetworkState.setTestInProgress(true);
		Bundle results;
		try {
			results = new QoSHelper().runTest(test.withResponseTimeout(timeout), test.getServerHost());
		} finally {
			NetworkState.setTestInProgress(false);
		}
		results.putBoolean(QosExtras.isThroughputTestKey(), false);
		ThroughputTester.broadcastResults(results);
		store(context, trigger, ExportManager.getExportType(), signal, null, results);
	}

	private static void store(Context context, int trigger, int exportType, Bundle signal, Bundle tp, Bundle sr) {
		QoSContainer qos = new QoSContainer(context, DeviceUtils.normalizeTime(System.currentTimeMillis()), trigger,
				AppContextHolder.getConnectionId(), signal, tp, sr);
		// Only a passive export type sets the first flag; the result Bundle of the other test kind
		// is null.
		DataInsertHelper.insertQoSData(qos, exportType == ExportManager.EXPORT_PASSIVE, true);
	}
}
