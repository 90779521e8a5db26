/*
 * On a connectivity-change broadcast, checks whether Wi-Fi is connected and, if so, sends the
 * "Wifi 2" stat event and then calls EventDispatcher.dispatchStats. Each matching broadcast
 * repeats the check, so several changes while on Wi-Fi each send the event.
 */
package com.calldorado.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calldorado.android.CalldoradoLogger;
import com.calldorado.util.EventDispatcher;

/**
 * Dispatches stat events when the connectivity changes to Wi-Fi.
 */
public class WifiReceiver extends BroadcastReceiver {
    private static final String TAG = "WifiReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the literal lets a null action fail the test instead of throwing.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            CalldoradoLogger.logDebug(TAG, "CONNECTIVITY_ACTION");
            if (isConnectedViaWifi(context)) {
                CalldoradoLogger.logDebug(TAG, "isConnectedViaWifi");
                StatsCommunicationService.sendStatEvent(context,"Wifi 2");
                // A SecurityException from dispatching is swallowed so onReceive returns normally;
                // the "Wifi 2" event has already been sent by then.
                try {
                    EventDispatcher.dispatchStats(context, TAG);
                } catch (SecurityException ignored){}

            }
        }
    }

    private boolean isConnectedViaWifi(Context context) {
        boolean ret = false;
        ConnectivityManager connecMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connecMan != null) {
            // A missing ConnectivityManager or a null Wi-Fi NetworkInfo both leave the result
            // false.
            NetworkInfo wifiInfo = connecMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            ret = wifiInfo != null && wifiInfo.isConnected();
        }
        CalldoradoLogger.logDebug(TAG, "connected2WiFi=" + ret);
        return ret;
    }
}
