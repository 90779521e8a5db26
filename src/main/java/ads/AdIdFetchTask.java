/*
 * Fetches the device's advertising ID info without blocking the caller and passes it to a
 * callback. AsyncTask runs doInBackground on a worker thread to query AdvertisingIdClient, then
 * onPostExecute on the UI thread to hand the result to ResultCallback.
 */
package ads;

import android.content.Context;
import android.content.ReceiverCallNotAllowedException;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdIdFetchTask extends AsyncTask<Void, Void, AdvertisingIdClient.Info> {
	private static final String TAG = "QAQ";
	private Context context;
	private ResultCallback callback;

	public interface ResultCallback {
		void onResult(AdvertisingIdClient.Info info);
	}

	/**
	 * The from argument only feeds the debug log line below; it has no effect on the fetch.
	 */
	public AdIdFetchTask(Context context, String from, ResultCallback resultCallback) {
		super();
		this.context = context;
		callback = resultCallback;
		AdLog.d(TAG, "contstructed from = " + from);
	}

	@Override
	protected AdvertisingIdClient.Info doInBackground(Void... params) {
		AdLog.d(TAG, "doInBackground()");
		// Stays null when any of the four caught exceptions is thrown, so the callback must handle
		// a null Info.
		AdvertisingIdClient.Info retInfo = null;
		try {
			retInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		} catch (ReceiverCallNotAllowedException e) {
			e.printStackTrace();
		}
		return retInfo;
	}

	@Override
	protected void onPostExecute(AdvertisingIdClient.Info info) {
		AdLog.d(TAG, "onPostExecute()");
		super.onPostExecute(info);
		// No null check here, so the task needs a non-null callback from the constructor.
		callback.onResult(info);
	}
}
