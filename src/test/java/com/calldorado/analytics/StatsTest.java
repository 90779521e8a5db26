package com.calldorado.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.calldorado.Calldorado;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.util.EventDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.util.Map;

import statsserver.StatsServer;

/** B7: stats recorded through StatsReceiver, stored, and posted to the stats URL of the config. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    private Application app;
    private StatsServer server;
    private StatsCommunicationService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CalldoradoApplication.initialize(app, true);
        server = new StatsServer(InetAddress.getByName("127.0.0.1"));
        ClientConfig config = CalldoradoApplication.getInstance(app).getClientConfig();
        config.setStatsEnabled(true);
        config.setStatsUrl(server.getUrl());
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 64L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        service = Robolectric.setupService(StatsCommunicationService.class);
        shadowOf(app).clearStartedServices();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Runs the work the app queued for the stats service, as the service does. */
    private void runQueuedWork() {
        for (Intent work = shadowOf(app).getNextStartedService(); work != null; work = shadowOf(app).getNextStartedService()) {
            service.onHandleWork(work);
        }
    }

    private boolean stored(String event) {
        for (StatEvent row : StatsDatabase.getInstance(app).getEventBatch(Long.MAX_VALUE, 0)) {
            if (event.equals(row.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void recordedStatIsPostedAndDeletedOnOk() {
        StatsReceiver.broadCastOptinClickEvent(app, "optin_click_sent");
        runQueuedWork();
        assertTrue(stored("optin_click_sent"));

        EventDispatcher.dispatchStats(app, "test");
        runQueuedWork();

        Map<String, String> received = null;
        for (Map<String, String> event : server.getEvents()) {
            if ("optin_click_sent".equals(event.get("event"))) {
                received = event;
            }
        }
        assertNotNull(received);
        assertTrue(Long.parseLong(received.get("time")) > 0);
        assertEquals("application/x-www-form-urlencoded", server.getContentTypes().get(0));
        assertFalse(stored("optin_click_sent"));
    }

    /** B2: deleting the user's data sends the revocation first and clears the data once the server has it. */
    @Test
    public void deleteDataSendsRevocationThenClearsData() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Calldorado.deleteApplicationDataAndCloseApp(host);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        assertFalse(shadowOf(activityManager).isApplicationUserDataCleared());

        runQueuedWork();
        boolean revoked = false;
        for (Map<String, String> event : server.getEvents()) {
            revoked |= "user_consent_revoked_by_user".equals(event.get("event"));
        }
        assertTrue(revoked);
        assertTrue(shadowOf(activityManager).isApplicationUserDataCleared());
    }

    /** A stats URL the server does not serve (answers 404): the events stay for the next dispatch. */
    @Test
    public void statsStayWhenTheServerDoesNotTakeThem() {
        CalldoradoApplication.getInstance(app).getClientConfig().setStatsUrl(server.getUrl() + "/old");
        StatsReceiver.broadCastOptinClickEvent(app, "optin_click_kept");
        EventDispatcher.dispatchStats(app, "test");
        runQueuedWork();
        assertTrue(stored("optin_click_kept"));
        assertTrue(server.getEvents().isEmpty());
    }

    /** The daily alarm, boot and charging each queue their event and then send. */
    @Test
    public void receiverQueuesTriggerEventThenDispatches() {
        String[][] cases = {{StatsReceiver.ACTION_DAILY_ALARM, "Alarm"}, {Intent.ACTION_BOOT_COMPLETED, "Boot"},
                {Intent.ACTION_POWER_CONNECTED, "Charging"}};
        for (String[] trigger : cases) {
            new StatsReceiver().onReceive(app, new Intent(trigger[0]));
            Intent insert = shadowOf(app).getNextStartedService();
            assertEquals(trigger[1], insert.getStringExtra(StatsReceiver.PARAM_EXTRA_EVENT_STRING));
            Intent dispatch = shadowOf(app).getNextStartedService();
            assertEquals("com.calldorado.stats.action.dispatch_stat_event", dispatch.getAction());
        }
    }
}
