/*
 * Shows and hides an in-call overlay with caller details. create() picks a layout from the client
 * config's WIC type and wraps it in a transparent RelativeLayout container. It then either adds
 * the container to the WindowManager or starts WicDialogActivity after a configured delay.
 * setWICReply(), setStatus() and displayReply() fill the view with search results or status text,
 * and they return early while the phone is idle. destroy() and the timeout both hide the overlay
 * by sending message 1 to a main-looper Handler, whose callback removes the container and clears
 * view and containerLl. create() must run before the other public methods, since it sets the
 * context they use.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import com.calldorado.util.CalldoradoUtils;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import common.CallerInfoStore;

import com.calldorado.CalldoradoHelper;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLogger;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.XMLAttributes;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.calldorado.data.Search;
import com.calldorado.util.DimensionUtils;
import com.calldorado.util.WicPermissionUtil;
import com.calldorado.util.PermissionUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the state of one call's overlay. At most one view and one container exist at a time, and
 * both are reused by later create() calls until the hide callback clears them.
 */
public class WICController {

	private static final String TAG = WICController.class.getSimpleName();
	public static final String SEARCH_FROM_WIC = "searchFromWic";
	/**
	 * Byte table read by decodeString(). The static initializer fills it once, before any instance
	 * exists.
	 */
	private static byte[] scrambledBytes;
	/**
	 * Only the lowest bit is read, as the value seed in create().
	 */
	private static int xorKey;

	static {
		initEncodedData();
	}

	/**
	 * Bound to the main looper, so hide messages and posted view work run on the UI thread
	 * whichever thread calls in.
	 */
	private final Handler handler;
	/**
	 * Keeps startRecording() from sending a second start. endRecording() and
	 * setCallRecordingData() reset it.
	 */
	private boolean isRecording;
	// WIC variables
	private String initPhoneNumber;
	/**
	 * Stays -1 until create() sets it. Only the value 4 makes the recording methods send the
	 * recording broadcast.
	 */
	private int featureType;
	/**
	 * Name sent with recording broadcasts. setWICReply() replaces it only when the first item has
	 * a non-empty name; otherwise it keeps its last value.
	 */
	private String cdoRecordName;

	/**
	 * Null until create() runs. setStatus(), setWICReply() and the recording methods dereference
	 * it without a check.
	 */
	private Context context;

	// WIC View related
	private RelativeLayout containerLl;
	private WindowManager.LayoutParams wicLp;
	private WindowManager wicWm;
	private WICLayoutType view;
	/**
	 * Set by callers. Together with WICLayoutA.isDoAnimation(), it makes displayReply() return
	 * before searchFlag is set.
	 */
	private boolean animationFlag;
	/**
	 * Set to true only when displayReply() finishes for a WICLayoutA. Nothing in this class sets
	 * it back to false.
	 */
	private boolean searchFlag;
	private boolean acIsShown = false;
	private boolean acWasBlocked = false;
	/**
	 * True from create() until destroy(), even when no view was shown because the phone was idle.
	 */
	private boolean wicCreated = false;


	/**
	 * The context argument is not kept here; the field stays null until create().
	 */
	public WICController(Context context) {
		this.isRecording = false;
		this.featureType = -1;
		this.cdoRecordName = "";
		this.animationFlag = false;
		this.searchFlag = false;

		this.handler = new Handler(Looper.getMainLooper(), new HideMessageCallback());
	}

