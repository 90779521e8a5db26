package com.pritavex.connection.sdk.framework;

/**
 * Version of the TNData schema and of the SDK that writes it.
 */
class DbVersion {

	static int getVersion() {
		return 1;
	}

	static int getVersionCode() {
		return 1;
	}

	static String getVersionName() {
		return "1.0";
	}
}
