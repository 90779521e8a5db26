/*
 * Checks network connectivity off the main thread, retrying with growing pauses, and reports the
 * outcome to a BooleanListener at most once. doInBackground runs pollNetwork, which loops until
 * the connectivity check succeeds or the task is cancelled; onPostExecute then stores the result
 * and fires the callback on the main thread. The sleepTime and networkConnected fields carry state
 * between loop iterations and are never reset.
 */
package com.calldorado.android;

import android.content.Context;
import android.os.AsyncTask;

import com.calldorado.util.CalldoradoUtils;

public class NetworkPollTask extends AsyncTask<Object, Object, Object> {

    private static final String TAG = NetworkPollTask.class.getSimpleName();
    private final long MAX_SLEEP_TIME = 1024000; //100*2^10 = 1 024 000
    private long sleepTime = 100;
    private boolean networkConnected = false;
    /**
     * Set before the callback fires, so each instance reports to its listener at most once.
     */
    private boolean callbackNotified = false;

    private Context context;
    private BooleanListener callback;

    @Override
    protected Boolean doInBackground(Object... params) {
        return pollNetwork();
    }

    /**
     * onPostExecute is called on the main thread
     */
    @Override
    protected void onPostExecute(Object isOnline) {
        // The value is the Boolean boxed from pollNetwork's result, which is built from a
        // primitive field and so is never null.
        networkConnected = (boolean) isOnline;
        Logger.info(TAG, "Post Execute - Network connected? " + networkConnected);
        if (null != callback && !callbackNotified) {
            callbackNotified = true;
            callback.onResult(networkConnected);
        }
    }


    public NetworkPollTask(Context ctx, BooleanListener booleanListener) {
        context = ctx;
        callback = booleanListener;
    }

    /**
     * Runs in background. Polls the network with a growing sleep time until it is connected or the task is cancelled.
     */
    private Boolean pollNetwork() {
        // After cancel() this loop ends, but AsyncTask then calls onCancelled instead of
        // onPostExecute, so the listener is not called.
        while (!networkConnected && !isCancelled()) {
            try {
                Logger.debug( TAG, "Polling network - isNetworkConnected=" + networkConnected);
                if (CalldoradoUtils.isNetworkConnected(context)) {
                    networkConnected = true;
                    Logger.debug( TAG, "Polling network - isNetworkConnected=" + networkConnected);
                    break;
                } else {
                    Logger.info(TAG, "SleepTime=" + sleepTime);
                    Thread.sleep(sleepTime);
                    //Double the sleep time until the maximum is reached.
                    if (sleepTime < MAX_SLEEP_TIME) {
                        // Starting at 100 ms, the pauses run 100, 200, 400 ms and so on; doubling
                        // stops at the first value that is not below MAX_SLEEP_TIME, and every
                        // later pause keeps that value.
                        sleepTime *= 2;
                        Logger.info(TAG, "Increasing sleeptime exponentially");
                    }
                }
            } catch ( final InterruptedException e) {
				// Clears the interrupt flag so polling can go on; if cancel(true) caused the
				// interrupt, the isCancelled check then ends the loop.
				Thread.interrupted();
			}
        }
        return networkConnected;
    }
}
