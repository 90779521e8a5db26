/*
 * Implements ConfigState over the SDK preference file: config values are read by key, the
 * last-update and last-sync times are stored as longs, and the refresh date is the last update
 * plus the refresh frequency that DeviceIdStore loads. Every write uses commit, so it is stored
 * before the setter returns.
 */
package com.pritavex.connection.sdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * The configuration state kept in the SDK's preferences: config values by their ConfigKeys name,
 * and the refresh and sync dates.
 */
class ConnectionStateImpl implements ConfigState {

	/**
	 * These are written with putLong, so reading them with getString would throw
	 * ClassCastException.
	 */
	private static final String LAST_UPDATE = "TNAT_SDK_Config.lastUpdate";
	private static final String LAST_SYNC = "TNAT_SDK_Config.lastSync";
	private static final String CONFIG_ID = "TNAT_SDK_Config.id";
	private final Context context;
	private final SharedPreferences prefs;

	ConnectionStateImpl(Context context) {
		this.context = context;
		prefs = ConfigLoader.prefs(context);
	}

	@Override
	public void setLastUpdate(long timeInMilliseconds) {
		prefs.edit().putLong(LAST_UPDATE, timeInMilliseconds).commit();
	}

	@Override
	public String getConfigValue(String configKey) {
		// A missing key gives EMPTY instead of null.
		return prefs.getString(configKey, EMPTY);
	}

	@Override
	public long getLastRefresh() {
		// 0 until setLastUpdate has run once.
		return prefs.getLong(LAST_UPDATE, 0);
	}

	@Override
	public String getConfigId() {
		return prefs.getString(CONFIG_ID, EMPTY);
	}

	@Override
	public Date getRefreshDate() {
		// A last update at 1000 with a duration of 86400000 gives a date at 86401000 ms.
		return new Date(getLastRefresh() + getRefreshDuration());
	}

	@Override
	public long getRefreshDuration() {
		return DeviceIdStore.loadRefreshFrequency(context);
	}

	@Override
	public void setLastSync(long timeInMilliseconds) {
		prefs.edit().putLong(LAST_SYNC, timeInMilliseconds).commit();
	}
}
