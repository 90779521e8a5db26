/*
 * Chain link that handles the MAKE_CALL action by opening the dialer with the "phone" extra. Any
 * other action, or this action while the link is disabled, goes to the next link if there is one.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calldorado.android.Logger;

public class MakeCallHandler extends ChainLink {

	private static final String TAG = MakeCallHandler.class.getSimpleName();

	public MakeCallHandler(Context context) {
		super(context);
	}

	@Override
	public final void handleIntent(Intent i) {
		
		if(i.getAction().equals("com.calldorado.android.intent.MAKE_CALL") && enabled){

			Logger.info(TAG, " processing intent ...");
			
			currentIntent = i; 
			
			String number = currentIntent.getStringExtra("phone");
			if (number != null) {
				Logger.info(TAG, "tel:" + number);
				// ACTION_DIAL only fills in the dialer, so the user still places the call.
				// NEW_TASK allows the activity to start from a non-Activity context.
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:" + number));
				callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(callIntent);	
			}
		} else {
			if(nextLink != null){
				nextLink.handleIntent(i);
			}
		}
		
	}

}
