/*
 * Toggles the quick-widget setting in ClientConfig when a broadcast with the expected action
 * arrives, optionally stores a dummy return code, then shows and logs the new state.
 */
package com.calldorado.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;

public class cdfQWCBReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !intent.getAction().equalsIgnoreCase("")){
			return;
		}

		ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
		// Without a "debug" extra the setting flips; for example, enabled with no extra gives
		// false. A "debug" extra set to true forces it on.
		boolean mode = intent.getBooleanExtra("debug", !config.isQuickWidgetEnabled());

		config.setQuickWidgetEnabled(context, mode);

		if (intent.hasExtra("code")) {
			config.setDummyReturnCode(intent.getIntExtra("code", 0));
		}

		Toast.makeText(context, "" + config.isQuickWidgetEnabled(), Toast.LENGTH_SHORT).show();
		Log.d(TAG, "" + config.isQuickWidgetEnabled() + " - Intent extras=" + intent.hasExtra("code") + ", intent extras value=" + intent.getIntExtra("code", 0));
	}

	private static final String TAG = "";
}
