/*
 * Persists device-ID related values through ConfigLoader's string storage: the ID itself, its
 * creation date and a refresh frequency. The store methods return false on any exception instead
 * of throwing. The loaders fall back as follows: the creation date is 0 when it is missing or
 * unparsable, the ID is null, and the refresh frequency comes from ConfigStore, or from
 * ConfigLoader's default if that throws.
 */
package com.pritavex.connection.sdk.framework;

import android.content.Context;

import java.security.SecureRandom;

class DeviceIdStore {

	private static final String TAG = "TUDeviceID";

	protected static boolean storeCreationDate( Context ctx, long date ) {
		try {

			ConfigLoader.putString( ctx, "DeviceCreationDate", String.valueOf( date ) );

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The date is kept as decimal text, so a stored value that Long.parseLong rejects also yields
	 * 0.
	 */
	static long loadCreationDate( Context ctx ) {
		String val;
		try {
			val = ConfigLoader.getString( ctx, "DeviceCreationDate" );
		} catch (Exception e) {
			val = null;
		}

		if (val != null) {
			try {
				return Long.parseLong( val );
			} catch (Exception e) {
			}
		}

		return 0;
	}

	protected static boolean storeRefreshFrequency( Context ctx, long freq ) {
		try {

			ConfigLoader.putString( ctx, "DeviceIDRefreshFreq", String.valueOf( freq ) );

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	static long loadRefreshFrequency( Context ctx ) {
		long val;
		try {
			// This reads from ConfigStore, not from the DeviceIDRefreshFreq entry that
			// storeRefreshFrequency writes.
			val = ConfigStore.getInstance(ctx).getRefreshFrequency();
		} catch (Exception e) {
			val = ConfigLoader.getDefaultRefreshFrequency();
		}

		return val;
	}

	/**
	 * Passes length 64 and a new SecureRandom to RandomStringGenerator.
	 */
	static String generateRandomId() {
		return RandomStringGenerator.generate(64, new SecureRandom());
	}

	protected static String loadDeviceId( Context ctx ) {
		String val = null;
		try {
			val = ConfigLoader.getString( ctx, "DeviceID" );
		} catch ( Exception e) {
			Logger.log(LogLevel.WARNING.verboseLevel, TAG, "Could not retrieve device ID from pref: " + e.getMessage(), e);
		}

		return val;
	}

	protected static boolean storeDeviceId( Context ctx, String id ) {
		try {
			ConfigLoader.putString( ctx, "DeviceID", id );

			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
