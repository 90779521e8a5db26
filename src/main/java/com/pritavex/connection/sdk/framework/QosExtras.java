/*
 * Holds the shared test switch and the string constants of the QoS broadcasts. TestRunner reads
 * the context and the running flag before each test and refuses to start when either is missing.
 * Every action and key is built from one prefix, so a sender and a receiver match only when both
 * take their strings from these methods. The sentinel getters pass TUException's values through
 * unchanged, so QoS results carry the same markers for missing data as other readings.
 */
package com.pritavex.connection.sdk.framework;

import android.content.Context;

/**
 * Names of the QoS broadcasts and of their extras and result keys, the QoS sentinel values, and
 * the test switch (context and running flag) that TestController sets. Keys that the throughput
 * tester writes and the QoS helper reads under another name return the same string.
 */
class QosExtras {

	/**
	 * Prefix of every action and key below; changing it renames all of them at once, for
	 * broadcaster and listener alike.
	 */
	private static final String P = "TUQoS.";
	/**
	 * Volatile because the controller writes it and the test threads in TestRunner read it.
	 */
	private static volatile Context context;
	private static volatile boolean running;

	/**
	 * Keeps the application context rather than the one passed, so an Activity given here is not
	 * held; null clears it.
	 */
	static void setContext(Context c) { context = c == null ? null : c.getApplicationContext(); }
	static Context getContext() { return context; }
	/**
	 * TestRunner needs this true and a context set, otherwise it throws TUException before any
	 * network work.
	 */
	static void setRunning(boolean value) { running = value; }
	static boolean isRunning() { return running; }

	/**
	 * The sentinels come from TUException, so values stored by the QoS tests compare against the
	 * same constants as other readings.
	 */
	static int invalidValue() { return TUException.getErrorValue(); }
	static int getErrorValue() { return TUException.getErrorValue(); }
	static int getDefaultValue() { return TUException.getDefaultValue(); }
	/** Extra time, in ms, that a throughput test may take on a mobile network. */
	static int mobileTimeoutExtension() { return 5000; }

	/**
	 * Broadcast actions; receivers must register for these exact strings.
	 */
	static String getAction() { return P + "QOS_DATA"; }
	static String getStartAction() { return P + "START"; }
	static String getStopAction() { return P + "STOP"; }
	static String resultsActionName() { return P + "RESULTS"; }
	static String throughputActionName() { return P + "THROUGHPUT"; }

	static String getStateExtraKey() { return P + "STATE"; }
	static String getStartTimeKey() { return P + "START_TIME"; }
	static String getEndTimeKey() { return P + "END_TIME"; }
	static String getTestOccurredKey() { return P + "TEST_OCCURRED"; }
	static String getTestPassedKey() { return P + "TEST_PASSED"; }
	/**
	 * TestRunner writes 1 here when a throughput test's completed flag is set, and 0 otherwise.
	 */
	static String statusKey() { return P + "STATUS"; }
	static String getQosStatusKey() { return statusKey(); }
	static String skipBroadcastKey() { return P + "SKIP_BROADCAST"; }
	static String isThroughputTestKey() { return P + "IS_THROUGHPUT_TEST"; }
	static String hasThroughputKey() { return P + "HAS_THROUGHPUT"; }
	static String timestampKey() { return P + "TIMESTAMP"; }
	static String totalTxBytesKey() { return P + "TOTAL_TX_BYTES"; }
	static String totalRxBytesKey() { return P + "TOTAL_RX_BYTES"; }
	static String totalTxPacketsKey() { return P + "TOTAL_TX_PACKETS"; }
	static String totalRxPacketsKey() { return P + "TOTAL_RX_PACKETS"; }

	static String downloadThroughputKey() { return P + "DL_THROUGHPUT"; }
	static String getDownloadSpeedKey() { return downloadThroughputKey(); }
	static String uploadThroughputKey() { return P + "UL_THROUGHPUT"; }
	static String getUploadSpeedKey() { return uploadThroughputKey(); }
	static String downloadSizeKey() { return P + "DL_SIZE"; }
	static String uploadSizeKey() { return P + "UL_SIZE"; }
	static String downloadStatusKey() { return P + "DL_STATUS"; }
	static String getDownloadStatusKey() { return downloadStatusKey(); }
	static String uploadStatusKey() { return P + "UL_STATUS"; }
	static String getUploadStatusKey() { return uploadStatusKey(); }
	static String downloadHostKey() { return P + "DL_HOST"; }
	static String getDownloadUrlKey() { return downloadHostKey(); }
	static String uploadHostKey() { return P + "UL_HOST"; }
	static String getUploadUrlKey() { return uploadHostKey(); }
	static String downloadHostAddressKey() { return P + "DL_ADDRESS"; }
	static String getDownloadIpKey() { return downloadHostAddressKey(); }
	static String uploadHostAddressKey() { return P + "UL_ADDRESS"; }
	static String getUploadIpKey() { return uploadHostAddressKey(); }

	static String getStoppedKey() { return P + "STOPPED"; }
	static String getCompletedKey() { return P + "COMPLETED"; }
	static String getJitterAverageKey() { return P + "JITTER_AVG"; }
	static String getJitterMaxKey() { return P + "JITTER_MAX"; }
	static String getJitterMinKey() { return P + "JITTER_MIN"; }
	static String getDelayAverageKey() { return P + "DELAY_AVG"; }
	static String getDelayMaxKey() { return P + "DELAY_MAX"; }
	static String getDelayMinKey() { return P + "DELAY_MIN"; }
	static String getPacketsSentKey() { return P + "PACKETS_SENT"; }
	static String getPacketsLostKey() { return P + "PACKETS_LOST"; }
	/**
	 * The per-test and the total loss percentages are separate keys, as are the lost-packet
	 * counts.
	 */
	static String getPacketLossPercentageKey() { return P + "PACKET_LOSS_PCT"; }
	static String getOutOfOrderPacketsKey() { return P + "OUT_OF_ORDER"; }
	static String getTotalPacketsLostKey() { return P + "TOTAL_PACKETS_LOST"; }
	static String getTotalPacketLossPercentageKey() { return P + "TOTAL_PACKET_LOSS_PCT"; }
	static String getPacketSizeKey() { return P + "PACKET_SIZE"; }
	static String getPacketDelayKey() { return P + "PACKET_DELAY"; }
	static String getServerUrlKey() { return P + "SERVER_URL"; }
	static String getServerIpKey() { return P + "SERVER_IP"; }
}
