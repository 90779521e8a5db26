/*
 * Robolectric tests cover WICController, the window shown over a ringing call. The ringing setup
 * marks the call as RINGING with a fixed number, and ringingWic creates the window and sets its
 * status, draining the main looper after each step. The tests then read the shadow window manager
 * to see which views are attached, look views up by exact text with findText, and feed synthetic
 * touches through touch. They advance the looper clock for timeouts and animations. Card "a" is
 * chosen with ClientConfig.setWicType before the window is built, and the SMS test registers a
 * proxy SMS service so SmsManager can send.
 */
package com.calldorado.android.ui.wic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.android.internal.telephony.ISms;
import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.actionreceiver.ActionReceiver;
import com.calldorado.android.ui.CallerIdActivityTest;
import com.calldorado.android.ui.CallerSearchTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

/** The WIC window over a ringing call: shown, filled, removed, and its quick SMS reply. */
@RunWith(RobolectricTestRunner.class)
public class WICControllerTest {

    /**
     * Serves as the caller's number in CallInfo, as the text the window must show and as the SMS
     * destination.
     */
    private static final String NUMBER = "+4512345678";
    private Context context;
    private CalldoradoApplication app;

    /**
     * Overlay permission and the RINGING state are set before any create call.
     * noWicWhileThePhoneIsIdle switches the state back to IDLE to show that create then attaches
     * nothing.
     */
    @Before
    public void ringing() {
        context = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        CalldoradoApplication.initialize(context, true);
        app = CalldoradoApplication.getInstance(context);
        app.getPhoneStateData().setPhoneState(TelephonyManager.CALL_STATE_RINGING);
        app.getCallInfo().setPhoneNumber(NUMBER);
    }

    /**
     * Runs every task already due on the main looper without moving its clock, so delayed work
     * such as the timeout stays pending.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Views currently attached through the shadow window manager; a removed view drops out of this
     * list.
     */
    private List<View> windows() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string
     * exactly, or null. DialogLayoutTest in the same package also uses it.
     */
    static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private WICController ringingWic() {
        WICController controller = new WICController(context);
        // Draining after create lets any work it posted run before the status is set, and draining
        // again lets the number text appear before the tests read it.
        controller.create(context, true, -1, false);
        idle();
        controller.setStatus("Incoming call", NUMBER);
        idle();
        return controller;
    }

    @Test
    public void ringingCallShowsWicWithNumberAndDestroyRemovesIt() {
        WICController controller = ringingWic();
        View wic = controller.getWicView();
        assertNotNull(wic);
        assertTrue(windows().contains(wic));
        assertNotNull(findText(wic, NUMBER));

        // After destroy and a drain, the view is detached, getWicView returns null and
        // isWicCreated reports false.
        controller.destroy(false, "callEnded");
        idle();
        assertFalse(windows().contains(wic));
        assertNull(controller.getWicView());
        assertFalse(controller.isWicCreated());
    }

