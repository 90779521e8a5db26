/*
 * Chain link that copies the integer "wicPosition" extra into the client config's window location,
 * using 0 when the extra is absent. It acts without checking the enabled flag, and other actions
 * go to the next link.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.Logger;

public class WicPositionHandler extends ChainLink {

	private static final String TAG = WicPositionHandler.class.getSimpleName();

	public WicPositionHandler(Context context) {
		super(context);
	}

	@Override
	public final void handleIntent(Intent i) {
		
		if(i.getAction().equals("com.calldorado.android.intent.WIC_POSITION")){
			
			Logger.info(TAG, " processing intent ...");
			
			currentIntent = i; 
			int wicPosition = currentIntent.getIntExtra("wicPosition", 0);
			repository_.getClientConfig().setWindowLocation(wicPosition);
		} else {
			if(nextLink != null){
				nextLink.handleIntent(i);
			}
		}
		
	}

}
