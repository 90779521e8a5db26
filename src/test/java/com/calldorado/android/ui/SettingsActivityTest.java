package com.calldorado.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.data.Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** C4: each settings row stores its setting (ClientConfig) and the screen shows it again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private ClientConfig config;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);
        config = CalldoradoApplication.getInstance(app).getClientConfig();
    }

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static CompoundButton box(SettingsActivity activity, int row) {
        return activity.findViewById(row + 300);
    }

    private static boolean stored(Setting s, int row) {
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
            for (int pass = 0; pass < 2; pass++) {
                SettingsActivity activity = open();
                boolean wanted = !box(activity, row).isChecked();
                box(activity, row).performClick();
                activity.onBackPressed();
                assertEquals("row " + row, wanted, stored(config.getSettings(), row));
                assertEquals("row " + row + " shown again", wanted, box(open(), row).isChecked());
            }
        }
    }

    @Test
    public void noCallCategoryTurnsShowForContactsOff() {
        SettingsActivity activity = open();
        for (int row : new int[]{8002, 8003, 8004}) {
            if (box(activity, row).isChecked()) {
                box(activity, row).performClick();
            }
        }
        assertFalse(box(activity, 8005).isChecked());
        activity.onBackPressed();
        Setting s = config.getSettings();
        assertFalse(s.isMissedCall() || s.isCompletedCall() || s.isNoAnswer());
        assertFalse(s.isMissedCallInContacts() || s.isCompletedCallInContacts() || s.isNoAnswerInContacts());
    }

    @Test
    public void realTimeCallerIdIsOffWithoutOverlayPermission() {
        SettingsActivity on = open();
        if (!box(on, 8001).isChecked()) {
            box(on, 8001).performClick();
            on.onBackPressed();
        }
        assertTrue(config.getSettings().isWic());
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(box(open(), 8001).isChecked());
    }

    @Test
    public void backOnOverlayRequestLeavesRealTimeCallerIdOff() {
        ShadowSettings.setCanDrawOverlays(false);
        SettingsActivity activity = open();
        box(activity, 8001).performClick(); // asks for the overlay permission
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(box(activity, 8001).isChecked());
        activity.onBackPressed();
        assertFalse(config.getSettings().isWic());
    }
}
