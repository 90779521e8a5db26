package com.pritavex.connection.sdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Name and version of the app that hosts the SDK.
 */
class AppInfo {

	static String getHostAppName(Context context) {
		return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
	}

	static String getHostAppVersion(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}
}
