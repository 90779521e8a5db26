/*
 * Checks that the billing sync turns ads back on for a user with no purchases. It initialises the
 * SDK, switches ads off in the client config and points the store's billing bind intent at an
 * empty Binder. It then starts the service and runs the main looper before it reads the ads flag.
 */
package com.calldorado.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The billing sync: a user who bought nothing gets the ads back on. */
@RunWith(RobolectricTestRunner.class)
public class GoogleSyncServiceTest {

    @Test
    public void unpaidUserKeepsAds() {
        Application app = RuntimeEnvironment.getApplication();
        CalldoradoApplication.initialize(app, true);
        ClientConfig config = CalldoradoApplication.getInstance(app).getClientConfig();
        config.setShowAds(false);
        Intent store = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        // Registers a component and a bare Binder for the store's bind intent, so the service's
        // bind resolves under Robolectric and gets no purchase data back.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(store,
                new ComponentName("com.android.vending", "BillingService"), new Binder());

        Robolectric.buildService(GoogleSyncService.class).create().startCommand(0, 1);
        // Idling the main looper delivers the queued service connection and any work posted by the
        // service before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(config.isShowAds());
    }
}