	/**
	 * Fills the view from the first search item: name, number, address and data source. It needs a
	 * non-null search whose item list has a non-null first entry.
	 */
	private void displayReply(Search search) {
		CalldoradoLogger.debug(TAG, "displayReply");

		// An idle phone means no call is active, so nothing is drawn.
		if (CalldoradoApplication.getInstance(context.getApplicationContext()).getPhoneStateData()
				.getPhoneState() == TelephonyManager.CALL_STATE_IDLE) {
			CalldoradoLogger.warn(TAG, "Phone State is IDLE! Not displaying the WIC!");
			return;
		}

		if (search != null && search.toString() != null) {
			CalldoradoLogger.debug(TAG, "display WIC search = " + search.toString());
		}

		// Only the first item is shown; any further items are ignored.
		Item item = (Item) search.getItems().get(0);
		CalldoradoLogger.debug(TAG, "setting wic name1 item.getId() = " + item.getName());
		// Use the item's name if present, otherwise the fallback name without punctuation
		String theName = item != null && item.getName() != null && !item.getName().isEmpty()
				? item.getName()
				: CallerInfoStore.getInstance(context).fallbackCallerName.replaceAll("\\p{P}", "");
		view.setCallerName(String.valueOf(theName));
		view.setCallerPhoneNumber(initPhoneNumber, search);
		view.setSearch(search);

		// Build the address from city and country
		String address = "";
		// The address is built only when the item allows it to be shown. With no usable city or
		// country, the view gets an empty string.
		if (item != null && item.getAddresses() != null && item.getAddresses().size() > 0 && item.showAddress()) {
			if (item.getAddresses().get(0).getCity() != null
					&& !item.getAddresses().get(0).getCity().equals("")) {
				CalldoradoLogger.info(TAG,
						"Retrieving city from Item: " + item.getAddresses().get(0).getCity());
				address += item.getAddresses().get(0).getCity();
			}

			// The country comes first from the localized name for the ISO code, then from the raw
			// country field. Example: city Lyon with ISO code FR gives "Lyon, " plus whatever
			// getCountryName returns; if that returns null, getCountry() is used instead.
			if (item != null && item.getAddresses() != null && item.getAddresses().size() > 0
					&& item.getAddresses().get(0).getCountryIso() != null
					&& !item.getAddresses().get(0).getCountryIso().equals("")) {
				String countryName = DimensionUtils.getCountryName(context,
						item.getAddresses().get(0).getCountryIso());
				CalldoradoLogger.info(TAG, "Retrieving country-iso from Item: "
						+ item.getAddresses().get(0).getCountryIso() + ",     countryName = " + countryName);
				if (countryName != null) {
					// The separator is added only when a city is already present, so a country on
					// its own has no leading comma.
					if (!address.isEmpty()) {
						address += ", ";
					}
					address += countryName;
				} else if (item.getAddresses().get(0).getCountry() != null
						&& !item.getAddresses().get(0).getCountry().equals("")) {
					CalldoradoLogger.info(TAG,
							"Retrieving country from Item: " + item.getAddresses().get(0).getCountry());
					if (!address.isEmpty()) {
						address += ", ";
					}
					address += item.getAddresses().get(0).getCountry();
				}
			} else if (item.getAddresses().get(0).getCountry() != null
					&& !item.getAddresses().get(0).getCountry().equals("")) {
				// Reached when the ISO code is missing or empty, so the raw country text is used
				// directly.
				CalldoradoLogger.info(TAG,
						"Retrieving country from Item: " + item.getAddresses().get(0).getCountry());
				if (!address.isEmpty()) {
					address += ", ";
				}
				address += item.getAddresses().get(0).getCountry();
			}
		}

		this.view.setCallerAddress(address);

		// Contacts get their own data source label
		String itemSource = item.getSource();
		// Both spellings of the contact source are treated the same. The label then comes from
		// CallerInfoStore rather than the item, and no link is passed.
		if ("contact".equals(itemSource) || "contacts".equals(itemSource)) {
			this.view.showFoundInDatasource(false);
			this.view.showDatasourceHideFoundIn(true);
			this.view.setDataSource(CallerInfoStore.getInstance(context).contactsSourceName, null);
		} else if (!item.getSource().equals("")) {
			this.view.showFoundInDatasource(true);
			this.view.setDataSource(item.getSource(), item.getSourceLink());
		} else {
			this.view.showFoundInDatasource(false);
		}

		// For a WICLayoutA with an animation pending, this returns before setting searchFlag, so
		// getSearchFlag() stays false for this reply.
		if (view instanceof WICLayoutA) {
			if (animationFlag && ((WICLayoutA) view).isDoAnimation()) {
				WicAnimations.noOp();
				return;
			}
			searchFlag = true;
		}
	}


