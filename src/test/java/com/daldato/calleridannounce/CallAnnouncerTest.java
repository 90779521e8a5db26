/*
 * Robolectric tests cover the call announcer. setUp sends a PHONE_STATE_CHANGED broadcast so
 * IncomingCall registers its phone state listener, and the tests then change the shadow telephony
 * state to drive it. A ring from an allowed caller leads the announcer to create a TextToSpeech,
 * which awaitSpeech waits for and reports ready, and the spoken strings are then compared.
 * Settings are written to the "prefs" store before ringing, and silence is checked by finding that
 * no TextToSpeech was created. When use_callderado is false, a ring followed by IDLE, with or
 * without OFFHOOK in between, starts MissedCallActivity.
 */
package com.daldato.calleridannounce;

import static com.daldato.calleridannounce.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Collections;

/** A1 and A2: a PHONE_STATE broadcast to the manifest's IncomingCall, then call states. */
@RunWith(RobolectricTestRunner.class)
public class CallAnnouncerTest {
    /**
     * setCallState notifies the registered listener directly, so assertions right after a state
     * change already see its effect.
     */
    ShadowTelephonyManager phone;

    @Before
    public void setUp() {
        // The listener is static and would still point at the previous test's application.
        IncomingCall.phoneStateListener = null;
        // These permissions allow reading the call state, the call log and the contacts lookup.
        shadowOf((android.app.Application) app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        phone = shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE));
        // The contact id 7 is read back later as the contactID extra of the after-call screen.
        addContact("5550100", "Ann Lee", 7);
        // The broadcast and the drain register IncomingCall's listener with this test's
        // application before any state change.
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void ring(String number) {
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, number);
    }

    private void assertSilent() throws InterruptedException {
        // Gives the announcer's thread time to create an engine; if none exists afterwards,
        // nothing was spoken.
        Thread.sleep(200);
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void ringingFromContactSpeaksNameTwiceAndAnswerStopsIt() throws Exception {
        ring("5550100");
        ShadowTextToSpeech tts = awaitSpeech();
        // With no settings, the name sits between empty before and after texts around "is calling"
        // and is spoken twice.
        assertEquals(Collections.nCopies(2, "  Ann Lee is calling "), tts.getSpokenTextList());
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        // Going off-hook shuts the engine down.
        assertTrue(tts.isShutdown());
    }

    @Test
    public void beforeAfterTextsAndRepeatCountFromSettings() throws Exception {
        // noTimesAnnouncer sets the repeat count, and beforeName and afterName replace the default
        // wording around the name.
        prefs().edit().putString("beforeName", "Hey").putString("afterName", "rings").putInt("noTimesAnnouncer", 3).commit();
        ring("5550100");
        assertEquals(Collections.nCopies(3, "Hey Ann Lee rings "), awaitSpeech().getSpokenTextList());
    }

    @Test
    public void unknownCallerSpeaksDigitsOneByOne() throws Exception {
        ring("+1 (555) 77");
        // Only the digits are kept, and each is spoken on its own: "+1 (555) 77" becomes "1 5 5 5
        // 7 7".
        assertEquals("  unknown  1 5 5 5 7 7  is calling ", awaitSpeech().getLastSpokenText());
    }

    @Test
    public void unknownCallerWithoutNumbers() throws Exception {
        prefs().edit().putBoolean("saynumbers", false).commit();
        ring("55577");
        // With saynumbers false the digits are dropped but the unknown wording stays.
        assertEquals("  unknown   is calling ", awaitSpeech().getLastSpokenText());
    }

    @Test
    public void privateCallerSpeaksPrivateNumber() throws Exception {
        // A null number is announced as a private caller.
        ring(null);
        assertEquals("  private number  is calling ", awaitSpeech().getLastSpokenText());
    }

    @Test
    public void unknownAndPrivateCallersSilentWhenAnnounceUnknownOff() throws Exception {
        prefs().edit().putBoolean("AnnounceUnknowSwitchState", false).commit();
        ring("55577");
        // Going IDLE between the two rings makes the second ring a new call.
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        ring(null);
        assertSilent();
    }

    @Test
    public void silentWhenBannerOff() throws Exception {
        prefs().edit().putBoolean("app_active", false).commit();
        ring("5550100");
        assertSilent();
    }

    @Test
    public void silentWhenCallerNameSwitchOff() throws Exception {
        prefs().edit().putString("SwitchState", "Off").commit();
        ring("5550100");
        assertSilent();
    }

    @Test
    public void silentRingerMutesUnlessSilentModeAllowed() throws Exception {
        ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // In vibrate mode the first ring stays silent; once silentState is On, the second ring is
        // spoken.
        ring("5550100");
        assertSilent();
        // The call ends before the setting changes, so the next ring is a fresh call.
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        prefs().edit().putString("silentState", "On").commit();
        ring("5550100");
        assertEquals("  Ann Lee is calling ", awaitSpeech().getLastSpokenText());
    }

    @Test
    public void silentUnderDoNotDisturb() throws Exception {
        // A non-zero zen_mode in the global settings turns Do Not Disturb on.
        Settings.Global.putInt(app().getContentResolver(), "zen_mode", 1);
        ring("5550100");
        assertSilent();
    }

    @Test
    public void silentWithScreenOnWhenInteractiveOff() throws Exception {
        prefs().edit().putString("interactiveState", "Off").commit();
        // With interactiveState Off and the screen reported on, the ring is not announced.
        shadowOf((android.os.PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
        ring("5550100");
        assertSilent();
    }

    @Test
    public void secondCallDuringCallIsNotAnnounced() throws Exception {
        // The phone is already off-hook, so this ring is a second call during a call.
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        ring("5550100");
        assertSilent();
    }

    @Test
    public void missedCallOpensOwnAfterCallScreen() throws Exception {
        // With use_callderado false the app shows its own after-call screen.
        prefs().edit().putBoolean("use_callderado", false).commit();
        ring("5550100");
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        Intent shown = shadowOf((android.app.Application) app()).getNextStartedActivity();
        assertEquals(MissedCallActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(7, shown.getIntExtra("contactID", 0));
        // The type extra reads like "missed call at 3:05 PM".
        assertTrue(shown.getStringExtra("type").matches("missed call at \\d+:\\d\\d [AP]M"));

        MissedCallActivity screen = Robolectric.buildActivity(MissedCallActivity.class, shown).setup().get();
        assertEquals("Ann Lee", ((TextView) screen.findViewById(R.id.contactName)).getText().toString());
        // Non-digits are stripped because the screen may format the number.
        assertEquals("5550100", ((TextView) screen.findViewById(R.id.contactNumber)).getText().toString().replaceAll("\\D", ""));
        assertEquals(shown.getStringExtra("type"), ((TextView) screen.findViewById(R.id.callType)).getText().toString());
        // The caller is a saved contact, so the add-contact control is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.addContact).getVisibility());
        // The call button opens the dialer on tel:5550100 and finishes the screen.
        screen.findViewById(R.id.callBtn).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void answeredCallIsCompletedAndSdkModeShowsNoOwnScreen() {
        ring("5550100");
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        // While use_callderado keeps its default, the completed call starts no activity of the
        // app's own.
        assertNull(shadowOf((android.app.Application) app()).getNextStartedActivity());
        prefs().edit().putBoolean("use_callderado", false).commit();
        ring("5550100");
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        Intent shown = shadowOf((android.app.Application) app()).getNextStartedActivity();
        // OFFHOOK before IDLE marks the call as completed rather than missed.
        assertTrue(shown.getStringExtra("type").startsWith("completed call at "));
    }
}
