package com.pritavex.connection.sdk.framework;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

/**
 * The measurement SDK's public API, as the host app uses it: start with the host's deployment
 * key, set the advertising id, ask whether the service runs, stop it, and listen for the key
 * status broadcast.
 */
public final class TutelaSDK {

	static final int JOB_ID = 0x7E1A;
	private static final String AAID = "TNAT_SDK_AAID";

	TutelaSDK() {
	}

	/**
	 * Registers the device under the key, then starts the SDK service. The status of the key is
	 * broadcast to the receivers registered here.
	 */
	public void initializeWithApiKey(String apiKey, Context context) {
		AppContextHolder.setContext(context);
		if (!DeviceRegistration.register(apiKey, AppContextHolder.getRegistrationOptions(), true, false)) {
			return;
		}
		Context app = context.getApplicationContext();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
			scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(app, TutelaSDKService.class))
					.setOverrideDeadline(0).build());
		} else {
			app.startService(new Intent(app, TutelaSDKService.class));
		}
	}

	public void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		LocalBroadcast.getInstance(context).register(receiver, filter);
	}

	public void unRegisterReceiver(Context context, BroadcastReceiver receiver) {
		LocalBroadcast.getInstance(context).unregister(receiver);
	}

	/** The advertising id is sent along with the registration options. */
	public void setAaid(String aaid, Context context) {
		ConfigLoader.putString(context, AAID, aaid);
		Bundle options = AppContextHolder.getRegistrationOptions();
		options.putString("aaid", aaid);
	}

	/** True while the SDK collects, or while its start job waits to run. */
	public boolean isTutelaServiceActive(Context context) {
		if (AppContextHolder.isActive()) {
			return true;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
			return scheduler != null && scheduler.getPendingJob(JOB_ID) != null;
		}
		return false;
	}

	/** Stops collecting: the start job is cancelled and the service told to stop. */
	public void stopTutelaService(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
			if (scheduler != null) {
				scheduler.cancel(JOB_ID);
			}
		}
		SdkPreferences.clearStartState(context);
		LocalBroadcast.getInstance(context).sendBroadcast(new Intent(QosExtras.getStopAction()));
		if (AppContextHolder.isInitialized()) {
			ExportManager.stop(true, true);
		} else {
			ExportManager.setActive(false);
		}
	}
}
