/*
 * Builds one QoS record. The caller passes the trigger, timestamp, connection id and the signal,
 * throughput and server response Bundles, while the constructor reads traffic counters, app state,
 * voice service, bandwidth and VPN state at that moment. Getters read the stored Bundles by key
 * and return the shared default value when a key is absent or holds another type. The device state
 * therefore reflects when the record was built, not when the tests ran.
 */
package com.pritavex.connection.sdk.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.TrafficStats;
import android.os.Bundle;

/**
 * One QoS record: the trigger and time, the signal bundle read for the connection, the results of
 * a throughput test and of a server response test (either may be null), and the device's traffic,
 * bandwidth, voice and VPN state read when it is built.
 */
class QoSContainer {

	private final int trigger, connectionId, appState, voiceServiceState, voiceDuplexMode, vpnConnected, downBandwidth, upBandwidth;
	private final long timestamp, creationDate, txBytes, rxBytes, txPackets, rxPackets;
	private final Bundle signal, tp, sr;

	QoSContainer(Context context, long timestamp, int trigger, int connectionId, Bundle signal, Bundle tp, Bundle sr) {
		this.timestamp = timestamp;
		this.trigger = trigger;
		this.connectionId = connectionId;
		// creationDate is taken here, apart from the caller's timestamp, so the two can differ.
		this.creationDate = DeviceUtils.normalizeTime(System.currentTimeMillis());
		// Null Bundles become empty ones, so every getter falls back to its default instead of
		// throwing.
		this.signal = signal == null ? new Bundle() : signal;
		this.tp = tp == null ? new Bundle() : tp;
		this.sr = sr == null ? new Bundle() : sr;
		// Device-wide totals since boot, not per-app counts; where unsupported, TrafficStats
		// returns UNSUPPORTED (-1).
		txBytes = TrafficStats.getTotalTxBytes();
		rxBytes = TrafficStats.getTotalRxBytes();
		txPackets = TrafficStats.getTotalTxPackets();
		rxPackets = TrafficStats.getTotalRxPackets();
		appState = ActivityBackgroundCheck.getBackgroundState();
		int[] service = ConnectionInformation.getServiceStateInfo(context);
		// The helper's array must hold at least two entries: voice service state first, duplex
		// mode second.
		voiceServiceState = service[0];
		voiceDuplexMode = service[1];
		int[] bandwidth = ConnectionInformation.getBandwidthKbps(context);
		// Index 0 is stored as down and index 1 as up bandwidth.
		downBandwidth = bandwidth[0];
		upBandwidth = bandwidth[1];
		vpnConnected = readVpn(context);
	}

