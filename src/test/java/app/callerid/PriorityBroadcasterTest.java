/*
 * Tests the messages SDK apps exchange: the device-id request and answer on the CDOID action, and
 * the pacemaker. setUp initialises the SDK for the Robolectric application, gives it a known
 * advertising id and clears recorded broadcasts, so each test sees only its own sends. request
 * builds a device-id request as another app sends it, and sent finds the first recorded broadcast
 * of an action. Further tests check that a broadcast reaches every receiver of its action, that an
 * app ignores its own messages, and that all priority sends name the receiver permission.
 */
package app.callerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.actionreceiver.ActionReceiver;
import com.calldorado.android.actionreceiver.DeviceIdHandler;
import com.calldorado.android.actionreceiver.chain.PacemakerHandler;
import com.calldorado.data.SdkPackageList;
import com.calldorado.data.PacemakerPayload;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** F2: device-id and pacemaker messages between SDK apps, sent to every receiver of their action. */
@RunWith(RobolectricTestRunner.class)
public class PriorityBroadcasterTest {

    /**
     * One action serves both the request for a device id and the answer to it.
     */
    private static final String CDOID = "com.calldorado.android.intent.CDOID";
    private Application app;
    private ClientConfig config;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CalldoradoApplication.initialize(app, true);
        config = CalldoradoApplication.getInstance(app).getClientConfig();
        config.setAdid("adid-1");
        // Broadcasts sent during initialisation would otherwise be found by sent() and counted by
        // the size checks.
        shadowOf(app).clearBroadcastIntents();
    }

    @After
    public void tearDown() {
        CalldoradoApplication.initialize(null, true);
    }

    /** Another SDK app without a device id asks; the answer goes to the manifest's receiver of the action. */
    @Test
    public void deviceIdRequestFromOtherAppIsAnswered() {
        // The request carries the asker's tag and package. The answer echoes the tag in EXTRA_5,
        // puts this app's package in EXTRA_6 and its advertising id in EXTRA_4.
        new DeviceIdHandler(app).handleIntent(request("com.other.app"));
        Intent answer = sent(CDOID);
        // The answer is addressed explicitly to ActionReceiver, the receiver this app declares for
        // the action.
        assertEquals(ActionReceiver.class.getName(), answer.getComponent().getClassName());
        assertEquals("adid-1", answer.getStringExtra("CALLDORADO_PACKAGES_EXTRA_4"));
        assertEquals("OtherTag", answer.getStringExtra("CALLDORADO_PACKAGES_EXTRA_5"));
        assertEquals(app.getPackageName(), answer.getStringExtra("CALLDORADO_PACKAGES_EXTRA_6"));
    }

    /** The intent goes to each receiver of its action, this app's and another SDK app's. */
    @Test
    public void sendToReceiversReachesEveryReceiverOfTheAction() {
        ComponentName other = new ComponentName("com.other.app", "com.other.app.CdoReceiver");
        // Registers a second receiver for CDOID in another package, so the package manager
        // resolves two receivers: this app's and this one.
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(other);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(other, new IntentFilter(CDOID));
        PriorityBroadcaster.sendToReceivers(app, new Intent(CDOID));
        // One explicit broadcast per receiver (the host records the one intent it re-addresses).
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        // The other app's receiver is at index 1, so this app's receiver comes first in the send
        // order.
        assertEquals(other, sent.get(1).getComponent());
    }

    @Test
    public void deviceIdMessageFromItselfIsNotAnswered() {
        // A request whose sender package is this app's own gets no answer, so nothing at all is
        // broadcast.
        new DeviceIdHandler(app).handleIntent(request(app.getPackageName()));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    /** The pacemaker carries the sender's client id, which the reader compares with its own. */
    @Test
    public void pacemakerFromItselfIsRecognised() throws Exception {
        // Seeds the package list with one entry holding this app's own client id and timestamp 0.
        config.setPackageInfo(SdkPackageList.fromJson(new JSONObject(
                "{\"date\":1,\"entries\":[{\"clid\":\"" + config.getClid() + "\",\"timestamp\":0}]}")));
        // Constructing the broadcaster sends the pacemaker right away, which sent() then finds.
        new PriorityBroadcaster(app, "test");
        Intent pacemaker = sent("com.calldorado.android.intent.PACEMAKER");
        assertEquals(config.getClid(), pacemaker.getStringExtra("CALLDORADO_PACKAGES_EXTRA_3"));
        // EXTRA_2 must be exactly 16 bytes long and EXTRA must be a non-empty byte array.
        assertEquals(16, pacemaker.getByteArrayExtra("CALLDORADO_PACKAGES_EXTRA_2").length);
        assertTrue(pacemaker.getByteArrayExtra("CALLDORADO_PACKAGES_EXTRA").length > 0);

        new PacemakerHandler(app).handleIntent(pacemaker);
        // The timestamp is still 0, so the handler did not update the entry whose client id
        // matches its own.
        assertEquals(0, SdkPackageList.toJson(config.getPackageInfo()).getJSONArray("entries")
                .getJSONObject(0).getLong("timestamp"));
    }

    /** The pacemaker and the id messages carry ids, so they go only to apps holding the SDK's permission. */
    @Test
    public void priorityMessagesNeedTheReceiversPermission() throws Exception {
        // An empty package list, so the broadcaster starts with no known SDK apps.
        config.setPackageInfo(SdkPackageList.fromJson(new JSONObject("{\"date\":1,\"entries\":[]}")));
        final List<String> required = new ArrayList<>();
        // A wrapper that records the permission of every broadcast instead of sending it. A null
        // entry marks the one-argument overload, which has no receiver permission.
        Context sender = new ContextWrapper(app) {
            @Override
            public void sendBroadcast(Intent intent) {
                required.add(null);
            }

            @Override
            public void sendBroadcast(Intent intent, String receiverPermission) {
                required.add(receiverPermission);
            }
        };
        // Each construction sends two broadcasts; the second passes another tag and a null third
        // argument.
        new PriorityBroadcaster(sender, "test");
        new PriorityBroadcaster(sender, "OtherTag", null);
        assertEquals(4, required.size()); // pacemaker, CDOID, their plain twins
        // Each of the four sends must name RECEIVE_PERMISSION; a single null fails the test.
        for (String permission : required) {
            assertEquals(PriorityBroadcaster.RECEIVE_PERMISSION, permission);
        }
    }

    /**
     * Tag in EXTRA_5 and sender package in EXTRA_6, the same extras the answer fills in.
     */
    private static Intent request(String senderPackage) {
        return new Intent(CDOID).putExtra("CALLDORADO_PACKAGES_EXTRA_5", "OtherTag")
                .putExtra("CALLDORADO_PACKAGES_EXTRA_6", senderPackage);
    }

    /**
     * Fails with the full list of sent intents when none has the action, which makes a miss easy
     * to read.
     */
    private Intent sent(String action) {
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        for (Intent intent : intents) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        throw new AssertionError("no " + action + " in " + intents);
    }
}
