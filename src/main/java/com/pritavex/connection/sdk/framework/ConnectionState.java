package com.pritavex.connection.sdk.framework;

/**
 * The device's connection state, stored as the connection row's C0. The two Wi-Fi states are 0
 * and 1.
 */
enum ConnectionState {
	WIFI(0), WIFI_ROAMING(1), MOBILE(2), MOBILE_ROAMING(3), CALL_SERVICE_ONLY(4),
	CALL_SERVICE_ONLY_ROAMING(5), NO_SERVICE(6), NONE(7), UNKNOWN(8);

	private final int value;

	ConnectionState(int value) {
		this.value = value;
	}

	int getValue() {
		return value;
	}
}
