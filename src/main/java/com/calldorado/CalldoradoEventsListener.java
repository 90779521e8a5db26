/*
 * Turns SDK loading-state broadcasts into callbacks. broadcastSDKLoadingState sends an action-only
 * intent to the app's own package. A subclass registered with INTENT_FILTER receives it in
 * onReceive, which maps the started and finished actions to onLoadingStarted and
 * onLoadingFinished. The error action is only logged.
 */
package com.calldorado;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calldorado.android.Logger;

/**
 * Class for listening to Calldorado events and their state.
 */
public abstract class CalldoradoEventsListener extends BroadcastReceiver {
    private static final String TAG = CalldoradoEventsListener.class.getSimpleName();
    public static final String ACTION_SDK_LOADING_STARTED = "sdk_loading_started";
    public static final String ACTION_SDK_LOADING_FINISHED = "sdk_loading_finished";
    public static final String ACTION_SDK_LOADING_ERROR = "sdk_loading_error";
    /**
     * Built once when the class loads; pass it when registering a subclass so it receives all
     * three actions.
     */
    public static final IntentFilter INTENT_FILTER = createIntentFilter();
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log(TAG, "onReceive");
        this.context = context;
        // A switch on a String throws NullPointerException when the intent has no action; any
        // action outside the three cases has no effect.
        switch(intent.getAction()) {
            case ACTION_SDK_LOADING_STARTED:
                Logger.log(TAG, "Loading started...");
                onLoadingStarted();
                break;
            case ACTION_SDK_LOADING_FINISHED:
                Logger.log(TAG, "Loading finished...");
                onLoadingFinished();
                break;
            case ACTION_SDK_LOADING_ERROR:
                Logger.log(TAG, "Loading error...");
                break;
        }
    }

    public static void broadcastSDKLoadingState(Context context, String action) {
        // The intent carries only the action and is limited to this app's own package.
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SDK_LOADING_STARTED);
        intentFilter.addAction(ACTION_SDK_LOADING_FINISHED);
        intentFilter.addAction(ACTION_SDK_LOADING_ERROR);
        return intentFilter;
    }

    public abstract void onLoadingStarted();
    public abstract void onLoadingFinished();

}
