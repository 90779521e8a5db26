package com.pritavex.connection.sdk.framework;

import android.content.ContentValues;

/**
 * Builds WifiVisibility rows. COLUMNS is the table the rows go to.
 */
class WifiRecordBuilder {

	static final String COLUMNS = DbSchema.WIFI_TABLE;

	static ContentValues buildValues(long timeStamp, String bssid, String ssid, int level, int frequency,
			String location, String capabilities) {
		return DbSchema.values(DbSchema.WIFI_COLUMNS, timeStamp, bssid, ssid, level, frequency, location, capabilities);
	}
}
