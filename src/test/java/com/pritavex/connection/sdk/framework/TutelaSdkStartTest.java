/*
 * Drives the measurement SDK's lifecycle through the third-party helper under Robolectric.
 * Switching the config on starts the helper, and the deployment key broadcast reaches a test
 * receiver. The SDK service is scheduled as a job, and a first run of that job writes the
 * Connection and Device rows. Switching the config off then stops it all. Every step uses the one
 * SDK from TutelaSDKFactory, so each assertion depends on the steps before it.
 */
package com.pritavex.connection.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.calldorado.android.ClientConfig;
import com.calldorado.util.ThirdPartyLibraries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** G1: the SDK helper starts and stops the measurement SDK; the service runs as a job. */
@RunWith(RobolectricTestRunner.class)
public class TutelaSdkStartTest {

	@Test
	public void sdkStartsAsAJobAndStopsWhenSwitchedOff() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		TutelaSDK sdk = TutelaSDKFactory.getTheSDK();
		ClientConfig config = new ClientConfig(app);
		config.setTutelaEnabled(true);
		ThirdPartyLibraries libraries = new ThirdPartyLibraries(app, config);
		libraries.initTutela("aaid-1");
		// the helper's deployment key comes from an empty table, so its start stops there
		assertFalse(sdk.isTutelaServiceActive(app));

		// The one-element array lets the anonymous receiver pass the key status back; it stays
		// false unless the broadcast arrives with the extra set.
		final boolean[] status = new boolean[1];
		sdk.registerReceiver(app, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				status[0] = intent.getBooleanExtra("tutelaSdkDeploymentKeyStatusExtra", false);
			}
		}, new IntentFilter("tutelaSdkDeploymentKeyBroadcast"));
		sdk.initializeWithApiKey("host-deployment-key", app);
		// Idling the main looper delivers the queued key-status broadcast before status[0] is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(status[0]);
		// the helper's receiver took the key status and handed on the advertising id
		assertEquals("aaid-1", AppContextHolder.getRegistrationOptions().getString("aaid"));
		JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		// the job's service is the one the manifest declares for the job scheduler
		assertEquals("android.permission.BIND_JOB_SERVICE", app.getPackageManager()
				.getServiceInfo(scheduler.getPendingJob(TutelaSDK.JOB_ID).getService(), 0).permission);
		assertTrue(sdk.isTutelaServiceActive(app));

		final TutelaSDKService service = Robolectric.setupService(TutelaSDKService.class);
		assertTrue(service.onStartJob(null));
		// onStartJob returning true means the work goes on after the call, so the test waits until
		// the shadow reports the job finished and exactly one Connection row exists.
		MeasureTestSupport.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(service).getIsJobFinished() && MeasureTestSupport.count("Connection", null) == 1;
			}
		});
		assertEquals(1, MeasureTestSupport.count("Device", null));

		// Calling initTutela again with the switch off is the stop path: the service goes
		// inactive, AppContextHolder is no longer initialized and no job stays pending under
		// JOB_ID.
		config.setTutelaEnabled(false);
		libraries.initTutela("aaid-1");
		assertFalse(sdk.isTutelaServiceActive(app));
		assertFalse(AppContextHolder.isInitialized());
		assertNull(scheduler.getPendingJob(TutelaSDK.JOB_ID));
	}
}
