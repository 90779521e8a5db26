/*
 * Reads the Wi-Fi access point the device is connected to from the active network's transport
 * info, on Android Q and later. Each getter calls info() afresh, so it reflects the network at
 * that moment. Below Q, with no stored context, or when the active network is not Wi-Fi, the
 * string getters return null and getFrequency returns TUException's error code.
 */
package com.pritavex.connection.sdk.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.os.Build;

/**
 * The connected access point read from the active network's capabilities, where
 * WifiManager.getConnectionInfo no longer gives it. Null or the error code when unavailable.
 */
class WifiUtils {

	private static WifiInfo info() {
		Context context = AppContextHolder.getContext();
		if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		Network network = cm == null ? null : cm.getActiveNetwork();
		NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
		// The instanceof check guards the cast, so transport info of any other kind, or none,
		// gives null.
		return caps != null && caps.getTransportInfo() instanceof WifiInfo ? (WifiInfo) caps.getTransportInfo() : null;
	}

	static String getBssid() {
		WifiInfo info = info();
		return info == null ? null : info.getBSSID();
	}

	static String getSsid() {
		WifiInfo info = info();
		return info == null ? null : info.getSSID();
	}

	static int getFrequency() {
		WifiInfo info = info();
		// A frequency of zero or below counts as unavailable, the same as having no Wi-Fi info.
		return info == null || info.getFrequency() <= 0 ? TUException.getErrorCode() : info.getFrequency();
	}
}
