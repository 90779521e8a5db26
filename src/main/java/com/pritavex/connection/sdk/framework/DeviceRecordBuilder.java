/*
 * Turns 24 device facts into ContentValues for the Device table by handing them to DbSchema.values
 * in DEVICE_COLUMNS order.
 */
package com.pritavex.connection.sdk.framework;

import android.content.ContentValues;

/**
 * Builds Device rows. COLUMNS is the table the rows go to.
 */
class DeviceRecordBuilder {

	/**
	 * This holds the table name, not a column list.
	 */
	static final String COLUMNS = DbSchema.DEVICE_TABLE;

	static ContentValues buildValues(String deviceId, String brand, String model, String os, String versionName,
			int versionCode, long created, long updated, String permissions, long memory, long storage, String hostApp,
			String hostAppVersion, String systemId, String country, String operator, int mcc, int mnc, int phoneType,
			String networkOperator, int dataStatus, String privileges, long sessionId, String libraryVersion) {
		// The arguments must stay in the same order as DEVICE_COLUMNS, or values land in the wrong
		// columns.
		return DbSchema.values(DbSchema.DEVICE_COLUMNS, deviceId, brand, model, os, versionName, versionCode, created,
				updated, permissions, memory, storage, hostApp, hostAppVersion, systemId, country, operator, mcc, mnc,
				phoneType, networkOperator, dataStatus, privileges, sessionId, libraryVersion);
	}
}
