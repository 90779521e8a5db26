/*
 * Runs ad waterfall loads in the background and feeds their results into the application's ad
 * controller. Each start request is mapped from its intent action to a load trigger stored in a
 * shared field. The start is then skipped, handed to a network poll, or passed to loadAd, which
 * starts a WaterfallLoader. loadAd reads the trigger field when it runs, so a poll that succeeds
 * later loads with whatever trigger the latest start set. onAdLoadingFinished stores the result,
 * broadcasts it locally and, when load type is 4, sets an alarm that restarts the service with
 * TIMER_INTENT, which keeps a timer chain going. Bound clients reach the instance through
 * LocalBinder to set a completion callback, a debug listener, or read the network event log.
 */
package com.calldorado.android.ad;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.callerid.AdLoadListener;
import app.callerid.DebugEventList;
import app.callerid.DebugEventListener;
import app.callerid.NetworkEvent;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.BooleanListener;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.NetworkPollTask;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.debugDialogItems.DebugEventStore;
import com.calldorado.util.CalldoradoUtils;

import java.util.UUID;

public class AdLoadingService extends Service implements AdLoadListener, BooleanListener
{

    public static final String TAG = AdLoadingService.class.getSimpleName();

    /**
     * Returned from onBind; lets in-process clients get this instance through
     * LocalBinder.getService.
     */
    private final IBinder binder = new LocalBinder();

    // Polling for network attempts
    private int pollAttempts = 2;

    private CalldoradoApplication app;
    private NetworkPollTask loadTask;

    private AdLoadCallback loadCallback;
    /**
     * Starts as RECOVERED and is overwritten only when onStartCommand sees a recognized action, so
     * an unrecognized action keeps the previous start's trigger.
     */
    private AdResultSet.LoadTrigger loadTrigger = AdResultSet.LoadTrigger.RECOVERED;

