/*
 * Thin wrappers over Build, TelephonyManager and SystemClock that report device facts, with
 * fallbacks when no telephony service exists.
 */
package com.pritavex.connection.sdk.framework;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

/**
 * Facts about the system the SDK runs on.
 */
class SystemInfo {

	static String getSystemId() {
		return Build.ID;
	}

	static int getPhoneType(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A device without a telephony service reports no phone type here and an empty operator
		// below.
		return tm == null ? TelephonyManager.PHONE_TYPE_NONE : tm.getPhoneType();
	}

	static String getNetworkOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null ? "" : tm.getNetworkOperator();
	}

	static String getLibraryVersion() {
		return DbVersion.getVersionName();
	}

	static long getSystemUptime() {
		// Milliseconds since boot, counting deep sleep.
		return SystemClock.elapsedRealtime();
	}
}
