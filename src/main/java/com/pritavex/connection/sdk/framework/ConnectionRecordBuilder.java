package com.pritavex.connection.sdk.framework;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Builds Connection rows and reads values back. COLUMNS is the table the rows go to.
 */
class ConnectionRecordBuilder {

	static final String COLUMNS = DbSchema.CONNECTION_TABLE;

	static ContentValues buildValues(int connType, int tech, String sp, long scts, long endDate, int cid, int lac,
			String bssid, String ssid, long dhcp, long auth, int mcc, int mnc, int tzone, int pci, int cellChannel,
			int wifiFreq, int bsic, int psc, int bandwidth) {
		return DbSchema.values(DbSchema.CONNECTION_COLUMNS, connType, tech, sp, scts, endDate, cid, lac, bssid, ssid,
				dhcp, auth, mcc, mnc, tzone, pci, cellChannel, wifiFreq, bsic, psc, bandwidth);
	}

	/** A column of the connection with this id, or -1 when there is none. */
	static long getLongValue(int id, String column) {
		SQLiteDatabase db = AppContextHolder.getDatabase();
		if (db == null) {
			return -1;
		}
		Cursor c = db.rawQuery("SELECT " + column + " FROM " + COLUMNS + " WHERE _id = ?", new String[] {String.valueOf(id)});
		try {
			return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : -1;
		} finally {
			c.close();
		}
	}

	/** Sets the end date (C5) of a connection. */
	static void setEndDate(int id, long date) {
		SQLiteDatabase db = AppContextHolder.getDatabase();
		if (db != null) {
			ContentValues cv = new ContentValues();
			cv.put("C5", date);
			db.update(COLUMNS, cv, "_id = ?", new String[] {String.valueOf(id)});
		}
	}
}
