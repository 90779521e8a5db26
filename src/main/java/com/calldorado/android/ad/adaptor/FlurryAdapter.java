/*
 * Fetches a Flurry native ad and wraps it in a FlurryNativeAd container view. The constructor
 * settles the API key and ad unit, using fixed test values in test mode, writes them back to the
 * profile and starts the Flurry agent. prepareAd builds the native ad with location, gender and
 * age targeting and registers this adapter as its listener. loadAd then fetches it. onFetched
 * builds the container and signals success, and onError reports a fetch failure at most once.
 * prepareAd, loadAd and getAdView share a lock, but the listener callbacks do not take it; loadAd
 * before a successful prepareAd reports "loader is null".
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.ad.AdTargetingUtils;
import com.calldorado.data.AdProfile;
import com.calldorado.data.AllInOneData;
import com.calldorado.util.CalldoradoUtils;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;
import com.flurry.android.ads.FlurryAdTargeting;
import com.flurry.android.ads.FlurryGender;

public class FlurryAdapter extends AdNetworkAdapter implements FlurryAdNativeListener {

	private static final String TAG = FlurryAdapter.class.getSimpleName();
	/**
	 * Guards nativeAd and adContainer reads and writes in prepareAd, loadAd and getAdView.
	 */
	private final transient Object lock = new Object();
	private transient FlurryAdNative nativeAd = null;
	/**
	 * Cleared by each prepareAd and set by the first failure reported from loadAd's catch or from
	 * a FETCH error. Each prepared ad therefore calls onAdFailed at most once from those paths.
	 */
	private boolean failReported = false;
	/**
	 * Null until onFetched receives an ad that has not expired.
	 */
	private transient RelativeLayout adContainer;

	public FlurryAdapter(Context context, AdProfile profileModel) {
		super(context, profileModel);
		this.networkName = "flurry";
		profileModel.setTestAdEnabled(profileModel.isTestAdEnabled());
		if (profileModel.isValid()) {
			// The chosen key and unit id are written back to the profile, so prepareAd and loadAd
			// read the test values too.
			String apiKey = profileModel.isTestAdEnabled() ? "YOUR_FLURRY_API_KEY"
					: profileModel.getApiKey();
			profileModel.setApiKey(apiKey);
			// Only whether the key is null is logged, never its value.
			Logger.debug(TAG, "API key: " + (apiKey != null ? "[hidden]" : "null"));
			String adUnitId = profileModel.isTestAdEnabled() ? "aftercall_test"
					: profileModel.getAdUnitId();
			profileModel.setAdUnitId(adUnitId);
			Logger.debug(TAG, "AdUnitId: " + profileModel.getAdUnitId());
			CalldoradoApplication.getInstance(this.context).getContext();
			boolean logEnabled = CalldoradoApplication.getInstance(this.context)
					.getConfigs().isDebugEnabled();
			int logLevel = logEnabled ? 0 : 5;
			// Sessions continue for 10 * 1000 = 10,000 ms, and background sessions count in the
			// metrics.
			new FlurryAgent.Builder().withListener(new FlurryAgentListener() {
				@Override
				public void onSessionStarted() {
					Logger.info(TAG, "Flurry onSessionStarted");
				}
			}).withIncludeBackgroundSessionsInMetrics(true)
					.withCaptureUncaughtExceptions(true)
					.withContinueSessionMillis(10 * 1000)
					.withLogLevel(logLevel).withLogEnabled(logEnabled)
					.build(this.context, apiKey);
		} else {
			// With an invalid profile no agent is built, and prepareAd will also return early.
			Logger.warn(TAG, "Flurry profile not valid!");
		}
	}

	@Override
	public void prepareAd() {
		synchronized (lock) {
			// Early returns leave nativeAd as it was, which is null on a first call, so a later
			// loadAd reports "loader is null".
			if (!adConfig.isValid()) {
				Logger.error(TAG, "Flurry profile not valid");
				return;
			}
			if (TextUtils.isEmpty(adConfig.getAdUnitId())
					|| adConfig.getApiKey() == null) {
				return;
			}
			if (CalldoradoApplication.getInstance(context).getConfigs().isDebugEnabled()) {
				Logger.debug(TAG, "Flurry adProfileModel = "
						+ adConfig.toString());
			}
			nativeAd = new FlurryAdNative(context, adConfig.getAdUnitId());
			FlurryAdTargeting targeting = new FlurryAdTargeting();
			targeting.setEnableTestAds(adConfig.isTestAdEnabled());
			Location location = AdTargetingUtils.getLocation(context);
			// Location targeting is optional; the double coordinates are narrowed to float.
			if (location != null) {
				targeting.setLocation((float) location.getLatitude(),
						(float) location.getLongitude());
			}
			AllInOneData allInOneData = CalldoradoApplication
					.getInstance(context).getDataStore()
					.getData("allInOne");
			String gender = allInOneData != null ? allInOneData.gender
					: null;
			// "male" and "female" map to their Flurry values, any other non-empty text maps to
			// UNKNOWN, and null or empty sets no gender.
			if (!TextUtils.isEmpty(gender)) {
				FlurryGender flurryGender = FlurryGender.UNKNOWN;
				if ((gender.equals("male"))) {
					flurryGender = FlurryGender.MALE;
				} else if ((gender.equals("female"))) {
					flurryGender = FlurryGender.FEMALE;
				}
				targeting.setGender(flurryGender);
			}
			String birthday = null;

			allInOneData = CalldoradoApplication.getInstance(context).getDataStore()
					.getData("allInOne");
			birthday = allInOneData != null ? allInOneData.birthDate
					: null;

			// getAge receives null when no profile data exists; a result of -1 means no age, so
			// none is set.
			int age = AdTargetingUtils.getAge(allInOneData != null ? AdTargetingUtils
					.parseBirthDate(birthday) : null);
			if (age != -1) {
				targeting.setAge(age);
			}
			nativeAd.setTargeting(targeting);

			// The flag is reset and the listener attached before the session starts, so this ad's
			// callbacks use a clean failure state.
			failReported = false;
			nativeAd.setListener(this);
			FlurryAgent.onStartSession(context);
		}
	}

	@Override
	public void loadAd(Context context) {
		synchronized (lock) {
			// When the profile should not fill, a forced no-fill is sent through onError with code
			// 9001 and null arguments.
			if (adConfig.shouldFill()) {
				// A null key fails at once, with no stats broadcast.
				if (adConfig.getApiKey() == null) {
					adPreloader.onAdFailed("API key is null");
					return;
				}
				if (nativeAd != null) {
					try {
						nativeAd.fetchAd();
					} catch (Exception e) {
						e.printStackTrace();
						Logger.error(TAG,
								"onAdFailed " + e.getMessage());
						if (adPreloader != null && !failReported) {

							StatsReceiver
									.broadCastAdCallbackEventProvider(
											context,
											"ad_failed",
											"flurry");

							adPreloader.onAdFailed(e
									.getMessage());
							failReported = true;
						}
					}
				} else {
					// Reached when prepareAd was never called or returned early; this report is
					// not limited by failReported.
					Logger.error(TAG, "onAdFailed loader is null");
					StatsReceiver.broadCastAdCallbackEventProvider(
							context, "ad_failed",
							"flurry");
					adPreloader.onAdFailed("loader is null");
				}
			} else {
				// 9001 reports a forced no fill
				this.onError(null, null, 9001);
			}

		}
	}

	@Override
	public ViewGroup getAdView() {
		// Returns null until a successful fetch has built the container.
		synchronized (lock) {
			return adContainer;
		}
	}

	@Override
	public void onFetched(FlurryAdNative flurryAdNative) {

		Logger.info(TAG, "onAdLoaded  " + Thread.currentThread());
		StatsReceiver.broadCastAdCallbackEventProvider(context,
				"ad_loaded", "flurry");
		// An expired ad is dropped without calling the preloader, so success is signalled only
		// with a usable container.
		if (!flurryAdNative.isExpired()) {
			adContainer = new FlurryNativeAd(context);
			((FlurryNativeAd) adContainer).populateAd(flurryAdNative, 0);
			flurryAdNative.setTrackingView(adContainer);

			// Marking a response stops a later FETCH error from reporting a failure for this
			// adapter.
			responded = true;
			adPreloader.onAdSuccess();
		}
	}

	@Override
	public void onShowFullscreen(FlurryAdNative flurryAdNative) {
		Logger.info(TAG, "onShowFullscreen");
		StatsReceiver.broadCastAdCallbackEventProvider(context,
				"ad_show_fullscreen", "flurry");
	}

	@Override
	public void onCloseFullscreen(FlurryAdNative flurryAdNative) {
		Logger.info(TAG, "onCloseFullscreen");
		StatsReceiver.broadCastAdCallbackEventProvider(context,
				"ad_close_fullscreen", "flurry");
	}

	@Override
	public void onAppExit(FlurryAdNative flurryAdNative) {
		Logger.info(TAG, "onAppExit");
		StatsReceiver.broadCastAdCallbackEventProvider(context,
				"ad_app_exit", "flurry");
	}

	@Override
	public void onClicked(FlurryAdNative flurryAdNative) {
		StatsReceiver.broadCastAdClickEventProvider(context, "flurry");
		Logger.info(TAG, "onAdClicked");
		// The Firebase event value is "clicked_Flurry".
		CalldoradoUtils.sendFirebaseEvent(context, "ad_clicked", "image_name",
				"clicked_" + "Flurry");
	}

	@Override
	public void onImpressionLogged(FlurryAdNative flurryAdNative) {
		Logger.info(TAG, "onAdClicked");
		StatsReceiver.broadCastAdCallbackEventProvider(context,
				"ad_impression", "flurry");
	}

	@Override
	public void onExpanded(FlurryAdNative flurryAdNative) {
		Logger.info(TAG, "onExpanded");
		StatsReceiver.broadCastAdCallbackEventProvider(context,
				"ad_expanded", "flurry");
	}

	@Override
	public void onCollapsed(FlurryAdNative flurryAdNative) {
		Logger.info(TAG, "onCollapsed");
		StatsReceiver.broadCastAdCallbackEventProvider(context,
				"ad_collapsed", "flurry");
	}

	@Override
	public void onError(FlurryAdNative adNative, FlurryAdErrorType adErrorType,
			int errorCode) {
		// The forced no-fill code returns before the log line below, which would dereference the
		// null arguments loadAd passes.
		if (errorCode == 9001) {
			adPreloader.onAdFailed("Forced no fill");
			return;
		}
		Logger.error(TAG, "onError errorCode=" + errorCode
				+ ", adErrorType=" + adErrorType.toString() + ", adSpace="
				+ adNative.getAdSpace());

		// Only FETCH errors reach the preloader; other error types are only logged.
		switch (adErrorType) {
		case FETCH:
			Logger.debug(TAG, "response=" + responded);
			// A failure is reported only if neither a success nor an earlier failure has been
			// recorded. For example, onFetched sets responded, so a later FETCH error is ignored.
			if (!responded) {
				responded = true;
				Logger.debug(TAG,
						"failAlreadyReported=" + failReported);
				if (!failReported) {

					StatsReceiver
							.broadCastAdCallbackEventProvider(
									context,
									"ad_failed",
									"flurry");
					if (adErrorType != null) {
						adPreloader.onAdFailed(adErrorType.toString());
					} else {
						adPreloader
								.onAdFailed("FlurryAdErrorType is null");
					}
					failReported = true;
				}
			}
			break;
		default:
			break;
		}
	}

}
