/*
 * Builds the SDK's settings object by reading each value from a ConfigState and keeping the
 * field's built-in default when the stored text is missing or can't be parsed, then stamps the
 * sync time once every value is read. The same private preference file also backs a small string
 * key/value store used across the SDK for timestamps and the deployment key. The SIM and telephony
 * helpers create a new SimManager or ask TelephonyManager on each call, so nothing is cached
 * between calls.
 */
package com.pritavex.connection.sdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

/**
 * Loads the SDK configuration from its preferences (values stored under their ConfigKeys names)
 * and gives the SIM and device facts that the inserters need. The SIM facts come from SimManager.
 */
class ConfigLoader {

	/**
	 * Every read and write in this class goes through this one file in private mode, so any class
	 * calling prefs shares the same keys.
	 */
	private static final String PREFS = "TNAT_SDK_Prefs";
	/**
	 * storeConfigKey writes the deployment key under this preference key, and readConfigKey reads
	 * it back.
	 */
	private static final String CONFIG_KEY = "TNAT_SDK_ConfigKey";

	/** The loaded configuration. Servers are reached only through the URLs held here. */
	static class Config {
		/**
		 * These initial values are the defaults: load starts from a new Config and passes each
		 * field's current value as the fallback for its key.
		 */
		boolean exportOnConnectionChange = true;
		boolean periodicThroughputEnabled = true, throughputOverWifi = true, throughputOverCellular = false;
		boolean serverResponseEnabled = true, serverResponseOverWifi = true, serverResponseOverCellular = false;
		boolean periodicExportEnabled = true, exportingOnWifi = true, exportingOnCellular = false;
		boolean passiveMode = false, collectingWifiScans = true, consent = false;
		/**
		 * Milliseconds, so 3600000 is one hour and 900000 is fifteen minutes.
		 */
		long periodicExportFrequency = 3600000L, minThroughputDelta = 900000L, minResponseDelta = 900000L;
		/**
		 * These have no fallback, because load assigns getConfigValue's result directly and
		 * whatever the state returns replaces them.
		 */
		String downloadUrl = "", uploadUrl = "", serverResponseUrl = "", exportUrl = "";
		/**
		 * load reads these through num and narrows them with an int cast, so a stored value
		 * outside int range keeps only its low 32 bits.
		 */
		int testSize = 3, downloadTimeout = 15, uploadTimeout = 15;
		int packetCount = 20, packetSize = 1, packetDelay = 50, responseTimeout = 5;
	}

