package com.pritavex.connection.sdk.framework;

import android.os.Build;

/**
 * Whether the engine follows the app's foreground state: from Android M on, background work is
 * limited by the platform.
 */
class FeatureFlags2 {

	static boolean isEnabled() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}
}
