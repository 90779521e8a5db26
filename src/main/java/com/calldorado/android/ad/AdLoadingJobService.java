/*
 * Schedules and runs background ad loads through JobScheduler. scheduleAdLoadingJob turns a
 * trigger action into a fixed job id, and onStartJob maps that id back to an action name and a
 * load trigger, so the switches must stay in step. When ads are shown and a load is not skipped,
 * onStartJob starts a WaterfallLoader and returns true. The loader's callback reaches
 * onAdLoadingFinished, which queues and broadcasts the result, may set a timer alarm for the next
 * load, and calls jobFinished. With the quick widget enabled, it also records default-network
 * changes in the debug event store.
 */
package com.calldorado.android.ad;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.callerid.AdLoadListener;
import app.callerid.DebugEventList;
import app.callerid.NetworkEvent;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.debugDialogItems.DebugEventStore;
import com.calldorado.util.CalldoradoUtils;

import java.util.UUID;

/**
 * JobScheduler and JobService need API level 21. The network callback below also needs API 26.
 */
@RequiresApi(api = 21)
public class AdLoadingJobService extends JobService implements AdLoadListener {

    static final String TAG = AdLoadingJobService.class.getSimpleName();
    private ClientConfig clientConfig;
    private JobParameters jobParameters;
    /**
     * Counts waterfalls that this service instance has started and not yet finished. onStartJob
     * increments it, onAdLoadingFinished decrements it, and it is only read for log and error
     * messages.
     */
    private int activeWaterfalls = 0;
    /**
     * Stops the default network callback from being registered twice on one instance. Below API 26
     * it stays false, so every job tries again and logs that the API is unsupported.
     */
    private boolean defaultNetworkCallbackSet = false;
    /**
     * Held so that onDestroy can unregister it.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Debug events loaded lazily from DebugEventStore. Each recorded network event is appended,
     * and the whole list is saved back.
     */
    DebugEventList eventList;
    private CalldoradoApplication app;

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Logger.debug(TAG, "onStopJob");

