/*
 * Loads and shows an Audience Network interstitial. loadAd creates the ad and a listener that
 * passes each SDK event to the controller callback, the ad interface, stats broadcasts and the
 * preloader's active flag. showAd shows the ad only after onAdLoaded has set adLoaded, so loadAd
 * must come first. destroyAd releases the ad, after which isExpired reports true until the next
 * load.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.text.TextUtils;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.Logger;
import com.calldorado.android.ad.interfaces.AdControllerCallback;
import com.calldorado.android.ad.interstitial.InterstitialAdapterBase;
import com.calldorado.data.AdProfile;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Random;

public class FacebookInterstitialAdapter extends InterstitialAdapterBase {
	private static final String TAG = FacebookInterstitialAdapter.class
			.getSimpleName();
	/**
	 * Set true only by onAdLoaded and cleared at the start of each load, so showAd never shows an
	 * ad that has not reported loaded.
	 */
	private boolean adLoaded = false;
	private InterstitialAd interstitialAd;

	/**
	 * The inherited fields are assigned here directly rather than passed to a superclass
	 * constructor.
	 */
	public FacebookInterstitialAdapter(final Context context,
			AdProfile profileModel, AdControllerCallback controllerCallback2) {

		this.context = context;
		this.adProfileModel = profileModel;
		this.adControllerCallback = controllerCallback2;

	}

	/**
	 * Test ad type prefixes; each test load picks one at random.
	 */
	private final String[] adFormats = new String[] { "IMG_16_9_APP_INSTALL",
			"IMG_16_9_LINK", "VID_HD_16_9_46S_APP_INSTALL",
			"VID_HD_16_9_46S_LINK", "VID_HD_16_9_15S_APP_INSTALL",
			"VID_HD_16_9_15S_LINK", "VID_HD_9_16_39S_APP_INSTALL",
			"VID_HD_9_16_39S_LINK", "CAROUSEL_IMG_SQUARE_APP_INSTALL",
			"CAROUSEL_IMG_SQUARE_LINK" };

	@Override
	public void loadAd(final Context context) {
		String adUnitId = adProfileModel.getAdUnitId();

		// With a null unit id nothing is created or requested, and the preloader's state is left
		// unchanged.
		if (adUnitId != null) {
			if (adProfileModel.isTestAdEnabled()) {
				// An empty id in test mode is replaced by a placeholder placement name.
				if (TextUtils.isEmpty(adUnitId)) {
					adUnitId = "YOUR_PLACEMENT_ID";
				}
				// Test mode prefixes the placement with a random test ad type
				final Random rand = new Random();
				final int randomIndex = rand.nextInt(adFormats.length);
				// For example, index 1 with an empty id gives "IMG_16_9_LINK#YOUR_PLACEMENT_ID".
				adUnitId = adFormats[randomIndex] + "#" + adUnitId;
			}
			Logger.debug(TAG, "Facebook AdUnitId = " + adUnitId);
			interstitialAd = new InterstitialAd(context, adUnitId);

			// The listener is set before loadAd is called, so no callback from this load is
			// missed.
			interstitialAd.setAdListener(new InterstitialAdListener() {
				@Override
				public void onInterstitialDisplayed(Ad ad) {
					Logger.debug(TAG, "onInterstitialDisplayed");
					StatsReceiver.broadCastAdCallbackEventProvider(context,
							"ad_interstitial_displayed",
							"facebook");
				}

				@Override
				public void onInterstitialDismissed(Ad ad) {
					Logger.debug(TAG, "onInterstitialDismissed");
					if (adInterface != null) {
						Logger.debug(TAG,
								"onInterstitialDismissed()   adInterface not null");
						adInterface.onAdClosed();
					}

					StatsReceiver.broadCastAdCallbackEventProvider(context,
							"ad_interstitial_closed",
							"facebook");
				}

				@Override
				public void onError(Ad ad, AdError error) {
					// A failure goes to both the controller and the ad interface, then marks the
					// preloader inactive.
					Logger.error(
							TAG,
							"onAdFailed errorCode = " + error.getErrorCode()
									+ ", message: " + error.getErrorMessage());

					if (adControllerCallback != null) {
						adControllerCallback.onFailed();
					}
					if (adInterface != null) {
						adInterface.onAdFailed(error.getErrorCode());
					}

					StatsReceiver.broadCastAdCallbackEventProvider(context,
							"ad_interstitial_failed",
							"facebook");

					adPreloader.setActive(false);
				}

				@Override
				public void onAdLoaded(Ad ad) {
					Logger.debug(TAG, "onAdLoaded");
					adLoaded = true;

					// The "loaded" stats event is broadcast only when a controller callback is
					// present.
					if (adControllerCallback != null) {
						adControllerCallback.onLoaded();
						StatsReceiver.broadCastAdCallbackEventProvider(context,
								"ad_interstitial_loaded",
								"facebook");
						Logger.debug(TAG, "adControllerCallback is something");
					} else {
						Logger.debug(TAG, "adControllerCallback is null");
					}

					if (adInterface != null) {
						adInterface.onAdLoaded();
						Logger.debug(TAG, "adInterface is something");
					} else {
						Logger.debug(TAG, "adInterface is null");
					}
					adPreloader.setActive(true);
				}

				@Override
				public void onAdClicked(Ad ad) {
					Logger.debug(TAG, "onAdClicked");

					StatsReceiver.broadCastAdCallbackEventProvider(context,
							"ad_interstitial_click",
							"facebook");
				}

				@Override
				public void onLoggingImpression(Ad ad) {
					Logger.debug(TAG, "onAdImpression");

					StatsReceiver
							.broadCastAdCallbackEventProvider(context,
									"ad_interstitial_impression",
									"facebook");
				}
			});
			// The flag is cleared and the preloader marked active before the request starts, so
			// showAd waits for this load's onAdLoaded.
			adLoaded = false;
			adPreloader.setActive(true);
			interstitialAd.loadAd();
			Logger.debug(TAG, "Requesting facebook interstitial");
		} else {
			Logger.error(TAG,
					"Adunit ID is null for facebook interstitial. Not starting interstitial load.");
		}
	}

	@Override
	public boolean showAd() {

		// Without an ad, or before it has loaded, this only logs. The result is true on every
		// path.
		if (interstitialAd != null) {
			if (adLoaded) {
				interstitialAd.show();
				Logger.debug(TAG, "Showing Facebook interstitial");
			} else {
				Logger.warn(TAG, "Facebook interstitial not ready");
			}
		} else {
			Logger.error(TAG, "Facebook interstitial ad is null");
		}
		return true;
	}

	@Override
	public void destroyAd() {
		if (interstitialAd != null) {
			// Dropping the reference makes isExpired return true and showAd log an error until
			// loadAd runs again.
			interstitialAd.destroy();
			interstitialAd = null;
		}
	}

	@Override
	public boolean isExpired() {
		// A missing ad counts as expired; otherwise the SDK's invalidated flag decides.
		return (interstitialAd != null) ? interstitialAd.isAdInvalidated()
				: true;
	}
}
