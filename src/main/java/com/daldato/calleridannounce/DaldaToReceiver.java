/*
 * Maps two custom broadcast actions to the event names passed to CallApp.sendEvent, and logs every
 * broadcast; any other action is only logged.
 */
package com.daldato.calleridannounce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DaldaToReceiver extends BroadcastReceiver {

    private static final String TAG = "app5" ;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "DaldaTo receiver start ");
        // These are two independent checks, but an intent carries one action, so at most one event
        // is sent per broadcast; the boolean extras are read only for the log line and default to
        // false when absent.
        if ("com.calldorado.android.intent.call.DALDATO".equals(intent.getAction()))
        {


            Log.d(TAG, "onReceive: Should send Aftercall is ready to be shown firebase stat, isOutgoingCall is " + intent.getBooleanExtra("isOutgoingCall", false));
            CallApp.sendEvent("shouldShowAfterCall");


            }

        if ("com.calldorado.android.intent.aftercall.DALDATO".equals(intent.getAction()))
        {
            Log.d(TAG, "onReceive: Should send Aftercall is shown firebase stat, isFromNotification is " + intent.getBooleanExtra("isFromNotification",false));
            CallApp.sendEvent("showingAfterCall");
        }



    }
}
