/*
 * Handles the end-of-scraping broadcast in the intent chain. When the action matches, it reads the
 * sender clid and, only when that equals the init clid in the client config, stores the
 * serializable search extra while holding searchLock. Any other action goes to nextLink when one
 * is set, and a matching intent never travels further.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.Logger;
import com.calldorado.data.Search;

public class ScrapingEndHandler extends ChainLink {

	private static final String TAG = ScrapingEndHandler.class.getSimpleName();

	public ScrapingEndHandler(Context context) {
		super(context);
	}
	
	@Override
	public final void handleIntent(Intent intent) {
		if (intent.getAction().equals("com.calldorado.android.intent.SCRAPPING_COMM_END")) {
			Logger.debug(TAG, " processing intent ...");
			currentIntent = intent;
			
			String senderClid = null;
			
			try {
				
				senderClid = intent.getStringExtra("senderClidInit");
				
			//This is the case
			//	when an old Client handles 
			//	scrapping end broadcast call
				
			} catch (Exception e) {
				Logger.debug(TAG, "No senderPid - old client");
			}
			
			// A null clid fails the null check, so nothing is stored.
			if (senderClid != null && senderClid.equals(repository_.getClientConfig().getInitClid())) {
				String error = intent.getStringExtra("errorString");
				Search search = (Search) intent.getSerializableExtra("search");
				Logger.debug(TAG, "search = " + search + ": errors = " + error);
				// Synchronizing on searchLock keeps the search write from interleaving with other
				// blocks synchronized on the same object; a null search is logged but never
				// stored.
				synchronized (searchLock) {
					Logger.debug(TAG, "Lock held by processSearch: " + searchLock.isHeldByCurrentThread());

					if (search != null) {
						repository_.getClientConfig().setSearch(search);
					}
				}
			}
			
			return;
		}
		
		if (nextLink != null) {
			nextLink.handleIntent(intent);
		}
	}
}
