package com.calldorado.android.ui.wic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ui.Dialogs.DialogHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The WIC's quick SMS box: prefilled with the last text sent, and send keeps the typed text. */
@RunWith(RobolectricTestRunner.class)
public class DialogLayoutTest {

    private final String[] chosen = new String[1];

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
        config.setLastSmsMessage("On my way");

        DialogLayout dialog = smsDialog(context);
        assertEquals("On my way", dialog.editText.getText().toString());

        TextView send = WICControllerTest.findText(dialog, DialogHandler.createLinkButton(context).getText().toString());
        dialog.editText.setText("");
        send.performClick();
        assertNull("an empty box sends nothing", chosen[0]);

        dialog.editText.setText("Call you at five");
        send.performClick();
        assertEquals("Call you at five", chosen[0]);
        assertEquals("Call you at five", config.getLastSmsMessage());
        assertEquals("Call you at five", smsDialog(context).editText.getText().toString());
    }
}