	/**
	 * Sets up the overlay for one call. It resets the per-call flags and forces the config's
	 * recording flag off. View and container are built only if they are null, so a second create()
	 * before the hide callback reuses them.
	 */
	public void create(Context context, boolean alphaDisabled, int featureType,
					   boolean recorderEnabled) {
		this.featureType = featureType;
		this.context = context;
		wicCreated = true;
		acIsShown = false;
		acWasBlocked = false;

		final CalldoradoApplication calldoradoApplication = CalldoradoApplication.getInstance(context);
		final ClientConfig clientConfig = calldoradoApplication.getClientConfig();
		clientConfig.setCallRecording(false);

		DimensionUtils.logInvestigation(context, "INVESTIGATION_KEY_WIC_STARTED");

		// Cancel any pending hide message
		handler.post(new Runnable() {
			@Override
			public final void run() {
				handler.removeMessages(1);
			}
		});

		// Invoke a method on the context that is looked up through reflection
		String callResult;
		// decodeString() builds a class name and a method name from seeds taken from the byte
		// table. The no-argument method is invoked on context, and its result is cast to String
		// and logged.
		try {
			byte typeSeed = (byte) (xorKey & 1);
			byte[] table = scrambledBytes;
			byte classSeed = table[38];
			Class<?> targetClass = Class.forName(decodeString(typeSeed, classSeed, classSeed));
			byte methodSeed = table[38];
			byte methodLengthSeed = (byte) (methodSeed + 1);
			callResult = (String) targetClass.getMethod(decodeString(methodSeed, methodLengthSeed, methodLengthSeed),
					(Class<?>[]) null).invoke(context, (Object[]) null);
		} catch (Throwable e) {
			// Reflection wraps failures of the invoked method, so the cause is rethrown when
			// present and the throwable itself otherwise. Either way, create() stops before any
			// view is built.
			Throwable cause = e.getCause();
			if (cause != null) {
				throw sneakyThrow(cause);
			}
			throw sneakyThrow(e);
		}
		CalldoradoLogger.debug("INCOMING: " + TAG, callResult);

		// When idle, view creation is skipped, but the flags set above remain, so isWicCreated()
		// still returns true.
		if (calldoradoApplication.getPhoneStateData().getPhoneState()
				== TelephonyManager.CALL_STATE_IDLE) {
			CalldoradoLogger.warn(TAG, "Phone State is IDLE! Not creating the WIC!");
		} else {
			if (view == null) {

				// Only type "a" gets WICLayoutA, plus a stats event when PermissionUtil grants
				// permission. Every other value gets WICLayout.
				switch (clientConfig.getWicType()) {
					case "a":
						view = new WICLayoutA(context, alphaDisabled, recorderEnabled, this);
						if (PermissionUtil.hasPermission(context)) {
							StatsReceiver.broadCastWicClickEvent(context, "wic_a_shown");
						}
						break;
					default:
						view = new WICLayout(context, alphaDisabled, recorderEnabled, this);
						break;
				}

			}
			CalldoradoLogger.debug(TAG, "WIC Type used =" + clientConfig.getWicType());
			// The container is built once per view lifetime. The view is first detached from any
			// old parent, because adding a view that already has a parent throws
			// IllegalStateException.
			if (containerLl == null) {

				containerLl = new RelativeLayout(context);
				containerLl.setBackgroundColor(Color.TRANSPARENT);
				containerLl.getBackground().setAlpha(0);

				setContainerGravity();

				try {
					if (view != null && view.getParent() != null) {
						((ViewGroup) view.getParent()).removeView(view);
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}

				containerLl.addView(view);
			}

			view.showFoundInDatasource(true);

			wicWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

			// WICLayoutA wraps its content in width and sits in a right-gravity container; other
			// layouts span the full width.
			int width = view instanceof WICLayoutA
					? WindowManager.LayoutParams.WRAP_CONTENT
					: WindowManager.LayoutParams.MATCH_PARENT;

			// These flags let touches outside the overlay reach the app below, keep focus and the
			// keyboard off the overlay, report outside touches, and show it over the lock screen.
			// getKeyboardFocus() later clears FLAG_NOT_FOCUSABLE.
			wicLp = new WindowManager.LayoutParams(
					width,
					WindowManager.LayoutParams.WRAP_CONTENT,
					CalldoradoUtils.getOverlayWindowType(),
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
							WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
							WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
							WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,

					PixelFormat.TRANSPARENT);

			try {
				// A container still attached from an earlier create() is removed first, so the
				// later addView does not fail as a duplicate.
				if (containerLl.getParent() != null) {
					wicWm.removeView(containerLl);
					CalldoradoLogger.info(TAG, "WIC wm removed");
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
				CalldoradoLogger.error(TAG, "Failed to get container parent", e);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			//Log for debug
			CalldoradoLogger.debug(TAG,"Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT +
					", Build.VERSION_CODES.M: " + Build.VERSION_CODES.M);
			// The settings switch must be on. The overlay window then takes precedence over the
			// activity, and if neither helper allows either one, nothing is shown even though the
			// view exists.
			if (calldoradoApplication.getSettingsHolder().getSettings().isWic()) {
				CalldoradoLogger.debug(TAG,"wic enabled from settings");
				if (DimensionUtils.useOverlayWic(context)) {
					CalldoradoLogger.debug(TAG,"using overlay wic");
					useOldWic();
				} else if (DimensionUtils.useActivityWic(context)) {
					CalldoradoLogger.debug(TAG,"using activity wic");
					startActivityWic(false, calldoradoApplication);
				} else {
					CalldoradoLogger.debug(TAG,"WIC not configured to display from the server ");
				}
			} else {
				CalldoradoLogger.debug(TAG,"wic disabled from settings");
			}

			StatsReceiver.broadcastActiveUserOldPing(context);
			// Below API level 29 the ping is sent without checking overlay permission. From 29 on,
			// it needs Settings.canDrawOverlays().
			if (Build.VERSION.SDK_INT < 29 || Settings.canDrawOverlays(context))
				StatsReceiver.broadcastActiveUserPing(context);

			DimensionUtils.logInvestigation(context, "INVESTIGATION_KEY_WIC_CREATED");

		}
	}

	/**
	 * Clears FLAG_NOT_FOCUSABLE so the overlay can take input focus and the keyboard. It needs
	 * wicLp from create(), and the flag is not restored by this class.
	 */
	public void getKeyboardFocus() {
		wicLp.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		if (containerLl != null) {
			wicWm.updateViewLayout(containerLl, wicLp);
		}
	}

	/**
	 * Shows the activity variant after a delay. The isSecondWic flag is stored in default
	 * SharedPreferences and passed as an intent extra under the same key.
	 */
	public void startActivityWic(final boolean isSecondWic,
								 final CalldoradoApplication calldoradoApplication) {
		if (context == null) {
			CalldoradoLogger.error(TAG, "no wic, null context - isSecondWic = " + isSecondWic);
			return;
		}
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("enableWicStats", isSecondWic).apply();

		int delay;
		// The incoming-call delay applies only to a first WIC on an incoming call with permission.
		// Second WICs, outgoing calls and missing permission use the general delay.
		if (calldoradoApplication.getPhoneStateData().isIncomingCall()
				&& !isSecondWic && PermissionUtil.hasPermission(context)) {
			delay = calldoradoApplication.getClientConfig().getIncomingWicDelay();
		} else {
			delay = calldoradoApplication.getClientConfig().getWicDelay();
		}

		CalldoradoLogger.debug(TAG, "startActivityWic - isSecondWic = " + isSecondWic);

		// Each call gets a new Timer, which runs the task on its own thread. The task cancels the
		// timer on its first run, so the thread ends after one launch.
		final Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public final void run() {
				timer.cancel();
				Intent i = new Intent(context, WicDialogActivity.class);
				i.putExtra("enableWicStats", isSecondWic);
				// FLAG_ACTIVITY_NEW_TASK is needed because the stored context may not be an
				// Activity.
				i.setFlags(Intent.FLAG_FROM_BACKGROUND | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);

				if (!isSecondWic) {
					DimensionUtils.logInvestigation(context, "INVESTIGATION_KEY_WIC_STARTED");
				}
			}
		};
		// The delay is in milliseconds, and a negative value makes schedule throw
		// IllegalArgumentException.
		timer.schedule(timerTask, delay);
	}

	/**
	 * Returns null before create() and after the hide callback has run.
	 */
	public RelativeLayout getWicView() {
		return containerLl;
	}

	/**
	 * Adds the container to the window and wires gesture and layout handling. A fling destroys the
	 * WIC without a fade.
	 */
	private void useOldWic() {

		addWicToWindowManager();

		// Destroy the WIC when the user flings it away
		GestureDetector gestureDetector = new GestureDetector(context,
				new WicGestureListener(context, view, new WicGestureListener.GestureCallback() {
					@Override
					public final void onFling() {
						destroy(false, "gestureFling");
					}
				}));

		// Listen for layout changes of the WIC view
		final ViewTreeObserver vto = view.getViewTreeObserver();

		// The listener receives the window, params, container, view, controller and observer, and
		// is called on every global layout pass of the view.
		WicLayoutListener wicLayoutListener = new WicLayoutListener(
				context,
				gestureDetector,
				wicWm,
				wicLp,
				containerLl,
				view,
				this,
				vto
		);
		vto.addOnGlobalLayoutListener(wicLayoutListener);
	}

	/**
	 * Every failure is logged and swallowed, so create() goes on to send its pings even when the
	 * overlay could not be added.
	 */
	private void addWicToWindowManager() {
		try {
			wicWm.addView(containerLl, wicLp);
			CalldoradoLogger.info(TAG, "Adding wic to wicWm on M");
		} catch (IllegalStateException e) {
			e.printStackTrace();
			CalldoradoLogger.error(TAG, "WIC already added to wicWm", e);
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
			CalldoradoLogger.error(TAG, "WindowManager BadToken exception", e);
		} catch (SecurityException e) {
			e.printStackTrace();
			CalldoradoLogger.error(TAG,
					"Bugged or custom android device. Device reports that we have Overlay permission, "
							+ "but crashes if we make use of the permission", e);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only WICLayoutA changes the container, to wrap-content size and right gravity. Other layouts
	 * keep the default params.
	 */
	private void setContainerGravity() {
		if (view != null && view instanceof WICLayoutA) {
			containerLl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			containerLl.setGravity(Gravity.RIGHT);
			containerLl.invalidate();
		}
	}

	/**
	 * Ignored while there is no view, so the flag cannot change after the hide callback has
	 * cleared view.
	 */
	public void setAcShown(boolean acIsShown) {
		if (view != null) {
			this.acIsShown = acIsShown;
		}
	}

	public boolean isAcShown() {
		return acIsShown;
	}

	/**
	 * Stays true until the next create() resets it.
	 */
	public void setAcWasBlocked() {
		this.acWasBlocked = true;
	}

	public boolean acWasBlocked() {
		return acWasBlocked;
	}


	/**
	 * Marks the WIC as gone and asks the main thread to hide it. With fade, message 1 is sent only
	 * after the swipe animation completes; otherwise it is sent right away. The activity variant
	 * is told to close whenever useActivityWic allows, even if no container existed.
	 */
	public void destroy(boolean fade, final String from) {
		CalldoradoLogger.debug(TAG, "Destroy from " + from);
		wicCreated = false;
		if (containerLl == null) {
			CalldoradoLogger.debug(TAG, " view was already null");
		} else if (view != null) {

			if (fade) {
				handler.post(new Runnable() {
					@Override
					public final void run() {
						// view is checked again on the main thread, because the hide callback may
						// have cleared it since destroy() posted this.
						if (view != null) {
							WicAnimations.swipeOffScreen(view, new WicAnimations.AnimationEndCallback() {
								@Override
								public final void onComplete() {
									CalldoradoLogger.debug(TAG, " trying to remove view");
									handler.post(new Runnable() {
										@Override
										public final void run() {
											handler.sendEmptyMessage(1);
										}
									});
								}
							});
						}
					}
				});
			} else {
				handler.post(new Runnable() {
					@Override
					public final void run() {
						handler.sendEmptyMessage(1);
					}
				});
			}
		}
		if (context != null && DimensionUtils.useActivityWic(context)) {
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_activity"));

		}
	}

	/**
	 * Shows a plain status line. It makes the container visible, queues another hide message
	 * without removing earlier ones, blanks the name, and puts the status after a "2 " prefix.
	 */
	public void setStatus(String status) {

		CalldoradoLogger.verbose(TAG, "setStatus(string): STRING=" + status);

		if (CalldoradoApplication.getInstance(context.getApplicationContext()).getPhoneStateData()
				.getPhoneState() == TelephonyManager.CALL_STATE_IDLE) {
			CalldoradoLogger.warn(TAG, "Phone State is IDLE! Not displaying the WIC!");
			return;
		}

		if (view != null) {
			setWICVisible();

			// Start the timer that hides the WIC
			startWICTimer();

			// Display the phone status in the TextView
			CalldoradoLogger.warn(TAG, "setting wic name to ''");
			view.setCallerName("");
			view.setCallerDescription("2 " + status);
			view.showFoundInDatasource(false);

		}
	}

	/**
	 * Handles visibility and the timer like setStatus(String), but shows statusCallerName from
	 * CallerInfoStore and the given number.
	 */
	public void setStatus(String status, String phoneNumber) {
		CalldoradoLogger.verbose(TAG,
				"setStatus(status,phone_number): STATUS=" + status + " PHONE=" + phoneNumber);
		if (CalldoradoApplication.getInstance(context.getApplicationContext()).getPhoneStateData()
				.getPhoneState() == TelephonyManager.CALL_STATE_IDLE) {
			CalldoradoLogger.warn(TAG, "Phone State is IDLE! Not displaying the WIC!");
			return;

		}

		if (view != null) {
			setWICVisible();

			// Start the timer that hides the WIC
			startWICTimer();
			CalldoradoLogger.debug(TAG, "callerFromView:" + view.getCallerName());
			view.setCallerName(CallerInfoStore.getInstance(context).statusCallerName);

			// If the phone nr. is null we don't want to write "null" to the
			// TextView
			if (TextUtils.isEmpty(phoneNumber)) {
				view.setCallerPhoneNumber("", null);
			} else if (phoneNumber.equalsIgnoreCase("null")) {
				view.setCallerPhoneNumber("", null);
			} else {
				view.setCallerPhoneNumber(String.valueOf(phoneNumber), null);
				view.setNoNumber();
			}

			view.showFoundInDatasource(false);

			CalldoradoLogger.debug(TAG, "view should now contain the caller phone_nr and status");

		} else {
			CalldoradoLogger.error(TAG, "view was null when trying to display phone_nr and status!");
		}
	}

	/**
	 * Stores the number and name used for recording, then renders them. The formatted number wins
	 * because it is assigned second: raw 5551234 and formatted 555-1234 leave initPhoneNumber as
	 * 555-1234.
	 */
	public void setWICReply(Search search) {
		if (CalldoradoApplication.getInstance(context.getApplicationContext()).getPhoneStateData()
				.getPhoneState() == TelephonyManager.CALL_STATE_IDLE) {
			CalldoradoLogger.warn(TAG, "Phone State is IDLE! Not displaying the WIC!");
			return;
		}

		if (search != null && search.getItems() != null && search.getItems().get(0) != null) {
			String displayName = ((Item) search.getItems().get(0)).getName();
			if (displayName != null && !displayName.isEmpty()) {
				cdoRecordName = displayName;
			}

			if (Phone.hasPhoneNumber(search)) {
				initPhoneNumber = search.getPhoneNumber();
			}

			if (Phone.hasFormattedNumber(search)) {
				initPhoneNumber = search.getFormattedNumber();
			}
		}

		if (search != null) {
			CalldoradoLogger.debug(TAG, "setWICReply - search=" + search.toString());
		} else {
			CalldoradoLogger.debug(TAG, "setWICReply - search=null");
		}

		// Rendering needs a view, so replies that arrive before create() or after the hide
		// callback only update the stored number and name.
		if (view != null && search != null) {
			displayReply(search);
		}

	}

	/**
	 * isShown() also checks ancestors and attachment, so a detached container counts as not shown
	 * and is set to VISIBLE.
	 */
	public void setWICVisible() {
		// Only show the container if it isn't shown yet
		if (containerLl != null) {

			CalldoradoLogger.debug(TAG, "containerLl view is not null");
			if (!containerLl.isShown()) {
				CalldoradoLogger.debug(TAG, "containerLl view is not null 2222");
				containerLl.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Queues hide message 1 after a timeout in seconds. It uses the config's overlay timeout, or
	 * the XML timeout when that is 0. Example: config 0 and XML 8 gives 8000 ms; config 5 gives
	 * 5000 ms.
	 */
	public void startWICTimer() {
		String lol = "Show WIC in " + XMLAttributes.getInstance(context.getApplicationContext())
				.getWicTimeout() + " s";
		CalldoradoLogger.debug(TAG, lol);

		handler.post(new Runnable() {
			@Override
			public final void run() {
				if (CalldoradoApplication.getInstance(context)
						.getClientConfig().getWicOverlayTimeout() == 0) {
					// Multiplying by 1000L does the arithmetic in long, so large second values
					// cannot overflow int.
					handler.sendEmptyMessageDelayed(1,
							XMLAttributes.getInstance(context.getApplicationContext())
									.getWicTimeout() * 1000L);
					CalldoradoLogger.debug(TAG,
							"Show WIC (XML) in " + XMLAttributes.getInstance(context.getApplicationContext())
									.getWicTimeout() + " s");
				} else {
					handler.sendEmptyMessageDelayed(1, CalldoradoApplication.getInstance(context)
							.getClientConfig().getWicOverlayTimeout() * 1000L);
					CalldoradoLogger.debug(TAG, "Show WIC (PREFERENCE) in "
							+ CalldoradoApplication.getInstance(context)
							.getClientConfig().getWicOverlayTimeout() + " s");
				}
			}
		});

	}


	/**
	 * Resets recording for a new number. Both the local flag and the config flag become false, and
	 * no stop broadcast is sent.
	 */
	public void setCallRecordingData(String initPhoneNumber) {
		CalldoradoApplication.getInstance(context).getClientConfig().setCallRecording(false);

		this.initPhoneNumber = initPhoneNumber;
		this.isRecording = false;
	}

	/**
	 * Runs even when nothing is recording, and unlike startRecording() it leaves the config's
	 * recording flag as it is.
	 */
	public void endRecording() {
		CalldoradoLogger.debug(TAG, "endRecording()     featureType = " + featureType);
		// Only featureType 4 sends the call-recording broadcast; other types just track the flag.
		if (featureType == 4) {
			CalldoradoHelper.sendCallRecording(context, initPhoneNumber, cdoRecordName, false);
		}
		this.isRecording = false;
	}

	/**
	 * Returns early if already recording, so a repeated start sends no duplicate broadcast. On any
	 * exception, both flags roll back to false so a later call can retry.
	 */
	public void startRecording() {
		CalldoradoLogger.debug(TAG, "startRecording()       isRecording = " + isRecording);
		if (isRecording) {
			return;
		}

		CalldoradoLogger.debug(TAG, "featureType = " + featureType);
		try {
			if (featureType == 4) {
				CalldoradoHelper.sendCallRecording(context, initPhoneNumber, cdoRecordName, true);
			}
			isRecording = true;
			CalldoradoApplication.getInstance(context).getClientConfig().setCallRecording(true);
		} catch (Exception e) {
			CalldoradoLogger.debug(TAG, "Exception while trying to start call recording");
			isRecording = false;
			CalldoradoApplication.getInstance(context).getClientConfig().setCallRecording(false);
		}
	}

	public void setAnimationFlag(boolean animationFlag) {
		this.animationFlag = animationFlag;
	}

	public boolean getSearchFlag() {
		return this.searchFlag;
	}

	public boolean isWicCreated() {
		return wicCreated;
	}

	/**
	 * Handles only message 1: it hides and drops the view and container, detaching the container
	 * from the window if attached. Returning false leaves any other message code unhandled.
	 */
	private final class HideMessageCallback implements Handler.Callback {

		@Override
		public final boolean handleMessage(Message message) {
			boolean hide = message.what == 1;
			CalldoradoLogger.debug(TAG, "hide:" + (hide ? "true" : "false"));
			if (hide && containerLl != null) {
				if (view != null) {
					view.setVisibility(View.GONE);
					// Clearing view here, and containerLl below, makes the next create() build
					// fresh ones.
					view = null;
				}

				containerLl.setVisibility(View.GONE);
				try {
					if (wicWm != null && containerLl.getParent() != null) {
						wicWm.removeView(containerLl);
					}
				} catch (IllegalArgumentException e) {
					CalldoradoLogger.error(TAG, "WIC container was not attached", e);
				}
				containerLl = null;
				CalldoradoLogger.debug(TAG,"Incoming view was shown and now is gone from callback. "
						+ "All the other handler callbacks were removed if any were present.");

				return true;
			}
			return false;
		}

	}

	// Builds a string from the scrambled byte table
	private static String decodeString(int valueSeed, int indexSeed, byte lengthSeed) {
		byte[] scrambled = scrambledBytes;
		// The three seeds set the first character, the output length and the start index in the
		// table. Length is 23 - lengthSeed * 9, so seed 1 gives 14 characters, and the index
		// starts at indexSeed * 22 + 4.
		int value = 103 - valueSeed * 6;
		int length = 23 - lengthSeed * 9;
		int index = indexSeed * 22 + 4;
		byte[] out = new byte[length];
		int last = length - 1;
		int position;
		if (scrambled == null) {
			value = value + -last - 8;
			index++;
			position = 0;
		} else {
			position = 0;
		}
		// Each later character is the previous value minus the next table byte minus 8, kept as a
		// byte. The loop returns once position reaches the last slot.
		while (true) {
			out[position] = (byte) value;
			int next = position + 1;
			if (position == last) {
				// new String(byte[], int) with a high byte of 0 maps each byte to the char with
				// its unsigned value, without using a charset.
				return new String(out, 0);
			}
			value = value + -scrambled[index] - 8;
			index++;
			position = next;
		}
	}

	/**
	 * Runs once from the static initializer, so the table is set before create() reads it.
	 */
	private static void initEncodedData() {
		scrambledBytes = new byte[]{60, -8, -113, 2, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
		xorKey = 143;
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable is thrown unchanged and checked
		// exceptions need no throws clause. The RuntimeException return type lets callers write
		// throw at the call site.
		throw (T) thrown;
	}

}