	/**
	 * The application context is used so that callers holding any context open the same preference
	 * file.
	 */
	static SharedPreferences prefs(Context ctx) {
		return ctx.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * A new ConfigState is asked for on every call, and setLastSync runs only after every value is
	 * read, so the sync time marks a completed load.
	 */
	static Config load(Context ctx) {
		ConfigState state = ServiceFactory.create(ctx);
		Config c = new Config();
		c.exportOnConnectionChange = bool(state, ConfigKeys.QOS_ON_CONNECTIVITY_CHANGE_KEY, c.exportOnConnectionChange);
		c.periodicThroughputEnabled = bool(state, ConfigKeys.PERIODIC_THROUGHPUT_ENABLED_KEY, c.periodicThroughputEnabled);
		c.throughputOverWifi = bool(state, ConfigKeys.THROUGHPUT_WIFI_KEY, c.throughputOverWifi);
		c.throughputOverCellular = bool(state, ConfigKeys.THROUGHPUT_CELLULAR_KEY, c.throughputOverCellular);
		c.serverResponseEnabled = bool(state, ConfigKeys.SERVER_RESPONSE_TEST_ENABLED_KEY, c.serverResponseEnabled);
		c.serverResponseOverWifi = bool(state, ConfigKeys.SERVER_RESPONSE_WIFI_KEY, c.serverResponseOverWifi);
		c.serverResponseOverCellular = bool(state, ConfigKeys.SERVER_RESPONSE_CELLULAR_KEY, c.serverResponseOverCellular);
		c.periodicExportEnabled = bool(state, ConfigKeys.PERIODIC_EXPORT_ENABLED_KEY, c.periodicExportEnabled);
		c.exportingOnWifi = bool(state, ConfigKeys.EXPORTING_ON_WIFI_KEY, c.exportingOnWifi);
		c.exportingOnCellular = bool(state, ConfigKeys.EXPORTING_ON_CELLULAR_KEY, c.exportingOnCellular);
		c.passiveMode = bool(state, ConfigKeys.PASSIVE_MODE_ENABLED_KEY, c.passiveMode);
		c.collectingWifiScans = bool(state, ConfigKeys.COLLECTING_WIFI_SCANS_KEY, c.collectingWifiScans);
		c.consent = bool(state, ConfigKeys.COLLECTION_CONSENT_KEY, c.consent);
		c.periodicExportFrequency = num(state, ConfigKeys.PERIODIC_EXPORT_FREQUENCY_KEY, c.periodicExportFrequency);
		c.minThroughputDelta = num(state, ConfigKeys.MIN_THROUGHPUT_TEST_DELTA_KEY, c.minThroughputDelta);
		c.minResponseDelta = num(state, ConfigKeys.MIN_RESPONSE_TEST_DELTA_KEY, c.minResponseDelta);
		// Strings are taken as stored, with no parsing and no default.
		c.downloadUrl = state.getConfigValue(ConfigKeys.DOWNLOAD_URL_KEY);
		c.uploadUrl = state.getConfigValue(ConfigKeys.UPLOAD_URL_KEY);
		c.serverResponseUrl = state.getConfigValue(ConfigKeys.SERVER_RESPONSE_URL_KEY);
		c.exportUrl = state.getConfigValue(ConfigKeys.EXPORT_URL_KEY);
		// The int fields go through the long parser and are then cast down to int.
		c.testSize = (int) num(state, ConfigKeys.THROUGHPUT_TEST_SIZE_KEY, c.testSize);
		c.downloadTimeout = (int) num(state, ConfigKeys.THROUGHPUT_DOWNLOAD_TIMEOUT_KEY, c.downloadTimeout);
		c.uploadTimeout = (int) num(state, ConfigKeys.THROUGHPUT_UPLOAD_TIMEOUT_KEY, c.uploadTimeout);
		c.packetCount = (int) num(state, ConfigKeys.SERVER_RESPONSE_PACKET_COUNT_KEY, c.packetCount);
		c.packetSize = (int) num(state, ConfigKeys.SERVER_RESPONSE_PACKET_SIZE_KEY, c.packetSize);
		c.packetDelay = (int) num(state, ConfigKeys.SERVER_RESPONSE_PACKET_DELAY_KEY, c.packetDelay);
		c.responseTimeout = (int) num(state, ConfigKeys.SERVER_RESPONSE_TIMEOUT_KEY, c.responseTimeout);
		// Wall-clock milliseconds, not passed through DeviceUtils.normalizeTime.
		state.setLastSync(System.currentTimeMillis());
		return c;
	}

	/**
	 * A missing or empty value gives the default; any other text gives true only for "true" in any
	 * case, so "yes" or "1" gives false.
	 */
	private static boolean bool(ConfigState state, String key, boolean def) {
		String v = state.getConfigValue(key);
		return v == null || v.isEmpty() ? def : Boolean.parseBoolean(v);
	}

	/**
	 * Catching Exception covers both a null value (Long.parseLong(null) throws
	 * NumberFormatException) and malformed text such as "15m", which both give the default.
	 */
	private static long num(ConfigState state, String key, long def) {
		try {
			return Long.parseLong(state.getConfigValue(key));
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * Returns null when the key was never stored; callers such as ConditionChecker.lastTime treat
	 * that as "never".
	 */
	static String getString(Context ctx, String key) {
		return prefs(ctx).getString(key, null);
	}

	static void putString(Context ctx, String key, String value) {
		// commit writes synchronously and returns only once the value is stored, so a getString
		// right after sees it; the cost is blocking I/O on the calling thread.
		prefs(ctx).edit().putString(key, value).commit();
	}

	static void saveString(Context ctx, String key, String value) {
		putString(ctx, key, value);
	}

	/** One day. */
	static long getDefaultRefreshFrequency() {
		// 24 × 60 × 60 × 1000 = 86400000 ms.
		return 86400000L;
	}

	/**
	 * Never returns null, so ExportManager.start can call isEmpty on the result that it stores as
	 * the config key.
	 */
	static String readConfigKey(Context ctx) {
		String key = getString(ctx, CONFIG_KEY);
		return key == null ? "" : key;
	}

	static void storeConfigKey(Context ctx, String key) {
		putString(ctx, CONFIG_KEY, key);
	}

	/**
	 * Each of these five getters resolves to the same call, getCurrentSim on a new SimManager.
	 */
	static SimInfo getNetworkInfo(Context ctx) { return getDataSim(ctx); }
	static SimInfo getDataSim(Context ctx) { return new SimManager(ctx).getCurrentSim(); }
	static SimInfo getDefaultSim(Context ctx) { return getDataSim(ctx); }
	static SimInfo getSimInfo(Context ctx) { return getDataSim(ctx); }
	static SimInfo getSubscription(Context ctx) { return getDataSim(ctx); }
	static int getSimCount(Context ctx) { return new SimManager(ctx).getSimCount(); }
	/**
	 * True for two or more SIMs, as counted by a new SimManager.
	 */
	static boolean isMultiSim(Context ctx) { return getSimCount(ctx) > 1; }

	static boolean hasSubscriptions(Context ctx) {
		SimManager sims = new SimManager(ctx);
		// All three conditions must hold; a default data subscription id of -1 counts as having
		// none.
		return sims.isSubscriptionSupported() && sims.getSimCount() > 1 && sims.getDefaultDataSubId() != -1;
	}

	/** Operator names and codes are withheld without the phone-state permission. */
	static boolean isOperatorInfoRestricted(Context ctx) {
		return !DeviceUtils.hasReadPhoneStatePermission(ctx);
	}

	/**
	 * This gives three kinds of result: the default value when there is no telephony service, the
	 * error value when the call throws (for example a SecurityException), and otherwise
	 * TelephonyManager's data state constant.
	 */
	static int getDataStatus(Context ctx) {
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null ? TUException.getDefaultValue() : tm.getDataState();
		} catch (Exception e) {
			return TUException.getErrorValue();
		}
	}

	/** "1" when the app has carrier privileges, "0" when not. */
	static String getPrivileges(Context ctx) {
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			return tm != null && tm.hasCarrierPrivileges() ? "1" : "0";
		} catch (Exception e) {
			// Any exception turns into the error value as text, so callers can get a string other
			// than "1" or "0".
			return String.valueOf(TUException.getErrorValue());
		}
	}
}
