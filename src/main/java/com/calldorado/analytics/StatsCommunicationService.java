/*
 * Queues analytics work onto a background job service and handles it there. Static helpers wrap an
 * action string (and, for events, the event text, timestamp and ad unit id) into an Intent and
 * enqueue it, and onHandleWork switches on that action. Single or array events are stored through
 * handleStringEventDispatch into the StatsDatabase singleton. The dispatch action reads a batch
 * back, POSTs it to the configured stats server and hands the batch, tagged by outcome, to
 * StatsReporter, while ping actions only call StatsReporter's active or inactive user trackers.
 * When the client config has stats disabled, every action is dropped, and storing a
 * consent-revocation event immediately enqueues a dispatch.
 */
package com.calldorado.analytics;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import app.callerid.AppStrings;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.service.JobIntentServiceCDO;
import com.calldorado.util.CalldoradoUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;

public class StatsCommunicationService extends JobIntentServiceCDO
{
    /**
     * Action strings are the only routing key between the static enqueue helpers and the switch in
     * onHandleWork; a sender and the switch must use the same constant, or the intent falls to the
     * default case and is only logged.
     */
    private static final String ACTION_TEST = "com.calldorado.stats.action.test";
    private static final String ACTION_INSERT_STAT_EVENT = "com.calldorado.stats.action.insert_stat_event";
    private static final String ACTION_DISPATCH_STAT_ARRAY_EVENT_STRING = "com.calldorado.stats.action.dispatch_stat_array_event_string";
    private static final String ACTION_DISPATCH_STAT_EVENT = "com.calldorado.stats.action.dispatch_stat_event";
    private static final String ACTION_PING_INACTIVE = "com.calldorado.stats.action.inactive_ping_event";

    private static final String ACTION_PING = "com.calldorado.stats.action.ping_event";


    private static final String TAG = StatsCommunicationService.class.getSimpleName();


