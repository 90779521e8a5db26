package com.pritavex.connection.sdk.framework;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import java.util.Calendar;
import java.util.Date;

/**
 * Device helpers: permissions, time handling, codes and formatting.
 */
class DeviceUtils {

	/** Times are device times; no server time correction is known to this SDK. */
	static long adjustTimestamp(long time) {
		return time;
	}

	static long normalizeTime(long time) {
		return adjustTimestamp(time);
	}

	/** WifiManager.getConnectionInfo gives the connection's details only before Android S. */
	static boolean canAccessWifiInfo() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.S;
	}

	static boolean canGetCellInfo(Context context) {
		return hasLocationPermission(context);
	}

	static boolean hasLocationPermission(Context context) {
		return granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
				|| granted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	static boolean hasPhoneStatePermission(Context context) {
		return granted(context, Manifest.permission.READ_PHONE_STATE);
	}

	static boolean hasReadPhoneStatePermission(Context context) {
		return hasPhoneStatePermission(context);
	}

	private static boolean granted(Context context, String permission) {
		return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** "[location,phoneState]" with 1 for a granted permission, 0 for a missing one. */
	static String getPermissionProfile(Context context) {
		return "[" + (hasLocationPermission(context) ? 1 : 0) + "," + (hasPhoneStatePermission(context) ? 1 : 0) + "]";
	}

	static int getUid(Context context) {
		return context.getApplicationInfo().uid;
	}

	static boolean isOnMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/** Integer.MAX_VALUE is the platform's "unavailable" and becomes the error code. */
	static int normalizeCode(int code) {
		return code == Integer.MAX_VALUE ? TUException.getErrorCode() : code;
	}

	/** "[a,b,c]". */
	static String formatArray(double[] values) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < values.length; i++) {
			sb.append(i == 0 ? "" : ",").append(values[i]);
		}
		return sb.append("]").toString();
	}

	/** "HH:mm-HH:mm" as {start, end} in minutes of the day; null when empty or malformed. */
	static int[] parseTimeWindow(String window) {
		try {
			String[] parts = window.split("-");
			return new int[] {minutes(parts[0]), minutes(parts[1])};
		} catch (Exception e) {
			return null;
		}
	}

	private static int minutes(String hhmm) {
		String[] p = hhmm.trim().split(":");
		return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
	}

	/**
	 * Whether now (or the given time) lies in the window, which may wrap past midnight. A null
	 * window gives whenNoWindow.
	 */
	static boolean isInTimeWindow(int[] window, boolean whenNoWindow, Date time) {
		if (window == null) {
			return whenNoWindow;
		}
		Calendar cal = Calendar.getInstance();
		if (time != null) {
			cal.setTime(time);
		}
		int now = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
		return window[0] <= window[1] ? now >= window[0] && now < window[1] : now >= window[0] || now < window[1];
	}
}
