/*
 * Tracks the latest battery level and status from ACTION_BATTERY_CHANGED broadcasts and reports
 * them as a Bundle. registerBatteryReceiver creates a single BatteryChangeReceiver and registers
 * it once, guarded by the registered flag. Its onReceive runs on TaskExecutor's handler and stores
 * the level as a fraction, together with the raw status. getBatteryInfo reads those fields, maps
 * Android status codes onto BatteryState codes, and falls back to the invalid value or Unknown
 * when no broadcast has arrived.
 */
package com.pritavex.connection.sdk.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;

class DeviceBatteryReceiver {

	private static BatteryChangeReceiver batteryReceiver = null;

	public static final String BATTERY_LEVEL_KEY = "BATTERY_LEVEL";
	public static final String BATTERY_STATE_KEY = "BATTERY_STATE";
	private static final String TAG = "TUDeviceBatteryReceiver";

	private static boolean registered = false;

	/**
	 * If registration throws, the error is logged and registered stays false, so a later call
	 * tries again.
	 */
	protected static void registerBatteryReceiver( Context context ) {
		try {
			if (!registered) {
				if (batteryReceiver == null) {
					batteryReceiver = new BatteryChangeReceiver();
				}

				IntentFilter batteryFilter = new IntentFilter( Intent.ACTION_BATTERY_CHANGED );
				context.registerReceiver( batteryReceiver, batteryFilter, null, TaskExecutor.getHandler());

				registered = true;
			}
		} catch (Exception e) {
			Logger.log(LogLevel.WARNING.level, TAG, "Error during registering battery receiver.", e);
		}
	}

	protected static void unregisterBatteryReceiver( Context context ) {
		try {
			if (registered) {
				context.unregisterReceiver( batteryReceiver );
				// The receiver is dropped on unregister, so a later getBatteryInfo builds a fresh
				// one that holds only invalid values.
				batteryReceiver = null;
				registered = false;
			}
		} catch (Exception e) {
			Logger.log(LogLevel.WARNING.verboseLevel, TAG, "Error during removing battery receiver.", e);
		}
	}

	protected static Bundle getBatteryInfo() {
		Bundle info = new Bundle();

		// Create the receiver if it does not exist yet
		if (batteryReceiver == null) {
			batteryReceiver = new BatteryChangeReceiver();
		}

		// Set values
		int status;
		try {
			info.putDouble( BATTERY_LEVEL_KEY, batteryReceiver.batteryFraction );
			status = batteryReceiver.status;
		} catch (Exception e) {
			info.putDouble( BATTERY_LEVEL_KEY, TUException.getInvalidValue() );
			status = TUException.getInvalidValue();
		}

		// An invalid status becomes 1, which equals BATTERY_STATUS_UNKNOWN, so the chain below
		// maps it to Unknown's code 1. Example: Android CHARGING (2) becomes 4, and DISCHARGING
		// (3) becomes 2.
		if (status == TUException.getInvalidValue())
			status = 1;

		if (status == BatteryManager.BATTERY_STATUS_UNKNOWN)
			status = BatteryState.TUDeviceBatteryStateUnknown.getValue();
		else if (status == BatteryManager.BATTERY_STATUS_CHARGING)
			status = BatteryState.TUDeviceBatteryStateCharging.getValue();
		else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING)
			status = BatteryState.TUDeviceBatteryStateDischarging.getValue();
		else if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING)
			status = BatteryState.TUDeviceBatteryStateNotCharging.getValue();
		else if (status == BatteryManager.BATTERY_STATUS_FULL)
			status = BatteryState.TUDeviceBatteryStateFull.getValue();

		// A status outside the five Android codes passes through unmapped.
		info.putLong( BATTERY_STATE_KEY, status );

		return info;
	}

	private static class BatteryChangeReceiver extends BroadcastReceiver {

		/**
		 * level and scale are static and shared by every receiver instance, while status and
		 * batteryFraction belong to each instance.
		 */
		private static int level = TUException.getInvalidValue();
		private static int scale = TUException.getInvalidValue();

		private int status = TUException.getInvalidValue();

		private double batteryFraction = TUException.getInvalidValue();

		@Override
		public void onReceive( Context context , Intent intent ) {
			level = intent.getIntExtra( BatteryManager.EXTRA_LEVEL, TUException.getInvalidValue() );
			scale = intent.getIntExtra( BatteryManager.EXTRA_SCALE, TUException.getInvalidValue() );
			status = intent.getIntExtra( BatteryManager.EXTRA_STATUS, TUException.getInvalidValue() );

			// Example: level 50 and scale 100 give 0.5. The division happens in float and is then
			// widened to double.
			double currentLevel = (float) level / (float) scale;

			// Only a changed fraction is sent as a local broadcast, so repeated deliveries at the
			// same level send nothing.
			if (batteryFraction != currentLevel) {
				batteryFraction = currentLevel;

				Intent batteryIntent = new Intent();
				batteryIntent.setAction( BroadcastKeys.getBatteryAction() );
				batteryIntent.putExtra( BroadcastKeys.getBatteryLevelExtra(), batteryFraction );
				LocalBroadcast.getInstance( context ).sendBroadcast( batteryIntent );
			}
		}
	}
}
