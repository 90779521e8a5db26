package app.callerid;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * The state of the call being handled: number, direction, phone state and what happened to it.
 * CallStateHandler fills it from the phone-state broadcasts; the WIC, the after-call screen and
 * blocking read and mark it (blocking reports through onBlockResult). Kept in a preferences file,
 * so every instance sees the same call and it survives the process between broadcasts.
 */
public class BlockCallback {

    private static final String PREFS = "cdo_call_info";

    private final SharedPreferences prefs;

    public BlockCallback(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Starts a new call: everything of the previous call is cleared. */
    public void reset(String phoneNumber, boolean incoming) {
        prefs.edit().clear()
                .putString("phoneNumber", phoneNumber)
                .putBoolean("incoming", incoming)
                .putLong("callTime", System.currentTimeMillis())
                .apply();
    }

    public String getPhoneNumber() {
        return prefs.getString("phoneNumber", null);
    }

    public void setPhoneNumber(String phoneNumber) {
        prefs.edit().putString("phoneNumber", phoneNumber).apply();
    }

    public String getFormattedNumber() {
        String number = getPhoneNumber();
        if (number == null) {
            return null;
        }
        String formatted = PhoneNumberUtils.formatNumber(number, Locale.getDefault().getCountry());
        return formatted != null ? formatted : number;
    }

    public int getPhoneState() {
        return prefs.getInt("phoneState", TelephonyManager.CALL_STATE_IDLE);
    }

    public void setPhoneState(int phoneState) {
        prefs.edit().putInt("phoneState", phoneState).apply();
    }

    public int getCallState() {
        return getPhoneState();
    }

    public boolean isIncoming() {
        return prefs.getBoolean("incoming", false);
    }

    public boolean isIncomingCall() {
        return isIncoming();
    }

    public boolean wasAnswered() {
        return prefs.getBoolean("answered", false);
    }

    public void setAnswered(boolean answered) {
        prefs.edit().putBoolean("answered", answered).apply();
    }

    /** A call that was talked through: an answered incoming call or any outgoing call. */
    public boolean isCompletedCall() {
        return wasAnswered() || !isIncoming();
    }

    public long getCallTime() {
        return prefs.getLong("callTime", 0L);
    }

    public long getCallStartTime() {
        return getCallTime();
    }

    public boolean isMuted() {
        return prefs.getBoolean("muted", false);
    }

    public void setMuted(boolean muted) {
        prefs.edit().putBoolean("muted", muted).apply();
    }

    public boolean isCallBlocked() {
        return prefs.getBoolean("callBlocked", false);
    }

    public void setCallBlocked(boolean callBlocked) {
        prefs.edit().putBoolean("callBlocked", callBlocked).apply();
    }

    /** Called by BlockingController with the outcome of its block attempt. */
    public void onBlockResult(boolean blocked) {
        setCallBlocked(blocked);
    }
}
