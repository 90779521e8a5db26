package com.calldorado.analytics;

import android.content.Context;

/**
 * Starts the stats alarm: StatsReceiver gets ACTION_DAILY_ALARM after the sync interval and then
 * dispatches the stored events, which sets the next alarm.
 */
public class AlarmEventSender {
    public static void start(Context context) {
        StatsReporter.scheduleDailyAlarm(context);
    }
}