	/**
	 * Three outcomes: 1 when the active network has a VPN transport, 0 when it does not, the
	 * default value when there is no manager, active network or capabilities, and the error value
	 * when a call throws.
	 */
	private static int readVpn(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			Network network = cm == null ? null : cm.getActiveNetwork();
			NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
			return caps == null ? TUException.getDefaultValue() : caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ? 1 : 0;
		} catch (Exception e) {
			return TUException.getErrorValue();
		}
	}

	private int sig(String key) { return signal.getInt(key, TUException.getDefaultValue()); }
	private double srValue(String key) { return sr.getDouble(key, TUException.getDefaultValue()); }

	int getTrigger() { return trigger; }
	long getTimestamp() { return timestamp; }
	long getCreationDate() { return creationDate; }
	int getConnectionId() { return connectionId; }
	/** No location is collected by this SDK. */
	String getLocation() { return ""; }
	/**
	 * True only when the throughput Bundle is flagged completed and at least one direction reports
	 * status 1; a completed test with both directions failed counts as no data.
	 */
	boolean hasThroughputData() {
		return tp.getBoolean(QosExtras.getCompletedKey(), false)
				&& (getDownloadStatus() == 1 || getUploadStatus() == 1);
	}
	boolean hasServerResponseData() { return getServerResponseStatus() == 1; }
	double getUploadThroughput() { return tp.getDouble(QosExtras.uploadThroughputKey(), TUException.getDefaultValue()); }
	double getDownloadThroughput() { return tp.getDouble(QosExtras.downloadThroughputKey(), TUException.getDefaultValue()); }
	double getJitterAverage() { return srValue(QosExtras.getJitterAverageKey()); }
	double getJitterMin() { return srValue(QosExtras.getJitterMinKey()); }
	double getJitterMax() { return srValue(QosExtras.getJitterMaxKey()); }
	double getLatencyAverage() { return srValue(QosExtras.getDelayAverageKey()); }
	double getLatencyMin() { return srValue(QosExtras.getDelayMinKey()); }
	double getLatencyMax() { return srValue(QosExtras.getDelayMaxKey()); }
	/**
	 * Packets sent, packet size and packet delay are read with getInt while the other counts are
	 * read as doubles; Bundle returns the default when the stored type differs, so these keys must
	 * hold ints.
	 */
	long getPacketsSent() { return sr.getInt(QosExtras.getPacketsSentKey(), TUException.getDefaultValue()); }
	/**
	 * The cast truncates toward zero, e.g. 12.7 becomes 12; the default value comes through
	 * unchanged.
	 */
	long getPacketsLost() { return (long) srValue(QosExtras.getPacketsLostKey()); }
	double getPacketLossRate() { return srValue(QosExtras.getPacketLossPercentageKey()); }
	long getPacketsDiscarded() { return (long) srValue(QosExtras.getOutOfOrderPacketsKey()); }
	double getPacketDiscardRate() { return srValue(QosExtras.getTotalPacketLossPercentageKey()); }
	int getPacketSize() { return sr.getInt(QosExtras.getPacketSizeKey(), TUException.getDefaultValue()); }
	int getPacketDelay() { return sr.getInt(QosExtras.getPacketDelayKey(), TUException.getDefaultValue()); }
	int getDownloadStatus() { return tp.getInt(QosExtras.getDownloadStatusKey(), TUException.getDefaultValue()); }
	int getUploadStatus() { return tp.getInt(QosExtras.getUploadStatusKey(), TUException.getDefaultValue()); }
	int getServerResponseStatus() { return sr.getInt(QosExtras.getQosStatusKey(), TUException.getDefaultValue()); }
	long getTxPackets() { return txPackets; }
	long getRxPackets() { return rxPackets; }
	long getTxBytes() { return txBytes; }
	long getRxBytes() { return rxBytes; }
	int getRssi() { return sig(BroadcastKeys.getRssiKey()); }
	int getLinkSpeed() { return sig(BroadcastKeys.getLinkSpeedKey()); }
	/**
	 * A missing key gives the default value written as text, never null.
	 */
	String getSignalString() { return signal.getString(BroadcastKeys.getSignalStringKey(), String.valueOf(TUException.getDefaultValue())); }
	int getRsrp() { return sig(BroadcastKeys.getRsrpKey()); }
	int getRsrq() { return sig(BroadcastKeys.getRsrqKey()); }
	int getRssnr() { return sig(BroadcastKeys.getRssnrKey()); }
	int getCqi() { return sig(BroadcastKeys.getCqiKey()); }
	int getTimingAdvance() { return sig(BroadcastKeys.getTimingAdvanceKey()); }
	int getEcio() { return sig(BroadcastKeys.getEcioKey()); }
	int getEvdoSnr() { return sig(BroadcastKeys.getSnrKey()); }
	int getGsmBitErrorRate() { return sig(BroadcastKeys.getBitErrorRateKey()); }
	int getAsu() { return sig(BroadcastKeys.getAsuLevelKey()); }
	int getSignalLevel() { return sig(BroadcastKeys.getSignalLevelKey()); }
	/**
	 * Sizes are stored as doubles and truncated to whole units.
	 */
	long getDownloadSize() { return (long) tp.getDouble(QosExtras.downloadSizeKey(), TUException.getDefaultValue()); }
	long getUploadSize() { return (long) tp.getDouble(QosExtras.uploadSizeKey(), TUException.getDefaultValue()); }
	/**
	 * Server URLs default to an empty string rather than to the numeric default.
	 */
	String getDownloadServer() { return tp.getString(QosExtras.getDownloadUrlKey(), ""); }
	String getUploadServer() { return tp.getString(QosExtras.getUploadUrlKey(), ""); }
	String getServerResponseServer() { return sr.getString(QosExtras.getServerUrlKey(), ""); }
	int getAppState() { return appState; }
	int getVoiceServiceState() { return voiceServiceState; }
	int getVoiceDuplexMode() { return voiceDuplexMode; }
	int getVpnConnected() { return vpnConnected; }
	int getDownBandwidth() { return downBandwidth; }
	int getUpBandwidth() { return upBandwidth; }
}
