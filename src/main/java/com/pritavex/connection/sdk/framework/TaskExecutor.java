package com.pritavex.connection.sdk.framework;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs the SDK's background tasks in order on one background thread; its handler also receives
 * the SDK's runtime broadcasts.
 */
class TaskExecutor {

	private static Handler handler;

	static synchronized Handler getHandler() {
		if (handler == null) {
			HandlerThread thread = new HandlerThread("TUTaskExecutor");
			thread.start();
			handler = new Handler(thread.getLooper());
		}
		return handler;
	}

	static void execute(Runnable task) {
		getHandler().post(task);
	}

	static void execute(Runnable task, long delayMs) {
		getHandler().postDelayed(task, delayMs);
	}
}
