/*
 * Tests open SettingsActivity the way the host app does, toggle rows, leave with back and read the
 * Setting stored in ClientConfig. Every controller built is kept in a list and torn down after the
 * test, the host included. ShadowSettings fakes the overlay permission, granted by default and
 * revoked by some tests. Besides the round trip of each row, the tests check that clearing every
 * call category turns "show for contacts" off and keeps later toggles, and that real-time caller
 * ID stays off without overlay permission or when its request is refused.
 */
package com.calldorado.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.R;
import com.calldorado.data.Setting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import app.callerid.AppStrings;

/** C4: each settings row stores its setting (ClientConfig) and the screen shows it again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Read after the screen closes; the tests assert the stored values at that point.
     */
    private ClientConfig config;
    private ActivityController<Activity> host;
    /**
     * Every screen a test opens is added here so tearDown can pause, stop and destroy each one.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Overlay drawing starts allowed so the real-time caller ID row can be on; individual
        // tests revoke it.
        ShadowSettings.setCanDrawOverlays(true);
        config = CalldoradoApplication.getInstance(app).getClientConfig();
        host = Robolectric.buildActivity(Activity.class).setup();
        opened.add(host);
    }

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /** The screen as the host app opens it. */
    private SettingsActivity open() {
        Calldorado.createCalldoradoSettingsActivity(host.get());
        // The intent is taken from the host's queue of started activities, so the screen gets the
        // extras the host app would send.
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static CompoundButton box(SettingsActivity activity, int row) {
        // A row's checkbox has the view id of the row plus 300.
        return activity.findViewById(row + 300);
    }

    private static boolean stored(Setting s, int row) {
        // Maps a row id to the Setting getter it should change; 8005 and any unlisted id fall to
        // the default branch.
        switch (row) {
            case 8001: return s.isWic();
            case 8002: return s.isMissedCall();
            case 8003: return s.isCompletedCall();
            case 8004: return s.isNoAnswer();
            case 8008: return s.isUnknownCaller();
            case 8010: return s.isLocationEnabled();
            default: return s.isMissedCallInContacts(); // 8005 "show for contacts"
        }
    }

    @Test
    public void eachRowStoresItsSetting() {
        for (int row : new int[]{8001, 8002, 8003, 8004, 8008, 8010, 8005}) {
            // Two passes flip each row both ways whatever its starting value, and leave it as it
            // started before the next row.
            for (int pass = 0; pass < 2; pass++) {
                SettingsActivity activity = open();
                boolean wanted = !box(activity, row).isChecked();
                box(activity, row).performClick();
                // The assertion right after back shows the value is stored by the time the screen
                // is left.
                activity.onBackPressed();
                assertEquals("row " + row, wanted, stored(config.getSettings(), row));
                // A freshly opened screen must read the stored value back into the box.
                assertEquals("row " + row + " shown again", wanted, box(open(), row).isChecked());
            }
        }
    }

    /** The terms row shows the terms page, the licences row opens the licences screen with its text. */
    @Test
    public void termsAndLicencesRowsOpenTheirPages() {
        SettingsActivity activity = open();
        // The terms row is found by its id plus 100 and is expected to open a WebPageDialog.
        activity.findViewById(8007 + 100).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WebPageDialog);
        activity.findViewById(8016 + 100).performClick();
        // The licences screen is started from the settings activity, so its intent is in that
        // activity's queue.
        Intent licences = shadowOf(activity).getNextStartedActivity();
        ActivityController<LicensesActivity> controller = Robolectric.buildActivity(LicensesActivity.class, licences).setup();
        opened.add(controller);
        assertEquals(AppStrings.getInstance(activity).licenses,
                ((TextView) controller.get().findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void noCallCategoryTurnsShowForContactsOff() {
        SettingsActivity activity = open();
        for (int row : new int[]{8002, 8003, 8004}) {
            // performClick toggles, so only checked boxes are clicked and all three end unchecked.
            if (box(activity, row).isChecked()) {
                box(activity, row).performClick();
            }
        }
        assertFalse(box(activity, 8005).isChecked());
        activity.onBackPressed();
        Setting s = config.getSettings();
        assertFalse(s.isMissedCall() || s.isCompletedCall() || s.isNoAnswer());
        // With no call category left, none of the three in-contacts flags may be stored as on.
        assertFalse(s.isMissedCallInContacts() || s.isCompletedCallInContacts() || s.isNoAnswerInContacts());
    }

    @Test
    public void realTimeCallerIdIsOffWithoutOverlayPermission() {
        SettingsActivity on = open();
        // Ensures the setting is stored as on before the permission is revoked.
        if (!box(on, 8001).isChecked()) {
            box(on, 8001).performClick();
            on.onBackPressed();
        }
        assertTrue(config.getSettings().isWic());
        ShadowSettings.setCanDrawOverlays(false);
        // The stored setting stays on, yet a new screen shows the box off without overlay
        // permission.
        assertFalse(box(open(), 8001).isChecked());
    }

    @Test
    public void backOnOverlayRequestLeavesRealTimeCallerIdOff() {
        ShadowSettings.setCanDrawOverlays(false);
        SettingsActivity activity = open();
        box(activity, 8001).performClick(); // asks for the overlay permission
        // Back is sent to the latest dialog, refusing the overlay request, so the click must not
        // turn the row on.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(box(activity, 8001).isChecked());
        activity.onBackPressed();
        assertFalse(config.getSettings().isWic());
    }

    /** Refused "show for contacts" (no call category on) leaves the next toggle stored. */
    @Test
    public void refusedShowForContactsKeepsTheNextToggle() {
        // Kept so the end of the test can store the starting settings again.
        Setting before = config.getSettings();
        SettingsActivity activity = open();
        for (int row : new int[]{8002, 8003, 8004}) {
            if (box(activity, row).isChecked()) {
                box(activity, row).performClick();
            }
        }
        box(activity, 8005).performClick();
        // With no call category on, the click on "show for contacts" is refused and the box stays
        // unchecked.
        assertFalse(box(activity, 8005).isChecked());
        boolean wanted = !box(activity, 8008).isChecked();
        box(activity, 8008).performClick();
        activity.onBackPressed();
        // The toggle after the refused click must still reach the stored settings.
        assertEquals(wanted, config.getSettings().isUnknownCaller());
        config.updateSettings(before, "test"); // the stored settings outlive a test
    }

    @Test
    public void overlayNotGrantedInSettingsLeavesRealTimeCallerIdOff() {
        ShadowSettings.setCanDrawOverlays(false);
        SettingsActivity activity = open();
        box(activity, 8001).performClick(); // asks for the overlay permission
        // The request result comes back as RESULT_CANCELED with no data while overlay drawing
        // stays disallowed.
        activity.onActivityResult(58, Activity.RESULT_CANCELED, null);
        assertFalse(box(activity, 8001).isChecked());
        activity.onBackPressed();
        assertFalse(config.getSettings().isWic());
    }
}
