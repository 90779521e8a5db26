/*
 * Wraps LocalBroadcastManager so SDK parts can register receivers and send intents that never
 * leave the app's process.
 */
package com.pritavex.connection.sdk.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * In-process broadcasts of the SDK (start/stop, QoS results, battery), over LocalBroadcastManager.
 */
class LocalBroadcast {

	private final LocalBroadcastManager manager;

	private LocalBroadcast(Context context) {
		// The application context keeps no Activity alive, and LocalBroadcastManager keeps one
		// instance per process, so every wrapper reaches the same receivers.
		manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
	}

	static LocalBroadcast getInstance(Context context) {
		return new LocalBroadcast(context);
	}

	void register(BroadcastReceiver receiver, IntentFilter filter) {
		manager.registerReceiver(receiver, filter);
	}

	void unregister(BroadcastReceiver receiver) {
		manager.unregisterReceiver(receiver);
	}

	boolean sendBroadcast(Intent intent) {
		return manager.sendBroadcast(intent);
	}

	/**
	 * Same as sendBroadcast: true when at least one registered receiver matched the intent.
	 */
	boolean send(Intent intent) {
		return sendBroadcast(intent);
	}
}
