/*
 * Clicks the settings screen's version view four times, logs two messages, then clicks once more.
 * It expects the last click to open a dialog whose scrolling text holds both messages in the
 * matched format.
 */
package com.calldorado.android;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calldorado.android.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** F4: the fourth click on the settings' version turns file logging on; the fifth shows what the SDK logged. */
@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void versionClicksShowTheLoggedMessages() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        // The view is found by a literal id rather than a resource reference, so the test depends
        // on that id staying on the settings layout.
        View version = activity.findViewById(8309);
        for (int i = 0; i < 4; i++) {
            version.performClick();
        }
        // The messages are logged only after the fourth click, so they fall in the window where
        // file logging is expected to be on.
        Logger.debug("LoggerTest", "first message");
        Logger.warn("LoggerTest", "second message");
        version.performClick();

        Dialog log = ShadowDialog.getLatestDialog();
        // Takes the content's first child as the scroll container and its first child as the
        // TextView; a change to the dialog's layout breaks these casts.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) log.findViewById(android.R.id.content)).getChildAt(0);
        String text = ((TextView) scroll.getChildAt(0)).getText().toString();
        assertTrue(text.contains("TAG: LoggerTest; Log message: first message"));
        assertTrue(text.contains("TAG: LoggerTest; Log message: second message"));
    }
}
