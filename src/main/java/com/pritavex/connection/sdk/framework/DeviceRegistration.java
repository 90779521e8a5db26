package com.pritavex.connection.sdk.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Registers the device under the host app's deployment key: keeps the key and a device id, sets
 * when the key must be checked again, and tells the host whether the key was taken.
 */
class DeviceRegistration {

	static final String KEY_BROADCAST = "tutelaSdkDeploymentKeyBroadcast";
	static final String KEY_STATUS_EXTRA = "tutelaSdkDeploymentKeyStatusExtra";

	static boolean register(String key, Bundle options, boolean notifyHost, boolean reRegistration) {
		Context context = AppContextHolder.getContext();
		boolean taken = key != null && !key.isEmpty();
		if (taken) {
			AppContextHolder.setRegistrationKey(key);
			AppContextHolder.setRegistrationOptions(options == null ? new Bundle() : options);
			AppContextHolder.setConfigKey(key);
			ConfigLoader.storeConfigKey(context, key);
			if (DeviceIdStore.loadDeviceId(context) == null) {
				DeviceIdStore.storeDeviceId(context, DeviceIdStore.generateRandomId());
				DeviceIdStore.storeCreationDate(context, System.currentTimeMillis());
			}
			ExportManager.resetExpiryTime(context);
			DataInsertHelper.setDKCheckAlreadyRequested(false);
		}
		Logger.debug("TUDeviceRegistration", (reRegistration ? "Re-registration" : "Registration") + " taken: " + taken);
		if (notifyHost) {
			LocalBroadcast.getInstance(context).sendBroadcast(new Intent(KEY_BROADCAST).putExtra(KEY_STATUS_EXTRA, taken));
		}
		return taken;
	}
}
