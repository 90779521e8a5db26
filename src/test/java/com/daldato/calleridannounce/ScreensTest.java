/*
 * Opens each screen with Robolectric the way a user or Tasker would, clicks its controls and
 * checks the intents, dialogs and stored preferences that result. Two helpers do the inspecting:
 * classOf turns a started intent into the class it targets, and dialogTitle reads the title of the
 * newest AlertDialog, or null when there is none. Started activities come off the shadow's queue
 * in order, so each getNextStartedActivity call is paired with exactly one action. Preferences are
 * mostly read through prefs(), and a few keys through the default shared preferences, which is
 * where those screens write them.
 */
package com.daldato.calleridannounce;

import static com.daldato.calleridannounce.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.joaomgcd.taskerpluginlibrary.input.TaskerInput;
import com.joaomgcd.taskerpluginlibrary.input.TaskerInputInfos;
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginResultSucess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import kotlin.Unit;

/** A5 to A13 (and A14's after-call view): the screens, the widget and the Tasker actions, started as the user or Tasker does. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Loads the target class by name so the tests can compare Class objects; a missing class
     * becomes an AssertionError, which fails the test without a checked exception.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * ShadowAlertDialog remembers the last dialog shown; null means none has been shown since the
     * last reset.
     */
    private static String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void mainScreenFirstRunBannerAndButtons() {
        // setup runs create, start, postCreate, resume and visible, so any first-run logic in
        // those callbacks has already fired when the assertions start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // first run without permissions: the speech test with the permission request, and the
        // notification-access prompt
        Intent test = shadowOf(main).getNextStartedActivity();
        assertEquals(TestActivity.class, classOf(test));
        assertTrue(test.getBooleanExtra("checkpermissions", false));
        assertEquals("Notification access", dialogTitle());

        // The banner shows app_active and each click flips it, so two clicks bring it back to
        // enabled; both the stored preference and the text are checked so that neither can change
        // without the other.
        TextView banner = main.findViewById(R.id.activeFlag);
        assertEquals("Announcing is Enabled", banner.getText().toString());
        banner.performClick();
        assertFalse(prefs().getBoolean("app_active", true));
        assertEquals("Announcing is Disabled", banner.getText().toString());
        banner.performClick();
        assertTrue(prefs().getBoolean("app_active", false));

        // The two arrays are parallel: button i must open screen i, and the first-run launch has
        // already been taken off the queue, so each click consumes exactly one started activity.
        int[] buttons = {R.id.btnTestSystem, R.id.btnCallSetting, R.id.btnWhatsApp, R.id.btnSMSSetting, R.id.btnSpeakerSetting};
        Class<?>[] screens = {TestActivity.class, CallSetting_Activity.class, WhatsAppSetting_Activity.class,
                SMSSetting_Activity.class, SpeakerSetting_Activity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i], classOf(shadowOf(main).getNextStartedActivity()));
        }
    }

    @Test
    public void laterRunAsksPermissionsAndBatteryOnceListenerIsOn() {
        // firstRun false in the default preferences skips the first-run path, and listing
        // NotificationService as package/class in enabled_notification_listeners makes
        // notification access count as granted, so the permission screen and the battery dialog
        // come next.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("firstRun", false).commit();
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                app().getPackageName() + "/" + NotificationService.class.getName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(CheckPermissions.class, classOf(shadowOf(main).getNextStartedActivity()));
        assertEquals("Disable Battery Opimizations", dialogTitle());

        // Clearing the dialog record lets the second launch show that, once the package ignores
        // battery optimizations, no dialog appears at all.
        ShadowAlertDialog.reset();
        shadowOf((PowerManager) app().getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app().getPackageName(), true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(dialogTitle());
    }

    @Test
    public void widgetButtonTogglesAnnouncing() throws Exception {
        // Registers a widget of this provider with the shadow manager, then checks that the
        // button's PendingIntent targets WidgetClickActivity.
        shadowOf(AppWidgetManager.getInstance(app())).createWidget(MyWidgetProvider.class, R.layout.widget);
        android.app.PendingIntent tap = MyWidgetProvider.buildButtonPendingIntent(app());
        assertEquals(WidgetClickActivity.class, classOf(shadowOf(tap).getSavedIntent()));
        // Each send followed by an idle runs the click activity and flips app_active, so the
        // second tap restores true.
        tap.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs().getBoolean("app_active", true));
        tap.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs().getBoolean("app_active", false));
    }

    @Test
    public void taskerActionsTurnAnnouncingOffAndOn() {
        // The actions take no settings, so the input wraps Unit with empty input infos.
        TaskerInput<Unit> input = new TaskerInput<>(Unit.INSTANCE, new TaskerInputInfos());
        assertTrue(new DisableTaskRunner().run(app(), input) instanceof TaskerPluginResultSucess);
        // The runner reports success and starts MainActivity; building that activity from the
        // started intent runs its create step, which is expected to store the change and finish at
        // once.
        Intent launch = shadowOf((Application) app()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).create().get();
        assertFalse(prefs().getBoolean("app_active", true));
        assertTrue(main.isFinishing());

        // The enable path mirrors the disable one and is checked only through app_active.
        new EnableTaskRunner().run(app(), input);
        Robolectric.buildActivity(MainActivity.class, shadowOf((Application) app()).getNextStartedActivity()).create();
        assertTrue(prefs().getBoolean("app_active", false));

        // The configuration screen is expected to finish straight away with RESULT_OK and a blurb
        // extra that describes the action.
        EnableTaskActivity config = Robolectric.buildActivity(EnableTaskActivity.class).create().get();
        assertTrue(config.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertTrue(shadowOf(config).getResultIntent().getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB")
                .contains("This will enable Caller Name Announcing"));
    }

    @Test
    public void speechTestSpeaksPrefixAndRecordsSuccess() {
        prefs().edit().putString("namePrefix", "Call from").commit();
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        TextView speak = test.findViewById(R.id.btn_Speak);
        // Speak stays disabled until the voice-data check, started for a result, comes back with
        // CHECK_VOICE_DATA_PASS.
        assertFalse(speak.isEnabled());
        // receiveResult passes the result back against the exact intent the activity started, so
        // the request code matches.
        Intent check = shadowOf(test).getNextStartedActivityForResult().intent;
        shadowOf(test).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        assertTrue(speak.isEnabled());

        speak.performClick();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Calls the engine's stored init listener with SUCCESS so the activity goes on to speak.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The prefix and the word test are expected twice, each followed by a space.
        assertEquals("Call from test Call from test ", tts.getLastSpokenText());
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Test Successful?", shadowOf(asked).getTitle().toString());
        // Confirming on the dialog is expected to set checkedCalldoraro in the default preferences
        // and finish the activity; the idle runs the work the click posted.
        asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("checkedCalldoraro", false));
        assertTrue(test.isFinishing());
    }

    @Test
    public void failedVoiceDataCheckOffersTheInstall() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        Intent check = shadowOf(test).getNextStartedActivityForResult().intent;
        // A missing-data result should bring up a dialog whose positive button starts
        // ACTION_INSTALL_TTS_DATA.
        shadowOf(test).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(test).getNextStartedActivity().getAction());
    }

    @Test
    public void callSettingsShowAndSaveKeys() {
        // The seeded values check that the screen reads stored keys: SwitchState Off unchecks the
        // name switch, and 3 selects the spinner item "3".
        prefs().edit().putString("SwitchState", "Off").putInt("noTimesAnnouncer", 3).commit();
        CallSetting_Activity screen = Robolectric.buildActivity(CallSetting_Activity.class).setup().get();
        CompoundButton speakName = screen.findViewById(R.id.swch_SpeakCallerName);
        AdapterView<?> times = screen.findViewById(R.id.spinner);
        assertFalse(speakName.isChecked());
        assertEquals("3", times.getSelectedItem());

        speakName.performClick();
        ((CompoundButton) screen.findViewById(R.id.swch_announceUnknown)).performClick();
        ((EditText) screen.findViewById(R.id.beforeName)).setText("Hello");
        // Calling the listener directly acts like a user selection; position 4 is expected to
        // store 5, so call and SMS counts are stored as position plus one (on the SMS screen, 2
        // becomes 3).
        times.getOnItemSelectedListener().onItemSelected(times, null, 4, 4);
        assertEquals("On", prefs().getString("SwitchState", null));
        assertFalse(prefs().getBoolean("AnnounceUnknowSwitchState", true));
        assertEquals("Hello", prefs().getString("beforeName", null));
        assertEquals(5, prefs().getInt("noTimesAnnouncer", 0));
    }

    @Test
    public void clearedFieldIsSavedEmptyAndShownEmpty() {
        CallSetting_Activity screen = Robolectric.buildActivity(CallSetting_Activity.class).setup().get();
        ((EditText) screen.findViewById(R.id.afterName)).setText("");
        assertEquals("", prefs().getString("afterName", null));
        screen = Robolectric.buildActivity(CallSetting_Activity.class).setup().get();
        assertEquals("", ((EditText) screen.findViewById(R.id.afterName)).getText().toString());
    }

    @Test
    public void callerIdSwitchShownWithoutSdkScreens() {
        // With use_callderado false the screen shows its own caller-ID switch; callerid_enabled
        // Off unchecks it, and one click stores On.
        prefs().edit().putBoolean("use_callderado", false).putString("callerid_enabled", "Off").commit();
        CallSetting_Activity screen = Robolectric.buildActivity(CallSetting_Activity.class).setup().get();
        CompoundButton callerId = screen.findViewById(R.id.swch_enableCallerID);
        assertEquals(android.view.View.VISIBLE, callerId.getVisibility());
        assertFalse(callerId.isChecked());
        callerId.performClick();
        assertEquals("On", prefs().getString("callerid_enabled", null));
    }

    @Test
    public void whatsAppSwitchAsksForNotificationAccess() {
        WhatsAppSetting_Activity screen = Robolectric.buildActivity(WhatsAppSetting_Activity.class).setup().get();
        ((CompoundButton) screen.findViewById(R.id.enableWhatsApp)).performClick();
        assertEquals("On", prefs().getString("WhatsAppState", null));
        assertEquals("Notification access", dialogTitle());

        // Going back while access is still missing shows a dialog whose positive button is
        // expected to set WhatsAppState back to Off and uncheck the switch.
        screen.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Off", prefs().getString("WhatsAppState", null));
        assertFalse(((CompoundButton) screen.findViewById(R.id.enableWhatsApp)).isChecked());
    }

    @Test
    public void smsSettingsShowAndSaveKeys() {
        prefs().edit().putString("SMSReadState", "Off").putInt("noTimesAnnounceSMS", 2).commit();
        SMSSetting_Activity screen = Robolectric.buildActivity(SMSSetting_Activity.class).setup().get();
        CompoundButton read = screen.findViewById(R.id.swch_smsRead);
        AdapterView<?> times = screen.findViewById(R.id.spinnerSMS);
        assertFalse(read.isChecked());
        assertEquals("2", times.getSelectedItem());
        // namePrefix was never stored, so "Message from" is the screen's own default.
        assertEquals("Message from", ((EditText) screen.findViewById(R.id.namePrefix)).getText().toString());

        // Each click flips its switch from its stored or default state: SMSReadState from Off to
        // On, SMSState and SMSAnnounceUnknown from checked to Off, and onlybluetooth from false to
        // true.
        read.performClick();
        ((CompoundButton) screen.findViewById(R.id.swch_smsSender)).performClick();
        ((CompoundButton) screen.findViewById(R.id.swch_smsUnknown)).performClick();
        ((CompoundButton) screen.findViewById(R.id.swch_onlyBluetooth)).performClick();
        ((EditText) screen.findViewById(R.id.msgPrefix)).setText("Says");
        times.getOnItemSelectedListener().onItemSelected(times, null, 2, 2);
        assertEquals("On", prefs().getString("SMSReadState", null));
        assertEquals("Off", prefs().getString("SMSState", null));
        assertEquals("Off", prefs().getString("SMSAnnounceUnknown", null));
        assertTrue(prefs().getBoolean("onlybluetooth", false));
        assertEquals("Says", prefs().getString("msgPrefix", null));
        assertEquals(3, prefs().getInt("noTimesAnnounceSMS", 0));
    }

    @Test
    public void voiceSettingsShowAndSaveKeys() {
        // Only Volume3 and silentState are seeded; with nothing stored, speech rate is expected to
        // show 10 and the interactive switch to start checked.
        prefs().edit().putInt("Volume3", 40).putString("silentState", "On").commit();
        SpeakerSetting_Activity screen = Robolectric.buildActivity(SpeakerSetting_Activity.class).setup().get();
        SeekBar volume = screen.findViewById(R.id.sbVolume);
        CompoundButton silent = screen.findViewById(R.id.swch_silent);
        assertEquals(40, volume.getProgress());
        assertEquals(10, ((SeekBar) screen.findViewById(R.id.sbSpeechRate)).getProgress());
        assertTrue(silent.isChecked());
        assertTrue(((CompoundButton) screen.findViewById(R.id.swch_interactive)).isChecked());

        // setProgress from code still calls the change listener, and that is the path by which the
        // screen stores Volume3 and Pitch.
        volume.setProgress(90);
        ((SeekBar) screen.findViewById(R.id.sbPitch)).setProgress(4);
        silent.performClick();
        ((CompoundButton) screen.findViewById(R.id.swch_interactive)).performClick();
        ((CompoundButton) screen.findViewById(R.id.swch_sayNumbers)).performClick();
        AdapterView<?> delay = screen.findViewById(R.id.spinnerDelay);
        // Unlike the count spinners, delay position 3 is expected to be stored unchanged as
        // delaysecs 3.
        delay.getOnItemSelectedListener().onItemSelected(delay, null, 3, 3);
        assertEquals(90, prefs().getInt("Volume3", 0));
        assertEquals(4, prefs().getInt("Pitch", 0));
        assertEquals("Off", prefs().getString("silentState", null));
        assertEquals("Off", prefs().getString("interactiveState", null));
        assertFalse(prefs().getBoolean("saynumbers", true));
        assertEquals(3, prefs().getInt("delaysecs", 0));
    }

    @Test
    public void permissionScreenAsksAndCloses() {
        CheckPermissions screen = Robolectric.buildActivity(CheckPermissions.class).setup().get();
        // The four permissions are expected in a single request; containsAll allows it to ask for
        // more.
        java.util.List<String> asked = java.util.Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.containsAll(java.util.Arrays.asList(Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.RECEIVE_SMS)));
        // Even with empty result arrays the screen is expected to finish.
        screen.onRequestPermissionsResult(CheckPermissions.REQUEST_CODE, new String[0], new int[0]);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void afterCallViewRegisteredAtStartOpensMainScreen() {
        // The application registers the after-call view at startup, so the SDK's application
        // instance can return it before any call has happened.
        com.calldorado.android.ui.views.custom.CalldoradoCustomView view =
                com.calldorado.android.CalldoradoApplication.getInstance(app()).getAftercallCustomView();
        assertTrue(view instanceof AftercallCustomView);
        // The host is only built, not created, because the view needs it only as a context.
        com.calldorado.android.ui.CallerIdActivity host = Robolectric.buildActivity(com.calldorado.android.ui.CallerIdActivity.class).get();
        // The child count checked below shows that the second getRootView call does not add the
        // content twice.
        view.getRootView(); // an earlier after-call screen
        view.setCalldoradoContext(host);
        android.view.ViewGroup root = (android.view.ViewGroup) view.getRootView();
        assertEquals("shown once", 1, root.getChildCount());
        // Tapping the text is expected to open MainActivity with from_aftercall set and to finish
        // the host.
        root.findViewById(R.id.textv).performClick();
        Intent main = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class, classOf(main));
        assertTrue(main.getBooleanExtra("from_aftercall", false));
        assertTrue(host.isFinishing());
    }
}
