/*
 * Defines the table names and column lists, builds CREATE TABLE IF NOT EXISTS statements, and
 * turns positional values into ContentValues keyed by column. The record builders pass a column
 * array and their values in the same order, so each value's position must match its column.
 */
package com.pritavex.connection.sdk.framework;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * The TNData schema. The Connection and QoS columns are named by the keys of the insert bundles;
 * every table has an autoincrement _id. The Config table holds settings read by TableChecker.
 */
class DbSchema {

	static final String CONNECTION_TABLE = "Connection";
	static final String QOS_TABLE = "QoS";
	static final String DEVICE_TABLE = "Device";
	static final String WIFI_TABLE = "WifiVisibility";
	static final String CONFIG_TABLE = "Config";
	static final String RESPONSE_TIMEOUT = ConfigKeys.SERVER_RESPONSE_TIMEOUT_KEY;
	/**
	 * archive walks this list in order; Config is not in it, so it is neither archived nor dropped
	 * there.
	 */
	static final String[] TABLES = {DEVICE_TABLE, CONNECTION_TABLE, QOS_TABLE, WIFI_TABLE};

	/**
	 * There are 20 columns, in the same order as the parameters of
	 * ConnectionRecordBuilder.buildValues; C4 is the start time and C5 the end date.
	 */
	static final String[] CONNECTION_COLUMNS = {"C0", "C1", "C3", "C4", "C5", "C6", "C7", "C8", "C9", "T11", "T12",
			"TC15", "TC16", "TC17", "TC18", "TC19", "TC20", "TC21", "TC22", "TC23"};
	static final String[] QOS_COLUMNS = {"CID", "Q0", "Q1", "Q2", "Q3", "Q4", "Q5", "Q6", "T1", "T2", "T3", "T4", "T5",
			"T6", "T10", "TS", "TQ11", "TQ13", "TQ14", "TQ15", "TQ16", "TQ17", "TQ18", "TQ19", "TQ20", "TQ21", "TQ22",
			"TQ23", "TQ24", "TQ36", "TQ37", "TQ38", "TQ39", "TQ40", "TQ41", "TQ25", "TQ26", "TQ27", "TQ28", "TQ29",
			"TQ30", "TQ31", "TQ32", "TQ33", "TQ34", "TQ35", "TQ42", "TQ43", "TQ44", "TQ45", "TQ46", "TQ47"};
	/**
	 * There are 24 columns, in the same order as the parameters of
	 * DeviceRecordBuilder.buildValues.
	 */
	static final String[] DEVICE_COLUMNS = {"DeviceID", "Brand", "Model", "OS", "VersionName", "VersionCode",
			"CreationDate", "UpdateDate", "PermissionProfile", "Memory", "Storage", "HostApp", "HostAppVersion",
			"SystemID", "Country", "Operator", "MCC", "MNC", "PhoneType", "NetworkOperator", "DataStatus",
			"Privileges", "SessionID", "LibraryVersion"};
	static final String[] WIFI_COLUMNS = {"TimeStamp", "BSSID", "SSID", "Level", "Frequency", "Location", "Capabilities"};

	static void createTables(SQLiteDatabase db) {
		create(db, DEVICE_TABLE, DEVICE_COLUMNS);
		create(db, CONNECTION_TABLE, CONNECTION_COLUMNS);
		create(db, QOS_TABLE, QOS_COLUMNS);
		create(db, WIFI_TABLE, WIFI_COLUMNS);
		// key is the primary key, so an insert with CONFLICT_REPLACE overwrites an existing
		// setting.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + CONFIG_TABLE + " (key TEXT PRIMARY KEY, value INTEGER)");
	}

	/**
	 * Columns are declared without types, so SQLite gives them no type affinity and stores each
	 * value with the type it was put with.
	 */
	private static void create(SQLiteDatabase db, String table, String[] columns) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
				.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (String column : columns) {
			sql.append(", ").append(column);
		}
		// create(db, "T", {"A", "B"}) runs "CREATE TABLE IF NOT EXISTS T (_id INTEGER PRIMARY KEY
		// AUTOINCREMENT, A, B)".
		db.execSQL(sql.append(")").toString());
	}

	/** The values in column order, each stored with its own type. */
	static ContentValues values(String[] columns, Object... values) {
		ContentValues cv = new ContentValues();
		// The loop runs over columns, so fewer values than columns throws
		// ArrayIndexOutOfBoundsException, and any extra values are ignored.
		for (int i = 0; i < columns.length; i++) {
			Object v = values[i];
			// Null is stored as SQL NULL, and a type not tested here, such as Boolean, is stored
			// as its toString text.
			if (v == null) cv.putNull(columns[i]);
			else if (v instanceof Integer) cv.put(columns[i], (Integer) v);
			else if (v instanceof Long) cv.put(columns[i], (Long) v);
			else if (v instanceof Double) cv.put(columns[i], (Double) v);
			else cv.put(columns[i], v.toString());
		}
		return cv;
	}
}
