/*
 * Reads the number and name extras from the alarm broadcast, builds a notification on the
 * reminders channel, and shows it with a tap action that starts the dial screen for that number
 * and cancels the notification.
 */
package com.calldorado.android.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.callerid.AppStrings;

/**
 * Posts the reminder notification set by ReminderTask; tapping it opens the dialer with the number.
 */
public class ReminderReceiver extends BroadcastReceiver {
    /**
     * These keys are shared with ReminderTask, which fills them; the name extra is absent when no
     * search item was known.
     */
    static final String EXTRA_NUMBER = "reminder_number";
    static final String EXTRA_NAME = "reminder_name";
    private static final String CHANNEL = "cdo_reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        String number = intent.getStringExtra(EXTRA_NUMBER);
        String name = intent.getStringExtra(EXTRA_NAME);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        AppStrings strings = AppStrings.getInstance(context);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 a notification needs a channel; calling this again with the same id does
            // not add a second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, strings.reminderLabel, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number)));
        // Request code 0 is shared, but the dial intents differ by their tel: data, so each number
        // gets its own pending intent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        builder.setSmallIcon(android.R.drawable.ic_menu_call)
                .setContentTitle(strings.reminderLabel)
                .setContentText(TextUtils.isEmpty(name) ? number : name + " " + number)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, dial, flags));
        // The id comes from the number's hash, so a later reminder for the same number replaces
        // the shown one; a null number uses id 0.
        manager.notify(number == null ? 0 : number.hashCode(), builder.build());
    }
}
