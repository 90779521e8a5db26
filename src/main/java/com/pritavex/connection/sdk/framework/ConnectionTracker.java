package com.pritavex.connection.sdk.framework;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the TNData database, and follows the current connection: when it was last seen and when
 * it stopped.
 */
class ConnectionTracker {

	private static volatile long lastConnectionTime;

	/** Opens (creating when needed) the database and stores the test settings it holds. */
	static boolean createDatabase() {
		try {
			DbHelper helper = DbHelper.getInstance(AppContextHolder.getContext());
			SQLiteDatabase db = helper.getWritableDatabase();
			DbSchema.createTables(db);
			ContentValues cv = new ContentValues();
			cv.put("key", DbSchema.RESPONSE_TIMEOUT);
			cv.put("value", AppContextHolder.getConfig().responseTimeout);
			db.insertWithOnConflict(DbSchema.CONFIG_TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
			AppContextHolder.setDbHelper(helper);
			AppContextHolder.setDatabase(db);
			DbSession.createTables(AppContextHolder.getContext(), false);
			return true;
		} catch (Exception e) {
			Logger.exception("TUConnectionTracker", "Could not open the database.", e);
			return false;
		}
	}

	static void checkConnection(long scts) {
		lastConnectionTime = scts;
	}

	static long getLastConnectionTime() {
		return lastConnectionTime;
	}

	/** The current connection ended at date. */
	static void onConnectionStopped(long date) {
		if (AppContextHolder.getConnectionId() > 0) {
			ConnectionRecordBuilder.setEndDate(AppContextHolder.getConnectionId(), date);
		}
	}
}
