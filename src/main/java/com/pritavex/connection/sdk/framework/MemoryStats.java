/*
 * Reads RAM figures from ActivityManager and internal-storage figures from StatFs, each into a new
 * Bundle keyed by name.
 */
package com.pritavex.connection.sdk.framework;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.StatFs;

/**
 * Memory and storage totals and free amounts, in bytes.
 */
class MemoryStats {

	static Bundle getMemoryInfo(Context context) {
		Bundle b = new Bundle();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Without the service the Bundle stays empty, so callers must handle missing MEMORY_ keys.
		if (am != null) {
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(info);
			b.putLong("MEMORY_TOTAL", info.totalMem);
			b.putLong("MEMORY_FREE", info.availMem);
		}
		return b;
	}

	static Bundle getDiskInfo(Context context) {
		Bundle b = new Bundle();
		// Measures the volume that holds the app's files directory.
		StatFs stat = new StatFs(context.getFilesDir().getAbsolutePath());
		b.putLong("DISK_TOTAL", stat.getTotalBytes());
		b.putLong("DISK_FREE", stat.getAvailableBytes());
		return b;
	}
}