        // Returning false tells JobScheduler not to reschedule the job if the system stops it
        // early, so an interrupted load is dropped.
        return false;
    }

    public static void scheduleAdLoadingJob(Context context, String action) {
        Logger.info(TAG, "scheduleAdLoadingJob from " + action);

        ComponentName mServiceComponent = new ComponentName(context, AdLoadingJobService.class);
        // Fallback id for actions not listed below. onStartJob has no case for it and treats it as
        // "default" with the RECOVERED trigger. For example, "TIMER_INTENT" gets id 4000, which
        // onStartJob maps back to TIMER.
        int jobId = 3520;
        switch (action) {
            case "REBOOT_INTENT":
                jobId = (int) 1000;
                break;
            case "INIT_SDK_INTENT":
                jobId = (int) 2000;
                break;
            case "UPGRADE_INTENT":
                jobId = (int) 3000;
                break;
            case "TIMER_INTENT":
                jobId = (int) 4000;
                break;
            case "START_CALL_INTENT":
                jobId = (int) 5000;
                break;
            case "SEARCH_INTENT":
                jobId = (int) 6000;
                break;
            case "SERVICE_RECOVERED_INTENT":
                jobId = (int) 7000;
                break;
        }
        // Each trigger has its own id, so a new request for the same trigger replaces a pending
        // job with that id instead of adding a second one. Backoff starts at 2000 ms with policy
        // 1, JobInfo's exponential policy. Zero latency and NETWORK_TYPE_ANY let the job run as
        // soon as any connection exists, and it is not persisted across reboots.
        JobInfo.Builder builder = new JobInfo.Builder(jobId, mServiceComponent)
                .setBackoffCriteria(2000, 1)
                .setMinimumLatency(0)
                .setPersisted(false)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        JobScheduler mJobScheduler = (JobScheduler) context.getApplicationContext()
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);

        // If getSystemService returns null, nothing is scheduled and only a warning is logged.
        if (mJobScheduler != null) {
            mJobScheduler.schedule(builder.build());
        } else {
            Logger.warning(TAG, "Jobscheduler is null");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The app singleton and its client config are fetched once per service instance and used
        // by every job it runs.
        this.app = CalldoradoApplication.getInstance(this);
        this.clientConfig = app.getClientConfig();
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // Stored so that onAdLoadingFinished can pass it to jobFinished.
        this.jobParameters = jobParameters;
        String action;
        // Reverse of the mapping in scheduleAdLoadingJob. The action string is used for logging
        // and for the timer exemption in the skip check.
        switch (jobParameters.getJobId()) {
            case 1000:
                action = "REBOOT_INTENT";
                break;
            case 2000:
                action = "INIT_SDK_INTENT";
                break;
            case 3000:
                action = "UPGRADE_INTENT";
                break;
            case 4000:
                action = "TIMER_INTENT";
                break;
            case 5000:
                action = "START_CALL_INTENT";
                break;
            case 6000:
                action = "SEARCH_INTENT";
                break;
            case 7000:
                action = "SERVICE_RECOVERED_INTENT";
                break;
            default:
                action = "default";

        }
        AdResultSet.LoadTrigger loadTrigger;
        // Any unknown id, including the 3520 fallback, loads with the RECOVERED trigger.
        switch (jobParameters.getJobId()) {
            case 1000:
                loadTrigger = AdResultSet.LoadTrigger.REBOOT;
                break;
            case 2000:
                loadTrigger = AdResultSet.LoadTrigger.INIT_SDK;
                break;
            case 3000:
                loadTrigger = AdResultSet.LoadTrigger.UPGRADE;
                break;
            case 4000:
                loadTrigger = AdResultSet.LoadTrigger.TIMER;
                break;
            case 5000:
                loadTrigger = AdResultSet.LoadTrigger.CALL;
                break;
            case 6000:
                loadTrigger = AdResultSet.LoadTrigger.SEARCH;
                break;
            case 7000:
                loadTrigger = AdResultSet.LoadTrigger.RECOVERED;
                break;
            default:
                loadTrigger = AdResultSet.LoadTrigger.RECOVERED;

        }

        Logger.debug(TAG, "onStartJob from " + action);



        // Returning false ends the job at once with no work left pending.
        if (!clientConfig.isShowAds()) {
            Logger.warning(TAG, "Not loading ads, user is premium");
            return false;
        }

        if (clientConfig.isQuickWidgetEnabled()) {

            if (eventList == null) {
                eventList = DebugEventStore.load(this);
            }

            if (!defaultNetworkCallbackSet) {
                if (getSystemService(Context.CONNECTIVITY_SERVICE) != null) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && connectivityManager != null) {
                        defaultNetworkCallbackSet = true;
                        // Listens for changes to the default network. onAvailable, onLost and
                        // onUnavailable each record a NetworkEvent describing the active network
                        // and its downstream bandwidth, while the other callbacks only log.
                        connectivityManager.registerDefaultNetworkCallback(networkCallback = new ConnectivityManager.NetworkCallback() {
                            @Override
                            public void onAvailable(Network network) {
                                super.onAvailable(network);
                                Logger.debug(TAG, "onAvailable network info = " + network.toString());

                                // Built from the current active network description and its
                                // downstream bandwidth, for example "<network> Speed:5000Kbps".
                                String target =
                                        CalldoradoUtils.getActiveNetworkInfoString(AdLoadingJobService.this) +
                                        " Speed:" +
                                        CalldoradoUtils.getLinkDownstreamBandwidth(AdLoadingJobService.this) + "Kbps";


                                NetworkEvent networkEvent = new NetworkEvent(UUID
                                        .randomUUID().toString(),"onAvailable", target, null,
                                        System.currentTimeMillis());

                                if (eventList == null) {
                                    eventList = DebugEventStore.load(AdLoadingJobService.this);
                                }

                                eventList.add(networkEvent);
                                // The full list is written back after each event, so the stored
                                // list includes this event.
                                DebugEventStore.save(AdLoadingJobService.this, eventList);
                            }

                            @Override
                            public void onLosing(Network network, int maxMsToLive) {
                                super.onLosing(network, maxMsToLive);

                                Logger.debug(TAG, "onLosing network info = " + network.toString() + "\nmaxMsToLive=" + maxMsToLive);
                            }

                            @Override
                            public void onLost(Network network) {
                                super.onLost(network);
                                Logger.debug(TAG, "onLost network info = " + network.toString());


                                String target =
                                        CalldoradoUtils.getActiveNetworkInfoString(AdLoadingJobService.this) +
                                                " Speed:" +
                                                CalldoradoUtils.getLinkDownstreamBandwidth(AdLoadingJobService.this) + "Kbps";


                                NetworkEvent networkEvent = new NetworkEvent(UUID
                                        .randomUUID().toString(),"onLost", target, null,
                                        System.currentTimeMillis());

                                if (eventList == null) {
                                    eventList = DebugEventStore.load(AdLoadingJobService.this);
                                }

                                eventList.add(networkEvent);
                                DebugEventStore.save(AdLoadingJobService.this, eventList);
                            }

                            @Override
                            public void onUnavailable() {
                                super.onUnavailable();
                                Logger.debug(TAG, "onUnavailable");

                                String target =
                                        CalldoradoUtils.getActiveNetworkInfoString(AdLoadingJobService.this) +
                                                " Speed:" +
                                                CalldoradoUtils.getLinkDownstreamBandwidth(AdLoadingJobService.this) + "Kbps";


                                NetworkEvent networkEvent = new NetworkEvent(UUID
                                        .randomUUID().toString(),"onUnavailable", target, null,
                                        System.currentTimeMillis());

                                if (eventList == null) {
                                    eventList = DebugEventStore.load(AdLoadingJobService.this);
                                }

                                eventList.add(networkEvent);
                                DebugEventStore.save(AdLoadingJobService.this, eventList);
                            }

                            @Override
                            public void onCapabilitiesChanged(Network network,
                                                              NetworkCapabilities networkCapabilities) {
                                super.onCapabilitiesChanged(network, networkCapabilities);

                                Logger.debug(TAG, "onCapabilitiesChanged network info = " + network.toString() + "\nnetworkCapabilities=" + networkCapabilities.toString());
                            }

                            @Override
                            public void onLinkPropertiesChanged(Network network,
                                                                LinkProperties linkProperties) {
                                super.onLinkPropertiesChanged(network, linkProperties);

                                Logger.debug(TAG, "onLinkPropertiesChanged network info = " + network.toString() + "\nlinkProperties=" + linkProperties.toString());
                            }
                        });
                    } else {
                        Logger.info(TAG, "API version not supported");
                        Logger.info(TAG, "connectivityManager is " + connectivityManager + ", Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
                    }
                } else {
                    Logger.info(TAG, "Context null");
                }
            }
            Logger.info(TAG, "isDefaultNetworkCallbackSet = " + defaultNetworkCallbackSet);
        }



        // A load is skipped only when the queue is full, holds no no-fill results, and the trigger
        // is not the timer. For example, with a max size of 3 and 3 queued ads, START_CALL_INTENT
        // is skipped while TIMER_INTENT still loads. One no-fill entry in a full queue also lets a
        // load go ahead.
        if (app.getAdQueue().size() >= app.getAdQueue().getMaxSize()
                && !app.getAdQueue().containsNoFillResults()
                && !"TIMER_INTENT".equals(action)) {

            String errormsg = "Skipping load. \n currentAds=" + app.getAdQueue().size() + ", activeWaterfalls=" + activeWaterfalls + ", containsNoFillResults=" + app.getAdQueue()
                    .containsNoFillResults() + ", action=" + action;

            Logger.error(TAG, errormsg);
            // The skip reason is saved as the waterfall error. A load that starts clears that
            // error through the investigation prefs below.
            CalldoradoUtils.saveWaterfallError(this, errormsg);
            return false;
        } else {

            Logger.info(TAG, "loadAd started with network from " + loadTrigger.toString());

            if (clientConfig.isQuickWidgetEnabled()) {
                AdHelper.releaseBottomAd(this);
            }

            activeWaterfalls++;
            Logger.info(TAG, "activeWaterfalls=" + activeWaterfalls);

            // Records this load's trigger name and start time in investigation_prefs and resets
            // its error string. apply writes in the background.
            SharedPreferences.Editor editor = getSharedPreferences("investigation_prefs", MODE_PRIVATE).edit();
            editor.putString("INVESTIGATION_KEY_TRIGGER_NAME", loadTrigger.toString());
            editor.putString("INVESTIGATION_KEY_WATERFALL_ERROR", "");
            editor.putLong("INVESTIGATION_KEY_TRIGGER_TIME_START", System.currentTimeMillis());
            editor.apply();

            // The waterfall finishes later through the callback, so onStartJob returns true. The
            // job stays active until onAdLoadingFinished calls jobFinished.
            new WaterfallLoader(AdLoadingJobService.this, new AdLoadListener() {
                @Override
                public void onAdLoadingFinished(AdResultSet adResultSet) {
                    // Restores this job's parameters before finishing, because a later onStartJob
                    // on the same instance may have overwritten the field. Without this,
                    // jobFinished could receive another job's parameters.
                    AdLoadingJobService.this.jobParameters = jobParameters;
                    AdLoadingJobService.this.onAdLoadingFinished(adResultSet);
                }
            }, loadTrigger);
        }
        return true;
    }

    @Override
    public final void onAdLoadingFinished(AdResultSet adResultSet) {

        // Balances the increment made in onStartJob.
        activeWaterfalls--;

        // The result is offered to the queue before the null check below, so null results are
        // offered as well.
        app.getAdQueue().offerAd(this, adResultSet);

        ComponentName componentName = new ComponentName(AdLoadingJobService.this, CallerIdActivity.class);
        // Sends the result in-process through LocalBroadcastManager under AD_BROADCAST_ACTION,
        // with the result as the extra.
        Intent adIntent = new Intent("AD_BROADCAST_ACTION");
        adIntent.putExtra("AD_BROADCAST_EXTRA", adResultSet);
        adIntent.setComponent(componentName);
        adIntent.setPackage(getPackageName());
        LocalBroadcastManager.getInstance(AdLoadingJobService.this).sendBroadcast(adIntent);

        Logger.info(TAG, "onAdLoadingFinished adPriorityQueue size()=" + app.getAdQueue()
                .size() + ", activeWaterfalls=" + activeWaterfalls);

        if (adResultSet != null) {
            // With load type 4, a non-null result not triggered by a call or search schedules the
            // next load. The delay comes from the result's profile model for the trigger that
            // produced it; for example, a delay of 60000 ms set at time T fires at T + 60000.
            if (adResultSet.getLoadedFrom() != AdResultSet.LoadTrigger.CALL
                    && adResultSet.getLoadedFrom() != AdResultSet.LoadTrigger.SEARCH
                    && clientConfig.getLoadType() == 4) {
                long delay = adResultSet.getProfileModel()
                        .getDelayMillis(AdLoadingJobService.this, adResultSet.getLoadedFrom());

                Intent intent = new Intent(AdLoadingJobService.this, AdLoadingService.class);
                intent.setAction("TIMER_INTENT");
                // Request code 0 with FLAG_UPDATE_CURRENT gives one shared PendingIntent, so
                // setting the alarm again replaces the earlier one instead of adding another.
                PendingIntent pendingIntent = PendingIntent.getService(AdLoadingJobService.this, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                long letsGo = System.currentTimeMillis() + delay;
                // RTC does not wake the device, so the alarm is delivered once the device is awake
                // after the due time. It starts AdLoadingService with the TIMER_INTENT action.
                alarmManager.set(AlarmManager.RTC, letsGo, pendingIntent);
            }

            // Failed fills are counted under two stats names, depending on whether the device had
            // a connection when the result arrived.
            if (!adResultSet.isFillResultSuccess()) { // Ad load failed
                if (CalldoradoUtils.isNetworkConnected(AdLoadingJobService.this)) {
                    StatsReceiver.broadcastStats(AdLoadingJobService.this, "waterfall_nofill_has_connection", null);
                } else {
                    StatsReceiver.broadcastStats(AdLoadingJobService.this, "waterfall_nofill_has_no_connection", null);
                }
            }
        } else {
            // A null result is reported with the same no-fill stats as a failed fill.
            Logger.warning(TAG, "adResultSet==null - waterfall list might be empty");

            if (CalldoradoUtils.isNetworkConnected(AdLoadingJobService.this)) {
                StatsReceiver.broadcastStats(AdLoadingJobService.this, "waterfall_nofill_has_connection", null);
            } else {
                StatsReceiver.broadcastStats(AdLoadingJobService.this, "waterfall_nofill_has_no_connection", null);
            }
        }
        // Both branches above reach this call, so each finished waterfall ends its job, without
        // asking for a retry.
        jobFinished(jobParameters, false);
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        // Unregistering stops callbacks after the service is destroyed. A new instance starts with
        // defaultNetworkCallbackSet false and registers again.
        if (networkCallback != null) {
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        super.onDestroy();
    }
}
