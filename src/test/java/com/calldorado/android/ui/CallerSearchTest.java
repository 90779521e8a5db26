package com.calldorado.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.callerid.AppStrings;

/** C3: a finished manual search (result stored in ClientConfig) opens the after-call screen for it. */
@RunWith(RobolectricTestRunner.class)
public class CallerSearchTest {
    @Test
    public void searchResultOpensAfterCallScreen() {
        Context context = RuntimeEnvironment.getApplication();
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        config.markFirstTimeDialogShown();
        config.storeSearch(CallerIdActivityTest.annLee());

        // As the manual search hands over once its result is in.
        Intent intent = new Intent(context, CallerIdActivity.class);
        intent.putExtra("from", "SearchManager");
        intent.putExtra("manualSearch", true);
        intent.putExtra("searchNumber", CallerIdActivityTest.NUMBER);
        intent.putExtra("triggerAcFromHost", true);
        intent.setFlags(343932932);
        ActivityController<CallerIdActivity> controller = Robolectric.buildActivity(CallerIdActivity.class, intent).setup();
        CallerIdActivity activity = controller.get();

        assertTrue(activity.manualSearch);
        assertEquals(CallerIdActivityTest.NUMBER, activity.phoneNumber);
        assertEquals("Ann Lee", ((TextView) activity.findViewById(R.id.contact_name_mini)).getText().toString());
        String status = ((TextView) activity.findViewById(R.id.call_status)).getText().toString();
        assertTrue(status, status.startsWith(AppStrings.getInstance(context).searchHeaderText));
        assertEquals("Main Street 1, Aarhus", activity.getAddressText(0));
        controller.pause().stop().destroy();
    }
}
