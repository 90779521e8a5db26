/*
 * Runs the SDK's background lifecycle, both as a started service and as a scheduled job. On API 25
 * and below, onStartCommand registers local start and stop receivers and starts or reactivates
 * ExportManager on TaskExecutor, and onDestroy stops ExportManager unless a stop was already
 * handled. On newer versions onStartCommand defers to the base class. In the job path, if
 * AppContextHolder is not yet initialized, the service registers the start receiver and schedules
 * a delayed start that finishes the job. The two registered flags and the stopped flag are shared
 * between the receivers and the lifecycle callbacks.
 */
package com.pritavex.connection.sdk.framework;

import android.app.job.JobParameters;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

public class TutelaSDKService extends TutelaBaseService {

    private static final String TAG = "TutelaSDKService";

    /**
     * These flags make each register and unregister helper idempotent, so a receiver is never
     * added to or removed from LocalBroadcast twice.
     */
    private boolean startReceiverRegistered = false;
    private boolean stopReceiverRegistered = false;
    /**
     * Set when the service stops itself through a broadcast, so onDestroy skips calling
     * ExportManager.stop again; onDestroy resets it afterwards.
     */
    private boolean stopped = false;

    private final BroadcastReceiver startReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing state extra reads as false and takes the stop or clear branch below.
                final boolean connected = intent.getBooleanExtra(QosExtras.getStateExtraKey(), false);
                if (Build.VERSION.SDK_INT<Build.VERSION_CODES.O) {
                    if(connected) {
                        try {
                            if(AppContextHolder.isInitialized()){
                                // Before O, a true state restarts ExportManager only when
                                // configured, but refreshes and activates it whenever it is
                                // initialized.
                                if(AppContextHolder.isConfigured()) ExportManager.start(true, false, false,false);
                                ExportManager.refresh();
                                ExportManager.setActive(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Set before stopSelf so the following onDestroy sees it and does not stop
                        // ExportManager a second time.
                        stopped = true;
                        stopSelf();
                    }
                }
                else{
                    // From O onward the receiver acts once: it removes itself first, so later
                    // start broadcasts are ignored until a job registers it again.
                    unregisterStartReceiver(getApplicationContext());
                    if(connected){
                        startSdkIfNeeded();
                    }
                    else{
                        SdkPreferences.clearStartState(context);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Removing the receiver first means only the first stop broadcast reaches
                // stopSelf.
                unregisterStopReceiver(context);
                stopped = true;
                stopSelf();
            } catch (Exception e) {
                Log.e(TAG, "Failed to STOP.");
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroy() {
        try {
            // A job can register the start receiver on any version, so it is released here
            // always; the remaining cleanup is limited to API 25 and below.
            unregisterStartReceiver(getApplicationContext());
            if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.N_MR1) {
                // Copied before the flag is reset below, because the Runnable runs later on
                // TaskExecutor and would otherwise read false.
                final boolean wasStopped = stopped;
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!wasStopped && AppContextHolder.isInitialized() && AppContextHolder.isConfigured()) {
                                ExportManager.stop(true, true);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, String.valueOf(e.getMessage()));
                        }
                    }
                });
                unregisterStopReceiver(getApplicationContext());
                unregisterStartReceiver(getApplicationContext());
                stopped = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Above API 25 the base class handles start commands, and none of the receivers below are
        // registered.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.N_MR1) {
            return super.onStartCommand(intent, flags, startId);
        }

        try {
            registerStopReceiver(getApplicationContext());
            registerStartReceiver(getApplicationContext());
            // When the context is not initialized, a full start runs with the loaded config;
            // otherwise the existing instance is refreshed and reactivated. Both run off the
            // calling thread.
            if(!AppContextHolder.isInitialized()){
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ExportManager.start(ConfigLoader.load(getApplicationContext()),getApplication());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            else{
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ExportManager.refresh();
                            ExportManager.setActive(true);
                        } catch (Exception e) {
                            Log.e(TAG, String.valueOf(e.getMessage()));
                        }
                    }
                });
            }
            // START_STICKY asks the system to recreate the service after it is killed;
            // START_NOT_STICKY is returned only when registration throws.
            return START_STICKY;
        }
        catch (Exception e){
            e.printStackTrace();
            return START_NOT_STICKY;
        }
    }

    /**
     * A second call while already registered does nothing, so the filter is never added twice.
     */
    private void registerStartReceiver(Context context){
        if(!startReceiverRegistered) {
            IntentFilter filter = new IntentFilter(QosExtras.getStartAction());
            LocalBroadcast.getInstance(context).register(startReceiver, filter);
            startReceiverRegistered = true;
        }
    }

    private void unregisterStartReceiver(Context context){
        if(startReceiverRegistered) {
            LocalBroadcast.getInstance(context).unregister(startReceiver);
            startReceiverRegistered = false;
        }
    }

    private void registerStopReceiver(Context context){
        if(!stopReceiverRegistered) {
            IntentFilter filter = new IntentFilter(QosExtras.getStopAction());
            LocalBroadcast.getInstance(context).register(stopReceiver, filter);
            stopReceiverRegistered = true;
        }
    }

    private void unregisterStopReceiver(Context context){
        if(stopReceiverRegistered) {
            LocalBroadcast.getInstance(context).unregister(stopReceiver);
            stopReceiverRegistered = false;
        }
    }

    /**
     * Each branch ends the job: the initialized branch finishes it at once, startWithJob finishes
     * it after its delay, and the exception path finishes it as well.
     */
    @Override
    public boolean onStartJob(final JobParameters params) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppContextHolder.isInitialized()) {
                        startSdkIfNeeded();
                        jobFinished(params, false);
                    } else {
                        // The receiver is registered before the delayed start, so a start
                        // broadcast that arrives meanwhile is handled.
                        registerStartReceiver(getApplicationContext());
                        SdkPreferences.markJobStarted(getApplicationContext());
                        startWithJob(params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        jobFinished(params, false);
                    } catch (Exception fe) {
                        Log.e(TAG, "Failed to finish job.");
                    }
                }
            }
        });

        // Work runs on TaskExecutor; each path there calls jobFinished itself, so the job stays
        // running until then.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false tells JobScheduler not to reschedule a job that it stops early.
        return false;
    }

    /**
     * This only acts when the SDK is not configured, by marking ExportManager active; a configured
     * SDK is left as it is.
     */
    private void startSdkIfNeeded() {
        if (!AppContextHolder.isConfigured()) {
            ExportManager.setActive(true);
        }
    }

    private void startWithJob(final JobParameters params){
        // The starting flag stays false while the delayed start is pending and is set back to true
        // on both the normal and the exception path below.
        SdkPreferences.setStarting(false);
        SdkPreferences.prepareStart(getApplicationContext());
        // Start is attempted after a 3 second delay, then the job is finished
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The start is checked again when the delay ends; if SdkPreferences no longer
                    // allows it, the stored start state is cleared instead.
                    if (SdkPreferences.isStartAllowed()) {
                        ExportManager.start(ConfigLoader.load(getApplicationContext()), getApplication());
                    } else {
                        Log.w(TAG, "Tutela start aborted #E4");
                        SdkPreferences.clearStartState(getApplicationContext());
                    }
                    SdkPreferences.setStarting(true);
                    jobFinished(params, false);
                } catch (Exception e) {
                    // The exception itself is not logged here, only this message, before the flag
                    // is restored and the job is finished.
                    Log.e(TAG, "Tutela start aborted #E5");
                    try {
                        SdkPreferences.setStarting(true);
                        jobFinished(params, false);
                    } catch (Exception fe) {
                        Log.e(TAG, "Failed to finish job.");
                    }
                }
            }
        }, 3000L);
    }
}
