/*
 * Sends broadcasts straight into ActionReceiver.onReceive, idles the main looper, and then checks
 * the state each action leaves behind: call info, the WIC, the next started activity, started
 * services, client config and stored rows. Work the SDK queues is caught by the ShadowWorkQueue
 * shadow, whose static WORK list is cleared before each test. Every test starts with the
 * phone-state permission granted, overlay drawing allowed and an ad id set, and tests that need
 * otherwise change this themselves.
 */
package com.calldorado.android.actionreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.telephony.TelephonyManager;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.GoogleSyncService;
import com.calldorado.android.db.dao.ReEngagementDao;
import com.calldorado.android.service.CalldoradoCommunicationService;
import com.calldorado.android.service.ShadowWorkQueue;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.CallerIdActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

/** B6: broadcasts through ActionReceiver reach the handler of their action. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWorkQueue.class)
public class ActionReceiverTest {

    /**
     * The one caller number used throughout; the screen extras and the stored rows are compared
     * against it.
     */
    private static final String NUMBER = "+4522334455";
    private Application app;
    private CalldoradoApplication cdo;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The grant matters because noPermissionOrKillSwitchStopsTheChain shows that without
        // READ_PHONE_STATE a ringing broadcast leaves the phone state idle.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Overlay drawing is switched on up front; the WIC assertions run with it on.
        ShadowSettings.setCanDrawOverlays(true);
        CalldoradoApplication.initialize(app, true);
        // WORK is static, so it is cleared here; otherwise services queued by an earlier test
        // would show up in startedServices.
        ShadowWorkQueue.WORK.clear();
        cdo = CalldoradoApplication.getInstance(app);
        // Each test starts with an ad id; deviceIdFromAnotherAppIsTaken clears it itself before it
        // checks the CDOID path.
        cdo.getClientConfig().setAdid("device-1");
    }

    /**
     * Calls a new receiver synchronously, then idles the main looper so that handler work posted
     * by the receiver finishes before any assertion.
     */
    private void send(Intent intent) {
        new ActionReceiver().onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void phoneState(String state) {
        phoneState(state, NUMBER);
    }

    /**
     * A null number stands for a hidden caller or an offhook state that carries no number, as the
     * blocked and outgoing tests use it.
     */
    private void phoneState(String state, String number) {
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
    }

    /**
     * Returns null when no activity was started, which is how every "no screen" case is checked.
     */
    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Merges two sources: the services queued through the shadowed work queue, taken first, and
     * those started directly on the application shadow, drained until getNextStartedService
     * returns null. Both sources are consumed, so a second call sees only services started since
     * the first.
     */
    private List<String> startedServices() {
        List<String> names = ShadowWorkQueue.takeServices();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    /** The receiver is registered for the phone state, as the system delivers it. */
    @Test
    public void registeredForPhoneState() {
        // Queries the receivers resolved from the manifest, so this checks the manifest
        // registration rather than the direct onReceive calls used elsewhere.
        List<ResolveInfo> receivers = app.getPackageManager()
                .queryBroadcastReceivers(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED), 0);
        boolean found = false;
        for (ResolveInfo info : receivers) {
            // With |=, found stays true once any receiver matches; order and duplicates do not
            // matter.
            found |= ActionReceiver.class.getName().equals(info.activityInfo.name);
        }
        assertTrue(found);
    }

    /** A ringing call shows the WIC; when it ends unanswered, the missed-call screen opens. */
    @Test
    public void ringingShowsWicThenMissedCallScreen() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(TelephonyManager.CALL_STATE_RINGING, cdo.getCallInfo().getPhoneState());
        assertEquals(NUMBER, cdo.getCallInfo().getPhoneNumber());
        assertTrue(cdo.getSearchView().isWicCreated());

        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        // Idle straight after ringing, with no offhook between, is the missed-call case:
        // completedCall is false and callType is 2.
        Intent aftercall = nextActivity();
        assertEquals(CallerIdActivity.class.getName(), aftercall.getComponent().getClassName());
        assertEquals(NUMBER, aftercall.getStringExtra("phone"));
        assertFalse(aftercall.getBooleanExtra("completedCall", true));
        assertEquals(2, aftercall.getIntExtra("callType", 0));
    }

    /** An answered call ends in the completed-call screen. */
    @Test
    public void answeredCallShowsCompletedScreen() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        // The offhook state between ringing and idle is what turns the call's end into a completed
        // call.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(nextActivity().getBooleanExtra("completedCall", false));
    }

    /** A call that blocking hangs up (hidden number, hidden blocked) gets no WIC and no screen. */
    @Test
    public void blockedCallShowsNothing() {
        // With hidden-number blocking on, the null number counts as hidden, so the call is marked
        // blocked and no WIC is built.
        cdo.getClientConfig().setBlockHidden(true);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, null);
        assertTrue(cdo.getCallInfo().isCallBlocked());
        assertFalse(cdo.getSearchView().isWicCreated());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertNull(nextActivity());
    }

    /** The host's call settings (PRIORITY) are stored; with missed calls off no screen follows a missed call. */
    @Test
    public void prioritySettingsTurnMissedCallScreenOff() {
        // These are the host's PRIORITY flags; one of them turns missed calls off, as the next
        // assertion confirms. The idle lets any posted storage of the settings run before they are
        // read.
        Calldorado.setCustomSettingsFeatures(app, true, true, true, true, false, false, true, true, true, true, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cdo.getClientConfig().getSettings().isMissedCall());

        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertNull(nextActivity());
    }

    /** Without the phone permission the chain is dropped; with the kill switch nothing runs. */
    @Test
    public void noPermissionOrKillSwitchStopsTheChain() {
        // Denying the permission after setUp's grant makes the ringing broadcast leave the state
        // at idle; the grant is restored before the kill-switch half.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(TelephonyManager.CALL_STATE_IDLE, cdo.getCallInfo().getPhoneState());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The kill switch arrives through saveBundle, the same path a server config bundle takes,
        // rather than through a setter.
        Bundle server = new Bundle();
        server.putBoolean("killSwitch", true);
        cdo.getClientConfig().saveBundle(server);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(TelephonyManager.CALL_STATE_IDLE, cdo.getCallInfo().getPhoneState());
    }

    /** A later outgoing call without NEW_OUTGOING_CALL does not keep the earlier call's number. */
    @Test
    public void outgoingCallWithoutNumberDropsThePreviousOne() {
        // NEW_OUTGOING_CALL supplies the number for the next offhook state, which carries no
        // number of its own.
        send(new Intent("android.intent.action.NEW_OUTGOING_CALL").putExtra(Intent.EXTRA_PHONE_NUMBER, NUMBER));
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertEquals(NUMBER, cdo.getCallInfo().getPhoneNumber());
        // Idle ends the first call; the second offhook has no NEW_OUTGOING_CALL before it, so the
        // earlier number must be cleared rather than reused.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertNull(cdo.getCallInfo().getPhoneNumber());
    }

    /** MAKE_CALL opens the dialer; from the WIC's SMS reply it opens the waiting after-call. */
    @Test
    public void makeCallDialsOrOpensWaitingAftercall() {
        // Without shouldTriggerAcFromSms, MAKE_CALL starts an ACTION_DIAL activity whose data is
        // "tel:" followed by the phone extra.
        send(new Intent("com.calldorado.android.intent.MAKE_CALL").putExtra("phone", NUMBER));
        Intent dial = nextActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + NUMBER, dial.getDataString());

        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        // Set between ringing and idle, this holds back the missed-call screen, as the null next
        // activity shows. The later MAKE_CALL with shouldTriggerAcFromSms then opens that screen.
        cdo.getClientConfig().setWillWaitForSms(1);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertNull(nextActivity());
        send(new Intent("com.calldorado.android.intent.MAKE_CALL").putExtra("shouldTriggerAcFromSms", true));
        assertEquals(CallerIdActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    /** INITSDK marks the SDK initialised and starts the first sync and the billing check. */
    @Test
    public void initSdkInitialisesAndSyncs() {
        ClientConfig config = cdo.getClientConfig();
        // The bypass flag is set first so that the test can see INITSDK clear it.
        config.setBypassActionRec(true);
        send(new Intent("com.calldorado.android.intent.INITSDK"));
        assertTrue(config.isSdkInitialized());
        assertFalse(config.getBypassActionRec());
        // Read once, because startedServices drains both service queues.
        List<String> services = startedServices();
        assertTrue(services.contains(CalldoradoCommunicationService.class.getName()));
        assertTrue(services.contains(GoogleSyncService.class.getName()));
    }

    /** CDOID from another SDK app: its device id is taken when this app has none or another. */
    @Test
    public void deviceIdFromAnotherAppIsTaken() {
        ClientConfig config = cdo.getClientConfig();
        // With no ad id, the first CDOID adopts the sender's id from extra 4; the second send
        // shows that an existing, different id is replaced as well.
        config.setAdid(null);
        Intent cdoid = new Intent("com.calldorado.android.intent.CDOID")
                .putExtra("CALLDORADO_PACKAGES_EXTRA_4", "other-id")
                .putExtra("CALLDORADO_PACKAGES_EXTRA_5", "OtherApp")
                .putExtra("CALLDORADO_PACKAGES_EXTRA_6", "com.example.other");
        send(cdoid);
        assertEquals("other-id", config.getAdid());
        config.setAdid("mine");
        // putExtra changes the same intent, so the second send carries the other two extras
        // unchanged.
        send(cdoid.putExtra("CALLDORADO_PACKAGES_EXTRA_4", "newer-id"));
        assertEquals("newer-id", config.getAdid());
    }

    /** CDOID from another SDK app without the caller extra: its device id is still taken. */
    @Test
    public void deviceIdWithoutCallerPackageIsTaken() {
        // Extra 5 is left out here; the id is still expected to come from extra 4.
        send(new Intent("com.calldorado.android.intent.CDOID")
                .putExtra("CALLDORADO_PACKAGES_EXTRA_4", "other-id")
                .putExtra("CALLDORADO_PACKAGES_EXTRA_6", "com.example.other"));
        assertEquals("other-id", cdo.getClientConfig().getAdid());
    }

    /** WIC_POSITION, TARGETING, SPAM_REQUEST and SCRAPPING_COMM_END each store what they carry. */
    @Test
    public void smallHandlersStoreTheirData() {
        // Each small handler is checked right after its own broadcast, so a failure points to that
        // handler.
        send(new Intent("com.calldorado.android.intent.WIC_POSITION").putExtra("wicPosition", 2));
        assertEquals(2, cdo.getClientConfig().getWindowLocation());

        send(new Intent("com.calldorado.android.intent.TARGETING").putExtra("targeting_type", 0)
                .putExtra("targeting_info", "{\"age\":\"30\",\"gender\":\"female\"}"));
        assertNotNull(cdo.getTargetingManager().getData("allInOne"));

        send(new Intent("com.calldorado.android.intent.SPAM_REQUEST").putExtra("screenType", 3)
                .putExtra("spam-number", NUMBER).putExtra("spam-status", "spam"));
        // Try-with-resources closes the cursor. The first events row must hold MISSED and the
        // number, and the request must also start the communication service.
        try (Cursor rows = ReEngagementDao.getInstance(app).getReadableDatabase()
                .rawQuery("SELECT screen, number FROM events", null)) {
            assertTrue(rows.moveToFirst());
            assertEquals("MISSED", rows.getString(0));
            assertEquals(NUMBER, rows.getString(1));
        }
        assertTrue(startedServices().contains(CalldoradoCommunicationService.class.getName()));

        // SCRAPPING_COMM_END from another SDK app: the search it carries comes through the parcel.
        Parcel parcel = Parcel.obtain();
        // senderClidInit is this app's own init clid, read from the config.
        new Intent("com.calldorado.android.intent.SCRAPPING_COMM_END").putExtra("senderClidInit", cdo.getClientConfig().getInitClid())
                .putExtra("search", CallerIdActivityTest.annLee()).writeToParcel(parcel, 0);
        // Resets the read position to zero so that createFromParcel reads from the start of the
        // written data.
        parcel.setDataPosition(0);
        send(Intent.CREATOR.createFromParcel(parcel));
        assertEquals("Ann Lee", cdo.getClientConfig().getLastSearch().getItems().get(0).getName());
    }
}
