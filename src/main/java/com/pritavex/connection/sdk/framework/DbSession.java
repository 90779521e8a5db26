package com.pritavex.connection.sdk.framework;

import android.content.Context;

/**
 * The database session: a new one begins each time the TNData tables are (re)created.
 */
class DbSession {

	private static final String SESSION_KEY = "TNAT_SDK_DbSessionID";

	static long getSessionId(Context context) {
		String id = ConfigLoader.getString(context, SESSION_KEY);
		return id == null ? 0 : Long.parseLong(id);
	}

	static void createTables(Context context, boolean newSession) {
		if (AppContextHolder.getDatabase() != null) {
			DbSchema.createTables(AppContextHolder.getDatabase());
		}
		if (newSession || ConfigLoader.getString(context, SESSION_KEY) == null) {
			ConfigLoader.putString(context, SESSION_KEY, String.valueOf(System.currentTimeMillis()));
		}
	}
}
