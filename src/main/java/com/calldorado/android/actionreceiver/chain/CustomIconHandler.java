/*
 * Handles the custom-icon broadcast in the intent chain: a matching action stores the icon extra
 * as the settings token in XMLAttributes, and any other action goes to nextLink when one is set.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.Logger;
import com.calldorado.android.XMLAttributes;

public class CustomIconHandler extends ChainLink {

	private static final String TAG = CustomIconHandler.class.getSimpleName();

	public CustomIconHandler(Context context) {
		super(context);
	}
	
	@Override
	public final void handleIntent(Intent intent) {
		if (intent.getAction().equals("com.calldorado.android.intent.SET_CUSTOM_ICON")) {
			Logger.debug(TAG, " processing intent ...");
			currentIntent = intent;
			
			Logger.debug(TAG, " processing intent ...");
			String icon = currentIntent.getStringExtra("icon");
			// A missing icon extra leaves the stored token unchanged.
			if (icon != null) {
				XMLAttributes.getInstance(context).setSettingsToken(icon);
			}
			
			// Returning here stops the chain, so a matching intent never reaches later links.
			return;
		}
		
		if (nextLink != null) {
			nextLink.handleIntent(intent);
		}
	}
}
