package com.pritavex.connection.sdk.framework;

import android.os.Build;

/**
 * Which background features are on, and the background state the engine last acted on.
 */
class FeatureFlags {

	private static volatile boolean inBackground;

	/** Connection reports are sent only with the user's collection consent. */
	static boolean isReportingEnabled() {
		return AppContextHolder.getConfig().consent;
	}

	static boolean isInBackground() {
		return inBackground;
	}

	static void setInBackground(boolean background) {
		inBackground = background;
	}

	/** Periodic throughput tests. */
	static boolean isPrimaryEnabled() {
		return AppContextHolder.getConfig().periodicThroughputEnabled;
	}

	/** Periodic server response tests. */
	static boolean isSecondaryEnabled() {
		return AppContextHolder.getConfig().serverResponseEnabled;
	}

	/**
	 * Whether the engine follows the app's foreground state: from Android M on, background work is
	 * limited by the platform.
	 */
	static boolean isBackgroundWorkLimited() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}
}
