/*
 * Tests the after-call screen, opened the way a real call opens it. startAfterCall stores a search
 * result, grants READ_PHONE_STATE and sends ringing, off-hook and idle broadcasts through
 * ActionReceiver. It then builds CallerIdActivity from the intent the app started. Tests tap
 * carousel tiles and cards through AftercallCardClickListener and look at the intents, dialogs,
 * alarms, broadcasts and overlay windows that result. setUp fixes the carousel order that the tile
 * positions depend on. Every started controller is destroyed in tearDown.
 */
package com.calldorado.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.R;
import com.calldorado.android.actionreceiver.ActionReceiver;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.android.ad.AdWaterfallTest;
import com.calldorado.android.ad.adaptor.AdNetworkAdapter;
import com.calldorado.android.search_dialog.BadgeView;
import com.calldorado.android.search_dialog.SearchBadge;
import com.calldorado.android.ui.CardList.Card;
import com.calldorado.data.AdProfile;
import com.calldorado.data.Address;
import com.calldorado.data.Email;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.calldorado.data.ReEngagement;
import com.calldorado.data.Search;

import androidx.core.graphics.ColorUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;

import app.callerid.AppStrings;

/** C2: the after-call screen as CalldoradoHelper starts it, its caller card and its actions. */
@RunWith(RobolectricTestRunner.class)
public class CallerIdActivityTest {
    /**
     * The caller's number; the block tile stores it as 45/12345678.
     */
    static final String NUMBER = "+4512345678";
    private Context context;
    private final ArrayList<ActivityController<CallerIdActivity>> started = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        CalldoradoApplication.initialize(context, true);
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        // Marking the first-time dialog as shown keeps it from appearing on the screens under
        // test.
        config.markFirstTimeDialogShown();
        // This order puts phone, message, contact and block at carousel positions 0 to 3, which
        // clickCarousel and the block test use.
        config.setCarouselItems("phone,message,contact,block");
    }

    /** A search result for NUMBER: "Ann Lee" with an address and an e-mail. */
    public static Search annLee() {
        // One item named Ann Lee with NUMBER as its phone, one address and one e-mail; the card
        // assertions depend on the address and the e-mail.
        Item item = new Item();
        item.setName("Ann Lee");
        ArrayList<Phone> phones = new ArrayList<>();
        Phone phone = new Phone();
        phone.setNumber(NUMBER);
        phones.add(phone);
        item.setPhones(phones);
        Address address = new Address();
        address.setStreet("Main Street 1");
        address.setCity("Aarhus");
        Item.addAddress(item, address);
        Email email = new Email();
        email.setAddress("ann@example.com");
        Item.addEmail(item, email);
        ArrayList<Item> items = new ArrayList<>();
        items.add(item);
        Search search = new Search();
        search.setItems(items);
        search.setStatusCode(100);
        search.setPhoneNumber(NUMBER);
        return search;
    }

    /** The screen as it opens after an answered call from NUMBER, with the search result for it. */
    private CallerIdActivity startAfterCall(Search search) {
        // The permission is granted before the broadcasts are sent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The search is stored first, so the screen finds the caller's data when it opens.
        CalldoradoApplication.getInstance(context).getClientConfig().storeSearch(search);
        // Ringing, then off-hook, then idle is the sequence of an answered incoming call.
        for (String state : new String[]{TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK,
                TelephonyManager.EXTRA_STATE_IDLE}) {
            new ActionReceiver().onReceive(context, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, NUMBER));
        }
        // The intent the app started in reply to the idle state is used to build the screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<CallerIdActivity> controller = Robolectric.buildActivity(CallerIdActivity.class, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Closed screens stop listening for ads (the listener list outlives a test). */
    @After
    public void tearDown() {
        for (ActivityController<CallerIdActivity> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    private static void clickCarousel(CallerIdActivity activity, int position) {
        ViewGroup container = activity.findViewById(R.id.carousel_container);
        // Each child of the container is a tile. Its carousel_item group's first child takes the
        // click.
        ViewGroup tile = container.getChildAt(position).findViewById(R.id.carousel_item);
        tile.getChildAt(0).performClick();
    }

    private static Card card(CallerIdActivity activity, int type) {
        // Returns the first card of the given type, or null when the screen has no such card.
        for (Card card : activity.cardItems) {
            if (card.getType() == type) {
                return card;
            }
        }
        return null;
    }

    @Test
    public void showsCallerAndItsActionsWork() {
        CallerIdActivity activity = startAfterCall(annLee());
        assertEquals("Ann Lee", ((TextView) activity.findViewById(R.id.contact_name_mini)).getText().toString());
        assertNotNull("address card", card(activity, 320));
        assertNotNull("email card", card(activity, 340));

        clickCarousel(activity, 0); // phone: call back
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The number's "+" is percent-encoded in the tel: URI, so it is decoded before comparing.
        assertEquals("tel:" + NUMBER, call.getData().toString().replace("%2B", "+"));

        clickCarousel(activity, 1); // message
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getData().toString().startsWith("smsto:"));

        clickCarousel(activity, 2); // not in contacts: save contact
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, save.getAction());
        assertEquals(NUMBER, save.getStringExtra("phone"));

        new AftercallCardClickListener(activity).onCardClicked(card(activity, 340)); // e-mail card
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // The "@" of the address is encoded as %40 in the mailto: data.
        assertEquals("mailto:ann%40example.com", mail.getData().toString());

        // A maps app is registered for exactly this intent, so the address card has a target.
        // Overlays are allowed and the badge is enabled so that the badge appears.
        Intent maps = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.co.in/maps?q=Main Street 1, Aarhus"));
        maps.setPackage("com.google.android.apps.maps");
        ResolveInfo mapsApp = new ResolveInfo();
        mapsApp.activityInfo = new ActivityInfo();
        mapsApp.activityInfo.packageName = "com.google.android.apps.maps";
        mapsApp.activityInfo.name = "Maps";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(maps, mapsApp);
        ShadowSettings.setCanDrawOverlays(true);
        CalldoradoApplication.getInstance(context).getClientConfig().setBadgeEnable(true);
        new AftercallCardClickListener(activity).onCardClicked(card(activity, 320)); // address card
        assertEquals(maps.getData(), shadowOf(activity).getNextStartedActivity().getData());
        // The search badge floats over the maps app; a tap on it (back to this screen) removes it.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        View badge = null;
        for (View window : windows.getViews()) {
            // The view with id 1001 inside the last BadgeView window found is the part that takes
            // touches.
            badge = window instanceof BadgeView ? window.findViewById(1001) : badge;
        }
        // A down and an up at the same point with no time between them count as a tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            badge.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the badge's window is no longer among the window manager's views.
        assertFalse(windows.getViews().contains(badge.getParent()));

        clickCarousel(activity, 3); // block
        assertTrue(Calldorado.getBlockEntries(context).toString().contains("45;12345678;"));
        // The entry is deleted because the block list outlives a test.
        Calldorado.deleteBlockEntryIfPresent(context, "45", "12345678"); // the block list outlives a test
    }

    /** Records the screen a badge tap brings back to the front. */
    public static class BadgeHost extends Activity {
        Intent broughtBack;

        /**
         * The intent is recorded and true is returned, instead of starting a screen.
         */
        @Override
        public boolean startActivityIfNeeded(Intent intent, int requestCode) {
            broughtBack = intent;
            return true;
        }
    }

    /** A press of over 100 ms without moving is no fling: it brings the caller screen back. */
    @Test
    public void slowerBadgeTapOpensCallerScreen() throws Exception {
        BadgeHost host = Robolectric.buildActivity(BadgeHost.class).setup().get();
        ShadowSettings.setCanDrawOverlays(true);
        CalldoradoApplication.getInstance(context).getClientConfig().setBadgeEnable(true);
        SearchBadge.create(host);
        View badge = SearchBadge.badgeView.findViewById(1001);
        badge.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A real 110 ms pause and event times of 0 and 120 both put the press past 100 ms,
        // whichever clock the badge reads.
        Thread.sleep(110);
        badge.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(CallerIdActivity.class.getName(), host.broughtBack.getComponent().getClassName());
        // The tap also hides the badge.
        assertFalse(SearchBadge.isShowing);
    }

    /** B4: the host's re-engagement field reaches this screen through the manifest's ActionReceiver. */
    @Test
    public void reEngagementFieldShowsItsCard() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Calldorado.setupDynamicReEngagementField(context,
                new Calldorado.ReEngagementField("Notes", "callerannounce://notes", "Write a note"));
        // Idling delivers the field to the screen through the manifest's ActionReceiver before the
        // call happens.
        shadowOf(Looper.getMainLooper()).idle();
        CallerIdActivity activity = startAfterCall(annLee());
        Card card = card(activity, 330);
        assertNotNull("re-engagement card", card);
        assertEquals("Notes", card.getTitle());
        assertEquals("Write a note", card.getText());
        assertEquals(ReEngagement.Type.DYNAMIC_TEXT, activity.reEngagement.getType());

        new AftercallCardClickListener(activity).onCardClicked(card); // opens the host app at the deep link
        assertEquals("callerannounce://notes", shadowOf(activity).getNextStartedActivity().getDataString());
        // Opening the deep link also finishes the after-call screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blockTileIsFoundAsBlock() {
        CallerIdActivity activity = startAfterCall(annLee());
        // The carousel is the first child of ll_save.
        CarouselView carousel = (CarouselView) ((ViewGroup) activity.findViewById(R.id.ll_save)).getChildAt(0);
        // Block's position 3 follows the order set in setUp.
        assertEquals(3, carousel.getCarouselPosition(CarouselView.CarouselItemType.Block));
    }

    @Test
    public void carouselRebuildsWhenContactIsSaved() {
        CallerIdActivity activity = startAfterCall(annLee());
        CarouselView carousel = (CarouselView) ((ViewGroup) activity.findViewById(R.id.ll_save)).getChildAt(0);
        // After changeContactToEdit the container again holds four tiles.
        carousel.changeContactToEdit();
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.carousel_container)).getChildCount());
    }

    @Test
    public void lastQuickSmsTileNeedsSmsPermission() {
        // With no requested permissions, SMS permission is not declared, so the quick SMS tile is
        // left out and its position is -1.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).requestedPermissions = new String[0];
        CalldoradoApplication.getInstance(context).getClientConfig().setCarouselItems("phone,message,quicksms");
        CallerIdActivity activity = startAfterCall(annLee());
        CarouselView carousel = (CarouselView) ((ViewGroup) activity.findViewById(R.id.ll_save)).getChildAt(0);
        assertEquals(-1, carousel.getCarouselPosition(CarouselView.CarouselItemType.SmsQuick));
    }

    @Test
    public void adBroadcastShowsQueuedAd() throws Exception {
        // The exit interstitial zone is stored first, so the screen loads it when it opens.
        AdWaterfallTest.storeZone(context, "aftercall_exit_interstitial", "[{provider:dfp, adunit:'d-1'}]");
        CallerIdActivity activity = startAfterCall(annLee());
        final FrameLayout banner = new FrameLayout(activity);
        // The adapter returns a known banner, so the test can find it in the ad container.
        AdNetworkAdapter loader = new AdNetworkAdapter(activity, new AdProfile()) {
            @Override
            public ViewGroup getAdView() {
                return banner;
            }
        };
        // The banner is offered to the shared ad queue as a loaded result.
        CalldoradoApplication.getInstance(context).getAdQueue().offerAd(context,
                new AdResultSet(loader, true, System.currentTimeMillis(), 0, new AdProfile(), AdResultSet.LoadTrigger.CALL));
        // The AD_BROADCAST_ACTION local broadcast makes the screen take the queued ad; idling
        // delivers it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("AD_BROADCAST_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(banner, activity.adContainer.getChildAt(0));
        assertEquals(View.VISIBLE, activity.adContainerLayout.getVisibility());
        activity.onBackPressed(); // the exit interstitial, loaded with the screen, shows
        assertEquals(1, CalldoradoApplication.getInstance(context).getClientConfig().getTotalInterstitialsShown());
    }

    @Test
    public void warnFriendsSharesWhenTheCallerHasNoNumber() {
        Search search = annLee();
        // With the caller's number set to null, the warn-friends card opens a share chooser.
        search.getItems().get(0).getPhones().get(0).setNumber(null);
        CallerIdActivity activity = startAfterCall(search);
        Card warn = new Card();
        warn.setType(370);
        new AftercallCardClickListener(activity).onCardClicked(warn);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void reminderSchedulesAlarmAtChosenDelay() {
        CallerIdActivity activity = startAfterCall(annLee());
        new AftercallCardClickListener(activity).onCardClicked(card(activity, 440));
        // The dialog's last button is "Ok", and the first child of its parent is the cancel
        // button, checked for a contrast above 3 against white.
        Button confirm = lastButton(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("Ok", confirm.getText().toString());
        Button cancel = (Button) ((ViewGroup) confirm.getParent()).getChildAt(0);
        assertTrue("cancel readable on the white dialog", ColorUtils.calculateContrast(cancel.getCurrentTextColor(), Color.WHITE) > 3);
        long before = System.currentTimeMillis();
        // A delay of five minutes is passed to the callback, as if picked in the dialog.
        new AftercallCardClickListener.ReminderTimeCallback(new AftercallCardClickListener(activity)).onTimeSelected(5 * 60 * 1000L);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm falls between the start time plus five minutes and now plus five minutes.
        assertTrue(alarm.triggerAtTime >= before + 5 * 60 * 1000L);
        assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + 5 * 60 * 1000L);
    }

    @Test
    public void identifiedNameIsSentOnlyOnce() {
        // An empty Search leaves the caller unknown, which gives the help-us card.
        CallerIdActivity activity = startAfterCall(new Search());
        Card helpUs = card(activity, 390);
        assertNotNull("unknown caller gets the help-us card", helpUs);
        // The name is submitted twice, but only one CONTACT_MANUAL broadcast may result, and it
        // must carry the name.
        for (int i = 0; i < 2; i++) {
            new AftercallCardClickListener(activity).onCardClicked(helpUs);
            Dialog dialog = ShadowDialog.getLatestDialog();
            EditText name = findFirst(dialog.getWindow().getDecorView(), EditText.class);
            name.setText("Bob");
            Button submit = lastButton(dialog.getWindow().getDecorView());
            submit.performClick();
        }
        int sent = 0;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.calldorado.android.intent.CONTACT_MANUAL".equals(intent.getAction())) {
                sent++;
                assertTrue(intent.getStringExtra("contact-manual-data").contains("Bob"));
            }
        }
        assertEquals(1, sent);
        // Submitting the name leaves the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void statusLineAndSettingsFromAftercall() {
        CallerIdActivity activity = startAfterCall(annLee());
        activity.openSettings();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The started settings screen carries isFromAftercall set to true.
        assertTrue(settings.getBooleanExtra("isFromAftercall", false));
        String status = ((TextView) activity.findViewById(R.id.call_status)).getText().toString();
        // The call status line starts with the completed-call title followed by a space.
        assertTrue(status, status.startsWith(AppStrings.getInstance(context).completedCallTitle + " "));
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches depth-first and keeps the last Button found, so a match in a later child replaces
     * an earlier one; returns null when there is no Button.
     */
    static Button lastButton(View view) {
        Button last = view instanceof Button ? (Button) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = lastButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    last = found;
                }
            }
        }
        return last;
    }
}
