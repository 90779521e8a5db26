package com.calldorado.analytics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;

import java.util.Calendar;
import java.util.Locale;

public class StatsReporter {

    private static final String TAG = StatsReporter.class.getSimpleName();

    /**
     * Used to check if a network connection is available
     *
     * @param ctx Application context
     * @return A boolean flag representing: True = network available | False = network unavailable
     */
    public static boolean isNetworkAvailable(Context ctx) {
        boolean available = false;
        if (ctx != null) {
            ConnectivityManager conMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] info = conMgr.getAllNetworkInfo();
            boolean wifiFound = false, mobileFound = false;
            for (NetworkInfo net : info) {
                if (net.getTypeName().equalsIgnoreCase("WIFI") && net.isConnected()) {
                    wifiFound = true;
                }
                if (net.getTypeName().equalsIgnoreCase("MOBILE") && net.isConnected()) {
                    mobileFound = true;
                }
            }

            if (wifiFound || mobileFound) {
                available = true;
            }
        }
        return available;
    }

    /**
     * Gets the device's network country ISO and lowercases the string
     *
     * @param ctx - Application context
     * @return - A lowercase string on the form "se" for Sweden, "de" for Germany
     */
    private static String getCountryCode(Context ctx) {
        String locationConstraint = "";
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) ctx.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyMgr != null) {
                locationConstraint = mTelephonyMgr.getNetworkCountryIso().toLowerCase(Locale.ENGLISH);
            }
        } catch (Exception e) {
        }
        return locationConstraint;
    }

    /**
     * assigns a value to any necessary info needed to validate on the server and returns it in a string concatenated by ;
     *
     * @param ctx Application context
     * @return String constructed by the variables stored in this function
     */
    public static String buildRequestParams(Context ctx) {
        CalldoradoApplication c = CalldoradoApplication.getInstance(ctx.getApplicationContext());
        ClientConfig config = CalldoradoApplication.getInstance(ctx.getApplicationContext()).getConfig();

        String package_ = config.getAppName();
        String countryCode = getCountryCode(ctx.getApplicationContext());
        String version = CalldoradoApplication.getVersionName();
        String clid = config.getGuid();
        String apid = config.getApid();
        String adid = c.getAdid(ctx);

        return "package=" + package_ + ";"
                + "adid=" + adid + ";"
                + "clid=" + clid + ";"
                + "country=" + countryCode + ";"
                + "version=" + version + ";"
                + "apid=" + apid + ";";
    }

    /**
     * Builds a string out of the stat aspects event, timestamp corresponding to the current time and the specific adunitid
     * i.e. "event=loadad;time=123456789;adunitid=112;"
     *
     * @param event  Corresponds to the specific stats event
     * @param ts     Corresponds to the current timestamp
     * @param adType Corresponds to the current specific ad type
     * @return String to be used in constructing the stat values to be parsed
     */
    public static String buildEventString(String event, long ts, String adType) {
        Logger.info(TAG, " Timestamp added before server transmit: " + String.valueOf(ts));
        String ret = "event=" + event + ";"
                + "time=" + ts + ";"
                + "adunitid=" + adType + ";";


        return ret;
    }

    /**
     * Evaluates the result of the batch connection and deletes it if it was successful
     *
     * @param ctx            Application context
     * @param statBatchList  List of the stats that was to be sent to server
     */
    public static void handleBatchDispatchResult(Context ctx, EventList statBatchList) {
        if (statBatchList != null && !statBatchList.isEmpty()) {
            switch (statBatchList.getVersion()) {
                case EventList.EventKind.SECOND:
                    // if the server acknowledged our post then delete the stats we sent
                    Logger.info(TAG, "Completed " + statBatchList.size() + " events in string dispatch");
                    StatsDatabase.getInstance(ctx).deleteEvents(statBatchList);
                    break;
                case EventList.EventKind.FIRST:
                    // if not, do nothing. The stats remain in the database until the
                    // next successful post

                    Logger.info(TAG, "Error did not send stat batch. " + statBatchList.size() + " events stay in the database until nex batch");
                    break;
                default:
                    Logger.warn(TAG, "No status on batch");
                    break;
            }
        } else {
            Logger.warn(TAG, "statBatchList = null or empty in handleServiceDispatchCompletedCall");
        }
    }


    /**
     * checks if an DAILY ACTIVE USERS event has already been added any time during today.
     * If not, it adds it.
     *
     * @param ctx Application context
     */
    public static void trackDailyActiveUsers(Context ctx) {
        Calendar today = Calendar.getInstance();

        Calendar calLastEvent = Calendar.getInstance();

        // timestamp slot 0 holds the last daily active users event
        long lastEventTimestamp = StatsDatabase.getInstance(ctx).getTimestamp(0);
        calLastEvent.setTimeInMillis(lastEventTimestamp);
        // if lastEventTimeStamp is empty this is first time stat check is done.
        // if the day of month from last check doesn't match todays day of month we haven't added stats for this day
        if ((lastEventTimestamp == 0) || (calLastEvent.get(Calendar.DATE) != today.get(Calendar.DATE)) || (calLastEvent.get(Calendar.MONTH) != today.get(Calendar.MONTH)) || (calLastEvent.get(Calendar.YEAR) != today.get(Calendar.YEAR))) {

            String version = CalldoradoApplication.getInstance(ctx).getAppVersion();
            StatEvent statEvent = new StatEvent("ActiveUsers", System.currentTimeMillis(), null, version);
            long rowId = StatsDatabase.getInstance(ctx).insertEvent(statEvent);
            StatsDatabase.getInstance(ctx).setTimestamp(0, today.getTimeInMillis());
            Logger.debug(TAG, "addDailyActiveUsersStat for rowID = " + String.valueOf(rowId));
        }
    }

    /**
     * checks if an DAILY INACTIVE USERS event has already been added any time during today.
     * If not, it adds it.
     *
     * @param ctx Application context
     */
    public static void trackDailyInactiveUsers(Context ctx) {
        Calendar today = Calendar.getInstance();

        Calendar calLastEvent = Calendar.getInstance();

        // timestamp slot 2 holds the last daily inactive users event
        long lastEventTimestamp = StatsDatabase.getInstance(ctx).getTimestamp(2);
        calLastEvent.setTimeInMillis(lastEventTimestamp);
        // if lastEventTimeStamp is empty this is first time stat check is done.
        // if the day of month from last check doesn't match todays day of month we haven't added stats for this day
        if ((lastEventTimestamp == 0) || (calLastEvent.get(Calendar.DATE) != today.get(Calendar.DATE)) || (calLastEvent.get(Calendar.MONTH) != today.get(Calendar.MONTH)) || (calLastEvent.get(Calendar.YEAR) != today.get(Calendar.YEAR))) {

            String version = CalldoradoApplication.getInstance(ctx).getAppVersion();
            StatEvent statEvent = new StatEvent("InactiveUsers", System.currentTimeMillis(), null, version);
            long rowId = StatsDatabase.getInstance(ctx).insertEvent(statEvent);
            StatsDatabase.getInstance(ctx).setTimestamp(2, today.getTimeInMillis());
            Logger.debug(TAG, "DAILY_INACTIVE_USER_EVENT for rowID = " + String.valueOf(rowId));
        }
    }

    /**
     * checks if an MONTHLY ACTIVE USERS event has already been added any time during this month.
     * If not, it adds it.
     *
     * @param ctx Application context
     */

    public static void trackMonthlyActiveUsers(Context ctx) {
        Calendar today = Calendar.getInstance();
        Calendar calLastEvent = Calendar.getInstance();
        // timestamp slot 1 holds the last monthly active users event
        long lastEventTimestamp = StatsDatabase.getInstance(ctx).getTimestamp(1);
        calLastEvent.setTimeInMillis(lastEventTimestamp);
        // if lastEventTimeStamp is empty this is first time stat check is done.
        if ((lastEventTimestamp == 0) || ((calLastEvent.get(Calendar.MONTH) != today.get(Calendar.MONTH)) || ((calLastEvent.get(Calendar.YEAR) != today.get(Calendar.YEAR))))) {
            String version = CalldoradoApplication.getInstance(ctx).getAppVersion();
            StatEvent statEvent = new StatEvent("MonthlyActiveUsers", System.currentTimeMillis(), null, version);
            long rowId = StatsDatabase.getInstance(ctx).insertEvent(statEvent);
            StatsDatabase.getInstance(ctx).setTimestamp(1, today.getTimeInMillis());
            Logger.debug(TAG, "addMonthlyActiveUsersStat for rowID = " + String.valueOf(rowId));
        }
    }


    /**
     * checks if an MONTHLY INACTIVE USERS event has already been added any time during this month.
     * If not, it adds it.
     *
     * @param ctx Application context
     */

    public static void trackMonthlyInactiveUsers(Context ctx) {
        Calendar today = Calendar.getInstance();
        Calendar calLastEvent = Calendar.getInstance();
        // timestamp slot 3 holds the last monthly inactive users event
        long lastEventTimestamp = StatsDatabase.getInstance(ctx).getTimestamp(3);
        calLastEvent.setTimeInMillis(lastEventTimestamp);
        // if lastEventTimeStamp is empty this is first time stat check is done.
        if ((lastEventTimestamp == 0) || ((calLastEvent.get(Calendar.MONTH) != today.get(Calendar.MONTH)) || ((calLastEvent.get(Calendar.YEAR) != today.get(Calendar.YEAR))))) {
            String version = CalldoradoApplication.getInstance(ctx).getAppVersion();
            StatEvent statEvent = new StatEvent("MonthlyInactiveUsers", System.currentTimeMillis(), null, version);
            long rowId = StatsDatabase.getInstance(ctx).insertEvent(statEvent);
            StatsDatabase.getInstance(ctx).setTimestamp(3, today.getTimeInMillis());
            Logger.debug(TAG, "MONTHLY_INACTIVE_USER_EVENT for rowID = " + String.valueOf(rowId));
        }
    }

    /**
     * Schedules a one-time alarm for StatsReceiver after the configured sync interval
     * (one day when no interval is configured).
     *
     * @param ctx - Application Context
     */
    public static void scheduleDailyAlarm(Context ctx) {
        AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

        Calendar when = Calendar.getInstance();
        long whenMillis = when.getTimeInMillis();

        ClientConfig config = CalldoradoApplication.getInstance(ctx).getConfig();
        long LAST_SYNC_DEFAULT_TIME = 24 * 60 * 60 * 1000;
        long LAST_SYNC_TIME = config.getLastSyncTime() == 0 ? LAST_SYNC_DEFAULT_TIME : config.getLastSyncTime();

        // Schedule the batch dispatch
        Intent intent = new Intent(ctx, StatsReceiver.class);
        intent.setAction("ACTION_DAILY_ALARM");
        PendingIntent alarmIntent = PendingIntent.getBroadcast(ctx, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (alarmMgr != null) {
            // Here we schedule the stat intent based on the updated config variables
            alarmMgr.set(AlarmManager.RTC_WAKEUP, whenMillis + LAST_SYNC_TIME, alarmIntent);
            Logger.info(TAG, "Stat alarm set/updated");
        } else {
            Logger.warn(TAG, "AlarmManager was null - postponing stats");
        }
    }

}