    /**
     * Queues an inactive-user ping that the worker turns into the daily and monthly inactive
     * trackers. Any exception from enqueueWork is printed and swallowed, so the ping is lost
     * rather than passed back to the caller.
     */
    public static void sendInactivePingEvent(Context context)
    {
        Intent statsIntent = new Intent(context, StatsCommunicationService.class);
        statsIntent.setAction(ACTION_PING_INACTIVE);
        Logger.d(TAG, "insertStatEvent - intent=" + statsIntent.toString());

        try
        {
            StatsCommunicationService.enqueueWork(context, StatsCommunicationService.class, statsIntent);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Active-user counterpart of sendInactivePingEvent, routed to the daily and monthly
     * active-user trackers, with the same swallow-and-print handling of enqueue failures.
     */
    public static void sendPingEvent(Context context)
    {
        Intent statsIntent = new Intent(context, StatsCommunicationService.class);
        statsIntent.setAction(ACTION_PING);
        Logger.d(TAG, "insertStatEvent - intent=" + statsIntent.toString());

        try
        {
            StatsCommunicationService.enqueueWork(context, StatsCommunicationService.class, statsIntent);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Logs a statistic event.
     * The event carried in the intent extras will be inserted in the StatsDatabase.
     *
     * @param context     The client context
     * @param statsIntent The intent carrying the event string, timestamp and ad unit id
     */
    public static void insertStatEvent(Context context, Intent statsIntent)
    {
        // The caller's intent is changed in place: any action it already had is overwritten,
        // because routing depends on the action alone, while its extras are left as given for the
        // worker to read.
        statsIntent.setAction(ACTION_INSERT_STAT_EVENT);
        Logger.d(TAG, "insertStatEvent - intent=" + statsIntent.toString());

        try
        {
            StatsCommunicationService.enqueueWork(context,
                    StatsCommunicationService.class, statsIntent);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Logs one named event with the current time.
     */
    public static void sendStatEvent(Context context, String event)
    {
        // Only the event string and the current time are attached here; no ad unit id is set on
        // this intent.
        Intent statsIntent = new Intent(context, StatsCommunicationService.class);
        statsIntent.putExtra(StatsReceiver.PARAM_EXTRA_EVENT_STRING, event);
        statsIntent.putExtra(StatsReceiver.PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
        insertStatEvent(context, statsIntent);
    }

    /**
     * Same as above but for an arrayList of events to be stored
     *
     * @param context     The client context
     * @param statsIntent The intent carrying the event strings we want to be logged
     */
    public static void insertStatArrayEvent(Context context, Intent statsIntent)
    {
        // The list of event strings must already be in the intent extras; the worker stores each
        // one as a separate row.
        statsIntent.setAction(ACTION_DISPATCH_STAT_ARRAY_EVENT_STRING);
        Logger.d(TAG, "insertStatArrayEvent - intent=" + statsIntent.toString());

        try
        {
            StatsCommunicationService.enqueueWork(context, StatsCommunicationService.class, statsIntent);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Dispatches the stored events in the StatsDatabase to the server.
     *
     * @param context The client context
     */
    public static void dispatchStatEvent(Context context)
    {
        // Carries no extras: the worker sizes the batch itself from available memory and the
        // server row limit. This is also enqueued internally right after a consent-revocation
        // event is stored.
        Intent statsIntent = new Intent(context, StatsCommunicationService.class);
        statsIntent.setAction(ACTION_DISPATCH_STAT_EVENT);

        try
        {
            StatsCommunicationService.enqueueWork(context, StatsCommunicationService.class, statsIntent);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    @Override
    protected final void onHandleWork(@NonNull Intent intent)
    {
        // Checked before the action is even read, so while stats are disabled every queued intent,
        // pings and dispatches included, is discarded rather than deferred.
        boolean sendStats = CalldoradoApplication.getInstance(this)
                .getClientConfig().isStatsEnabled();

        if(!sendStats){
            Logger.d(TAG, "Skipping event logging, disabled from server or locally. ServerEnabledStats=" +sendStats);
        } else {
            String action = intent != null ? intent.getAction() : null;

            // Intents without an action are ignored without logging.
            if(action == null) return;
            switch (action)
            {

                case ACTION_PING:
                    Logger.d(TAG, "ACTION_PING");
                    StatsReporter.trackDailyActiveUsers(this);
                    StatsReporter.trackMonthlyActiveUsers(this);
                    break;

                case ACTION_TEST:
                    break;
                case ACTION_INSERT_STAT_EVENT:
                    String singleEvent = intent
                            .getStringExtra("com.calldorado.stats.receiver.extra.event_string");
                    // A missing timestamp extra becomes 0 and is stored as-is.
                    long timestamp = intent.getLongExtra("PARAM_EXTRA_EVENT_TIMESTAMP",
                            0);
                    String adUnitIdString = intent
                            .getStringExtra("PARAM_EXTRA_AD_UNIT_ID_STRING");
                    handleStringEventDispatch(singleEvent, timestamp, adUnitIdString);
                    break;
                case ACTION_PING_INACTIVE:
                    Logger.d(TAG, "ACTION_PING_INACTIVE");
                    StatsReporter.trackDailyInactiveUsers(this);
                    StatsReporter.trackMonthlyInactiveUsers(this);
                    break;
                case ACTION_DISPATCH_STAT_ARRAY_EVENT_STRING:

                    // Timestamp and ad unit id are read from the same extras on every pass, so all
                    // events in the array share one timestamp and one ad unit id.
                    for (String event : intent.getStringArrayListExtra("com.calldorado.stats.receiver.extra.event_array"))
                    {
                        timestamp = intent.getLongExtra("PARAM_EXTRA_EVENT_TIMESTAMP",
                                0);
                        adUnitIdString = intent
                                .getStringExtra("PARAM_EXTRA_AD_UNIT_ID_STRING");
                        handleStringEventDispatch(event, timestamp, adUnitIdString);
                        Logger.i(TAG, "ACTION_PERMISSION_CLICK_EVENT: " + event);
                    }
                    break;
                case ACTION_DISPATCH_STAT_EVENT:
                    Logger.d(TAG, "ACTION_DISPATCH_STAT_EVENT");


                    StatsDatabase statsDatabase = StatsDatabase.getInstance(this);


                    android.app.ActivityManager activityManager = (android.app.ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(memoryInfo);

                    double memoryToUse = 0.8; //Take only 80% of available memory


                    int maxEventsTosend = CalldoradoApplication.getInstance(this).getClientConfig().getStatsRowLimit();
                    Logger.d(TAG, "Row limit from server = " + maxEventsTosend);

                    // The first argument is 80% of the available memory, which Android reports in
                    // bytes, rounded to a long; for example, 500,000,000 bytes available gives
                    // 400,000,000. The server row limit from the client config goes along as the
                    // second argument.
                    EventList statBatchList = statsDatabase.getEventBatch(Math.round(
                            memoryInfo.availMem * memoryToUse), maxEventsTosend);


                    // An empty batch sends no request but still falls through to
                    // scheduleDailyAlarm below.
                    if (statBatchList.isEmpty())
                    {
                        Logger.d(TAG, "Rows are empty, returning");
                    }
                    else
                    {
                        Logger.i(TAG, "Trying to dispatch " + statBatchList.size()
                                + " event(s) in this batch");
                        // Starts false and is set true by a non-200 status or by any exception; it
                        // alone decides which outcome kind the batch is reported with.
                        boolean thisBatchFailed = false;
                        String requestPrefix = StatsReporter.buildRequestParams(this);
                        String allEvents = statBatchList.toLogString();
                        Logger.d(TAG, "allEvents = " + allEvents);
                        // The body is the shared request parameters from StatsReporter followed
                        // directly by the batch's log string, with no separator added here.
                        String requestBody = requestPrefix + allEvents;
                        Logger.i(TAG, "Dispatching event: " + requestBody);

                        HttpURLConnection connection = null;

                        try
                        {
                            String serverUrl = CalldoradoApplication.getInstance(this).getClientConfig().getStatsServerUrl();
                            Logger.d(TAG, "url = " + serverUrl);
                            URL url = new URI(serverUrl).toURL();
                            connection = (HttpURLConnection) url.openConnection();

                            // POST with output enabled, caching off and chunked streaming, so the
                            // body is streamed to the server instead of being buffered whole by
                            // the connection.
                            connection.setRequestMethod("POST");
                            connection.setRequestProperty("User-Agent", "Mozilla/5.0");
                            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            connection.setRequestProperty("Content-Length", Integer.toString(requestBody.length()));
                            connection.setConnectTimeout(10000);
                            connection.setReadTimeout(10000);


                            connection.setUseCaches(false);
                            connection.setDoOutput(true);
                            connection.setChunkedStreamingMode(0);


                            // The body is written and both streams closed before the response code
                            // is read, so the whole batch has gone out before the status is
                            // checked.
                            OutputStream os = new BufferedOutputStream(connection.getOutputStream());
                            Writer writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                            writer.write(requestBody);
                            writer.flush();
                            writer.close();
                            os.close();

                            connection.connect();

                            Logger.d(TAG, statBatchList.size() + " event(s) strings dispatched");

                            int requestStatusCode = connection.getResponseCode();
                            // Only exactly 200 counts as success; any other code, including other
                            // 2xx codes, marks the batch as failed.
                            if (requestStatusCode == 200)
                            {
                                Logger.d(TAG, "RequestStatusCode from statserver: " + requestStatusCode);
                                Logger.i(TAG, "Successfully dispatched " + statBatchList.size()
                                        + " event(s) with the following rowIds " + statBatchList.toString());
                            }
                            else
                            {
                                Logger.w(TAG, "Http request failed with requestStatusCode: "
                                        + requestStatusCode);
                                Logger.w(TAG,
                                        "Failed to dispatch " + statBatchList.size() + " event(s)");
                                thisBatchFailed = true;
                            }


                        }
                        catch (SocketTimeoutException ex)
                        {
                            // Timeouts come from the 10-second connect and read limits set above;
                            // they get their own log line but are otherwise handled like every
                            // other failure.
                            thisBatchFailed = true;
                            Logger.e(TAG, "Stat transmission failed because of a SocketTimeoutException! The batch of "
                                    + statBatchList.size() + " events not sent this round.");


                        }
                        catch (Exception ex)
                        {
                            // Catches everything else, such as a malformed server URL rejected by
                            // the URI constructor or an IO error while writing the body.
                            thisBatchFailed = true;
                            Logger.e(TAG, "Stat transmission failed! The batch of "
                                    + statBatchList.size() + " events not sent this round."
                                    + "      exception = " + ex.getMessage());

                        }
                        finally
                        {
                            Logger.d(TAG, "finally");
                            // The connection is null only when the URL could not be built or
                            // opened; otherwise its status is logged once more and it is
                            // disconnected, whichever path was taken.
                            if (connection != null)
                            {

                                try
                                {
                                    Logger.d(TAG, "connection.getResponseCode() = " + connection.getResponseCode());
                                }
                                catch (IOException e)
                                {
                                    Logger.d(TAG, "IOException on error response code");
                                }
                                connection.disconnect();
                            }
                        }


                        if (!thisBatchFailed)
                        {
                            if (!statBatchList.isEmpty())
                            {
                                // SECOND is set on the success path and FIRST on the failure path;
                                // both paths call the same handleBatchDispatchResult, so the kind
                                // must be set before that call.
                                statBatchList.setVersion(EventList.EventKind.SECOND);
                                Logger.i(TAG, "Handle dispatch completed reportSuccess for ids above");
                                StatsReporter.handleBatchDispatchResult(this, statBatchList);


                                // Local consent-revocation handling runs only after the batch
                                // holding the revocation event has been accepted with status 200.
                                if (statBatchList.containsName("user_consent_revoked_by_user"))
                                {
                                    CalldoradoUtils.handleConsentRevoked(this);
                                }

                            }
                            else
                            {
                                Logger.e(TAG, "statBatchList is empty in reportSuccess");
                            }
                        }
                        else
                        {
                            if (!statBatchList.isEmpty())
                            {
                                statBatchList.setVersion(EventList.EventKind.FIRST);
                                Logger.i(TAG, "Handle dispatch completed reportError for ids above");
                                StatsReporter.handleBatchDispatchResult(this, statBatchList);


                                if (statBatchList.containsName("user_consent_revoked_by_user"))
                                {
                                    // Posted to the main looper so the Toast is created and shown
                                    // on the main thread whatever thread runs this handler; the
                                    // marker ": ## -" in the error text is replaced by a comma
                                    // before display.
                                    new Handler(Looper.getMainLooper())
                                            .post(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    Toast.makeText(StatsCommunicationService.this, AppStrings.getInstance(StatsCommunicationService.this).consentRevokedErrorText.replace(": ## -", ","), Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                }
                            }
                            else
                            {
                                Logger.e(TAG, "ids = null in reportError");
                            }
                        }
                    }
                    // Runs after every dispatch action, whether the batch was empty, delivered or
                    // failed.
                    StatsReporter.scheduleDailyAlarm(this);
                    break;
                default:
                    Logger.e(TAG, "Default case...");
            }


        }
    }

    /**
     * Stores one event row. The session id is taken when the worker stores the event, not when it
     * was queued, so a queued event joins whatever session is current at that moment.
     */
    private void handleStringEventDispatch(String statStringEvent, long timestamp, String adUnitIdString)
    {

        Logger.d(TAG, "Saving event to local db: " + statStringEvent);

        // Null or empty strings are logged above but never stored, and they never trigger a
        // dispatch.
        if (statStringEvent == null || TextUtils.isEmpty(statStringEvent))
        {
            return;
        }

        String sessionId = CalldoradoApplication.getInstance(this).getSessionId();
        StatEvent statEvent = new StatEvent(statStringEvent, timestamp, adUnitIdString, sessionId);


        StatsDatabase statsDatabase = StatsDatabase.getInstance(this);


        long rowID = statsDatabase.insertEvent(statEvent);

        Logger.i(TAG, "handleStringEventDispatch for rowID = " + rowID);


        // The dispatch intent is enqueued only after insertEvent returns, so the revocation row is
        // already in the database when that dispatch reads its batch.
        if ("user_consent_revoked_by_user".equals(statStringEvent))
        {
            //force dispatch when the user revokes consent
            Logger.d(TAG, "consent revoked by user -dispatching event");
            StatsCommunicationService.dispatchStatEvent(this);
        }
    }

}
