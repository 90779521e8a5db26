/*
 * Announces incoming SMS messages aloud. onReceive reads the settings and hands the message PDUs
 * to an AsyncTask, which builds the text from the sender's contact name and the message body. tts
 * then checks the silence rules, starts the shake watcher, and waits the configured delay on a
 * Timer. It then creates a TextToSpeech engine and speaks through speakRepeated. stopAndFinish
 * ends every announcement, whether speech ends, fails or is cut short by a shake. Along the way it
 * clears CallApp.alreadySpeakingSMS, tears down the shaker service and receiver, and restores the
 * volume.
 */
package com.daldato.calleridannounce;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Fields carry state for one broadcast from onReceive to the background task, timer and TTS
 * callbacks.
 */
public class InComingMessage extends BroadcastReceiver {

    Intent intent;
    Context ctx;
    AudioManager mAudioManager;
    private int duration = 2000;
    public String senderName = null;
    public String msgBody = null;
    boolean playbackDelayed = false;
    boolean playbackNowAuthorized = false;
    SharedPreferences sharedPreferences;
    private DataUpdateReceiver dataUpdateReceiver;
    Context appContext;
    TextToSpeech textToSpeech;
    int noTimesAnnouncer;
    String text;
    String sender;
    TelephonyManager mTelephonyManager;
    String smsAnnounceUnknown;
    Intent shakerServiceIntent;
    /**
     * Stays empty when both the sender and the body announcements are off, and then nothing is
     * spoken.
     */
    String fullText = "";
    static boolean cancelNow;
    String currUtteranceId;
    /**
     * The looked-up contact name is compared with this value to tell whether the sender is
     * unknown.
     */
    String unknownNumber = "unknown";
    String originAddress = "";

