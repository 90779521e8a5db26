/*
 * Robolectric tests drive DialogLayout in its SMS and reminder forms. smsDialog builds the SMS
 * form with an SMSCallback that writes the outcome into the one-slot chosen array. The SMS test
 * seeds the last sent message in ClientConfig, clicks send after blanking and after refilling the
 * box, then checks the callback, the config and a freshly built dialog. The reminder test confirms
 * the custom-time picker twice from the list's fourth row and then checks that row's label. Both
 * tests call CalldoradoApplication.initialize before building any dialog.
 */
package com.calldorado.android.ui.wic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import app.callerid.AppStrings;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ui.CallerIdActivityTest;
import com.calldorado.android.ui.Dialogs.DialogHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The WIC's quick SMS box: prefilled with the last text sent, and send keeps the typed text. */
@RunWith(RobolectricTestRunner.class)
public class DialogLayoutTest {

    /**
     * A one-slot array lets the anonymous callback hand its result back to the test. JUnit builds
     * a new instance for each test, so the slot starts null every time, and the empty-send check
     * relies on that.
     */
    private final String[] chosen = new String[1];

    /**
     * Builds the SMS form through the constructor that takes an SMSCallback. onCancel writes a
     * fixed marker into chosen, and onSmsSelected writes the text that was sent.
     */
    private DialogLayout smsDialog(Context context) {
        return new DialogLayout(context, false, new DialogHandler.SMSCallback() {
            @Override
            public void onCancel() {
                chosen[0] = "cancelled";
            }

            @Override
            public void onSmsSelected(String message) {
                chosen[0] = message;
            }
        });
    }

    @Test
    public void smsBoxStartsWithTheLastSentTextAndSendKeepsTheNewOne() {
        Context context = RuntimeEnvironment.getApplication();
        CalldoradoApplication.initialize(context, true);
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        // Seeded before the dialog exists, because the first assertion expects the new dialog's
        // box to be prefilled with this text.
        config.setLastSmsMessage("On my way");

        DialogLayout dialog = smsDialog(context);
        assertEquals("On my way", dialog.editText.getText().toString());

        // The send control is found by the text of the link button DialogHandler builds, so the
        // lookup follows that label rather than a view id.
        TextView send = WICControllerTest.findText(dialog, DialogHandler.createLinkButton(context).getText().toString());
        dialog.editText.setText("");
        send.performClick();
        // chosen is still null here, which shows that an empty box fired neither onSmsSelected nor
        // onCancel.
        assertNull("an empty box sends nothing", chosen[0]);

        dialog.editText.setText("Call you at five");
        send.performClick();
        assertEquals("Call you at five", chosen[0]);
        assertEquals("Call you at five", config.getLastSmsMessage());
        // A second dialog built afterwards is prefilled with the new text, which proves that send
        // stored it in ClientConfig.
        assertEquals("Call you at five", smsDialog(context).editText.getText().toString());
    }

    @Test
    public void pickingACustomTimeTwiceShowsOnlyTheLastTime() {
        Context context = RuntimeEnvironment.getApplication();
        CalldoradoApplication.initialize(context, true);
        DialogLayout dialog = new DialogLayout(context, new DialogHandler.ReminderCallback() {
            @Override
            public void onTimeSelected(long time) {
            }

            @Override
            public void onCancel() {
            }
        });
        ListView list = CallerIdActivityTest.findFirst(dialog, ListView.class);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        for (int i = 0; i < 2; i++) {
            // getView builds row 3, the custom-time entry, and clicking it attaches a
            // TimePickerLayout as its own window.
            list.getAdapter().getView(3, null, list).performClick();
            for (View w : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
                if (w instanceof TimePickerLayout) {
                    // The picker's card holds the time picker and then the cancel / ok row.
                    ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) w).getChildAt(0)).getChildAt(1);
                    // Clicking the second button of that row confirms the picked time, which
                    // rewrites the label of row 3; the outer loop does this twice.
                    buttons.getChildAt(1).performClick();
                }
            }
        }
        String label = (String) list.getAdapter().getItem(3);
        // The label is the custom-time string followed by " (" and the time. Cutting at the last "
        // (" must leave exactly the base string, which fails if the second pick added a second
        // time to the first one.
        assertEquals(AppStrings.getInstance(context).reminderCustomTime, label.substring(0, label.lastIndexOf(" (")));
    }
}
