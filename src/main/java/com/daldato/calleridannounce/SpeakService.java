/*
 * Runs once per announce request as a foreground service. onStartCommand posts its notification,
 * then drops the request if a notification is already being spoken, the text is missing or a
 * silence rule applies. Otherwise it sets CallApp.alreadySpeakingNotif, starts the shake watcher
 * and schedules speech after the configured delay. speak builds a TextToSpeech engine and passes
 * it to InComingMessage.speakRepeated, whose completion callback comes back to the main thread.
 * stopAndFinish undoes each step that was taken (shake watcher, engine, volume) and stops the
 * service.
 */
package com.daldato.calleridannounce;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import androidx.core.app.NotificationCompat;

/**
 * Foreground service that speaks the "text" extra handed over by NotificationService, with the
 * same rules as the SMS announcer: the voice settings, the silence rules, the repeat count of the
 * SMS settings and shake-to-stop.
 */
public class SpeakService extends Service {
    /**
     * Used both for the notification channel and for the foreground notification built on it.
     */
    static final String CHANNEL_ID = "speak";
    TextToSpeech textToSpeech;
    Intent shakerServiceIntent;
    BroadcastReceiver shakeReceiver;
    /**
     * Set just before speakRepeated is called, so stopAndFinish calls CallApp.resetCurrentVolume
     * only when that point was reached.
     */
    boolean volumeChanged;
    /**
     * Main-thread handler: the delayed start and the teardown both run on it, and
     * removeCallbacksAndMessages(null) cancels a start that is still pending.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist from Android 8; creating one again with the same id doesn't
        // add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.speak_service), NotificationManager.IMPORTANCE_LOW));
        }
        // Notification id 3 is used on every start, so repeated starts update the same
        // notification.
        startForeground(3, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.speak_service))
                .build());
        // A message arriving while another is spoken is dropped, as the SMS announcer does.
        if (CallApp.alreadySpeakingNotif)
            return START_NOT_STICKY;
        final String text = intent == null ? null : intent.getStringExtra("text");
        final SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // At this point no receiver or engine exists yet, so stopAndFinish only removes the
        // notification and stops the service.
        if (text == null || InComingMessage.staysSilent(this, prefs)) {
            stopAndFinish();
            return START_NOT_STICKY;
        }
        // Set only after the checks pass; stopAndFinish clears it together with the shake
        // receiver.
        CallApp.alreadySpeakingNotif = true;
        shakeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stopAndFinish();
            }
        };
        // The receiver is assigned before watching starts, so a shake at any point after this ends
        // the speech through stopAndFinish.
        shakerServiceIntent = InComingMessage.watchShake(this, shakeReceiver);
        // Waits "delaysecs" seconds first: 3 gives 3000 ms, and the long literal keeps the product
        // a long.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                speak(text, prefs.getInt("noTimesAnnounceSMS", 1), prefs);
            }
        }, prefs.getInt("delaysecs", 0) * 1000L);
        return START_NOT_STICKY;
    }

    private void speak(final String text, final int repeat, final SharedPreferences prefs) {
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Also gives up when the field is null, as it is after stopAndFinish has shut the
                // engine down.
                if (status != TextToSpeech.SUCCESS || textToSpeech == null) {
                    stopAndFinish();
                    return;
                }
                volumeChanged = true;
                // The completion callback goes through finishOnMainThread so the teardown runs on
                // the main thread, whichever thread speakRepeated calls it from.
                InComingMessage.speakRepeated(textToSpeech, prefs, text, repeat, hashCode(), new Runnable() {
                    @Override
                    public void run() {
                        finishOnMainThread();
                    }
                });
            }
        });
    }

    private void finishOnMainThread() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stopAndFinish();
            }
        });
    }

    /** Stops the shaker and the engine, restores the volume and ends the service. */
    private void stopAndFinish() {
        // Also drops a pending delayed start, so a shake during the delay prevents any speech.
        handler.removeCallbacksAndMessages(null);
        // The receiver is non-null only after a request passed its checks, so the shaker, the
        // receiver and the busy flag are undone together, and only once.
        if (shakeReceiver != null) {
            stopService(shakerServiceIntent);
            unregisterReceiver(shakeReceiver);
            shakeReceiver = null;
            CallApp.alreadySpeakingNotif = false;
        }
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        // Cleared before the reset, so a second call doesn't reset the volume again.
        if (volumeChanged) {
            volumeChanged = false;
            CallApp.resetCurrentVolume();
        }
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // If the service is destroyed while still set up, the receiver, engine and busy flag are
        // still released; a null receiver means teardown already ran.
        if (shakeReceiver != null)
            stopAndFinish();
        super.onDestroy();
    }
}
