/*
 * Decides whether the host app is in the foreground. It counts started instances of each activity
 * class, and it can also poll the process importance that ActivityManager reports. register
 * attaches the lifecycle callbacks, a component-callback handler and a shutdown receiver to the
 * Application once, and unregister detaches them. Start and stop events are counted on
 * TaskExecutor and then passed to handleBackgroundTransition. That method records a move to
 * background and arms pendingBackgroundCheck, and the next counted event that finds an activity
 * still started resumes ExportManager. backgroundState is 0 when no process list was available, 1
 * for background and 2 for foreground.
 */
package com.pritavex.connection.sdk.framework;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ActivityBackgroundCheck implements Application.ActivityLifecycleCallbacks {
	/**
	 * Neither table field has an initializer. A field initializer placed after the static block
	 * would run later and overwrite the values that initEncodedNames sets there.
	 */
	private static byte[] encodedNames;
	private static int decodeSeed;

	static {
		initEncodedNames();
	}

	/**
	 * isInBackground treats both 0 and 1 as background, so only 2 counts as visible.
	 */
	private static int backgroundState = 0;
	/**
	 * Set when an activity stops because its configuration is changing. While set, the next
	 * start event only clears it.
	 */
	private static boolean skipping = false;

	private static boolean isSkipping() {
		return ActivityBackgroundCheck.skipping;
	}

	private static void setSkipping( Boolean newVal ) {
		ActivityBackgroundCheck.skipping = newVal;
	}

	/**
	 * Armed by handleBackgroundTransition, or by handleBackgroundChange when it gets an
	 * onScreenOff call that reports background. Only handleBackgroundTransition clears it, when it
	 * finds an activity started and calls ExportManager.resume.
	 */
	private static boolean pendingBackgroundCheck = false;

	/**
	 * One shared instance, so unregisterComponentCallbacks removes exactly the object that
	 * register added.
	 */
	private static ComponentCallbackHandler memoryCallbacks = new ComponentCallbackHandler();

	/**
	 * AppContextHolder's registered flag makes repeat calls do nothing until unregister clears it.
	 * A null application, or an API level below ICE_CREAM_SANDWICH, throws TUException. The same
	 * activityCheck instance must later be passed to unregister.
	 */
	static void register( Application natApp , ActivityBackgroundCheck activityCheck ) throws TUException {
		// Null check, tnat app object must be initialized
		if (natApp == null) {
			throw new TUException( "This device is currently not registered. Please register the SDK using the API call provided to continue." );
		}

		if (!AppContextHolder.isCallbacksRegistered()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				AppContextHolder.setApplication(natApp);
				natApp.registerComponentCallbacks( memoryCallbacks );
				natApp.registerActivityLifecycleCallbacks( activityCheck );

				// The flag is set only after both callback registrations return, so a throw from
				// either one leaves the flag clear and a later call can retry.
				AppContextHolder.setCallbacksRegistered(true);

				// Passing TaskExecutor's handler to registerReceiver makes onReceive run on that
				// handler's thread, not on the main thread.
				registerShutdownReceiver( natApp.getApplicationContext() );
			} else {
				throw new TUException( "This device is currently not supported." );
			}
		}
	}

	/**
	 * Either power-off broadcast stops ExportManager. The meaning of its four boolean arguments
	 * lies in ExportManager.
	 */
	private static BroadcastReceiver shutdownReceiver = new BroadcastReceiver() {

		private String shutdownAction = "android.intent.action.ACTION_SHUTDOWN";
		private String quickbootAction = "android.intent.action.QUICKBOOT_POWEROFF";

		@Override
		public final void onReceive( Context context , Intent intent ) {
			if (intent.getAction().equals( shutdownAction ) || intent.getAction().equals( quickbootAction )) {
				Logger.info("TNAT_SDK_BackgroundCheck", "Phone is shutting down");
				ExportManager.stop(true, false, true, false);
			}
		}
	};

	/**
	 * A failure here is logged and swallowed, so register still marks the callbacks as registered.
	 */
	private static void registerShutdownReceiver( Context context ) {
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.ACTION_SHUTDOWN");
			filter.addAction("android.intent.action.QUICKBOOT_POWEROFF");
			context.registerReceiver( shutdownReceiver, filter, null, TaskExecutor.getHandler());
		} catch (Exception e) {
			Logger.error("TNAT_SDK_BackgroundCheck", e.getMessage(), e );
		}
	}

	/**
	 * Android throws IllegalArgumentException for a receiver that is not registered; here it is
	 * only logged.
	 */
	private static void unregisterShutdownReceiver( Context context ) {
		try {
			context.unregisterReceiver( shutdownReceiver );
		} catch (Exception e) {
			Logger.error("TNAT_SDK_BackgroundCheck", "Unregister shutdown: " + e.getMessage(), e );
		}
	}

	/**
	 * Mirror of register. It does nothing while the registered flag is clear.
	 */
	static void unregister( Application natApp , ActivityBackgroundCheck activityCheck ) throws TUException {
		// Null check, tnat app object must be initialized
		if (natApp == null) {
			throw new TUException( "This device is currently not registered. Please register the SDK using the API call provided to continue." );
		}

		if (AppContextHolder.isCallbacksRegistered()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				natApp.unregisterComponentCallbacks( memoryCallbacks );
				natApp.unregisterActivityLifecycleCallbacks( activityCheck );

				AppContextHolder.setCallbacksRegistered(false);

				unregisterShutdownReceiver( natApp.getApplicationContext() );
			} else {
				throw new TUException( "This device is currently not supported." );
			}
		}
	}

    /**
     * On API 22 and below, each process is first checked against a name that is obtained by
     * reflection and then compared with process.processName. The first process that passes that
     * check decides the state, because both importance branches break. If no process passes,
     * backgroundState keeps its previous value.
     */
    static void updateBackgroundState( Context context ) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );

            // Get a list of all running processes
            List<ActivityManager.RunningAppProcessInfo> processes = (am != null) ? am.getRunningAppProcesses() : null;

            if (processes != null && processes.size() != 0) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    // Up to API 22, skip processes whose name does not match the reflected value
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        String processName = process.processName;
                        String reflectedName;
                        try {
                            // decode builds a class name and then a method name from values
                            // derived from decodeSeed and the table. The method is invoked on
                            // context with no arguments, and its String result is the name to
                            // match.
                            byte seedByte = (byte) (decodeSeed & 7);
                            Class<?> targetClass = Class.forName( decode( seedByte, (byte) -seedByte, (byte) encodedNames[38] ) );
                            byte start = (byte) encodedNames[38];
                            byte offset = (byte) encodedNames[4];
                            reflectedName = (String) targetClass.getMethod( decode( start, offset, (byte) (offset & 3) ), null ).invoke( context, null );
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        if (!processName.equalsIgnoreCase( reflectedName ))
                            continue;
                    }

                    int importance = process.importance;
                    // Is this application visible to the user?
                    if (importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE)) {
                        backgroundState = 2;
                        break;
                    } else {
                        backgroundState = 1;
                        break;
                    }
                }
            } else {
                // An empty or unavailable list gives 0, which callers read as background.
                backgroundState = 0;
            }

            // Because onScreenOff is true, the state computed above is not overwritten. A
            // background result only arms pendingBackgroundCheck.
            handleBackgroundChange(backgroundState != 2, true);
        } catch (Throwable thrown) {
            // rethrow never returns. The throw keyword is there only so the compiler sees this
            // path end, which lets checked causes escape without a throws clause.
            throw rethrow( thrown );
        }
    }

    static int getBackgroundState() {
		return backgroundState;
	}

	static boolean isInBackground() {
		return getBackgroundState() != 2;
	}

	/**
	 * On API levels above 22, ExportManager is notified only when four things hold: background
	 * work is limited, the SDK is active, a primary or secondary flag is enabled, and
	 * FeatureFlags' stored view differs from the new one. A call with onScreenOff false then
	 * writes 2 or 1. A call with onScreenOff true never writes the state: it only arms the pending
	 * flag when background is true, and it never clears that flag.
	 */
	static void handleBackgroundChange( boolean background , boolean onScreenOff ) {
		if (Build.VERSION.SDK_INT > 22) {
			if (FeatureFlags.isBackgroundWorkLimited() && AppContextHolder.isActive() && (FeatureFlags.isPrimaryEnabled() || FeatureFlags.isSecondaryEnabled()) && FeatureFlags.isInBackground() != background) {
				ExportManager.onBackgroundStateChanged();
			}
		}

		if (!onScreenOff) {
			backgroundState = !background ? 2 : 1;
		} else if (onScreenOff && background) {
			pendingBackgroundCheck = true;
		}
	}

	/**
	 * activityStates is static, so constructing another instance discards every count that earlier
	 * instances recorded.
	 */
	protected ActivityBackgroundCheck() {
		initActivityStates();
	}

	private void initActivityStates() {
		activityStates = new HashMap<String, Integer>();
	}

	@Override
	public void onActivityCreated( final Activity activity , Bundle bundle ) {

	}

	@Override
	public void onActivityDestroyed( final Activity activity ) {

	}

	@Override
	public void onActivityResumed( final Activity activity ) {

	}

	@Override
	public void onActivityPaused( final Activity activity ) {

	}

	@Override
	public void onActivitySaveInstanceState( final Activity activity , Bundle bundle ) {

	}

	@Override
	public void onActivityStarted( final Activity activity ) {
		// Activities are keyed by local class name, so two live instances of one class share a
		// single entry, which counts them. A start seen while skipping is not recorded.
		TaskExecutor.execute( new Runnable() {
			@Override
			public void run() {
				try {
					if (!isSkipping()) {
						Integer count = activityStates.get( activity.getLocalClassName() );
						activityStates.put( activity.getLocalClassName(), count == null ? 1 : count + 1 );
						handleBackgroundTransition();
					} else {
						// Example: a rotation stops activity A while its configuration is
						// changing, so skipping is set and A's count stays 1. The recreated A's
						// start then only clears the flag, so no transition is reported.
						setSkipping( false );
					}
				} catch (Exception e) {
					Logger.error("onActivityStarted", "Error in onActivityStarted: " + e.getMessage(), e);
				}
			}
		});
	}

	@Override
	public void onActivityStopped( final Activity activity ) {
		// isChangingConfigurations is read here on the callback thread, because the task may run
		// after the activity's state has moved on.
		final boolean changingConfigurations = activity.isChangingConfigurations();
		TaskExecutor.execute( new Runnable() {
			@Override
			public void run() {
				try {
					if (changingConfigurations) {
						setSkipping( true );
					} else {
						Integer count = activityStates.get( activity.getLocalClassName() );
						// The count floors at 0, so a stop with no recorded start writes 0 rather
						// than -1.
						activityStates.put( activity.getLocalClassName(), (count == null || count <= 1) ? 0 : count - 1 );
						handleBackgroundTransition();
					}
				} catch (Exception e) {
					Logger.error("onActivityStopped", "Error in onActivityStopped: " + e.getMessage(), e);
				}
			}
		});

	}

	/**
	 * Maps each activity's local class name to the number of its started instances. Entries are
	 * never removed.
	 */
	static HashMap<String, Integer> activityStates = new HashMap<String, Integer>();

	/**
	 * Returns true when every count is 0, and also when the map is empty, so before any activity
	 * has started the app reads as stopped.
	 */
	static boolean allActivitiesStopped() {
		Set entrySet = activityStates.entrySet();
		Iterator iter = entrySet.iterator();

		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			if (activityStates.get( entry.getKey() ) > 0) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Called after each counted start or stop. Example: the last activity A stops (1 to 0), so
	 * state becomes 1 and the pending flag is armed if the SDK is active or a resume is required.
	 * When A starts again (0 to 1), the flag is cleared and ExportManager.resume runs once. A
	 * config key is loaded through ConfigLoader first if none is stored.
	 */
	private static void handleBackgroundTransition() {
		try {
			if (allActivitiesStopped()) {
				Logger.log(LogLevel.INFO.verboseLevel, "TNAT_SDK_BackgroundCheck", "Application has entered background", null);
				handleBackgroundChange( true, false );

				pendingBackgroundCheck = AppContextHolder.isActive()|| ExportManager.resumeRequired;
			} else if (pendingBackgroundCheck) {
				pendingBackgroundCheck = false;

				if (AppContextHolder.getConfigKey().equals(""))
					AppContextHolder.setConfigKey( ConfigLoader.readConfigKey( AppContextHolder.getContext() ) );

				ExportManager.resume(AppContextHolder.getContext(), AppContextHolder.getConfigKey());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Decodes a string from the encoded byte table
	private static String decode( short start , short offset , int lengthFactor ) {
		// The output length is 23 minus 9 times lengthFactor. The first byte comes from start.
		// Each later byte is the previous byte plus the next table entry minus 8, reading from
		// index offset + 5. The String(byte[], int) constructor uses high byte 0, so each byte
		// becomes one character.
		int length = 23 - lengthFactor * 9;
		int current = 103 - start * 6;
		int index = offset + 4;
		byte[] source = encodedNames;
		byte[] result = new byte[length];
		int last = length - 1;
		int position;
		if (source == null) {
			position = -1;
			current = last + current - 8;
		} else {
			position = -1;
		}
		while (true) {
			position++;
			result[position] = (byte) current;
			index++;
			if (position == last) {
				return new String( result, 0 );
			}
			current = source[index] + current - 8;
		}
	}

	private static void initEncodedNames() {
		encodedNames = new byte[]{107, 16, 118, -33, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7,
				27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
		decodeSeed = 97;
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T {
		throw (T) thrown;
	}

	/* Logs configuration changes */
	protected static class ComponentCallbackHandler implements ComponentCallbacks2 {

		public ComponentCallbackHandler() {
		}

		/**
		 * Memory callbacks are accepted and ignored. Only configuration changes produce a log
		 * line.
		 */
		public void onLowMemory() {
		}

		/**
		 * Only logs; the skip flag is set when an activity stops for a configuration change.
		 */
		public void onConfigurationChanged( Configuration configuration ) {

			TaskExecutor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						Logger.info("ConfigurationChanged", "The configurationChanged has changed");
					} catch (Exception e) {
						Logger.error("onConfigurationChanged", "Error in onConfigurationChanged: " + e.getMessage(), e);
					}
				}
			});
		}

		@Override
		public void onTrimMemory( int level ) {
		}
	}
}
