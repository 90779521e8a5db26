/*
 * Builds a one-line comma-separated report of either a Wi-Fi access point or a serving cell, and
 * saves the time of each valid report per network kind in preferences. canReport reads that saved
 * time to keep reports at least one hour apart. The constructors themselves record the time, so a
 * valid report starts a new hour as soon as it is built.
 */
package com.pritavex.connection.sdk.framework;

import android.content.Context;

/**
 * A report of the access point or cell the device connected to. At most one report per network
 * kind is made each hour.
 */
class ConnectionReport {

	/**
	 * One hour in milliseconds.
	 */
	private static final long INTERVAL = 3600000L;
	/**
	 * The boolean is appended to this key, giving one key ending in "true" for Wi-Fi and one
	 * ending in "false" for mobile.
	 */
	private static final String LAST = "TNAT_SDK_LastConnectionReport.";
	private final boolean consent;
	private final String text;
	private final boolean valid;

	ConnectionReport(boolean consent, String bssid, String ssid, Context context, long timestamp) {
		this.consent = consent;
		// A null BSSID, or one without a colon, makes the report invalid.
		valid = bssid != null && bssid.contains(":");
		// Without consent the SSID is left out; with consent, timestamp 5000, BSSID "a:b" and SSID
		// "Home" give "5000,wifi,a:b,Home".
		text = timestamp + ",wifi," + bssid + "," + (consent ? ssid : "");
		// Only a valid report with consent saves its time, so a rejected report does not restart
		// the hour.
		if (isValid()) mark(context, true, timestamp);
	}

	ConnectionReport(boolean consent, int cellId, int lac, int pci, int psc, int mcc, int mnc, Context context, long timestamp) {
		this.consent = consent;
		// A cell report needs a non-negative cell id and LAC and a positive MCC.
		valid = cellId >= 0 && lac >= 0 && mcc > 0;
		text = timestamp + ",mobile," + mcc + "," + mnc + "," + lac + "," + cellId + "," + pci + "," + psc;
		if (isValid()) mark(context, false, timestamp);
	}

	private static void mark(Context context, boolean wifi, long timestamp) {
		ConfigLoader.putString(context, LAST + wifi, String.valueOf(timestamp));
	}

	static boolean canReport(Context context, boolean onWifi, long timestamp) {
		String last = ConfigLoader.getString(context, LAST + onWifi);
		// With the last report at 1000 and now 3601000, the difference is 3600000, which is at
		// least INTERVAL, so a report is allowed.
		return last == null || timestamp - Long.parseLong(last) >= INTERVAL;
	}

	boolean isValid() {
		return valid && consent;
	}

	@Override
	public String toString() {
		return text;
	}
}
