/*
 * Keeps "ask_rate_time" in three states: 0 when unset, a future time while waiting, and -1 once
 * the request is made. Each call to checkForRatingRequest may move it one step along. The
 * notification is posted only on the step to -1.
 */
package com.daldato.calleridannounce;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

/**
 * Asks once for a Play Store rating: the first announced message sets "ask_rate_time" a few days
 * ahead, and the first one after that time posts a notification that opens the app's store page.
 */
public class RatingSystemUtils {
    /**
     * Three days in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000.
     */
    static final long WAIT_MS = 3L * 24 * 60 * 60 * 1000;
    static final String CHANNEL_ID = "rating";

    public static void checkForRatingRequest(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long askAt = prefs.getLong("ask_rate_time", 0);
        long now = System.currentTimeMillis();
        if (askAt == 0) {
            // The first call only schedules, e.g. a call at time T stores T + 259,200,000 and
            // posts nothing.
            prefs.edit().putLong("ask_rate_time", now + WAIT_MS).apply();
            return;
        }
        // -1 means the request was already made.
        if (askAt < 0 || now < askAt)
            return;
        // Stored before the notification is built, so even if posting fails afterwards the request
        // is never retried.
        prefs.edit().putLong("ask_rate_time", -1).apply();

        Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        PendingIntent pi = PendingIntent.getActivity(context, 0, rate,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; creating one with an id that already exists leaves
        // that channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Rating", NotificationManager.IMPORTANCE_DEFAULT));
        // Uses the fixed id 2, so a later notify with that id would replace this notification.
        nm.notify(2, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Enjoying Caller Name Announcer?")
                .setContentText("Tap to rate the app on Google Play")
                .setAutoCancel(true)
                .setContentIntent(pi)
                .build());
        CallApp.sendEvent("ask_rating");
    }
}
