package app.callerid;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.calldorado.android.Logger;

import java.lang.reflect.Method;

/**
 * Acts on the ringing call: ends it (hang-up block, the overlay's end-call button) or silences its
 * ringer (mute block, the overlay's mute button). Also reached as core.CallController.
 */
public class BlockMethodResolver {

    private static final String TAG = BlockMethodResolver.class.getSimpleName();

    private static BlockMethodResolver instance;

    private Context context;
    private String searchedNumber;
    private String searchedName;

    /** The one resolver, working through the services of the given context's application. */
    public static synchronized BlockMethodResolver getInstance(Context context) {
        if (instance == null) {
            instance = new BlockMethodResolver();
        }
        Context app = context.getApplicationContext();
        instance.context = app != null ? app : context;
        return instance;
    }

    /**
     * Ends the current call: through the telecom service from Android 9 (needs
     * ANSWER_PHONE_CALLS), else through the telephony service's endCall.
     *
     * @return true when the platform accepted the request
     */
    public boolean endCall() {
        Logger.d(TAG, "endCall " + searchedNumber + " " + searchedName);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                return telecomManager != null && telecomManager.endCall();
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
            getITelephony.setAccessible(true);
            Object telephony = getITelephony.invoke(telephonyManager);
            Object ended = telephony.getClass().getMethod("endCall").invoke(telephony);
            return Boolean.TRUE.equals(ended);
        } catch (Exception e) {
            Logger.w(TAG, "endCall failed: " + e);
            return false;
        }
    }

    /** Silences (true) or restores (false) the ringer of the incoming call. */
    public void mute(boolean mute) {
        Logger.d(TAG, "mute " + mute);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_RING,
                        mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
            } else {
                audioManager.setStreamMute(AudioManager.STREAM_RING, mute);
            }
        } catch (SecurityException e) {
            // Changing the ringer is refused under Do Not Disturb without policy access.
            Logger.w(TAG, "mute failed: " + e);
        }
    }

    /** The caller found by a search of the current number; shown in the log of the block actions. */
    public void onSearchResult(String number, String name) {
        searchedNumber = number;
        searchedName = name;
    }
}
