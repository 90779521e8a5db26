/*
 * Drives the message-announcing paths end to end and reads what Robolectric's TextToSpeech shadow
 * recorded. An SMS arrives as a real SMS_RECEIVED broadcast with a PDU built by AppTestSupport; a
 * notification is handed straight to NotificationService, whose started SpeakService intent is
 * then run by hand. Each test writes its preferences through prefs() before the message arrives,
 * so the receiving code sees them on its first read. The contact added in setUp links 5550100 to
 * Ann Lee, while 5550199 has no contact and acts as an unknown sender.
 */
package com.daldato.calleridannounce;

import static com.daldato.calleridannounce.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

/** A3 and A4: SMS_RECEIVED to the manifest's InComingMessage; WhatsApp posts through SpeakService. */
@RunWith(RobolectricTestRunner.class)
public class MessageAnnouncerTest {

    @Before
    public void setUp() {
        // Any AsyncTask started by the code under test runs inline on the calling thread, so its
        // work is done by the time sendBroadcast or the looper idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        addContact("5550100", "Ann Lee", 7);
    }

    private void receiveSms(String from, String body) throws Exception {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The pdus array and the 3gpp format are the extras the platform's SMS parsing reads, so
        // the receiver can decode the sender and body from them.
        sms.putExtra("pdus", new Object[]{smsPdu(from, body)});
        sms.putExtra("format", "3gpp");
        app().sendBroadcast(sms);
        // Idling the main looper delivers the broadcast and runs any work it posted before the
        // test looks at speech.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void smsFromContactSpeaksSenderAndBodyAndShakeStopsIt() throws Exception {
        receiveSms("5550100", "Call me at 42");
        ShadowTextToSpeech tts = awaitSpeech();
        // Digits in the body are expected to be spoken one at a time, so 42 becomes "4 2", with
        // the default prefixes around the name and the body and a trailing space; a shakerintent
        // broadcast should then shut the engine down.
        assertEquals("Message from Ann Lee ... Message is Call me at 4 2 ", tts.getLastSpokenText());
        app().sendBroadcast(new Intent("shakerintent"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(tts.isShutdown());
    }

    @Test
    public void smsSettingsChooseTheParts() throws Exception {
        prefs().edit().putString("SMSReadState", "Off").putString("namePrefix", "Text from").commit();
        receiveSms("5550100", "hello");
        // With SMSReadState Off only the sender part is expected, and it uses the custom
        // namePrefix in place of the default prefix.
        assertEquals("Text from Ann Lee", awaitSpeech().getLastSpokenText());
    }

    @Test
    public void smsBodyOnlyIsCutAtLinkAndRepeated() throws Exception {
        prefs().edit().putString("SMSState", "Off").putInt("noTimesAnnounceSMS", 2).commit();
        receiveSms("5550199", "Deal http://x.example now");
        // SMSState Off drops the sender; the body should stop just before the http link, and
        // noTimesAnnounceSMS of 2 gives two identical entries in the spoken list.
        assertEquals(java.util.Collections.nCopies(2, "Message is Deal "), awaitSpeech().getSpokenTextList());
    }

    @Test
    public void unknownSenderSilentWhenAnnounceUnknownOff() throws Exception {
        prefs().edit().putString("SMSAnnounceUnknown", "Off").commit();
        receiveSms("5550199", "hello");
        // The short sleep gives any late work a chance to speak before the test asserts that no
        // speech engine was ever created.
        Thread.sleep(200);
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void bluetoothOnlyIsSilentWithoutHeadset() throws Exception {
        // With onlybluetooth set and no headset present in the shadow audio state, no speech
        // engine is expected.
        prefs().edit().putBoolean("onlybluetooth", true).commit();
        receiveSms("5550100", "hello");
        Thread.sleep(200);
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void smsSilentInVibrateMode() throws Exception {
        ((android.media.AudioManager) app().getSystemService(android.content.Context.AUDIO_SERVICE)).setRingerMode(android.media.AudioManager.RINGER_MODE_VIBRATE);
        receiveSms("5550100", "hello");
        Thread.sleep(200);
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    private Intent postWhatsApp(NotificationService listener, String title, String text) {
        // The channel id c only satisfies the builder; the title and text become the extras the
        // listener reads.
        Notification n = new Notification.Builder(app(), "c").setContentTitle(title).setContentText(text).build();
        // Both the package and the op package are com.whatsapp, while the uid and user handle are
        // those of the test process.
        listener.onNotificationPosted(new StatusBarNotification("com.whatsapp", "com.whatsapp", 1, null,
                Process.myUid(), 0, n, Process.myUserHandle(), null, System.currentTimeMillis()));
        // Returns the service intent the listener started, or null when it started none.
        return shadowOf((Application) app()).getNextStartedService();
    }

    @Test
    public void whatsAppMessageIsSpokenBySpeakService() throws Exception {
        prefs().edit().putString("WhatsAppState", "On").commit();
        NotificationService listener = Robolectric.buildService(NotificationService.class).create().get();
        // The title carries a message count, and the spoken text below expects only the name Ann.
        Intent speak = postWhatsApp(listener, "Ann (2 messages)", "Lunch at 1");
        assertEquals(SpeakService.class.getName(), speak.getComponent().getClassName());

        // The listener only produces the intent, so the test creates SpeakService with it and
        // delivers one start command.
        Robolectric.buildService(SpeakService.class, speak).create().startCommand(0, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowTextToSpeech tts = awaitSpeech();
        assertEquals("Message from Ann ... Message is Lunch at 1 ", tts.getLastSpokenText());
        // The static CallApp flag is expected to be set once SpeakService has spoken a
        // notification.
        assertTrue(CallApp.alreadySpeakingNotif);
        // the same message again from the same sender is not spoken twice
        shadowOf((Application) app()).clearStartedServices();
        // The title now lacks the count suffix, so this also shows that "Ann" and "Ann (2
        // messages)" are treated as the same sender.
        assertNull(postWhatsApp(listener, "Ann", "Lunch at 1"));
    }

    @Test
    public void whatsAppIgnoredWhileSwitchOff() {
        NotificationService listener = Robolectric.buildService(NotificationService.class).create().get();
        // WhatsAppState is left unset here, so the listener is expected to start nothing.
        assertNull(postWhatsApp(listener, "Ann", "hi"));
    }

    @Test
    public void speakServiceKeepsSilenceRules() throws Exception {
        // With app_active false, SpeakService is expected neither to create a speech engine nor to
        // set alreadySpeakingNotif.
        prefs().edit().putBoolean("app_active", false).commit();
        Robolectric.buildService(SpeakService.class, new Intent(app(), SpeakService.class).putExtra("text", "hi")).create().startCommand(0, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertFalse(CallApp.alreadySpeakingNotif);
    }
}
