/*
 * Holds one process-wide instance that forwards SDK loading events to a single registered
 * callback. startLoadingSDK only notifies, while finishedLoadingSDK and onLoadingError first clear
 * the config's SDK-loading flag and then notify, so the flag is reset even with no callback set. A
 * static flag makes the opt-in and permission step run at most once per process.
 */
package com.calldorado;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.permissions.CalldoradoPermissionHandler;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CalldoradoEventsManager {

    private static final String TAG = CalldoradoEventsManager.class.getSimpleName();
    private CalldoradoEventCallback callback;

    public static CalldoradoEventsManager instance;

    public static CalldoradoEventsManager getInstance() {
        if (instance == null) {
            instance = new CalldoradoEventsManager();
        }
        return instance;
    }

    /**
     * Replaces any earlier callback; passing null stops further notifications.
     */
    public void setCalldoradoEventCallback(CalldoradoEventCallback callback) {
        this.callback = callback;
    }

    public void startLoadingSDK() {
        Logger.log(TAG, "Loading started... callback = " + this.callback);
        if (callback != null) {
            callback.onLoadingStarted();
        }
    }

    public void finishedLoadingSDK(Context context) {
        Logger.log(TAG, "Loading finished... callback = " + callback);
        CalldoradoApplication.getInstance(context).getConfig().setSdkLoading(false);
        if (callback != null) {
            callback.onLoadingFinished();
        }
    }

    public interface CalldoradoEventCallback {
        void onLoadingStarted();

        void onLoadingFinished();

        void onLoadingError(String errString);
    }

    public void onLoadingError(String errString, Context context) {
        Logger.log(TAG, "Loading error... callback = " + callback);
        CalldoradoApplication.getInstance(context).getConfig().setSdkLoading(false);
        if (callback != null) {
            callback.onLoadingError(errString);
        }
    }

    /**
     * Static, so it is shared by all instances and stays true for the rest of the process once
     * set.
     */
    public static boolean permissionAlreadyRun = false;
    
    private void showOptinAndPermissions(Context context) {
        Date date = new Date((CalldoradoApplication.getInstance(context.getApplicationContext()).getConfig().getActivationDate().getTime()));
        // True once the current time is past the stored activation date; with an activation date
        // one day ahead it is false, so onInitFailed runs instead of the opt-in step.
        boolean isActivated = Calendar.getInstance(TimeZone.getDefault()).getTime().after(date);
        Logger.log(TAG,"isActivated = " + isActivated + ", " +
                "       permissionAllreadyRun = " + permissionAlreadyRun);
        if(!permissionAlreadyRun) {
            if (isActivated) {
                CalldoradoPermissionHandler.handleOptInAndPermissions(TAG);
            } else {
                CalldoradoPermissionHandler.onInitFailed();
            }
            // Set whichever branch ran, so a later call does nothing even after the activation
            // date has passed.
            permissionAlreadyRun = true;
        }
    }

}
