/*
 * Exercises the SDK's public static API as the host app calls it. The first test relies on start
 * having run when the Robolectric application was created. It inspects the pending jobs, unique
 * work, alarms and registered receivers, then runs the init job itself and watches its events. The
 * consent and customisation tests write through the API, then call
 * CalldoradoApplication.initialize again so the SDK reloads from storage. They read the values
 * back through the SDK's own objects, which shows they were persisted and not only held in memory.
 */
package com.calldorado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;

import androidx.work.WorkManager;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.analytics.WifiReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoJobSchedulerService;
import com.calldorado.android.ui.views.custom.CalldoradoCustomView;
import com.calldorado.data.ColorCustomization;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/** B1 start, B2 consent and B4 customisation through the public API, as the host app calls it. */
@RunWith(RobolectricTestRunner.class)
public class CalldoradoTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** CallApp.onCreate called Calldorado.start: init job, daily workers, stats alarm, Wi-Fi receiver. */
    @Test
    public void startFromCallAppInitialisesSdk() throws Exception {
        JobInfo initJob = null;
        // Scans every pending job for the one whose service is the SDK's job scheduler service; if
        // several match, the last one is kept.
        for (JobInfo job : ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
            if (job.getService().getClassName().equals(CalldoradoJobSchedulerService.class.getName())) {
                initJob = job;
            }
        }
        assertNotNull(initJob);
        WorkManager workManager = WorkManager.getInstance(app);
        // Each daily worker is enqueued as unique work under its name, so exactly one entry per
        // name is expected.
        assertEquals(1, workManager.getWorkInfosForUniqueWork("dau_first_worker_tag").get().size());
        assertEquals(1, workManager.getWorkInfosForUniqueWork("dau_second_worker_tag").get().size());

        Intent alarmIntent = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Alarms without a PendingIntent are skipped; for the others, the shadow's saved
            // intent gives the action.
            Intent saved = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (saved != null && StatsReceiver.ACTION_DAILY_ALARM.equals(saved.getAction())) {
                alarmIntent = saved;
            }
        }
        assertNotNull(alarmIntent);
        // The daily alarm must be an explicit broadcast to StatsReceiver.
        assertEquals(StatsReceiver.class.getName(), alarmIntent.getComponent().getClassName());

        boolean wifi = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
            // Any registered receiver of the Wi-Fi receiver type sets the flag; |= keeps it set
            // once found.
            wifi |= receiver instanceof WifiReceiver;
        }
        assertTrue(wifi);

        // The scheduled job runs the init itself, which broadcasts INITSDK to this app's chain.
        final StringBuilder events = new StringBuilder();
        // The listener is registered before the job runs, so it can catch both loading events.
        app.registerReceiver(new CalldoradoEventsListener() {
            @Override
            public void onLoadingStarted() {
                events.append("started ");
            }

            @Override
            public void onLoadingFinished() {
                events.append("finished");
            }
        }, CalldoradoEventsListener.INTENT_FILTER);
        // onStartJob is called directly, with null job parameters.
        Robolectric.setupService(CalldoradoJobSchedulerService.class).onStartJob(null);
        Intent init = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.calldorado.android.intent.INITSDK".equals(sent.getAction())) {
                init = sent;
            }
        }
        assertNotNull(init);
        // INITSDK is limited to this app's own package.
        assertEquals(app.getPackageName(), init.getPackage());
        // Idling the main looper delivers the queued broadcasts and lets init finish before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CalldoradoApplication.getInstance(app).getClientConfig().isSdkInitialized());
        // Both events must arrive, and in order: started before finished.
        assertEquals("started finished", events.toString());
    }

    /** What the app accepted comes back, also from a freshly loaded config (F1: kept in the "calldorado_sec" store). */
    @Test
    public void acceptedConditionsComeBack() {
        // Starts from freshly loaded state, so EULA is not yet accepted.
        CalldoradoApplication.initialize(app, true);
        // Boolean.TRUE.equals treats a missing entry the same as false.
        assertFalse(Boolean.TRUE.equals(Calldorado.getAcceptedConditions(app).get(Calldorado.Condition.EULA)));
        Map<Calldorado.Condition, Boolean> accepted = new EnumMap<>(Calldorado.Condition.class);
        accepted.put(Calldorado.Condition.EULA, true);
        accepted.put(Calldorado.Condition.PRIVACY_POLICY, false);
        Calldorado.acceptConditions(app, accepted);

        // Reloading here means the values below come from storage.
        CalldoradoApplication.initialize(app, true);
        Map<Calldorado.Condition, Boolean> back = Calldorado.getAcceptedConditions(app);
        assertEquals(Boolean.TRUE, back.get(Calldorado.Condition.EULA));
        assertEquals(Boolean.FALSE, back.get(Calldorado.Condition.PRIVACY_POLICY));
        // The preference store's printed content must include the key eula, which shows the
        // consent was written there.
        assertTrue(String.valueOf(app.getSharedPreferences("calldorado_sec", Context.MODE_PRIVATE).getAll()).contains("eula"));
    }

    /** Colours, custom views, targeting and config values land where the screens and the stats read them. */
    @Test
    public void customisationReachesItsReaders() {
        CalldoradoApplication.initialize(app, true);
        Calldorado.setCalldoradoWICColors(app, Color.WHITE, Color.BLUE);
        Calldorado.setCalldoradoAftercallColors(app, Color.YELLOW, Color.RED, Color.GREEN);
        Bundle settings = new Bundle();
        // A loopback URL, so stats never reach a remote host during the test.
        settings.putString("statsUrl", "http://127.0.0.1:9/stats");
        settings.putInt("serverBlockControl", 0);
        Calldorado.setConfig(app, settings);
        HashMap<Calldorado.TargetingOption, String> targeting = new HashMap<>();
        targeting.put(Calldorado.TargetingOption.Gender, "female");
        Calldorado.setTargetingOptions(app, targeting);

        // Reload, so every assertion below reads the persisted values.
        CalldoradoApplication.initialize(app, true);
        assertEquals("female", CalldoradoApplication.getInstance(app).getTargetingManager().getData("allInOne").gender);
        ColorCustomization colors = CalldoradoApplication.getInstance(app).getColorCustomization();
        // The second WIC colour, BLUE, is read back for false; the true variant must differ, as
        // checked further down.
        assertEquals(Color.BLUE, colors.getWicBackgroundColor(false));
        // The three aftercall colours go to the text, the header background and the gradient end.
        assertEquals(Color.YELLOW, colors.getTextColor());
        assertEquals(Color.RED, colors.getHeaderBackgroundColor());
        assertEquals(Color.GREEN, colors.getGradientEndColor(false));
        assertFalse(colors.getWicBackgroundColor(true) == Color.BLUE);
        assertEquals("http://127.0.0.1:9/stats", CalldoradoApplication.getInstance(app).getClientConfig().getStatsServerUrl());
        assertEquals(0, CalldoradoApplication.getInstance(app).getClientConfig().getBlockingSetting());
        Bundle keys = new Bundle();
        // Under getConfig, a key with a null value asks for that setting; it comes back filled
        // with the stored URL.
        keys.putString("statsUrl", null);
        assertEquals("http://127.0.0.1:9/stats", Calldorado.getConfig(app, keys).getString("statsUrl"));

        CalldoradoCustomView view = new CalldoradoCustomView(app);
        Calldorado.setAftercallCustomView(view);
        // assertSame shows the view is kept by reference.
        assertSame(view, CalldoradoApplication.getInstance(app).getAftercallCustomView());
    }
}
