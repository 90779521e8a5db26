package com.calldorado.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLogger;
import com.calldorado.android.ConfigChecker;
import com.calldorado.android.SessionInfo;
import com.calldorado.util.DimensionUtils;
import com.calldorado.util.EventDispatcher;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Broadcast receiver for stat events. The stats collected here ({@link #broadcastStats(Context, String, String)},
 * {@link #broadCastIdleEnd(Context)}, {@link #broadCastRinging(Context)}, ...) are handed on to
 * {@link StatsCommunicationService}.
 */
public class StatsReceiver extends BroadcastReceiver {
	static {
		// Runs before any static method, so encodedData and key are set before broadcastStats
		// reads them.
		initEncodedData();
	}

	private static final String TAG = StatsReceiver.class.getSimpleName();


	public static final String PARAM_EXTRA_EVENT_STRING =
			"com.calldorado.stats.receiver.extra.event_string";
	public static final String PARAM_EXTRA_AD_UNIT_ID_STRING =
			"PARAM_EXTRA_AD_UNIT_ID_STRING";
	public static final String PARAM_EXTRA_EVENT_TIMESTAMP =
			"PARAM_EXTRA_EVENT_TIMESTAMP";
	public static final String PARAM_EXTRA_EVENT_ARRAY =
			"com.calldorado.stats.receiver.extra.event_array";


	/**
	 * Entries for which {@link #broadcastStats(Context, String, String)} sends its event even when
	 * the requested remote feature is disabled.
	 */
	private static ArrayList<String> packageNamesBypassList = new ArrayList<>(Arrays.asList(
			"net.skstudios.notes",
			"hr.titaniumrecorder.android.free",
			"com.email.email",
			"call.blacklist.blocker",
			"com.ztnstudio.notepad",
			"com.korrisoft.ringtone.maker",
			"callid.name.announcer",
			"com.adaffix.publisher.tr.android",
			"com.sappalodapps.callblocker",
			"com.ciamedia.caller.id",
			"embware.phoneblocker",
			"call.blacklist.blocker",
			"me.truecontact.free",
			"com.concentriclivers.mms.com.android.mms",
			"call.message.sms",
			"callid.name.announcer",
			"flash.caller.announcer.alert.block",
			"com.caller.notes",
			"com.notas.controlador",
			"com.simplenotepad2",
			"net.skstudios.notes",
			"id.caller.email",
			"com.email.email",
			"info.myapp.allemailaccess",
			"hr.titaniumrecorder.android.free",
			"com.korrisoft.voice.recorder",
			"com.korrisoft.ringtone.maker",
			"mp3.audio.video.cutter.ringtone.maker",
			"com.bestinspirational.quotes",
			"com.reminder.todo",
			"flashalerts.flashlight.calls.messages",
			"com.cleanphone.cleanmasternew",
			"callidentifier.record.voice"));


	@Override
	public void onReceive(Context context, Intent intent) {
		// A switch on a null String throws NullPointerException, so a missing action is logged and
		// dropped here.
		if (intent.getAction() == null) {
			CalldoradoLogger.log(TAG, "Stat action is null");
			return;
		}
		String action = intent.getAction();
		switch (action) {
			// The daily alarm, boot and charging are acted on. Any other action falls through to
			// the empty default and is ignored.
			case Intent.ACTION_BOOT_COMPLETED:
				broadcastSystemBoot(context);
				break;
			case Intent.ACTION_POWER_CONNECTED:
				broadcastSystemCharge(context);
				break;
			case ACTION_DAILY_ALARM:
				CalldoradoLogger.logDebug(TAG, "ACTION_DAILY_ALARM. Dispatching stat events");
				// The alarm event is queued first so that the dispatch that follows can include
				// it.
				StatsCommunicationService.sendStatEvent(context, "Alarm");
				EventDispatcher.dispatchStats(context, TAG);
				break;
			default:
		}
	}

	public static final String ACTION_DAILY_ALARM = "ACTION_DAILY_ALARM";

	/**
	 * Broadcasts the phone state event "ps_idle_end_call" if phone state logging is enabled.
	 *
	 * @param context The application context.
	 */
	public static void broadCastIdleEnd(Context context) {
		// The checker is only built when the whole context, application, settings and config chain
		// is non-null. If any link is missing, the event is dropped and logged as disabled.
		ConfigChecker configChecker = null;
		if (context != null
				&& CalldoradoApplication.getInstance(context) != null
				&& CalldoradoApplication.getInstance(context).getSettings() != null
				&& CalldoradoApplication.getInstance(context).getSettings().getConfig() != null) {
			configChecker = new ConfigChecker(CalldoradoApplication.getInstance(context).getSettings().getConfig());
		}
		if (configChecker != null && configChecker.isFeatureEnabled("phonestate")) {
			Intent service = new Intent(context, StatsCommunicationService.class);
			service.putExtra(PARAM_EXTRA_EVENT_STRING, "ps_idle_end_call");
			service.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
			StatsCommunicationService.insertStatEvent(context.getApplicationContext(), service);
		} else {
			CalldoradoLogger.logDebug(TAG, "Logging disabled for - phonestate");
		}
	}

	/**
	 * Broadcasts the phone state event "ps_ringing_call" if phone state logging is enabled.
	 *
	 * @param context The application context.
	 */
	public static void broadCastRinging(Context context) {
		ConfigChecker configChecker = null;
		if (context != null
				&& CalldoradoApplication.getInstance(context) != null
				&& CalldoradoApplication.getInstance(context).getSettings() != null
				&& CalldoradoApplication.getInstance(context).getSettings().getConfig() != null) {
			configChecker = new ConfigChecker(CalldoradoApplication.getInstance(context).getSettings().getConfig());
		}
		if (configChecker != null && configChecker.isFeatureEnabled("phonestate")) {
			Intent service = new Intent(context, StatsCommunicationService.class);
			service.putExtra(PARAM_EXTRA_EVENT_STRING, "ps_ringing_call");
			service.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
			StatsCommunicationService.insertStatEvent(context.getApplicationContext(), service);
		} else {
			CalldoradoLogger.logDebug(TAG, "Logging disabled for - phonestate");
		}
	}

	/**
	 * Broadcasts the phone state event "ps_start_activity_call" if phone state logging is enabled.
	 *
	 * @param context The application context.
	 */
	public static void broadCastStartActivity(Context context) {
		ConfigChecker configChecker = null;
		if (context != null
				&& CalldoradoApplication.getInstance(context) != null
				&& CalldoradoApplication.getInstance(context).getSettings() != null
				&& CalldoradoApplication.getInstance(context).getSettings().getConfig() != null) {
			configChecker = new ConfigChecker(CalldoradoApplication.getInstance(context).getSettings().getConfig());
		}
		if (configChecker != null && configChecker.isFeatureEnabled("phonestate")) {
			Intent service = new Intent(context, StatsCommunicationService.class);
			service.putExtra(PARAM_EXTRA_EVENT_STRING, "ps_start_activity_call");
			service.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
			StatsCommunicationService.insertStatEvent(context.getApplicationContext(), service);
		} else {
			CalldoradoLogger.logDebug(TAG, "Logging disabled for - phonestate");
		}
	}

	/**
	 * Broadcasts the phone state event "ps_dont_start_activity_call" if phone state logging is enabled.
	 *
	 * @param context The application context.
	 */
	public static void broadCastDontStartActivity(Context context) {
		ConfigChecker configChecker = null;
		if (context != null
				&& CalldoradoApplication.getInstance(context) != null
				&& CalldoradoApplication.getInstance(context).getSettings() != null
				&& CalldoradoApplication.getInstance(context).getSettings().getConfig() != null) {
			configChecker = new ConfigChecker(CalldoradoApplication.getInstance(context).getSettings().getConfig());
		}
		if (configChecker != null && configChecker.isFeatureEnabled("phonestate")) {
			Intent service = new Intent(context, StatsCommunicationService.class);
			service.putExtra(PARAM_EXTRA_EVENT_STRING, "ps_dont_start_activity_call");
			service.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
			StatsCommunicationService.insertStatEvent(context.getApplicationContext(), service);
		} else {
			CalldoradoLogger.logDebug(TAG, "Logging disabled for - phonestate");
		}
	}

	/**
	 * Asks {@link StatsCommunicationService} to send the old active user ping.
	 *
	 * @param context The application context.
	 */
	public static void broadcastActiveUserOldPing(Context context) {
		StatsCommunicationService.sendPingEvent(context.getApplicationContext());
	}


	/**
	 * Reports daily and monthly active users.
	 *
	 * @param context The application context.
	 */
	public static void broadcastActiveUserPing(Context context) {
		reportDau(context);
		reportMau(context);
	}

	/**
	 * Handles the daily active users stat, once per day
	 *
	 * @param context the application context
	 */
	private static void reportDau(Context context) {
		// Both the day of year and the year are compared. A last-active time on the same calendar
		// date one year earlier triggers a report. A stored 0 falls on 1 January at the
		// epoch.
		long lastActive = CalldoradoApplication.getInstance(context).getSettings().getLastActiveTime();

		Calendar lastActiveCal = Calendar.getInstance();
		lastActiveCal.setTimeInMillis(lastActive);

		Calendar now = Calendar.getInstance();

		if (now.get(Calendar.DAY_OF_YEAR) != lastActiveCal.get(Calendar.DAY_OF_YEAR)
				|| now.get(Calendar.YEAR) != lastActiveCal.get(Calendar.YEAR)) {
			// The time is stored before the event is sent, so a failed send is not retried on the
			// same day.
			CalldoradoApplication.getInstance(context).getSettings().setLastActiveTime(now.getTimeInMillis());

			// The Firebase event is logged before the stat broadcast, so it is recorded even if
			// broadcastStats throws.
			DimensionUtils.sendAnalyticsEvent(context, "active_users_cdo",
					DimensionUtils.AnalyticsTarget.firebase, "active_users_reported_once_a_day");
			broadcastStats(context, "ActiveUsers", null);
		}
	}

	/**
	 * Handles the monthly active users stat, once per month
	 *
	 * @param context the application context
	 */
	private static void reportMau(Context context) {
		// A value of 0 means no monthly ping has ever been recorded.
		long lastMonthly = CalldoradoApplication.getInstance(context).getSettings().getLastMonthlyPing();

		Calendar now = Calendar.getInstance();
		Calendar lastMonthlyCal = Calendar.getInstance();
		lastMonthlyCal.setTimeInMillis(lastMonthly);

		// Both month and year are compared. March 2023 against March 2024 differs by year and
		// reports again.
		if (lastMonthly == 0
				|| lastMonthlyCal.get(Calendar.MONTH) != now.get(Calendar.MONTH)
				|| lastMonthlyCal.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
			// The time is stored before sending, so at most one attempt is made per calendar
			// month.
			CalldoradoApplication.getInstance(context).getSettings()
					.setLastMonthlyPing(System.currentTimeMillis());
			broadcastStats(context, "MonthlyActiveUsers", null);
		}
	}


	/**
	 * Asks {@link StatsCommunicationService} to send the inactive user ping.
	 *
	 * @param context The context.
	 */
	public static void broadcastInactiveUserPing(Context context) {
		StatsCommunicationService.sendInactivePingEvent(context.getApplicationContext());
	}

	/**
	 * Sends the "Boot" stat event and dispatches pending stat events.
	 *
	 * @param context The application context.
	 */
	public static void broadcastSystemBoot(Context context) {
		CalldoradoLogger.logDebug(TAG, "ACTION_SYSTEM_BOOTED. Dispatching stat events");
		StatsCommunicationService.sendStatEvent(context.getApplicationContext(), "Boot");
		EventDispatcher.dispatchStats(context, TAG);
	}

	/**
	 * Sends the "Charging" stat event and dispatches pending stat events.
	 *
	 * @param context The application context.
	 */
	public static void broadcastSystemCharge(Context context) {
		CalldoradoLogger.logDebug(TAG, "ACTION_SYSTEM_CHARGE. Dispatching stat events");
		StatsCommunicationService.sendStatEvent(context.getApplicationContext(), "Charging");
		EventDispatcher.dispatchStats(context, TAG);
	}

	/**
	 * Broadcasts an "ActivityShown" message.
	 *
	 * @param context The application context.
	 * @param startTimeStamp The timestamp sent with the event.
	 */
	public static void broadCastActivityShown(Context context, long startTimeStamp) {
		// Unlike the phone-state events, this one is not gated by any config feature. The
		// timestamp comes from the caller instead of the current time.
		Intent service = new Intent(context, StatsCommunicationService.class);
		service.putExtra(PARAM_EXTRA_EVENT_STRING, "ActivityShown");
		service.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, startTimeStamp);
		StatsCommunicationService.insertStatEvent(context.getApplicationContext(), service);
	}

	/**
	 * Broadcasts a message which represents that an Ad has been shown.
	 *
	 * @param context The application context.
	 * @param startTimeStamp The timestamp sent with the event.
	 */
	public static void broadCastAdShown(Context context, long startTimeStamp) {
		Intent service = new Intent(context, StatsCommunicationService.class);
		service.putExtra(PARAM_EXTRA_EVENT_STRING, "AdShown");
		service.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, startTimeStamp);
		StatsCommunicationService.insertStatEvent(context.getApplicationContext(), service);
	}

	/**
	 * Broadcasts an impression timing stat.
	 *
	 * @param context The application context.
	 * @param message The message in question.
	 */
	public static void broadCastImpressionShownLessThan(Context context, String message) {
		Intent service = new Intent(context, StatsCommunicationService.class);
		service.putExtra(PARAM_EXTRA_EVENT_STRING, message);
		service.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
		StatsCommunicationService.insertStatEvent(context.getApplicationContext(), service);
	}

	/**
	 * Broadcasts a message which represents that no ad was shown.
	 *
	 * @param context The application context.
	 * @param value The message in question.
	 */
	public static void broadCastNoShow(Context context, String value) {
		Intent service = new Intent(context, StatsCommunicationService.class);
		service.putExtra(PARAM_EXTRA_EVENT_STRING, value);
		service.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
		StatsCommunicationService.insertStatEvent(context.getApplicationContext(), service);
	}

	/**
	 * Broadcasts an ad-related stat.
	 *
	 * @param context The application context.
	 * @param value The stat that needs to be recorded.
	 */
	public static void broadCastAdStats(Context context, String value) {
		// A null context skips the event. A non-null context assumes the application, settings and
		// config all exist.
		if (context != null
				&& new ConfigChecker(CalldoradoApplication.getInstance(context).getSettings().getConfig())
				.isFeatureEnabled("adservice")) {
			Intent service = new Intent(context, StatsCommunicationService.class);
			service.putExtra(PARAM_EXTRA_EVENT_STRING, value);
			service.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
			StatsCommunicationService.insertStatEvent(context.getApplicationContext(), service);
		} else {
			CalldoradoLogger.logDebug(TAG, "Logging disabled for - adservice");
		}
	}

	/**
	 * Broadcasts a stat if the given remote feature is enabled, if no feature is given,
	 * or if the context matches an entry of the bypass list.
	 *
	 * @param context The application context.
	 * @param value The stat that needs to be recorded.
	 * @param configOption The option that needs verifying.
	 */
	public static void broadcastStats(Context context, String value, String configOption) {
		try {
			boolean isBypassedPackage = false;

			if (context != null) {
				// Looked up reflectively on the context
				Object reflectedValue;
				try {
					// With key = 105 (binary 1101001), key & 7 gives seed 1.
					byte seed = (byte) (key & 7);
					byte start = encodedData[38];
					// Both decoded names depend on encodedData[38] and key. Changing either
					// changes which class and method are looked up.
					Class<?> targetClass = Class.forName(decodeString(seed, start, start));
					byte nameSeed = encodedData[38];
					byte nameStart = (byte) (nameSeed + 1);
					// A null parameter-type array and a null argument array mean a no-argument
					// method invoked on the context.
					reflectedValue = targetClass.getMethod(decodeString(nameSeed, nameStart, nameStart),
							(Class<?>[]) null).invoke(context, (Object[]) null);
				} catch (Throwable e) {
					// Reflection wraps errors in InvocationTargetException. The underlying cause
					// is rethrown so callers see the real exception.
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				// A null first result leaves isBypassedPackage false, so the second lookup only
				// runs when the first returned something.
				if (reflectedValue != null) {
					Object reflectedKey;
					try {
						byte seed = (byte) (key & 7);
						byte start = encodedData[38];
						Class<?> targetClass = Class.forName(decodeString(seed, start, start));
						byte nameSeed = encodedData[38];
						byte nameStart = (byte) (nameSeed + 1);
						reflectedKey = targetClass.getMethod(decodeString(nameSeed, nameStart, nameStart),
								(Class<?>[]) null).invoke(context, (Object[]) null);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					// The list holds duplicates, which does not affect contains. A null or
					// non-String result never matches and leaves the flag false.
					isBypassedPackage = packageNamesBypassList.contains(reflectedKey);
				}
			}

			// Operator grouping makes a bypass match enough on its own, even when configOption
			// names a disabled feature. A null or empty configOption sends unconditionally when
			// the context is non-null.
			if (context != null && (TextUtils.isEmpty(configOption)
					|| (new ConfigChecker(CalldoradoApplication.getInstance(context).getSettings()
					.getConfig()).isFeatureEnabled(configOption))) || isBypassedPackage) {
				Intent service = new Intent(context, StatsCommunicationService.class);
				service.putExtra(PARAM_EXTRA_EVENT_STRING, value);
				service.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
				StatsCommunicationService.insertStatEvent(context.getApplicationContext(), service);
			} else {
				CalldoradoLogger.logDebug(TAG, "Logging disabled for - " + configOption);
			}
		} catch (Throwable thrown) {
			// Every throwable, checked or not, is rethrown unchanged without being declared on
			// this method.
			throw sneakyThrow(thrown);
		}
	}

	public static void broadcastNotificationsStats(Context context, String stat) {
		SessionInfo sessionInfo = SessionInfo.getInstance();
		String sessionId = sessionInfo.getSessionId();
		// No session id means no event, because the per-session key below needs one.
		if (sessionId.isEmpty()) {
			return;
		}
		//Send one time stats for each session
		String statName = stat + "_" + sessionId;
		if (!wasSend(context, statName)) {
			// The flag is written before broadcasting, so a stat whose broadcast throws is still
			// marked sent and is not retried in that session.
			setSend(context, statName);
			broadcastStats(context, statName, null);

			// Send events to firebase
			if (stat.equals("overlay_permission_notification_clicked_first")) {
				CalldoradoLogger.logDebug(TAG, "firebase: Stat = notification_clicked_firebase");
				// Firebase events are only logged for the two listed first-time stats, and only on
				// the first send per session.
				FirebaseAnalytics.getInstance(context).logEvent("notification_clicked_firebase",
						null);
			} else if (stat.equals("overlay_permission_notification_overlay_accepted_first")) {
				CalldoradoLogger.logDebug(TAG, "firebase: Stat = overlay_accepted_firebase");
				FirebaseAnalytics.getInstance(context).logEvent("overlay_accepted_firebase", null);
			}
		}
	}

	/**
	 * The stat name itself is the key in the default shared preferences. apply() writes
	 * asynchronously.
	 */
	public static void setSend(Context context, String value) {
		PreferenceManager.getDefaultSharedPreferences(context)
				.edit().putBoolean(value, true).apply();
	}

	/**
	 * A key that has never been written reads as false.
	 */
	public static boolean wasSend(Context context, String value) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(value, false);
	}

	/**
	 * Broadcasts an ad click from a particular provider.
	 *
	 * @param context The application context.
	 * @param value The provider's name.
	 */
	public static void broadCastAdClickEventProvider(Context context, String value) {
		Intent service = new Intent(context, StatsCommunicationService.class);
		service.putExtra(PARAM_EXTRA_EVENT_STRING, "ad_click_" + value);
		service.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
		StatsCommunicationService.insertStatEvent(context.getApplicationContext(), service);
	}

	/**
	 * Broadcasts an ad callback from a particular provider.
	 *
	 * @param context The application context.
	 * @param unitId The first part of the event name.
	 * @param providerName The name of the ad provider.
	 */
	public static void broadCastAdCallbackEventProvider(Context context, String unitId,
	                                                    String providerName) {
		Intent service = new Intent(context, StatsCommunicationService.class);
		// For example, unitId "banner" with provider "p" sends "banner_p".
		service.putExtra(PARAM_EXTRA_EVENT_STRING, unitId + "_" + providerName);
		service.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
		StatsCommunicationService.insertStatEvent(context.getApplicationContext(), service);
	}

	/**
	 * Broadcasts a series of onscreen click "events" on the settings panel.
	 *
	 * @param context The application context.
	 * @param value A list of ArrayList strings containing these onscreen clicks' labels.
	 */
	public static void broadCastSettingsClickEvents(Context context, ArrayList<String> value) {
		Intent service = new Intent(context, StatsCommunicationService.class);
		// Array events go through handleEventArray rather than handleIntent. The list is stored as
		// a Serializable extra.
		service.putExtra(PARAM_EXTRA_EVENT_ARRAY, value);
		service.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
		StatsCommunicationService.insertStatArrayEvent(context.getApplicationContext(),
				service);
	}

	/**
	 * Handles the broadcasting of an API event.
	 *
	 * @param context     The application context.
	 * @param api_event   The event that took place.
	 */
	public static void broadcastApiEvents(Context context, String api_event) {
		Intent service = new Intent(context, StatsCommunicationService.class);
		service.putExtra(PARAM_EXTRA_EVENT_STRING, api_event);
		service.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
		StatsCommunicationService.insertStatEvent(context.getApplicationContext(),
				service);
	}

	/**
	 * Broadcasts a single settings panel event.
	 *
	 * @param context The application context.
	 * @param value A string containing the label from this onscreen click.
	 */
	public static void broadCastSettingsClickEvents(Context context, String value) {
		// Wraps the single label in a one-element list so it follows the same array path as the
		// list overload.
		ArrayList<String> values = new ArrayList<>();
		values.add(value);
		Intent service = new Intent(context, StatsCommunicationService.class);
		service.putExtra(PARAM_EXTRA_EVENT_ARRAY, values);
		service.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
		StatsCommunicationService.insertStatArrayEvent(context.getApplicationContext(),
				service);
	}

	/**
	 * Broadcasts a user's permissions metrics.
	 *
	 * @param context              The application context.
	 * @param permissionMetricEvent The events to be updated.
	 */
	public static void broadCastPermissionClickEvents(Context context,
	                                                  ArrayList<String>
			                                                  permissionMetricEvent) {
		Intent service = new Intent(context, StatsCommunicationService.class);
		service.putExtra(PARAM_EXTRA_EVENT_ARRAY, permissionMetricEvent);
		service.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
		StatsCommunicationService.insertStatArrayEvent(context.getApplicationContext(),
				service);
	}

	/**
	 * Broadcasts an event for when the WIC is clicked
	 *
	 * @param context     The application context.
	 * @param wicClickMsg The event, e.g. "wic_a_search_during_call"
	 */
	public static void broadCastWicClickEvent(Context context, String wicClickMsg) {
		final SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
		// The flag is absent by default (false), which lets every WIC event through.
		boolean enableWicStats = preferences.getBoolean("enableWicStats", false);
		// With the preference set, "wic_a" events other than the search ones are skipped
		if (enableWicStats && !wicClickMsg.equals("wic_a_search_during_call")
				&& !wicClickMsg.equals("wic_a_search_during_ring")
				&& wicClickMsg.contains("wic_a")) {
			return;
		}

		Intent service = new Intent(context, StatsCommunicationService.class);
		service.putExtra(PARAM_EXTRA_EVENT_STRING, wicClickMsg);
		service.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
		StatsCommunicationService.insertStatEvent(context.getApplicationContext(),
				service);
	}

	/**
	 * Broadcasts the user's opt-in click event.
	 *
	 * @param context     The application context.
	 * @param optinClickEvent The user's preference.
	 */
	public static void broadCastOptinClickEvent(Context context, String optinClickEvent) {
		Intent service = new Intent(context, StatsCommunicationService.class);
		service.putExtra(PARAM_EXTRA_EVENT_STRING, optinClickEvent);
		service.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
		StatsCommunicationService.insertStatEvent(context.getApplicationContext(),
				service);
	}

	/**
	 * Broadcasts a click event from the Aftercall.
	 *
	 * @param context     The application context.
	 * @param clickEvent The label of the click event.
	 */
	public static void broadCastAfterCallClickEvent(Context context, String clickEvent) {
		Intent service = new Intent(context, StatsCommunicationService.class);
		service.putExtra(PARAM_EXTRA_EVENT_STRING, clickEvent);
		service.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
		StatsCommunicationService.insertStatEvent(context.getApplicationContext(),
				service);
	}


	/**
	 * Broadcasts collected statistics from  which provider fill was made
	 *
	 * @param context     The application context.
	 * @param statName		What stat name should be used
	 * @param adName		What ad got filled
	 */
	public static void broadCastFillType(Context context, String statName, String adName) {
		Intent service = new Intent(context, StatsCommunicationService.class);
		service.putExtra(PARAM_EXTRA_EVENT_STRING, statName);
		// The ad name rides as a separate extra rather than being joined into the event string.
		service.putExtra(PARAM_EXTRA_AD_UNIT_ID_STRING, adName);
		service.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
		StatsCommunicationService.insertStatEvent(context.getApplicationContext(),
				service);
	}

	/**
	 * Broadcasts how many times the REengagement view was clicked
	 *
	 * @param context     The application context.
	 * @param btnMessage  should contain the name of the button clicked
	 */
	public static void broadCastReengagementClicked(Context context, String btnMessage) {
		Intent service = new Intent(context, StatsCommunicationService.class);
		service.putExtra(PARAM_EXTRA_EVENT_STRING,
				"reengagement_clicked_" + btnMessage);
		service.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
		StatsCommunicationService.insertStatEvent(context.getApplicationContext(),
				service);
	}

	/**
	 * Broadcasts how many times the REengagement view was shown to the user.
	 *
	 * @param context     The application context.
	 * @param btnMessage  what REengagement type was shown to the user
	 */
	public static void broadCastReengagementShown(Context context, String btnMessage) {
		Intent service = new Intent(context, StatsCommunicationService.class);
		service.putExtra(PARAM_EXTRA_EVENT_STRING,
				"reengagement_shown_" + btnMessage);
		service.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
		StatsCommunicationService.insertStatEvent(context.getApplicationContext(),
				service);
	}

	// <editor-fold desc="Obfuscation">
	private static String decodeString(byte seed, short length, short start) {
		// Produces a string of 23 - length * 9 bytes. Each byte is the previous one plus an entry
		// of encodedData minus 8. The first byte comes from start, and seed picks where in
		// encodedData reading begins.
		int offset = 26 - seed * 22;
		byte[] data = encodedData;
		int value = start * 6 + 97;
		int size = 23 - length * 9;
		byte[] array = new byte[size];
		int last = size - 1;
		int count;
		// encodedData is set in the static initializer, so this branch is not taken once the class
		// is loaded.
		if (data == null) {
			int next = value + offset;
			offset++;
			count = 0;
			value = next - 8;
		} else {
			count = 0;
		}
		while (true) {
			array[count] = (byte) value;
			if (count == last) {
				// The bytes are combined with a high byte of 0, so each one maps to a single char.
				return new String(array, 0);
			}
			count++;
			byte delta = data[offset];
			offset++;
			value = value + delta - 8;
		}
	}


	private static byte[] encodedData;

	private static int key;

	// Called from the static initializer
	private static void initEncodedData() {
		encodedData = new byte[]{20, -57, 41, -102, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29,
				52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
		key = 105;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Because of erasure the cast does not check at runtime, so any throwable escapes. The
		// method never returns; the return type only lets callers write "throw sneakyThrow(...)".
		throw (T) thrown;
	}


	// </editor-fold>
}