    /** The ringing broadcast for a number saved in the contacts shows the WIC with its name and number. */
    @Test
    public void ringingCallFromAContactShowsItsName() {
        // The contacts permission lets the lookup turn NUMBER into the saved name.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS);
        CallerSearchTest.setupPhoneBook();
        // The first colour is expected as the name's text colour and the second as the background,
        // as the assertions below read them.
        Calldorado.setCalldoradoWICColors(context, Color.BLUE, Color.YELLOW);
        // Starting from IDLE makes the broadcast's RINGING extra a real change of state for the
        // receiver.
        app.getPhoneStateData().setPhoneState(TelephonyManager.CALL_STATE_IDLE);
        new ActionReceiver().onReceive(context, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, NUMBER));
        idle();
        // On the receiver path the window is reached through the app's search view, not through a
        // controller the test created.
        View wic = app.getSearchView().getWicView();
        assertTrue(windows().contains(wic));
        TextView name = findText(wic, "Ann Lee");
        assertNotNull(findText(wic, NUMBER));
        assertEquals("the host's text colour", Color.BLUE, name.getCurrentTextColor());
        // The host background is read from the view four parents above the name text.
        assertEquals("the host's background", Color.YELLOW, ((ColorDrawable) ((View) name.getParent().getParent().getParent().getParent()).getBackground()).getColor());
        TextView mute = findText(wic, context.getString(com.calldorado.android.R.string.wic_mute));
        // Blanking the mute label and then finding no other view with that text shows that only
        // one action row carries it.
        mute.setText("");
        assertNull("one action row", findText(wic, context.getString(com.calldorado.android.R.string.wic_mute)));
        // The mute text must have a contrast ratio above 3 against its row's background colour, as
        // computed by ColorUtils.
        assertTrue("readable on its row", ColorUtils.calculateContrast(mute.getCurrentTextColor(), ((ColorDrawable) ((View) mute.getParent()).getBackground()).getColor()) > 3);
    }

    @Test
    public void wicRemovesItselfAfterItsTimeout() {
        WICController controller = ringingWic();
        View wic = controller.getWicView();
        // Moving the looper clock ten minutes runs every delayed task in that span, including the
        // window's removal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertFalse(windows().contains(wic));
        assertNull(controller.getWicView());
    }

    /**
     * Builds a single-pointer event at the given time and position, dispatches it to the view and
     * recycles it. downTime is always 0, so each call is part of one gesture that starts at time
     * 0.
     */
    private static void touch(View v, int action, float x, float y, long time) {
        MotionEvent e = MotionEvent.obtain(0, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void verticalDragMovesTheWindowAndSavesItsPosition() {
        WICController controller = ringingWic();
        View wic = controller.getWicView();
        // Lets half a second of posted work run before the gesture begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(wic, MotionEvent.ACTION_DOWN, 100, 300, 0);
        touch(wic, MotionEvent.ACTION_MOVE, 100, 400, 1000);
        touch(wic, MotionEvent.ACTION_MOVE, 100, 500, 2000);
        // The pointer moved from y 300 to 500, so the window's y offset follows by the same 200
        // pixels.
        assertEquals(200, ((WindowManager.LayoutParams) wic.getLayoutParams()).y);
        touch(wic, MotionEvent.ACTION_UP, 100, 500, 3000);
        idle();
        assertTrue(windows().contains(wic));
        // Releasing keeps the window and saves its position in ClientConfig as a non-zero value,
        // and it clears the first-time flag.
        assertTrue(app.getClientConfig().getWindowLocation() != 0);
        assertFalse(app.getClientConfig().isFirstTimeWic());
    }

    @Test
    public void swipingTheWicAwayRemovesIt() {
        WICController controller = ringingWic();
        View wic = controller.getWicView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Screen width in pixels; the swipe moves right by 40 percent and then 80 percent of it.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        touch(wic, MotionEvent.ACTION_DOWN, 10, 50, 0);
        touch(wic, MotionEvent.ACTION_MOVE, 10 + width * 0.4f, 50, 1000);
        touch(wic, MotionEvent.ACTION_MOVE, 10 + width * 0.8f, 50, 2000);
        touch(wic, MotionEvent.ACTION_UP, 10 + width * 0.8f, 50, 3000);
        // Two seconds give the dismissal time to finish before the window list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(windows().contains(wic));
        assertNull(controller.getWicView());
    }

    @Test
    public void noWicWhileThePhoneIsIdle() {
        app.getPhoneStateData().setPhoneState(TelephonyManager.CALL_STATE_IDLE);
        WICController controller = new WICController(context);
        controller.create(context, true, -1, false);
        idle();
        // With the phone IDLE, create attaches nothing and the getter stays null.
        assertNull(controller.getWicView());
    }

    @Test
    public void quickSmsFromCardASendsTheChosenTextToTheCaller() {
        // The card type must be set before ringingWic so that the window is built as card a.
        app.getClientConfig().setWicType("a");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_READY);
        // The SMS service that SmsManager.divideMessage asks for the subscription.
        Binder smsBinder = new Binder();
        // A dynamic proxy stands in for ISms under the service name isms. asBinder returns a local
        // Binder, methods returning int return 1, methods returning boolean return false, and all
        // others return null.
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
                ISms.class.getClassLoader(), new Class<?>[]{ISms.class},
                (proxy, method, args) -> "asBinder".equals(method.getName()) ? smsBinder
                        : method.getReturnType() == int.class ? (Object) 1
                        : method.getReturnType() == boolean.class ? (Object) false : null));
        WICController controller = ringingWic();

        findText(controller.getWicView(), context.getString(com.calldorado.android.R.string.wic_sms)).performClick();
        idle();
        DialogLayout dialog = null;
        // The SMS dialog is attached as a window of its own; the last DialogLayout in the list is
        // taken.
        for (View w : windows()) {
            if (w instanceof DialogLayout) {
                dialog = (DialogLayout) w;
            }
        }
        assertNotNull("the SMS dialog is shown", dialog);
        ListView list = CallerIdActivityTest.findFirst(dialog, ListView.class);
        // The text of the first preset reply is captured before the click so it can be compared
        // with what was sent.
        String reply = (String) list.getAdapter().getItem(0);
        list.getAdapter().getView(0, null, list).performClick();
        idle();

        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // The reply goes out as a multipart message, and joining its parts must give back the
        // whole reply.
        ShadowSmsManager.TextMultipartParams sent = sms.getLastSentMultipartTextMessageParams();
        assertNotNull(sent);
        assertEquals(NUMBER, sent.getDestinationAddress());
        assertEquals(reply, String.join("", sent.getParts()));
        // Sending also detaches the dialog window.
        assertFalse(windows().contains(dialog));
    }

    @Test
    public void muteOnCardASilencesTheRinger() {
        app.getClientConfig().setWicType("a");
        WICController controller = ringingWic();
        findText(controller.getWicView(), context.getString(com.calldorado.android.R.string.wic_mute)).performClick();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // One tap both marks the call muted in CallInfo and mutes the ring stream.
        assertTrue(app.getCallInfo().isMuted());
        assertTrue(audio.isStreamMute(AudioManager.STREAM_RING));
    }

    /**
     * Opens the dialog for the given action label and clicks the dialog window itself as a tap
     * outside its content. It returns the WICLayoutType inside the WIC so the caller can check
     * that it is visible again.
     */
    private View tapOutsideDialogOf(WICController controller, int action) {
        findText(controller.getWicView(), context.getString(action)).performClick();
        idle();
        for (View w : windows()) {
            if (w instanceof DialogLayout) {
                w.performClick();
            }
        }
        idle();
        return CallerIdActivityTest.findFirst(controller.getWicView(), WICLayoutType.class);
    }

    @Test
    public void closingTheSmsDialogByTappingOutsideShowsTheWicAgain() {
        View wic = tapOutsideDialogOf(ringingWic(), com.calldorado.android.R.string.wic_sms);
        // Covers the default card.
        assertEquals(View.VISIBLE, wic.getVisibility());
    }

    @Test
    public void closingCardASmsDialogByTappingOutsideShowsTheWicAgain() {
        app.getClientConfig().setWicType("a");
        View card = tapOutsideDialogOf(ringingWic(), com.calldorado.android.R.string.wic_sms);
        // The same check for card a, whose layout is chosen before the window is built.
        assertEquals(View.VISIBLE, card.getVisibility());
    }
}
