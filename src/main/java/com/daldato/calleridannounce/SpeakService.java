package com.daldato.calleridannounce;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;

/**
 * Foreground service that speaks the "text" extra handed over by NotificationService, with the
 * same rules as the SMS announcer: the voice settings, the silence rules, the repeat count of the
 * SMS settings and shake-to-stop.
 */
public class SpeakService extends Service {
    static final String CHANNEL_ID = "speak";
    TextToSpeech textToSpeech;
    String currUtteranceId;
    Intent shakerServiceIntent;
    BroadcastReceiver shakeReceiver;
    boolean volumeChanged;
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.speak_service), NotificationManager.IMPORTANCE_LOW));
        }
        startForeground(3, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.speak_service))
                .build());
        // A message arriving while another is spoken is dropped, as the SMS announcer does.
        if (CallApp.alreadySpeakingNotif)
            return START_NOT_STICKY;
        final String text = intent == null ? null : intent.getStringExtra("text");
        final SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        if (text == null || !canSpeak(prefs)) {
            stopAndFinish();
            return START_NOT_STICKY;
        }
        CallApp.alreadySpeakingNotif = true;
        shakerServiceIntent = new Intent(this, serviceShaker.class);
        startService(shakerServiceIntent);
        shakeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stopAndFinish();
            }
        };
        IntentFilter filter = new IntentFilter("shakerintent");
        if (Build.VERSION.SDK_INT >= 33)
            registerReceiver(shakeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(shakeReceiver, filter);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                speak(InComingMessage.addSpaceAfterNumbers(text), prefs.getInt("noTimesAnnounceSMS", 1), prefs);
            }
        }, prefs.getInt("delaysecs", 0) * 1000L);
        return START_NOT_STICKY;
    }

    /** The silence rules of the SMS announcer. */
    private boolean canSpeak(SharedPreferences prefs) {
        if (!prefs.getBoolean("app_active", true))
            return false;
        if (prefs.getString("interactiveState", "On").equals("Off")
                && ((PowerManager) getSystemService(Context.POWER_SERVICE)).isInteractive())
            return false;
        if (((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getCallState() == TelephonyManager.CALL_STATE_OFFHOOK)
            return false;
        if (prefs.getString("silentState", "Off").equals("Off")) {
            int ringerMode = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
            if (ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE)
                return false;
        }
        try {
            if (Settings.Global.getInt(getContentResolver(), "zen_mode") > 0)
                return false;
        } catch (Exception ignored) {
        }
        return !CallApp.onAnotherCall();
    }

    private void speak(final String text, final int repeat, final SharedPreferences prefs) {
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.SUCCESS || textToSpeech == null) {
                    stopAndFinish();
                    return;
                }
                textToSpeech.setSpeechRate((float) ((prefs.getInt("SpeechRate", 10) + 1.0) / 10.0));
                textToSpeech.setPitch((float) ((prefs.getInt("Pitch", 10) + 1.0) / 10.0));
                CallApp.setMediaVolume();
                volumeChanged = true;
                int hcode = hashCode();
                for (int i = 0; i < repeat; i++) {
                    currUtteranceId = "" + (hcode + i);
                    Bundle params = new Bundle();
                    params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, currUtteranceId);
                    params.putString(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
                    textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, params, currUtteranceId + "A");
                    // 2 s between repeats; the last pass ends with a 0.5 s silence tagged "B".
                    if (i < repeat - 1)
                        textToSpeech.playSilentUtterance(2000, TextToSpeech.QUEUE_ADD, currUtteranceId + "A");
                    else
                        textToSpeech.playSilentUtterance(500, TextToSpeech.QUEUE_ADD, currUtteranceId + "B");
                }
                textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onDone(String uid) {
                        if (uid.equals(currUtteranceId + "B"))
                            finishOnMainThread();
                    }

                    @Override
                    public void onStart(String uid) {
                    }

                    @Override
                    public void onError(String uid) {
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
        handler.removeCallbacksAndMessages(null);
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
        if (volumeChanged) {
            volumeChanged = false;
            CallApp.resetCurrentVolume();
        }
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (shakeReceiver != null)
            stopAndFinish();
        super.onDestroy();
    }
}
