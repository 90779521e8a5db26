/*
 * Tests the stats path end to end against a local StatsServer. Events recorded through the API or
 * the receivers are stored in StatsDatabase, posted to the configured stats URL, and deleted only
 * once the server accepts them. The ShadowWorkQueue shadow holds the work the app enqueues, and
 * runQueuedWork feeds it to the stats service, so each test controls when storing and sending
 * happen. setUp enables stats, points the URL at the server, fixes available memory and empties
 * the queue; tearDown stops the server.
 */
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.calldorado.Calldorado;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.service.ShadowWorkQueue;
import com.calldorado.util.EventDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.util.Map;

import statsserver.StatsServer;

/** B7: stats recorded through StatsReceiver, stored, and posted to the stats URL of the config. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWorkQueue.class)
public class StatsTest {
    private Application app;
    private StatsServer server;
    private StatsCommunicationService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CalldoradoApplication.initialize(app, true);
        // The server is bound to the loopback address, so posts stay on the machine running the
        // test.
        server = new StatsServer(InetAddress.getByName("127.0.0.1"));
        ClientConfig config = CalldoradoApplication.getInstance(app).getClientConfig();
        config.setStatsEnabled(true);
        config.setStatsUrl(server.getUrl());
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Available memory is fixed at 64 × 1024 × 1024 bytes, so every run sees the same value.
        memory.availMem = 64L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        service = Robolectric.setupService(StatsCommunicationService.class);
        // Work queued while setting up would otherwise run in the first runQueuedWork call.
        ShadowWorkQueue.WORK.clear();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Runs the work the app queued for the stats service, as the service does. */
    private void runQueuedWork() {
        // Takes items from the front, so work runs in the order it was queued. Work queued by a
        // handled item also runs, because the loop checks the queue again.
        while (!ShadowWorkQueue.WORK.isEmpty()) {
            service.onHandleWork(ShadowWorkQueue.WORK.remove(0));
        }
    }

    private boolean stored(String event) {
        // Reads a batch with Long.MAX_VALUE and 0 as arguments and looks for the event by name.
        for (StatEvent row : StatsDatabase.getInstance(app).getEventBatch(Long.MAX_VALUE, 0)) {
            if (event.equals(row.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void recordedStatIsPostedAndDeletedOnOk() {
        Calldorado.sendStat(app, "optin_click_sent");
        // The first run only stores the event; nothing is sent until a dispatch is queued.
        runQueuedWork();
        assertTrue(stored("optin_click_sent"));

        // Queues a dispatch that posts the stored events to the stats URL.
        EventDispatcher.dispatchStats(app, "test");
        runQueuedWork();

        Map<String, String> received = null;
        for (Map<String, String> event : server.getEvents()) {
            if ("optin_click_sent".equals(event.get("event"))) {
                received = event;
            }
        }
        assertNotNull(received);
        // The server got a positive time for the event, and the post was form-encoded.
        assertTrue(Long.parseLong(received.get("time")) > 0);
        assertEquals("application/x-www-form-urlencoded", server.getContentTypes().get(0));
        // After the server accepted the post, the event is gone from the database.
        assertFalse(stored("optin_click_sent"));
    }

    /** B2: deleting the user's data sends the revocation first and clears the data once the server has it. */
    @Test
    public void deleteDataSendsRevocationThenClearsData() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Shows a confirmation dialog; clicking its positive button starts the deletion.
        Calldorado.deleteApplicationDataAndCloseApp(host);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // User data must not be cleared yet, since the revocation is still only queued.
        assertFalse(shadowOf(activityManager).isApplicationUserDataCleared());

        runQueuedWork();
        boolean revoked = false;
        for (Map<String, String> event : server.getEvents()) {
            revoked |= "user_consent_revoked_by_user".equals(event.get("event"));
        }
        assertTrue(revoked);
        // The data is cleared only after the server has received the revocation.
        assertTrue(shadowOf(activityManager).isApplicationUserDataCleared());
    }

    /** A stats URL the server does not serve (answers 404): the events stay for the next dispatch. */
    @Test
    public void statsStayWhenTheServerDoesNotTakeThem() {
        // A path the server answers 404 to.
        CalldoradoApplication.getInstance(app).getClientConfig().setStatsUrl(server.getUrl() + "/old");
        StatsReceiver.broadCastOptinClickEvent(app, "optin_click_kept");
        EventDispatcher.dispatchStats(app, "test");
        runQueuedWork();
        // After a failed post the event stays stored and the server records nothing.
        assertTrue(stored("optin_click_kept"));
        assertTrue(server.getEvents().isEmpty());
    }

    /** The daily alarm, boot, charging and a Wi-Fi connection each queue their event and then send. */
    @Test
    public void receiverQueuesTriggerEventThenDispatches() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // While Wi-Fi reports disconnected, WifiReceiver must queue no work.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        new WifiReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(ShadowWorkQueue.WORK.isEmpty());
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));

        // Each trigger action with the event name its receiver should store; the Wi-Fi case uses
        // WifiReceiver and expects "Wifi 2".
        String[][] cases = {{StatsReceiver.ACTION_DAILY_ALARM, "Alarm"}, {Intent.ACTION_BOOT_COMPLETED, "Boot"},
                {Intent.ACTION_POWER_CONNECTED, "Charging"}, {ConnectivityManager.CONNECTIVITY_ACTION, "Wifi 2"}};
        for (String[] trigger : cases) {
            (trigger[1].startsWith("Wifi") ? new WifiReceiver() : new StatsReceiver()).onReceive(app, new Intent(trigger[0]));
            // Each trigger queues two items in order: first the insert of the named event, then
            // the dispatch.
            Intent insert = ShadowWorkQueue.WORK.remove(0);
            assertEquals(trigger[1], insert.getStringExtra(StatsReceiver.PARAM_EXTRA_EVENT_STRING));
            Intent dispatch = ShadowWorkQueue.WORK.remove(0);
            assertEquals("com.calldorado.stats.action.dispatch_stat_event", dispatch.getAction());
        }
    }
}