    private int lastStartId = 0;
    /**
     * Raised in loadAd just before a WaterfallLoader is created and lowered in
     * onAdLoadingFinished. It only appears in logs and through getActiveWaterfalls and never gates
     * a load.
     */
    private int activeWaterfalls = 0;
    private ClientConfig clientConfig;
    /**
     * Ensures the default network callback is registered at most once per instance; onDestroy
     * clears it together with networkCallback.
     */
    private boolean defaultCallbackSet = false;
    private ConnectivityManager.NetworkCallback networkCallback;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Cached here for onAdLoadingFinished and the network callback; clientConfig is fetched
        // again on every start so setting changes take effect.
        app = CalldoradoApplication.getInstance(this);
        clientConfig = app.getClientConfig();
    }

    private void loadAd()
    {
        // Offline loads are not dropped: startAsyncLoad polls, and onResult(true) calls back into
        // this method.
        if(CalldoradoUtils.isNetworkConnected(this))
        {
            Logger.d(TAG, "loadAd started with network from " + loadTrigger.toString());
            if (clientConfig.isQuickWidgetEnabled())
            {
                AdHelper.releaseBottomAd(this);
            }

            // Incremented before the loader exists so the decrement in onAdLoadingFinished always
            // has a matching increment.
            activeWaterfalls++;
            Logger.d(TAG, "activeWaterfalls=" + activeWaterfalls);

            // Records which trigger started the latest load and when. Each load overwrites the
            // previous values, and apply writes them asynchronously.
            SharedPreferences.Editor editor = getSharedPreferences("investigation_prefs",
                    Context.MODE_PRIVATE).edit();
            editor.putString("INVESTIGATION_KEY_TRIGGER_NAME", loadTrigger.toString());
            editor.putLong("INVESTIGATION_KEY_TRIGGER_TIME_START",
                    System.currentTimeMillis());
            editor.apply();

            // The loader reference is not kept; this service hears about completion only through
            // onAdLoadingFinished, as the listener passed here.
            new WaterfallLoader(this, this, loadTrigger);
        } else {
            Logger.d(TAG, "loadAd no network - starting exponential network poll thread");
            startAsyncLoad();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId)
    {
        String action = null;

        // A null intent or null action skips the whole mapping and leaves loadTrigger as it was.
        // END_CALL_INTENT and unknown actions also fall through unchanged.
        if (intent != null && intent.getAction() != null)
        {
            action = intent.getAction();
            if ("REBOOT_INTENT".equals(action))
            {
                // Reboot loadTrigger case
                loadTrigger = AdResultSet.LoadTrigger.REBOOT;
            }
            else if ("INIT_SDK_INTENT".equals(action))
            {
                loadTrigger = AdResultSet.LoadTrigger.INIT_SDK;
            }
            else if ("UPGRADE_INTENT".equals(action))
            {
                loadTrigger = AdResultSet.LoadTrigger.UPGRADE;
            }
            else if ("TIMER_INTENT".equals(action))
            {
                loadTrigger = AdResultSet.LoadTrigger.TIMER;
            }
            else if ("START_CALL_INTENT".equals(action))
            {
                loadTrigger = AdResultSet.LoadTrigger.CALL;
            }
            else if ("SEARCH_INTENT".equals(action))
            {
                loadTrigger = AdResultSet.LoadTrigger.SEARCH;
            }
            else if (action == null || "SERVICE_RECOVERED_INTENT".equals(action))
            {
                // Network recovered loadTrigger case
                loadTrigger = AdResultSet.LoadTrigger.RECOVERED;
            }
        }

        Logger.d(TAG, "onStartCommand - Start id=" + startId + ", action=" + action + ", flags=" + flags);
        lastStartId = startId;

        clientConfig = CalldoradoApplication.getInstance(this).getClientConfig();

        // Check if user bought premium subscription
        if (!clientConfig.isShowAds())
        {
            Logger.w(TAG, "Not loading ads, user is premium");
            return START_NOT_STICKY;
        }

        // The event log is loaded once and kept. refreshNetworkCallback registers only on the
        // first successful call, so repeated starts are harmless.
        if (clientConfig.isQuickWidgetEnabled())
        {
            if (eventLog == null)
            {
                eventLog = DebugEventStore.load(this);
            }
            refreshNetworkCallback();
        }

        // An end-call start loads only through the network poll when offline; with a connection it
        // loads nothing here.
        if ("END_CALL_INTENT".equals(action))
        {
            // Don't just check the amount of waterfalls active, but check
            // whether we have internet in this case
            if (!CalldoradoUtils.isNetworkConnected(this))
            {
                startAsyncLoad();
            }
        }
        // stall queue filling if current ad list is already at max
        else if (app.getAdController().size() >= app.getAdController().getMaxSize()
                && !app.getAdController().containsNoFillResults()
                && !"TIMER_INTENT".equals(action))
        {
            // Reached when the buffer is at max size and holds no no-fill result, unless the timer
            // fired. Timer starts always load, so the alarm chain keeps going.
            String message = "Skipping load. \n currentAds=" + app.getAdController().size()
                    + ", bufferTotalSize=" + app.getAdController().getMaxSize()
                    + ", activeWaterfalls=" + activeWaterfalls
                    + ", containsNoFillResults=" + app.getAdController().containsNoFillResults()
                    + ", action=" + action;
            Logger.e(TAG, message);
            // The same message is also stored through saveWaterfallError so it survives beyond the
            // log.
            CalldoradoUtils.saveWaterfallError(this, message);

        } else {
            loadAd();
        }

        // Load type 4 is also the only case in which onAdLoadingFinished and setDebugTime schedule
        // timer alarms.
        if (clientConfig.getLoadType() == 4)
        {
            // Make sure service will be recreated in case CPU goes into standby
            return START_STICKY;
        }

        return START_NOT_STICKY;
    }

    @Override
    public final void onAdLoadingFinished(AdResultSet adResult)
    {
        // Decremented before the null check, so a null result still balances the increment from
        // loadAd.
        activeWaterfalls--;

        // The result is offered even when null; the controller decides what to keep.
        app.getAdController().offerAd(this, adResult);

        ComponentName comp = new ComponentName(this,
                CallerIdActivity.class);
        Intent localIntent = new Intent("AD_BROADCAST_ACTION");
        localIntent.setAction("AD_BROADCAST_ACTION");
        localIntent.setComponent(comp);
        localIntent.setPackage(this.getPackageName());

        // Sent through LocalBroadcastManager, so only receivers registered with it in this process
        // get the notice.
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);

        Logger.d(TAG, "onAdLoadingFinished adPriorityQueue size()="
                + app.getAdController().size()
                + ", activeWaterfalls=" + activeWaterfalls);

        // Example with load type 4: a TIMER-triggered result schedules a TIMER start after the
        // profile delay. That start bypasses the full-buffer skip, loads again, and schedules
        // again.
        if (adResult != null)
        {
            // Call- and search-triggered results don't reschedule, so only background triggers
            // keep the timer chain alive. The delay is looked up with the trigger that started
            // this load.
            if ((adResult.getLoadedFrom() != AdResultSet.LoadTrigger.CALL)
                    && (adResult.getLoadedFrom() != AdResultSet.LoadTrigger.SEARCH)
                    && clientConfig.getLoadType() == 4)
            {
                // Schedule the next load after the delay given by the loaded profile
                long timeUntilCallRelease = adResult.getProfileModel()
                        .getDelayMillis(this, adResult.getLoadedFrom());
                scheduleTimer(timeUntilCallRelease);
            }

            Logger.d(TAG, "onAdResult==" + adResult.toString());

            // The completion callback fires only for a non-null result with quick widget enabled;
            // a null result never calls onComplete.
            if (clientConfig.isQuickWidgetEnabled() && loadCallback != null)
            {
                loadCallback.onComplete();
            }

            // Connectivity is checked at finish time, not at load start, so the stat reflects the
            // current network state.
            if (!adResult.isFillResultSuccess())
            {
                if (CalldoradoUtils.isNetworkConnected(this))
                {
                    StatsReceiver.broadcastStats(this, "waterfall_nofill_has_connection",
                            null);
                } else {
                    StatsReceiver.broadcastStats(this, "waterfall_nofill_has_no_connection",
                            null);
                }
            }

        } else {
            // This should not happen...
            Logger.w(TAG, "adResultSet==null - waterfall list might be empty");

            if (CalldoradoUtils.isNetworkConnected(this))
            {
                StatsReceiver.broadcastStats(this, "waterfall_nofill_has_connection",
                        null);
            } else {
                StatsReceiver.broadcastStats(this, "waterfall_nofill_has_no_connection",
                        null);
            }
        }
    }

    /**
     * Debug network events shared by the network callback and getEventLog. It is loaded lazily
     * from DebugEventStore and saved whole after each addition.
     */
    private DebugEventList eventLog;
    /**
     * Set by a bound client and told about every event the network callback records; null means
     * nobody is told.
     */
    private DebugEventListener listener;

    /**
     * Cancels any earlier poll so only one poll task is tracked. Running on THREAD_POOL_EXECUTOR
     * keeps it off the serial default AsyncTask executor.
     */
    private void startAsyncLoad()
    {
        if (loadTask != null)
        {
            loadTask.cancel(true);
        }
        loadTask = new NetworkPollTask(this, this);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Only a true result triggers loadAd; false does nothing, so loading waits for the next start
     * request.
     */
    @Override
    public final void onResult(boolean network)
    {
        if (network)
        {
            Logger.i(TAG, "Network restored!");
            loadAd();
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    /**
     * Starts the service with the given action
     *
     * @param context
     */
    public static void startLoading(Context context, String trigger)
    {
        Intent intent = new Intent(context, AdLoadingService.class);
        intent.setAction(trigger);

        try
        {
            context.startService(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The action selects the trigger in onStartCommand; the CALL_STATE extra travels with the
     * intent.
     */
    public static void startWithCallState(Context context, int phoneState, String intentAction)
    {
        Intent intent = new Intent(context, AdLoadingService.class);
        intent.setAction(intentAction);
        intent.putExtra("CALL_STATE", phoneState);
        try
        {
            context.startService(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
        Logger.i(TAG, "onDestroy");
        // Unregisters so the system does not keep calling into a destroyed service; both fields
        // are cleared together.
        if (networkCallback != null)
        {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    this.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null)
            {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
            networkCallback = null;
            defaultCallbackSet = false;
        }
        super.onDestroy();
    }

    /**
     * Works only for bound clients in the same process, since getService hands back the outer
     * instance directly.
     */
    public final class LocalBinder extends Binder
    {
        public final AdLoadingService getService()
        {
            // Return this instance of LocalService so clients can call public methods
            return AdLoadingService.this;
        }
    }

    /**
     * Lets a caller force the next TIMER start after time milliseconds; for any load type other
     * than 4 it only logs.
     */
    public final void setDebugTime(long time)
    {
        Logger.d(TAG, "Setting debug time to " + time);
        if (clientConfig.getLoadType() == 4)
        {
            scheduleTimer(time);
        }

    }

    /**
     * The same intent with request code 0 yields the same PendingIntent, so each call replaces the
     * earlier alarm and at most one timer is pending. RTC does not wake the device. Example: 60000
     * makes the service start with TIMER_INTENT about a minute later.
     */
    private void scheduleTimer(long timeUntilCall)
    {
        Intent myIntent = new Intent(this, AdLoadingService.class);
        myIntent.setAction("TIMER_INTENT");
        PendingIntent p = PendingIntent.getService(this, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager a = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        a.set(AlarmManager.RTC, System.currentTimeMillis() + timeUntilCall, p);
    }

    public final void setCallback(AdLoadCallback callback)
    {
        loadCallback = callback;
    }

    public final int getActiveWaterfalls()
    {
        return activeWaterfalls;
    }

    /**
     * Registers a default network callback that logs availability changes and records onAvailable,
     * onLost and onUnavailable as debug events. This happens once per instance and only on Android
     * O or newer.
     */
    private void refreshNetworkCallback()
    {
        if (!defaultCallbackSet)
        {
            if (null != this.getSystemService(Context.CONNECTIVITY_SERVICE))
            {
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        this.getSystemService(Context.CONNECTIVITY_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                        connectivityManager != null)
                {
                    // The flag is set before registering, and the assignment inside the call
                    // argument keeps the callback so onDestroy can unregister it.
                    defaultCallbackSet = true;

                    connectivityManager.registerDefaultNetworkCallback(
                            networkCallback = new ConnectivityManager.NetworkCallback()
                    {

                        // Builds an event with a random UUID id, the active network description
                        // and the downstream bandwidth in Kbps. It appends the event, persists the
                        // whole list, and then notifies the listener.
                        @Override
                        public final void onAvailable(Network network)
                        {
                            super.onAvailable(network);
                            Logger.i(TAG, "onAvailable network info = "
                                    + network.toString());
                            String message =
                                    CalldoradoUtils.getActiveNetworkInfoString(AdLoadingService.this)
                                            + " Speed:"
                                            + CalldoradoUtils.getLinkDownstreamBandwidth
                                            (AdLoadingService.this)
                                            + "Kbps";

                            NetworkEvent evt = new NetworkEvent(UUID.randomUUID().toString(),
                                    "onAvailable",
                                    message,
                                    null,
                                    System.currentTimeMillis());

                            // The log may still be unloaded if the callback fires before any other
                            // code has read it.
                            if (eventLog == null)
                            {
                                eventLog = DebugEventStore.load(AdLoadingService.this);
                            }

                            eventLog.add(evt);
                            DebugEventStore.save(AdLoadingService.this, eventLog);

                            if (listener != null)
                            {
                                listener.onEventsUpdated(eventLog);
                            }

                        }

                        // Only logged; no event is recorded for losing, capability or
                        // link-property changes.
                        @Override
                        public final void onLosing(Network network, int maxMsToLive)
                        {
                            super.onLosing(network, maxMsToLive);
                            Logger.i(TAG, "onLosing network info = "
                                    + network.toString()
                                    + "\nmaxMsToLive=" + maxMsToLive);
                        }

                        @Override
                        public final void onLost(Network network)
                        {
                            super.onLost(network);
                            Logger.i(TAG, "onLost network info = "
                                    + network.toString());
                            String message =
                                    CalldoradoUtils.getActiveNetworkInfoString(AdLoadingService.this)
                                            + " Speed:"
                                            + CalldoradoUtils.getLinkDownstreamBandwidth
                                            (AdLoadingService.this)
                                            + "Kbps";

                            NetworkEvent evt = new NetworkEvent(UUID.randomUUID().toString(),
                                    "onLost",
                                    message,
                                    null,
                                    System.currentTimeMillis());

                            if (eventLog == null)
                            {
                                eventLog = DebugEventStore.load(AdLoadingService.this);
                            }

                            eventLog.add(evt);
                            DebugEventStore.save(AdLoadingService.this, eventLog);

                            if (listener != null)
                            {
                                listener.onEventsUpdated(eventLog);
                            }
                        }

                        @Override
                        public final void onUnavailable()
                        {
                            super.onUnavailable();
                            Logger.i(TAG, "onUnavailable");
                            String message =
                                    CalldoradoUtils.getActiveNetworkInfoString(AdLoadingService.this)
                                            + " Speed:"
                                            + CalldoradoUtils.getLinkDownstreamBandwidth
                                            (AdLoadingService.this)
                                            + "Kbps";

                            NetworkEvent evt = new NetworkEvent(UUID.randomUUID().toString(),
                                    "onUnavailable",
                                    message,
                                    null,
                                    System.currentTimeMillis());

                            if (eventLog == null)
                            {
                                eventLog = DebugEventStore.load(AdLoadingService.this);
                            }

                            eventLog.add(evt);
                            DebugEventStore.save(AdLoadingService.this, eventLog);

                            if (listener != null)
                            {
                                listener.onEventsUpdated(eventLog);
                            }
                        }

                        @Override
                        public final void onCapabilitiesChanged(Network network,
                                                                NetworkCapabilities networkCapabilities)
                        {
                            super.onCapabilitiesChanged(network, networkCapabilities);
                            Logger.i(TAG, "onCapabilitiesChanged network info = "
                                    + network.toString()
                                    + "\nnetworkCapabilities=" + networkCapabilities.toString());
                        }

                        @Override
                        public final void onLinkPropertiesChanged(Network network, LinkProperties
                                linkProperties)
                        {
                            super.onLinkPropertiesChanged(network, linkProperties);
                            Logger.i(TAG, "onLinkPropertiesChanged network info = "
                                    + network.toString()
                                    + "\nlinkProperties=" + linkProperties.toString());
                        }
                    });
                } else {
                    Logger.d(TAG, "API version not supported");
                    Logger.d(TAG, "connectivityManager is " + connectivityManager
                            + ", Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
                }
            } else
            {
                Logger.d(TAG, "Context null");
            }
        }
        Logger.d(TAG, "isDefaultNetworkCallbackSet = " + defaultCallbackSet);
    }


    public final void setListener(DebugEventListener listener)
    {
        this.listener = listener;
    }

    /**
     * An empty in-memory list is also replaced by the persisted one, so events saved by earlier
     * instances appear.
     */
    public final DebugEventList getEventLog()
    {
        if (eventLog == null || eventLog.isEmpty())
        {
            eventLog = DebugEventStore.load(this);
        }
        return eventLog;
    }

    /**
     * Registers only if nothing is registered yet; after a successful registration it only logs.
     */
    public final void reregisterNetworkCallback()
    {
        refreshNetworkCallback();
    }
}
