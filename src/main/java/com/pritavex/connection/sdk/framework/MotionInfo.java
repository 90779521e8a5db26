package com.pritavex.connection.sdk.framework;

/**
 * The device's velocity. This SDK collects no location, so it is always the default value.
 */
class MotionInfo {

	static String getVelocity() {
		return String.valueOf(TUException.getDefaultValue());
	}
}
