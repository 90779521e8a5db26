package com.calldorado.android.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calldorado.android.Logger;
import com.calldorado.data.Search;

/**
 * A call-back reminder picked on the after-call screen or the WIC: after the chosen delay the
 * alarm wakes ReminderReceiver, which posts a notification that dials the number.
 */
public class ReminderTask {
    private static final String TAG = ReminderTask.class.getSimpleName();
    private final Context context;
    private final String number;
    private final long delayMillis;
    private final Search search;

    public ReminderTask(Context context, String number, long delayMillis, Search search) {
        this.context = context.getApplicationContext();
        this.number = number;
        this.delayMillis = delayMillis;
        this.search = search;
    }

    public void execute() {
        long at = System.currentTimeMillis() + delayMillis;
        Intent intent = new Intent(context, ReminderReceiver.class);
        intent.putExtra(ReminderReceiver.EXTRA_NUMBER, number);
        if (search != null && Search.getFirstItem(search) != null) {
            intent.putExtra(ReminderReceiver.EXTRA_NAME, Search.getFirstItem(search).getName());
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        // One alarm per number: a new reminder for the same number replaces the old one.
        PendingIntent pending = PendingIntent.getBroadcast(context, number == null ? 0 : number.hashCode(), intent, flags);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, at, pending);
        Logger.d(TAG, "reminder for " + number + " in " + delayMillis + " ms");
    }
}
