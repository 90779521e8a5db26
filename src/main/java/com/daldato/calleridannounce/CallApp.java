/*
 * Application class that holds process-wide state and helpers as statics. It starts the Calldorado
 * SDK with the after-call view and logs analytics events through Firebase. It keeps itself in
 * _this so static methods can reach system services and preferences. The volume helpers save the
 * music stream level, raise it to a stored percentage, and later restore it, so setMediaVolume
 * must run before resetCurrentVolume. Ads are built only when the use_callderado preference is
 * false.
 */
package com.daldato.calleridannounce;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.calldorado.Calldorado;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;

public class CallApp extends MultiDexApplication {

    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";
    public static FirebaseAnalytics mFirebaseAnalytics;
    static boolean alreadySpeakingNotif = false;
    static boolean alreadySpeakingSMS = false;
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    public static String lastMsg = "";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run before any class outside the primary dex is used, so it comes
        // right after the base context is attached.
        MultiDex.install(this);
    }

    /**
     * Set in onCreate. Every static helper that uses it, and sendEvent through mFirebaseAnalytics,
     * must not be called before the application has been created.
     */
    static CallApp _this;
    @Override
    public void onCreate() {
        super.onCreate();
        Calldorado.start(this);
        Calldorado.setAftercallCustomView(new AftercallCustomView(this));
        // Assigned before loadAd below, which reads preferences through _this.
        _this=this;
        alreadySpeakingNotif = false;
        alreadySpeakingSMS = false;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // loadAd itself returns early when use_callderado is true, which is the default.
        if(mNativeExpressAdView == null)
            loadAd();
    }
    /**
     * True when the app is exempt from battery optimisation (always true before API 23).
     */
    public static boolean isBatteryOptimizationEnabled(Context context) {
        if (Build.VERSION.SDK_INT < 23)
            return true;
        PowerManager pm = (PowerManager) context.getSystemService(POWER_SERVICE);
        return pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    public static boolean isNotificationAccessEnabled() {
        return true;
    }

    public static void mixpanelEvent(String text)
    {
    }

    public static void mixpanelEvent(String text, JSONObject prop)
    {
    }

    public static void sendEvent(String text)
    {
        try {
            // Firebase event names allow only letters, digits and underscores. Dashes and spaces
            // become underscores and the name is lower-cased, so "Load Ad2" is logged as
            // "load_ad2". Any failure, including analytics not yet set, is ignored.
            text = text.replace('-','_').replace(' ','_');
            mFirebaseAnalytics.logEvent(text.toLowerCase(), null);
        }
        catch (Exception e){}
    }
    public static boolean onAnotherCall(){

        AudioManager am = ((AudioManager) _this.getSystemService(AUDIO_SERVICE));
        // Only MODE_IN_CALL counts. Ringing or communication modes return false.
        if (AudioManager.MODE_IN_CALL != am.getMode()) {
            return false;
        }
        return true;
    }
    public static int currentVolume;
    public static int currentRingerVolume;
    public static void resetCurrentVolume() {
        try {
            alreadySpeakingNotif = false;
            alreadySpeakingSMS = false;
            AudioManager audioManager = (AudioManager) _this.getApplicationContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            // Restores the music level saved by setMediaVolume or saveCurrentVolume. Any failure
            // is swallowed.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 8);
            // Pairs with the requestAudioFocus(null, ...) call in setMediaVolume.
            audioManager.abandonAudioFocus(null);
            Log.d("app5", "reset volume");
        }
        catch (Exception e){}
    }

    public static void setMediaVolume() {
        AudioManager audioManager = (AudioManager) _this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(null,
                AudioManager.STREAM_MUSIC,
                android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        SharedPreferences sharedPref = _this.getSharedPreferences("prefs", MODE_PRIVATE);
        int intVolMedia = sharedPref.getInt("Volume3", 70);
        // Saved before the level is changed, so resetCurrentVolume can put it back.
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.d("app5","current volume  "+currentVolume);
        // The percentage stored under Volume3 (default 70) is scaled to the stream maximum and
        // truncated. With a maximum of 15, 0.7 * 15 = 10.5 is set as 10.
        int newVol = (int)((intVolMedia/100.0f) * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        Log.d("app5","max volume  "+audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVol, 8);
        Log.d("app5","set volume");
        currentRingerVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
    }

    public static void saveCurrentVolume() {
        AudioManager audioManager = (AudioManager) _this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private static AdView mNativeExpressAdView;

    public static void loadAd(){

        SharedPreferences pfs = _this.getSharedPreferences("prefs", MODE_PRIVATE);
        boolean useCallerado =  pfs.getBoolean("use_callderado",true);
        // When the Calldorado path is on, no ad view is built and mNativeExpressAdView stays null.
        if(useCallerado) return;

        Log.d("Tag","Loading Ad");
        sendEvent("Load Ad2");
        mNativeExpressAdView = new AdView(_this);
        mNativeExpressAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mNativeExpressAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        mNativeExpressAdView.loadAd(adRequest);
    }


    public static AdView getAd(){
        sendEvent("GetAd2");
        // Returns null whenever use_callderado is true, because loadAd then returns early.
        // Otherwise the first call builds the ad and starts loading it.
        if(mNativeExpressAdView == null) loadAd();
        return mNativeExpressAdView;
    }
}
