package com.pritavex.connection.sdk.framework;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Checks on the TNData tables and reads of single values.
 */
class TableChecker {

	/** The number of TNData tables present, -2 when one is missing, -1 on error. */
	static int checkTables(SQLiteDatabase db) {
		try {
			int found = 0;
			for (String table : DbSchema.TABLES) {
				Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] {table});
				try {
					found += c.moveToFirst() ? 1 : 0;
				} finally {
					c.close();
				}
			}
			return found == DbSchema.TABLES.length ? found : DbHelper.RESULT_EMPTY;
		} catch (Exception e) {
			return DbHelper.RESULT_ERROR;
		}
	}

	/** True when the open database lacks its tables (for example after it was archived). */
	static boolean isDatabaseEmpty(Context context, String dbName) {
		SQLiteDatabase db = AppContextHolder.getDatabase();
		return db == null || !context.getDatabasePath(dbName).exists() || checkTables(db) == DbHelper.RESULT_EMPTY;
	}

	static int getLastId(SQLiteDatabase db, String table) {
		Cursor c = db.rawQuery("SELECT MAX(_id) FROM " + table, null);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/** A value of the Config table, 0 when it is not there. */
	static int getIntValue(SQLiteDatabase db, String key) {
		if (db == null) {
			return 0;
		}
		Cursor c = db.rawQuery("SELECT value FROM " + DbSchema.CONFIG_TABLE + " WHERE key = ?", new String[] {key});
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}
}
