/*
 * Builds the bundle keys for signal values by adding a shared prefix, so RSRP becomes
 * "TUSignal.RSRP", while the battery action and its extra use their own prefix. Code that writes
 * and code that reads these values must take the keys from the same methods to match.
 */
package com.pritavex.connection.sdk.framework;

/**
 * Keys of the signal bundles and of the battery broadcast.
 */
class BroadcastKeys {

	/**
	 * Changing it renames every signal key at once.
	 */
	private static final String P = "TUSignal.";

	static String getRssiKey() { return P + "RSSI"; }
	static String getRsrpKey() { return P + "RSRP"; }
	static String getRsrqKey() { return P + "RSRQ"; }
	static String getRssnrKey() { return P + "RSSNR"; }
	static String getCqiKey() { return P + "CQI"; }
	static String getTimingAdvanceKey() { return P + "TA"; }
	static String getEcioKey() { return P + "ECIO"; }
	static String getSnrKey() { return P + "SNR"; }
	static String getBitErrorRateKey() { return P + "BER"; }
	static String getAsuLevelKey() { return P + "ASU"; }
	static String getSignalLevelKey() { return P + "LEVEL"; }
	static String getSignalStringKey() { return P + "SIGNAL_STRING"; }
	static String getLinkSpeedKey() { return P + "LINK_SPEED"; }
	static String getBatteryAction() { return "TUBattery.LEVEL_CHANGED"; }
	static String getBatteryLevelExtra() { return "TUBattery.LEVEL"; }
}
