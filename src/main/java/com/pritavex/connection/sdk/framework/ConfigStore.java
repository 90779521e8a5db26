package com.pritavex.connection.sdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored settings read outside the loaded config: the archive size limit, the device id refresh
 * frequency that DeviceIdStore saves, and the connection reporting switches.
 */
class ConfigStore {

	static final String WIFI_REPORTING_KEY = "TNAT_SDK_ConnectionReporting.wifi";
	static final String MOBILE_REPORTING_KEY = "TNAT_SDK_ConnectionReporting.mobile";
	private static final int DEFAULT_LIMIT = 2 * 1024 * 1024;
	private final SharedPreferences prefs;

	private ConfigStore(Context context) {
		prefs = ConfigLoader.prefs(context);
	}

	static ConfigStore getInstance(Context context) {
		return new ConfigStore(context);
	}

	/** Largest archive, in bytes, kept for upload. */
	int getLimit() {
		try {
			return Integer.parseInt(prefs.getString(ConfigKeys.HARD_FILE_SIZE_LIMIT_KEY, ""));
		} catch (NumberFormatException e) {
			return DEFAULT_LIMIT;
		}
	}

	long getRefreshFrequency() {
		return Long.parseLong(prefs.getString("DeviceIDRefreshFreq", String.valueOf(ConfigLoader.getDefaultRefreshFrequency())));
	}

	boolean isWifiReportingEnabled() {
		return Boolean.parseBoolean(prefs.getString(WIFI_REPORTING_KEY, "false"));
	}

	boolean isMobileReportingEnabled() {
		return Boolean.parseBoolean(prefs.getString(MOBILE_REPORTING_KEY, "false"));
	}
}