    @Override
    public void onReceive(Context context, Intent in) {
        try {
            // While a notification announcement is speaking, the SMS is dropped, not queued.
            if (CallApp.alreadySpeakingNotif)
                return;
            intent = in;
            ctx = context;
            // The application context is used so that watchShake's registration and
            // stopAndFinish's unregistration happen on the same context.
            appContext = CallApp._this;
            mTelephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            sharedPreferences = appContext.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            // The defaults announce the sender and the body once, with the app active and not
            // limited to Bluetooth.
            String smsState = sharedPreferences.getString("SMSState", "On");
            String smsReadState = sharedPreferences.getString("SMSReadState", "On");
            smsAnnounceUnknown = sharedPreferences.getString("SMSAnnounceUnknown", "On");
            boolean appActive = sharedPreferences.getBoolean("app_active", true);
            boolean isOnlyBluetooth = sharedPreferences.getBoolean("onlybluetooth", false);
            String sNamePreFix = sharedPreferences.getString("namePrefix", context.getString(R.string.text_prefix));
            String sMsgPreFix = sharedPreferences.getString("msgPrefix", context.getString(R.string.text_message_is));
            noTimesAnnouncer = sharedPreferences.getInt("noTimesAnnounceSMS", 1);

            if (!appActive)
                return;
            // In Bluetooth-only mode, nothing is spoken unless a headset profile is connected.
            if (isOnlyBluetooth && !isBluetoothHeadsetConnected())
                return;

            Bundle intentExtras = intent.getExtras();
            if (intentExtras != null) {
                // The PDUs are parsed and the contact is looked up off the main thread.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        try {
                            text = "";
                            // The "pdus" extra holds the parts of a possibly multipart message;
                            // the bodies are appended in order, and the sender is reassigned for
                            // each part, so the last part's address is the one used.
                            Object[] sms = (Object[]) intentExtras.get("pdus");
                            for (int i = 0; i < sms.length; ++i) {
                                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) sms[i]);
                                String smsBody = smsMessage.getDisplayMessageBody();
                                originAddress = smsMessage.getOriginatingAddress();
                                // An address of the form "user@host" becomes "user" before the
                                // contact lookup.
                                if (originAddress.contains("@"))
                                    originAddress = originAddress.substring(0, originAddress.indexOf('@'));
                                sender = getContactName(appContext, originAddress);
                                text += smsBody;
                                Log.d("TAG", "Text from SMS --  " + text);
                            }
                            // With unknown-sender announcements off, a message whose sender
                            // resolves to the unknown marker ends here, with nothing spoken and no
                            // rating check.
                            if (smsAnnounceUnknown.equals("Off")) {
                                Log.d("app5", "Text from SMS --  ");
                                if (sender.equals(unknownNumber)) {
                                    Log.d("app5","return null");
                                    return null;
                                }
                            }
                            senderName = sNamePreFix + " " + sender;
                            msgBody = sMsgPreFix + " " + text;
                            // Any stored value containing "On" counts as enabled.
                            if (smsState.indexOf("On") != -1) {
                                fullText = senderName;
                            }
                            if (smsReadState.indexOf("On") != -1) {
                                if (msgBody.toLowerCase().indexOf("http") > 0) {
                                    msgBody = msgBody.substring(0, msgBody.toLowerCase().indexOf("http"));
                                }
                                if (fullText.isEmpty()) {
                                    fullText = msgBody;
                                } else {
                                    // With both parts on, the result is "<namePrefix> <sender> ...
                                    // <msgPrefix> <body>".
                                    fullText = fullText + " ... " + msgBody;
                                }
                            }
                            if (!fullText.isEmpty()) {
                                // The flag is cleared here, and tts sets it again once its
                                // speaking thread starts.
                                CallApp.alreadySpeakingSMS = false;
                                tts(fullText, noTimesAnnouncer);
                            }
                            Log.d("app5", "checkforating");
                            // Runs for each message that got past the unknown-sender check, even
                            // when nothing was spoken.
                            RatingSystemUtils.checkForRatingRequest(appContext);
                        } catch (Exception e) {
                            Log.d("app5", e.getMessage());
                        }
                        return null;
                    }
                }.execute();
            }
        } catch (Exception ignored) {}
    }

    /**
     * Returns false without the BLUETOOTH_CONNECT permission, with no adapter, with Bluetooth off,
     * or on any exception. A headset must be in STATE_CONNECTED, not just paired.
     */
    public static boolean isBluetoothHeadsetConnected() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            if (ActivityCompat.checkSelfPermission(CallApp._this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
                return false;
            return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()
                    && mBluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_CONNECTED;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The silence rules of the message announcers (SMS here, WhatsApp in SpeakService): true when
     * nothing may be spoken now.
     */
    static boolean staysSilent(Context appContext, SharedPreferences sharedPref) {
        boolean appActive = sharedPref.getBoolean("app_active", true);
        if (!appActive)
            return true;
        // Default "Off" means the ringer mode is respected below.
        String silentState = sharedPref.getString("silentState", "Off");
        // When "interactiveState" is Off, nothing is spoken while the screen is on.
        if (sharedPref.getString("interactiveState", "On").equals("Off")) {
            PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn = pm.isInteractive();
            if (isScreenOn) {
                return true;
            }
        }
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context
                .TELEPHONY_SERVICE);
        int callState = telephonyManager.getCallState();
        // An active or held call (off-hook) always silences announcements.
        if (callState == TelephonyManager.CALL_STATE_OFFHOOK) {
            return true;
        }
        if (silentState.equals("Off")) {
            AudioManager audio = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            int ringerMode = audio.getRingerMode();
            // Silent and vibrate ringer modes block speech only when silentState is Off; any other
            // value skips this check.
            if (ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                return true;
            }
        }
        try {
            // Any nonzero zen_mode (a Do Not Disturb mode) silences. If the setting cannot be
            // read, the exception is ignored and the check passes.
            int zenMode = Settings.Global.getInt(appContext.getContentResolver(), "zen_mode");
            if (zenMode > 0) {
                return true;
            }
        } catch (Exception ignored) {}

        return CallApp.onAnotherCall();
    }

    /**
     * Starts the shaker service and registers receiver for its "shakerintent" broadcast, which
     * stops the announcement early; returns the service's intent.
     */
    static Intent watchShake(Context appContext, BroadcastReceiver receiver) {
        // Callers must later stop this service and unregister the receiver, as stopAndFinish does;
        // otherwise both stay active.
        Intent shakerServiceIntent = new Intent(appContext, serviceShaker.class);
        appContext.startService(shakerServiceIntent);
        IntentFilter intentFilter = new IntentFilter("shakerintent");
        appContext.registerReceiver(receiver, intentFilter);
        return shakerServiceIntent;
    }

    /**
     * Speaks the text repeat times on the music stream at the set rate, pitch and volume; onEnd
     * runs when the whole announcement is done or on an error.
     */
    static void speakRepeated(TextToSpeech textToSpeech, SharedPreferences sharedPref, String aTextToSpeak, int repeat, int hcode, final Runnable onEnd) {
        int speechRate = sharedPref.getInt("SpeechRate", 10);
        // Stored values map as (v + 1) / 10, so 9 gives the normal rate 1.0 and the default 10
        // gives 1.1. Pitch uses the same mapping.
        textToSpeech.setSpeechRate((float) ((speechRate + 1.0) / 10.0));
        int pitch = sharedPref.getInt("Pitch", 10);
        textToSpeech.setPitch((float) ((pitch + 1.0) / 10.0));
        CallApp.setMediaVolume();
        String currUtteranceId = "";
        for (int i = 0; i < repeat; i++) {
            Bundle params = new Bundle();
            // Ids count up from hcode. With hcode 100 and repeat 2, the queue is "100A", a 2000 ms
            // silence "100A", then "101A", and a 500 ms silence "101B". Only the final silence
            // ends in "B", so onDone runs onEnd once, after everything. repeat must be at least 1,
            // or "B" is never queued.
            currUtteranceId = "" + (hcode + i);
            params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, currUtteranceId);
            params.putString(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
            // Digit spacing is applied to every repetition of the same text.
            String ttsReadText = addSpaceAfterNumbers(aTextToSpeak);
            textToSpeech.speak(ttsReadText, TextToSpeech.QUEUE_ADD, params, currUtteranceId + "A");
            if (i < repeat - 1)
                textToSpeech.playSilentUtterance(2000, TextToSpeech.QUEUE_ADD, currUtteranceId + "A");
            else
                textToSpeech.playSilentUtterance(500, TextToSpeech.QUEUE_ADD, currUtteranceId + "B");
        }
        final String lastUtteranceId = currUtteranceId + "B";
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                                                        @Override
                                                        public void onDone(String uid) {
                                                            Log.d("app5", "in onDONE " + uid + "    " + lastUtteranceId);
                                                            if (uid.equals(lastUtteranceId))
                                                                onEnd.run();
                                                        }

                                                        @Override
                                                        public void onStart(String uid) {
                                                        }

                                                        @Override
                                                        public void onError(String uid) {
                                                            // Any utterance error also ends the announcement, so
                                                            // onEnd can run more than once; stopAndFinish wraps
                                                            // its steps in try blocks.
                                                            onEnd.run();
                                                        }
                                                    }
        );
    }

    private void tts(String aTextToSpeak, final int repeat) {
        try {
            Log.d("app5", "in incoming message");
            final SharedPreferences sharedPref = appContext.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            // When silenced, no shaker or TTS is started and alreadySpeakingSMS stays false.
            if (staysSilent(appContext, sharedPref))
                return;
            // The receiver is created once per instance and reused for the register and unregister
            // pair.
            if (dataUpdateReceiver == null)
                dataUpdateReceiver = new DataUpdateReceiver();
            shakerServiceIntent = watchShake(appContext, dataUpdateReceiver);

            Thread thread =  new Thread(){
                public void run(){
                    try {
                        CallApp.alreadySpeakingSMS = true;
                        int delaySecs = sharedPreferences.getInt("delaysecs", 0);
                        // The timer waits "delaysecs" seconds, with a default of 0, then cancels
                        // itself so that its thread ends after this single run.
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                // A new engine is made for each announcement and shut down in
                                // stopAndFinish. The speaking starts only in onInit, once the
                                // engine is ready.
                                textToSpeech = new TextToSpeech(appContext, new TextToSpeech.OnInitListener() {
                                    @Override
                                    public void onInit(int status) {
                                        if (status == TextToSpeech.SUCCESS) {
                                            try {
                                                // The unqualified hashCode() here belongs to the
                                                // anonymous init listener and seeds the utterance
                                                // ids.
                                                speakRepeated(textToSpeech, sharedPref, aTextToSpeak, repeat, hashCode(), new Runnable() {
                                                    public void run() {
                                                        stopAndFinish();
                                                    }
                                                });
                                            } catch (Exception e) {
                                                Log.d("app5", e.getMessage());
                                            }
                                        } else {
                                            // Failed engine initialisation cleans up the same way
                                            // as finished speech.
                                            stopAndFinish();
                                        }
                                    }
                                });
                            }
                        }, delaySecs*1000);
                    } catch (Exception e) {}
                }
            };

            thread.start();

        } catch (Exception e) {
            CallApp.sendEvent("Error in sayHello : " + e.getMessage());
        }
    }

    /**
     * The name comes from Item; speech reads whatever it returns, and the unknown check compares
     * it with unknownNumber.
     */
    private String getContactName(Context context, String phoneNumber) {
        Item item = new Item(phoneNumber);
        return item.getName(context);
    }

    /**
     * A "shakerintent" broadcast from the shaker service stops the announcement early through the
     * same cleanup.
     */
    private class DataUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String where = intent.getAction();
            if (where.equals("shakerintent")) {
                stopAndFinish();
            }
        }
    }

    /**
     * Reached from speech end, speech error, init failure or a shake, so it can run more than
     * once. Service and receiver teardown sit in their own try block, so a failure there still
     * lets the engine be stopped. The volume is reset in every case.
     */
    private void stopAndFinish() {
        try {
            CallApp.alreadySpeakingSMS = false;
            appContext.stopService(shakerServiceIntent);
            if (dataUpdateReceiver != null)
                appContext.unregisterReceiver(dataUpdateReceiver);
        } catch (Exception e) {}
        try {
            textToSpeech.stop();
            textToSpeech.shutdown();
            Log.d("app5", "texttospeech shutdown !!");
        } catch (Exception ignored) {
        }
        CallApp.resetCurrentVolume();
    }

    // Spaces out digits so they are spoken one by one, except for amounts following '$'
    public static String addSpaceAfterNumbers(String input) {
        StringBuilder result = new StringBuilder();
        boolean isEndOfPrice = false;

        for (int i = 0; i < input.length(); i++) {
            char currentChar = input.charAt(i);
            result.append(currentChar);

            // A '$' turns spacing off for the digits right after it.
            if (currentChar == '$'){
                isEndOfPrice = true ;
            }
            if (Character.isDigit(currentChar) && !isEndOfPrice) {
                result.append(' ');  // Add a space after a digit
            }
            // Any character other than a digit or '$' ends the amount. So "$1,000" becomes "$1,0 0
            // 0 ": the comma turns spacing back on.
            if (!Character.isDigit(currentChar) && currentChar!='$'){
                isEndOfPrice = false ;
            }
        }

        return result.toString();
    }
}
