/*
 * Runs SDK startup for a host app, then shows an opt-in screen or runs runtime permission
 * requests, and reports the outcome to one registered callback. Each public init method stores its
 * own callback and calls initCalldorado, which writes settings into ClientConfig and calls init.
 * init either schedules a job or sends an init broadcast, then calls handleOptInAndPermissions.
 * That method goes either to showOptIn or to handlePermissionsAndSetup, and handlePermissions ends
 * by launching PermissionCheckActivity or by calling sendCallback directly. All state is static
 * (activity, developer permission list, flags, callbacks), so the most recent caller's values win.
 * Each permission's ask status is kept as a digit string in the default SharedPreferences and
 * indexed through getStatusSlot.
 */
package com.calldorado.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;

import app.callerid.AppStrings;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoEventsManager;
import com.calldorado.CalldoradoHelper;
import com.calldorado.IRemoteService;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoJobSchedulerService;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.util.PermissionUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class CalldoradoPermissionHandler {
	/**
	 * Static initializers run in textual order, so this null is assigned before the static block
	 * at the end of the class fills the table; init and decodeString read it afterwards.
	 */
	private static byte[] encodedBytes = null;
	// Remote service
	private static IRemoteService remoteService = null;
	private static final String TAG = CalldoradoPermissionHandler.class.getSimpleName();
	private static boolean requestOnlyOnce;
	private static boolean calldoradoActive = false;
	/**
	 * Empty until initCalldorado stores the host package; startPermissionCheck forwards it as
	 * "callerPackageName".
	 */
	private static String packageName = "";

	/**
	 * The last activity handed to any entry point. handleOptInAndPermissions, onInitFailed and
	 * sendCallback read it, and the first two send an empty callback when it is null.
	 */
	private static Activity activity;
	private static ArrayList<String> devPermissions;

	/**
	 * Set to true on every handleOptInAndPermissions call and never reset in this class.
	 */
	public static boolean permissionsHandling = false;
	/**
	 * Set by showStandAloneOptin and cleared by the next handleOptInAndPermissions, which then
	 * routes to showOptIn instead of the full setup.
	 */
	private static boolean standaloneOptIn = false;
	/**
	 * The callback fields are one-shot: sendCallback delivers to the first non-null one in the
	 * order full, permission, base, opt-in, overlay, then clears only that one.
	 */
	private static Calldorado.CalldoradoFullCallback fullCallback = null;
	private static Calldorado.CalldoradoPermissionCallback permissionCallback = null;
	private static Calldorado.CalldoradoBaseCallback baseCallback = null;
	private static Calldorado.CalldoradoOptinCallback optinCallback = null;
	private static Calldorado.CalldoradoOverlayCallback overlayCallback = null;
	private static boolean initFlag = false;
	/**
	 * Sticky once set: handlePermissionsAndSetup then skips permission requests and only sends an
	 * empty callback. Nothing in this class resets it.
	 */
	private static boolean permissionHandlingSkipped = false;
	/**
	 * Set by requestPermissions and never cleared here. While true, startPermissionCheck launches
	 * even when ClientConfig reports a check already running.
	 */
	private static boolean requestAlone = false;

	/**
	 * Only used at the requestInActivity assignment in handlePermissions, where comparing two
	 * different constants always yields false.
	 */
	public enum PermissionMode {
		FIRST_MODE,
		SECOND_MODE
	}

	public static void initCalldorado(Activity context, boolean requestPermissionsOnce, ArrayList<String> devPermissions, Bundle externalConfig) {
		Logger.debug(TAG, "initCalldorado()..");
		CalldoradoHelper.softCheck(context);
		// A null activity returns before any callback is sent, so a callback stored by a wrapper
		// method stays set.
		if (context == null ) {
			Logger.warning("Calldorado", "Start calldorado called with illegal null parameters. Calldorado not starting.");
			return;
		}

		requestOnlyOnce = requestPermissionsOnce;
		CalldoradoPermissionHandler.devPermissions = devPermissions;
		activity = context;
		packageName = context.getPackageName();
		// Clears an overlay callback left from an earlier handleOverlayPermission call, so it
		// cannot receive this init's result in sendCallback.
		overlayCallback = null;
		ClientConfig config = CalldoradoApplication.get(context).getClientConfig();

		config.setApiReferrerTimestamp(System.currentTimeMillis());


		// adUnitId and distributionPartnerId are written only when present, but language is always
		// written, so a bundle without it passes null to setUseLanguage.
		if (externalConfig != null) {
			String externalAdUnitId = externalConfig.getString("adUnitId");
			if (externalAdUnitId != null) {
				config.setExternalAdUnitId(externalAdUnitId);
			}
			String distributionId = externalConfig.getString("distributionPartnerId");
			if (distributionId != null) {
				config.setDistributionPartnerId(distributionId);
			}

			String language = externalConfig.getString("language");
			config.setUseLanguage(language);

		}

		config.setShouldRequestPermissionsOnlyOnce(requestPermissionsOnce);
		config.savePackageName(context);
		config.setExternalPermissions(CalldoradoPermissionHandler.devPermissions);
		config.markCalldoradoStarted();
		config.setStartTiming(System.currentTimeMillis());
		// Recomputed on every start, so the opt-in flag follows the current local opt-in check and
		// not an earlier value.
		if(CalldoradoUtils.isLocalOptinEnabled(context)){
			config.setShowOptInDialog((true));
		} else {
			config.setShowOptInDialog(false);
		}

		init(context);
	}

	/**
	 * The startup step runs only while the SDK is not initialized, but the opt-in and permission
	 * step at the end runs on every call.
	 */
	public static void init(Context context) {
		ClientConfig config = CalldoradoApplication.get(context).getClientConfig();
		//Start only if SDK is not initialised
		if(!config.isSdkIsInitialized()) {

			// Apps targeting Oreo or later get a scheduled job with argument 1. When the job
			// service itself calls back in, it takes the broadcast path instead, so it does not
			// reschedule itself.
			if (CalldoradoUtils.isTargetingOreoOrLater(context) && !(context instanceof CalldoradoJobSchedulerService)) {
				CalldoradoJobSchedulerService.scheduleInit(context, 1);
				Logger.debug(TAG, "Opt In has not yet been shown. Initializing JobScheduler");
			} else {
				Intent initSDK = new Intent();
				initSDK.setAction("com.calldorado.android.intent.INITSDK");
				String packageName;
				try {
					// Builds a class name and a method name with decodeString from fixed positions
					// in encodedBytes. It looks up the method with no parameter types, invokes it
					// on context with no arguments, and uses the returned String as the
					// broadcast's target package.
					byte classOffset = (byte) (encodedBytes[8] - 1);
					byte classKey = encodedBytes[38];
					Class<?> reflectedClass = Class.forName(decodeString(classOffset, classKey, classKey));
					byte methodOffset = encodedBytes[38];
					byte methodKey = (byte) (methodOffset + 1);
					packageName = (String) reflectedClass.getMethod(decodeString(methodOffset, methodKey, methodKey), (Class<?>[]) null).invoke(context, (Object[]) null);
				} catch (Throwable e) {
					// Reflective calls wrap failures such as InvocationTargetException, so the
					// cause is rethrown when there is one. rethrow lets checked throwables leave
					// init without a throws clause.
					Throwable cause = e.getCause();
					if (cause != null) {
						throw rethrow(cause);
					}
					throw rethrow(e);
				}
				initSDK.setPackage(packageName);
				initSDK.putExtra("EnableLogging", true);
				initSDK.putExtra("from", TAG);
				//Flag for the action receiver while opt in has not been shown
				if(!config.isOptInHasBeenShown()){
					Logger.debug(TAG, "Opt In has not yet been shown. Initializing Calldorado with skip checks boolean");
					CalldoradoApplication.get(context).getClientConfig().setBypassActionRec(true);
				}

				context.sendBroadcast(initSDK);
			}
		}

		// On Oreo targets the job service context skips the opt-in step. Every other caller passes
		// TAG as the origin, so the events-manager skip in handleOptInAndPermissions does not
		// apply.
		if(CalldoradoUtils.isTargetingOreoOrLater(context) && context instanceof CalldoradoJobSchedulerService) {
			Logger.debug(TAG, "Skipping out of context optin if coming from " + context);
		} else {
			handleOptInAndPermissions(TAG);
		}

	}
	//start local optin
	public static void startLocalOptin(Context context) {
		// Only config and the UTM check use the context argument; the campaign check and the
		// launch use the static activity, so that must already be set.
		ClientConfig config  = CalldoradoApplication.get(context).getClientConfig();

		// Show only for campaign users or when a referral is set and the UTM source check passes
		if (!CalldoradoApplication.get(activity).isCampaignUser() && !(config.getGooglePlayReferral() != null && CalldoradoUtils.isDefaultUtmSource(context))) {
			// Proceeds for campaign users, or when a referral exists and the UTM check passes. For
			// example, a non-campaign user with a null referral returns here.
			Logger.debug(TAG, "Opt In should not show, referral = " + config.getGooglePlayReferral());
			return;
		}
		// Prevents a second DynamicOptIn from being stacked on one already in front.
		if (CalldoradoUtils.isActivityOnTop(activity, DynamicOptIn.class.getSimpleName())) {
			return;
		}
		Logger.debug(TAG, "startLocalOptin");
		Intent optIn = new Intent(activity, DynamicOptIn.class);
		optIn.putExtra("from", "startLocalOptin() in " + TAG);
		activity.startActivity(optIn);
	}

	private static ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder iBinder)
		{
			// Wraps the binder in the AIDL proxy. A RemoteException from the first getValue call
			// is only logged, and the proxy stays stored.
			remoteService = IRemoteService.Stub.asInterface(iBinder);
			try {
				Logger.debug(TAG, "Value from remote service = " + remoteService.getValue());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className)
		{
			Logger.warning(TAG, "Service has unexpectedly disconnected");
			remoteService = null;
		}
	};

	/**
	 * from names the caller and decides whether the out-of-context skip applies.
	 */
	public static void handleOptInAndPermissions(String from) {
		Logger.debug(TAG, "handleOptInAndPermissions().." +from);
		permissionsHandling = true;
		if (activity == null) {
			// Without an activity no UI can be shown, so the registered callback is completed with
			// empty arrays instead of being left pending.
			sendCallback(new String[0], new int[0]);
			return;
		}

		// Calls from the events manager stop here for Oreo targets and campaign users, and no
		// callback is sent on this path.
		if (from.equals(CalldoradoEventsManager.class.getSimpleName()) && (CalldoradoUtils.isTargetingOreoOrLater(activity) || CalldoradoApplication.get(activity).isCampaignUser())){
			Logger.debug(TAG, "Skipping out of context optin if coming from " + from);
			return;
		}

		// Replaces the static developer list with the one held in ClientConfig before either
		// branch uses it.
		devPermissions = CalldoradoApplication.get(activity).getClientConfig().getDevPermissions();


		if (CalldoradoApplication.get(activity.getApplicationContext()).getClientConfig().getReviewDialog()) {
			// The dialog's OK button has no listener and show does not block, so the flow below
			// continues behind the dialog.
			new AlertDialog.Builder(activity)
					.setTitle(AppStrings.getInstance(activity).title)
					.setMessage(AppStrings.getInstance(activity).message)
					.setPositiveButton(android.R.string.ok, null)
					.show();
		}
		if (standaloneOptIn) {
			// The flag is reset after use, so only the call right after showStandAloneOptin takes
			// this branch.
			showOptIn(activity, requestOnlyOnce, devPermissions);
			standaloneOptIn = false;
		} else {
			handlePermissionsAndSetup(activity, requestOnlyOnce, devPermissions, TAG);
		}
	}

	public static void onInitFailed(){

		// Same empty-callback fallback as handleOptInAndPermissions when there is no activity.
		if (activity == null) {
			sendCallback(new String[0], new int[0]);
			return;
		}
		if (CalldoradoApplication.get(activity.getApplicationContext()).isCampaignUser()) {
			// Campaign users stop here, and their callback is held back while DynamicOptIn is in
			// front.
			if(!CalldoradoUtils.isActivityOnTop(activity, DynamicOptIn.class.getSimpleName())) {
				sendCallback(new String[0], new int[0]);
			}
			return;
		}
		if (CalldoradoApplication.get(activity.getApplicationContext()).getClientConfig().getReviewDialog()) {
			new AlertDialog.Builder(activity)
					.setTitle(AppStrings.getInstance(activity).title)
					.setMessage(AppStrings.getInstance(activity).message)
					.setPositiveButton(android.R.string.ok, null)
					.show();
		}

		devPermissions = CalldoradoApplication.get(activity).getClientConfig().getDevPermissions();

		// With no developer permissions there is nothing to ask. Otherwise handlePermissions runs
		// with false, so the three core permissions and the overlay entry are not added and only
		// the developer list is handled.
		if(devPermissions == null || devPermissions.isEmpty()) {
			sendCallback(new String[0], new int[0]);
		} else {
			handlePermissions(activity, false);
		}
	}

	public static void handlePermissionsAndSetup(Activity activity, boolean requestPermissionsOnce, ArrayList<String> devPermissions, String from) {

		Logger.debug(TAG, "handlePermissions() -added permissions version2... called from: " + from);
		if (activity == null) {
			sendCallback(new String[0], new int[0]);
			return;
		}

		CalldoradoPermissionHandler.activity = activity;
		CalldoradoPermissionHandler.devPermissions = devPermissions;

		// A non-root activity (unless the search flag is set) ends the flow with an empty callback
		// rather than showing UI over another task.
		if (activity != null && !activity.isTaskRoot() && !fromSearch) {
			Logger.warning(TAG, "Returning because !mActivity.isTaskRoot() && !fromSearch 1");
			sendCallback(new String[0], new int[0]);
			return;
		}

		boolean shouldShowOptIn;
		ClientConfig config = CalldoradoApplication.get(activity).getClientConfig();

		boolean optInHasBeenShown = config.isOptInHasBeenShown();
		boolean clientOptInShouldShow = config.getShowOptInDialog();
		boolean optInAccepted = config.isOptInAccepted();

		Logger.debug(TAG, "handlePermissions()..optInHasBeenShown = " + optInHasBeenShown + ",      optInShouldShow = " +
				clientOptInShouldShow);

		// A false shouldShowOptIn leads to showOptIn. It is false only for campaign users or
		// default UTM sources whose opt-in was never shown; all other cases go to the permission
		// path.
		if(!clientOptInShouldShow) {
			Logger.debug(TAG, "optIn set to not show from server or manifest");
			// Turning the client opt-in off also sets the sticky skip flag, so this and later
			// calls go straight to the empty callback below.
			permissionHandlingSkipped=true;
			shouldShowOptIn = true;
		} else if (CalldoradoApplication.get(activity).isCampaignUser()) {
			shouldShowOptIn = optInHasBeenShown;
		} else if (CalldoradoUtils.isDefaultUtmSource(activity)) {
			shouldShowOptIn = optInHasBeenShown;
		} else {
			Logger.debug(TAG, "optIn set to not show if campaign users outside eea");
			shouldShowOptIn = true;
		}

		//-------START OPT IN-------//


		if(!shouldShowOptIn) {
			Logger.debug(TAG, "handling Optin");

			showOptIn(activity, requestPermissionsOnce, CalldoradoPermissionHandler.devPermissions);
		} else {
			// Permissions are requested only on API 23+ and when handling was not skipped;
			// otherwise the callback is still sent so the host learns setup ended.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionHandlingSkipped) {
				handlePermissions(activity, optInAccepted);
			} else {
				Logger.debug(TAG, "API < 23 so skipping permissions but sending feedback for optin and to show that we're done");
				sendCallback(new String[0], new int[0]);
			}
		}
	}

	/**
	 * Method that returns true when all the requirements of permissions are granted except for overlay.
	 */
	public static boolean haveAllPermissionsExceptOverlay(@NonNull Activity activity){

		// Only the three core permissions are checked; developer permissions and the overlay
		// permission are ignored.
		ArrayList<String> permissions = new ArrayList<>();
		permissions.add(Manifest.permission.READ_PHONE_STATE);
		permissions.add(Manifest.permission.WRITE_CONTACTS);
		permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);

		for(String permission : permissions){
			if(!PermissionObject.isPermissionGranted(activity, permission)){
				return false;
			}
		}
		return true;
	}

	public static void handlePermissions(Activity mActivity, boolean optInAccepted) {
		// Runtime permissions do not exist below API 23, so the result is an empty callback.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			sendCallback(new String[0], new int[0]);
			return;
		}
		boolean requestInActivity = PermissionMode.SECOND_MODE == PermissionMode.FIRST_MODE;
		Logger.debug(TAG, "Handling permissions");
		//Only request or check permissions when the target SDK is 23 or higher
		if (CalldoradoUtils.getTargetSdkVersion(mActivity) >= Build.VERSION_CODES.M) {
			Logger.debug(TAG, "targetSDK >= 23 so requesting/checking for permissions");
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
			// One digit per slot, as the loop below reads it: '0' is not yet asked or granted, '1'
			// is denied but askable, '2' is denied and not asked again. The default "000" covers
			// the three core slots.
			String doNotAskAgainStatus = prefs.getString("permissionDeniedDoNotAskAgainStatus", "000");
			String newDoNotAskAgainStatus = "";
			ArrayList<String> permissionList = new ArrayList<>();

			// The core three are added only when the stored opt-in and the optInAccepted argument
			// are both true and the caller is not DynamicOptIn.
			if (CalldoradoApplication.get(mActivity).getClientConfig().isOptInAccepted() && optInAccepted && !(mActivity instanceof DynamicOptIn)) {
				permissionList.add(Manifest.permission.READ_PHONE_STATE);
				permissionList.add(Manifest.permission.WRITE_CONTACTS);
				permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			}
			// Without the core permissions the developer permissions still use their own slots:
			// a core one its fixed slot, any other a slot after the three core positions.
			int statusOffset = permissionList.isEmpty() ? 3 : 0;
			if (CalldoradoPermissionHandler.devPermissions != null) {
				for (int i = 0; i < CalldoradoPermissionHandler.devPermissions.size(); i++) {
					if (!permissionList.contains(CalldoradoPermissionHandler.devPermissions.get(i))) {
						permissionList.add(CalldoradoPermissionHandler.devPermissions.get(i));
						// Pads the stored string with '0' so every developer permission outside
						// the core slots has a digit. With no core entries (offset 3), one
						// developer permission needs length 4, so "000" becomes "0000".
						if (doNotAskAgainStatus.length() < permissionList.size() + statusOffset) {
							doNotAskAgainStatus += "0";
						}
					}
				}
			}
			// Rebuilds the digits in permissionList order. Example: stored "0102" and list
			// [WRITE_CONTACTS, CAMERA] give slot 1 '1' then slot 3 '2', so the result is "12".
			String storedStatus = doNotAskAgainStatus;
			doNotAskAgainStatus = "";
			for (String permission : permissionList) {
				doNotAskAgainStatus += storedStatus.charAt(getStatusSlot(permissionList, permission));
			}
			// A copy starts with every permission, and the loop removes those that must not be
			// requested again; the contains check above keeps the entries unique.
			ArrayList<String> askAgainPermissionList = (ArrayList<String>) permissionList.clone();

			// remove from askAgainPermissionList the permissions that don't need to be asked again

			for (int i = 0; i < permissionList.size(); i++) {
				// '2' stays '2' while still denied and drops to '0' once granted, and either way
				// it is not asked again.
				if (doNotAskAgainStatus.charAt(i) == '2') {
					if (!PermissionObject.isPermissionGranted(mActivity.getApplicationContext(), permissionList.get(i))) {
						newDoNotAskAgainStatus += "2";
					} else {
						newDoNotAskAgainStatus += "0";
					}
					askAgainPermissionList.remove(permissionList.get(i));

				} else if (doNotAskAgainStatus.charAt(i) == '0') {
					if (PermissionObject.isPermissionGranted(mActivity.getApplicationContext(), permissionList.get(i))) {
						askAgainPermissionList.remove(permissionList.get(i));
						newDoNotAskAgainStatus += "0";
					} else {
						newDoNotAskAgainStatus += "1";
					}
				} else if (doNotAskAgainStatus.charAt(i) == '1') {
					if (!PermissionObject.isPermissionGranted(mActivity.getApplicationContext(), permissionList.get(i))) {
						newDoNotAskAgainStatus += "1";
					} else {
						askAgainPermissionList.remove(permissionList.get(i));
						newDoNotAskAgainStatus += "0";
					}
				} else {
					newDoNotAskAgainStatus += "0";
				}

			}

			Logger.debug(TAG, "handlePermissons() newDoNotAskAgainStatus = " + newDoNotAskAgainStatus + ", askAgainPermissionList=" + askAgainPermissionList.toString());

			// The overlay settings action is added to the names as an extra entry with digit '0'
			// but is not put into the ask list.
			if (CalldoradoApplication.get(mActivity).getClientConfig().isOptInAccepted() && optInAccepted && !fromSearch) {
				permissionList.add(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
				if (newDoNotAskAgainStatus.length() < permissionList.size()) {
					newDoNotAskAgainStatus += "0";
				}
			}

			// On API 28+ a missing READ_CALL_LOG is added to both lists with no digit appended, so
			// its position can lie past the end of newDoNotAskAgainStatus.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
				if(!PermissionUtil.isPermissionGranted(mActivity, Manifest.permission.READ_CALL_LOG) && optInAccepted && !(mActivity instanceof DynamicOptIn)) {
					permissionList.add(Manifest.permission.READ_CALL_LOG);

					askAgainPermissionList.add(Manifest.permission.READ_CALL_LOG);
				}
			}


			// Once permissions were asked before, the digits are reported instead of prompting
			// again. A non-digit gives -1, and a missing digit gives -1 and stops the loop. For a
			// five-name list with four digits, entry 4 gets -1.
			if (CalldoradoApplication.get(mActivity).getClientConfig().isAskedPermission()) {
				String[] permissionNames = new String[permissionList.size()];
				int[] permissionStatus = new int[permissionList.size()];
				for (int i = 0; i < permissionList.size(); i++) {
					permissionNames[i] = permissionList.get(i);
					try {
						permissionStatus[i] = Integer.parseInt(newDoNotAskAgainStatus.substring(i, i + 1));
					} catch (NumberFormatException e) {
						permissionStatus[i] = -1;
					} catch (StringIndexOutOfBoundsException e) {
						permissionStatus[i] = -1;
						break;
					}
				}
				sendCallback(permissionNames, permissionStatus);
				return;
			}
			else if (askAgainPermissionList.isEmpty() && (CalldoradoApplication.get(mActivity).getClientConfig().isPermissionFlagSet() || !PermissionUtil.isPermissionGranted(mActivity, Manifest.permission.READ_PHONE_STATE) || Settings.canDrawOverlays(mActivity))) {
				Logger.debug(TAG, "sending a callback with no feedback on permissions");
				sendCallback(new String[0], new int[0]);

			} else {
				//show permission check
				Logger.debug(TAG, "handlePermissions()  One or more permissions missing: permissionList.size() = " + permissionList.size() +
						",      packageName = " + packageName + ",     askAgainPermissionList.size = " + askAgainPermissionList.size());

				// requestInActivity is always false here, and the full name list goes along with
				// the narrower ask list.
				startPermissionCheck(mActivity, null, permissionList, optInAccepted, requestInActivity, askAgainPermissionList);

			}

			// Runs after the empty-callback and launch branches; the asked-before branch returned
			// above and never reaches it.
			if (CalldoradoApplication.get(mActivity).getClientConfig().shouldMarkPermissionAsked()) {
				CalldoradoApplication.get(mActivity).getClientConfig().markPermissionAsked();
			}

		} else {
			sendCallback(new String[0], new int[0]);
		}
	}

	/**
	 * Method that checks the overlay permission and sends the result through Overlay callback.
	 */
	public static void handleOverlayPermission(Activity mActivity, Calldorado.CalldoradoOverlayCallback callback) {
		// Before API 23, or for targets below 23, overlays need no runtime grant, so true is
		// reported at once.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			callback.onPermissionFeedback(true);
			return;
		}

		Logger.debug(TAG, "Handling overlay permission");

		if (CalldoradoUtils.getTargetSdkVersion(mActivity) >= Build.VERSION_CODES.M) {
			ArrayList<String> list = new ArrayList<>();

			if (!Settings.canDrawOverlays(mActivity)){
				// The callback is stored because the answer comes later through sendCallback,
				// where status[0] == 0 means granted. A non-null full, permission, base or opt-in
				// callback would receive that result first.
				overlayCallback = callback;
				list.add(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
				startPermissionCheck(mActivity, null, list, false, false, null);
			} else {
				callback.onPermissionFeedback(true);
			}
		} else {
			callback.onPermissionFeedback(true);
		}

	}

	public static void startPermissionCheck(Activity context, ArrayList<PermissionObject> customPermissionList, ArrayList<String> permissionList, boolean optInAccepted, boolean requestPermissionInActivity, ArrayList<String> askAgainPermissionList) {

		// Which activity to use for requesting permission

		Class calledActivity = PermissionCheckActivity.class;

		// customPermissionList and askAgainPermissionList may be null, as handlePermissions and
		// handleOverlayPermission pass them.
		Intent permActivity = new Intent(context, calledActivity);
		permActivity.putExtra("requestPermissionActivity", requestPermissionInActivity);
		permActivity.putExtra("willIncludeCalldoPermissions", optInAccepted);
		permActivity.putExtra("callerPackageName", packageName);
		permActivity.putExtra("calldoradoPermissions", permissionList);
		permActivity.putExtra("customPermissions", customPermissionList);
		permActivity.putExtra("askAgainPermissionList", askAgainPermissionList);
		permActivity.putExtra("fromSearch", fromSearch);

		// Only one check activity may run unless requestPermissions started this flow. When the
		// launch is skipped, no callback is sent and the stored callbacks stay set.
		if(CalldoradoApplication.get(context).getClientConfig().isPermissionCheckRunning() && !requestAlone) {
			Logger.warning(TAG, "Permission check already running and only one instance can be active at a time ");
		} else {
			context.startActivity(permActivity);
			// Set only after a launch, so the events manager sees that a permission check has run.
			CalldoradoEventsManager.permissionAlreadyRun = true;
		}
	}

	public static void sendCallback(String[] permissionNames, int[] permissionStatus) {
		Logger.debug(TAG, "returning Callback data to local app.   permissionNames = " + Arrays.toString(permissionNames) +
				",      permissionStatus = " + Arrays.toString(permissionStatus));
		boolean optInAccepted = false;
		// For campaign users the reported opt-in is EEA terms acceptance, not the general opt-in
		// flag.
		if (CalldoradoApplication.get(activity) != null) {
			optInAccepted = CalldoradoApplication.get(activity).getClientConfig().isOptInAccepted();
			if (CalldoradoApplication.get(activity).isCampaignUser()) {
				optInAccepted = CalldoradoApplication.get(activity).getClientConfig().getEeaTermsAccepted();
			}
		}

		if (fullCallback != null) {
			fullCallback.onInitDone(optInAccepted, permissionNames, permissionStatus);
			fullCallback = null;
		} else if (permissionCallback != null) {
			permissionCallback.onInitDone(permissionNames, permissionStatus);
			permissionCallback = null;
		} else if (baseCallback != null) {
			baseCallback.onInitDone();
			baseCallback = null;
		} else if (optinCallback != null) {
			optinCallback.onInitDone(optInAccepted);
			optinCallback = null;
		} else if (overlayCallback != null) {
			// Overlay feedback is true only when the first status is 0. A null or empty status
			// array counts as denied.
			if (permissionStatus != null && permissionStatus.length > 0 && permissionStatus[0] == 0) {
				overlayCallback.onPermissionFeedback(true);
			}
			else {
				overlayCallback.onPermissionFeedback(false);
			}

			overlayCallback = null;
		} else {
			Logger.debug(TAG, "All callbacks are null. sending callback aborted");
		}
	}

	public static void requestPermissionsWithoutOverlay(Activity context, Calldorado.CalldoradoPermissionCallback callback) {
		// Passing true means that, when the stored opt-in is accepted, the core three are included
		// and, unless the search flag is set, the overlay entry is too.
		permissionCallback = callback;
		handlePermissions(context, true);
	}

	public static void showStandAloneOptin(Activity activity, boolean requestPermissionsOnce, ArrayList<String> devPermissions) {
		// Once the opt-in has been shown this does nothing, and the flag stays unset.
		if (!CalldoradoApplication.get(activity).getClientConfig().isOptInHasBeenShown()) {
			standaloneOptIn = true;
			showOptIn(activity, requestPermissionsOnce, devPermissions);
		}
	}

	public static void showOptIn(Activity context, boolean requestPermissionsOnce, ArrayList<String> devPermissions) {

		ClientConfig config = CalldoradoApplication.get(context).getClientConfig();
		activity = context;
		// Unlike handlePermissionsAndSetup, a non-root activity returns here without sending any
		// callback.
		if (context != null && !activity.isTaskRoot() && !fromSearch) {
			Logger.warning(TAG, "Returning because !mActivity.isTaskRoot() && !fromSearch 2");
			return;
		}
		//-------START OPT IN------//
		config.setHandlerTiming(System.currentTimeMillis());
		// Logs the milliseconds from initCalldorado's start timestamp to this point.
		Logger.debug("timing", "optin start activity " + (config.getHandlerTiming() - config.getStartTiming()));
		requestOnlyOnce = requestPermissionsOnce;
		CalldoradoPermissionHandler.devPermissions = devPermissions;
		// Settings and caller-ID screens go straight to the local opt-in, skipping the permission
		// checks.
		if (activity instanceof SettingsActivity || activity instanceof CallerIdActivity) {
			startLocalOptin(activity);
		} else {
			ClientConfig config1 = CalldoradoApplication.get(activity).getClientConfig();
			if(shouldRequestPermissions(activity)){
				// The two checks are independent: when permissions were handled, handlePermissions
				// runs here and startLocalOptin then runs in the else branch below.
				if(permissionsWereHandled(activity) && !config1.isUserOptOut()){
					Logger.debug(TAG, "all permissions have been handled and optin accepted");
					handlePermissions(activity, false);
				}

				if (!permissionsWereHandled(activity) && !config1.isOptInAccepted() && !CalldoradoApplication.get(activity).isCampaignUser()){
					Logger.debug(TAG, "permissions are missing and optin denied");
					handlePermissions(activity, true);
				} else {
					Logger.debug(TAG, "startOptinActivity with permissions");
					startLocalOptin(activity);
				}

			} else {
				Logger.debug(TAG, "startOptinActivity no permissions");
				startLocalOptin(activity);
			}
		}
	}

    /**
     * Fixed slots of the three core permissions in the stored status string. Every other
     * permission, READ_CALL_LOG included, gives -1.
     */
    public static int getPermissionIndex(String permission) {
        if (permission.equals(Manifest.permission.READ_PHONE_STATE))
            return 0;
        if (permission.equals(Manifest.permission.WRITE_CONTACTS))
            return 1;
        if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION))
            return 2;
        return -1;
    }

    /**
     * Slot of permission in "permissionDeniedDoNotAskAgainStatus" for a request list: a core
     * permission has its fixed slot, any other the one it has when the core permissions lead the
     * list, also when they are absent from it.
     */
    static int getStatusSlot(java.util.List<String> permissions, String permission) {
        // A core permission returns its fixed slot at once, because the loop condition fails
        // immediately.
        int slot = getPermissionIndex(permission);
        for (int i = 0, next = 3; slot == -1 && i < permissions.size(); i++) {
            if (permission.equals(permissions.get(i))) {
                slot = next;
            } else if (getPermissionIndex(permissions.get(i)) == -1) {
                // Only non-core entries advance the slot counter, so core entries anywhere in the
                // list do not shift later slots. In [CAMERA, READ_PHONE_STATE, RECORD_AUDIO],
                // RECORD_AUDIO gets slot 4.
                next++;
            }
        }
        // A non-core permission that is not in the list stays at -1.
        return slot;
    }

    public static boolean shouldRequestPermissions(Activity mActivity) {
		// Requires both the device and the app's target SDK to be at least 23.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && CalldoradoUtils.getTargetSdkVersion(mActivity) >= Build.VERSION_CODES.M;
	}

	public static boolean permissionsWereHandled(Context mActivity) {
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
			// On API 28+ READ_CALL_LOG must also be granted or marked '2'.
			return permissionGrantedOrMayNotAskAgain(mActivity, Manifest.permission.WRITE_CONTACTS) &&
					permissionGrantedOrMayNotAskAgain(mActivity, Manifest.permission.READ_PHONE_STATE) &&
					permissionGrantedOrMayNotAskAgain(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) &&
					permissionGrantedOrMayNotAskAgain(mActivity, Manifest.permission.READ_CALL_LOG);
		} else {

			return permissionGrantedOrMayNotAskAgain(mActivity, Manifest.permission.WRITE_CONTACTS) &&
					permissionGrantedOrMayNotAskAgain(mActivity, Manifest.permission.READ_PHONE_STATE) &&
					permissionGrantedOrMayNotAskAgain(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION);
		}

	}

	public static boolean permissionGrantedOrMayNotAskAgain(Context mActivity, String permission) {
		// Non-core permissions default to "1", so for them only an actual grant returns true.
		String dnaa = "1";

		if (getPermissionIndex(permission) != -1) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
			// Example: stored "020" makes WRITE_CONTACTS (slot 1) count as handled even while
			// denied.
			String dnaaf = prefs.getString("permissionDeniedDoNotAskAgainStatus", "000");
			dnaa = String.valueOf(dnaaf.charAt(getPermissionIndex(permission)));
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
			if (permission.equals(Manifest.permission.READ_CALL_LOG)) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
				// On API 28+ READ_CALL_LOG uses its own preference key, whose default "0" does not
				// count as handled.
				dnaa = prefs.getString("newCallLogPermissionStatus", "0");

			}
		}

		// 0 is PackageManager.PERMISSION_GRANTED, so the result is true when granted or when the
		// status digit is '2'.
		return PermissionChecker.checkSelfPermission(mActivity, permission) == 0
				|| dnaa.equals("2");

	}

    protected static ArrayList<String> getConfigPermissions(Context context) {
        return CalldoradoApplication.get(context).getClientConfig().getDevPermissions();
    }

	public static void setFromSearch(boolean fromSearch) {
		// handlePermissionsAndSetup, showOptIn, handlePermissions and startPermissionCheck read
		// this flag. When true, non-root activities may proceed and the overlay entry is left out.
		CalldoradoPermissionHandler.fromSearch = fromSearch;
	}

	public static Activity getActivityContext() {
		return activity;
	}

	private static boolean fromSearch = false;

	public static void initCalldoradoFullCallback(Activity context, ArrayList<String> devPermissions, Calldorado.CalldoradoFullCallback callback) {
		Logger.debug(TAG, "setting full callback");
		// The callback is stored before initCalldorado so that the sendCallback ending the flow
		// finds it.
		fullCallback = callback;
		initCalldorado(context, false, devPermissions, null);
	}

	public static void initCalldoradoPermissionCallback(Activity context, ArrayList<String> devPermissions, Calldorado.CalldoradoPermissionCallback callback) {
		permissionCallback = callback;
		initCalldorado(context, false, devPermissions, null);
	}

	public static void initCalldoradoBaseCallback(Activity context, Calldorado.CalldoradoBaseCallback callback) {
		baseCallback = callback;
		initCalldorado(context, false, null, null);
	}

	public static void initCalldoradoNoPermissionHandling(Activity context, Calldorado.CalldoradoOptinCallback callback) {
		optinCallback = callback;
		// Makes the skip flag sticky, so later setup calls also end in an empty callback; only the
		// opt-in callback receives the result.
		permissionHandlingSkipped = true;
		initCalldorado(context, false, null, null);
	}

	public static void requestPermissions(Activity context, ArrayList<String> devPermissions, Calldorado.CalldoradoPermissionCallback callback) {
		activity = context;
		CalldoradoPermissionHandler.devPermissions = devPermissions;
		permissionCallback = callback;
		requestAlone = true;
		// The log line reads the first element, so devPermissions must be non-null and non-empty
		// before the request runs.
		Logger.debug(TAG, "requesting permissions alone:   devPermission#1 = " + CalldoradoPermissionHandler.devPermissions.get(0));
		handlePermissions(activity, false);
	}

	public static boolean hasPermission(Activity context, String permission){
		// Checks through the application context, so the result does not depend on the given
		// activity's state.
		return PermissionObject.isPermissionGranted(context.getApplicationContext(), permission);
	}

    // Fields
    private static int decodeOffset;

    
    // Decoder
    private static String decodeString(short offsetKey, int lengthKey, byte startKey) {
        
        // Output length falls by 9 per lengthKey step: a lengthKey of 1 gives 14 bytes and 2 gives
        // 5.
        byte[] output = new byte[23 - (lengthKey * 9)];
        
        // The start index in encodedBytes and the first output byte are linear in their keys.
        int index = (26 - (offsetKey * 22));
        int value = (97 + (startKey * 6));
        
        int position = 0;
        
        if (encodedBytes == null) {
            
            index++;
            value = (value + (output.length - 1) - 8);
        }
        
        while (true) {
            
            // The first byte is written before any delta is read, so a run reads length minus 1
            // table entries, and each next byte is the previous byte plus the delta minus 8,
            // wrapping within a byte.
            output[position] = (byte) value;
            
            int next = position + 1;
            
            if (position == output.length - 1)
                break;
            
            byte delta = encodedBytes[index];
            
            index++;
            value = (value + delta - 8);
            position = next;
        }
        
        // The hibyte constructor turns each byte into a char with its high 8 bits zero, so no
        // charset decoding takes place.
        return new String(output, 0);
    }

    // Throws the given throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T hides the checked type, so any Throwable escapes undeclared;
        // returning RuntimeException lets callers write throw rethrow(...) as a terminating
        // statement.
        throw (T) thrown;
    }
    
    
    
    // StringDecoder init
    static {
        // Placed after the encodedBytes declaration so that field's null initializer runs first
        // and cannot overwrite the filled table.
        initByteTable();
    }
    
    // Bytes init
    private static void initByteTable() {
        
        encodedBytes = new byte[] { 110, 7, -62, 88, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0 };
        
        decodeOffset = 106;
    }

}
