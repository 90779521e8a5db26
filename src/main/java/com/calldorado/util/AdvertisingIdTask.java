/*
 * Fetches the device's advertising ID from Google Play services off the main thread and hands it
 * to a listener on the main thread. doInBackground calls fetchAdvertisingId and onPostExecute
 * passes the result on, so the context and listener given to the constructor must stay usable
 * until the task finishes.
 */
package com.calldorado.util;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdTask extends AsyncTask{
	private static final String className = AdvertisingIdTask.class.getSimpleName();

	public interface AdIdListener{
		void onAdvertisingId(String id);
	}


	private AdIdListener listener;
	private Context context;

	public AdvertisingIdTask(Context context, AdIdListener listener){

		this.context = context;
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchAdvertisingId();
	}

	@Override
	protected void onPostExecute(Object o) {
		// A failed lookup arrives here as null and is passed on as an empty string, so the
		// listener never receives null.
		String id = (String) o;
		super.onPostExecute(id);
		if(id != null){
			listener.onAdvertisingId(id);
		}
		else{
			listener.onAdvertisingId("");
		}
	}

	private String fetchAdvertisingId() {
		AdvertisingIdClient.Info adInfo = null;
		String id = null;

		// Each of the three lookup failures is printed and swallowed, leaving adInfo null so the
		// method returns null.
		try {
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		}

		if (adInfo != null) {
			id = adInfo.getId();
		}

		return id;
	}
}
