package com.jalralin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Entry point of the Insight SDK: started with the host's project key, it gives the device's
 * GUID and keeps the on/off switches of its collection services across restarts.
 */
public final class InsightCore {

	private static final String PREFS = "InsightCore";
	private static final String GUID = "guid";
	private static SharedPreferences prefs;

	private InsightCore() {
	}

	/** Starts the SDK: the GUID is made on the first start and kept from then on. */
	public static synchronized void init(Context context, String key) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (prefs.getString(GUID, null) == null) {
			prefs.edit().putString(GUID, UUID.randomUUID().toString()).commit();
		}
	}

	public static boolean isInitialized() {
		return prefs != null;
	}

	/** The device's GUID, or null before init. */
	public static String getGUID() {
		return prefs == null ? null : prefs.getString(GUID, null);
	}

	private static boolean get(String service) {
		return prefs != null && prefs.getBoolean(service, false);
	}

	private static void set(String service, boolean enabled) {
		if (prefs != null) {
			prefs.edit().putBoolean(service, enabled).commit();
		}
	}

	public static boolean getConnectivityTestEnabled() { return get("connectivityTest"); }
	public static void setConnectivityTestEnabled(boolean enabled) { set("connectivityTest", enabled); }
	public static boolean getCoverageMapperServiceEnabled() { return get("coverageMapper"); }
	public static void setCoverageMapperServiceEnabled(boolean enabled) { set("coverageMapper", enabled); }
	public static boolean getVoiceServiceEnabled() { return get("voiceService"); }
	public static void setVoiceServiceEnabled(boolean enabled) { set("voiceService", enabled); }
	public static boolean getAppUsageServiceEnabled() { return get("appUsageService"); }
	public static void setAppUsageServiceEnabled(boolean enabled) { set("appUsageService", enabled); }
	public static boolean getTrafficAnalyzerEnabled() { return get("trafficAnalyzer"); }
	public static void setTrafficAnalyzerEnabled(boolean enabled) { set("trafficAnalyzer", enabled); }
}
