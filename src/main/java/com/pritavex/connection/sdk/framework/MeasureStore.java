/*
 * Keeps the most recent QoS test measures in process-wide static fields, with one setter per
 * measure, so a test can record its results without passing objects around.
 */
package com.pritavex.connection.sdk.framework;

/**
 * The measures of the last QoS tests.
 */
class MeasureStore {

	/**
	 * Volatile, so a value written on one thread is seen by readers on others; each field is
	 * written on its own, so a reader may see measures from two different tests.
	 */
	private static volatile double jitterAverage, jitterMax, jitterMin, delayAverage, delayMax, delayMin;
	private static volatile double packetsSent, packetsLost, packetLossPercentage, outOfOrderPackets;
	private static volatile double totalPacketsLost, totalPacketLossPercentage, downloadSpeed, uploadSpeed;

	static void setJitterAverage(double v) { jitterAverage = v; }
	static void setJitterMax(double v) { jitterMax = v; }
	static void setJitterMin(double v) { jitterMin = v; }
	static void setDelayAverage(double v) { delayAverage = v; }
	static void setDelayMax(double v) { delayMax = v; }
	static void setDelayMin(double v) { delayMin = v; }
	static void setPacketsSent(double v) { packetsSent = v; }
	static void setPacketsLost(double v) { packetsLost = v; }
	static void setPacketLossPercentage(double v) { packetLossPercentage = v; }
	static void setOutOfOrderPackets(double v) { outOfOrderPackets = v; }
	static void setTotalPacketsLost(double v) { totalPacketsLost = v; }
	static void setTotalPacketLossPercentage(double v) { totalPacketLossPercentage = v; }
	static void setDownloadSpeed(double v) { downloadSpeed = v; }
	static void setUploadSpeed(double v) { uploadSpeed = v; }
}
