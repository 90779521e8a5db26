/*
 * Builds and loads a Google Ad Manager (DoubleClick) banner view from an ad profile, with fixed
 * test settings when test ads are enabled. createAdView must run before requestBannerAd, because
 * the request uses the view it creates and the failure flag it clears. A load that throws is
 * reported once per view, through a stats broadcast and the preloader. The static helpers turn a
 * size name into a width or height.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;

import com.calldorado.analytics.RapportingBroadcaster;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.Logger;
import com.calldorado.data.AdProfile;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class DfpBannerAdapter extends BaseAdLoader {
	private final String TAG = DfpBannerAdapter.class.getSimpleName();
	/**
	 * Null until createAdView runs; each call replaces it with a fresh view.
	 */
	private transient PublisherAdView adView;

	public DfpBannerAdapter(Context context, AdProfile adProfileModel) {
		super(context, adProfileModel);
		Logger.debug(TAG, toString());
	}

	@Override
	public String toString() {
		// Used for the debug log written by the constructor.
		return "DFPLoader{" + "adSize='" + adConfig.getAdSize() + '\''
				+ ", adUnitId='" + adConfig.getAdUnitId() + '\'' + '}';
	}

	/**
	 * Test mode ignores the profile's ad unit and size and uses a fixed test unit at
	 * MEDIUM_RECTANGLE. Otherwise a null unit id becomes "", and sizes other than "BANNER" go
	 * through AdFactory.parseAdSizes.
	 */
	@Override
	public void createAdView() {
		adView = new PublisherAdView(context);
		setAdView(adView);
		if (adConfig.isTestAdEnabled()) {
			adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
			adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
		} else {
			// A null unit id is passed on as an empty string, not as null.
			adView.setAdUnitId((adConfig.getAdUnitId() != null ? adConfig.getAdUnitId()
					: ""));

			if ("BANNER".equals(adConfig.getAdSize())) {
				adView.setAdSizes(AdSize.BANNER);
			} else {
				Logger.debug(TAG, "adProfileModel.getAdsize() = "
						+ adConfig.getAdSize());
				adView.setAdSizes(AdFactory.parseAdSizes(adConfig
						.getAdSize()));
			}
		}

		// Cleared per created view, so requestBannerAd reports at most one failure per view.
		failReported = false;
		// The listener is attached only after the unit id and sizes are set.
		adView.setAdListener(getAdListener());

	}

	@Override
	public void requestBannerAd(Context cx) {
		RapportingBroadcaster.broadcastWaterfallDfpLogs(cx, "DFPLoader",
				"requestAd()", "start request");

		Logger.debug(TAG, "requestAd  " + Thread.currentThread());
		PublisherAdRequest request = ((PublisherAdRequest.Builder) AdFactory.createAdRequest(cx, adConfig, 0)).build();

		// Only exceptions thrown synchronously by loadAd are caught here; failures that arrive
		// later go through the listener.
		try {
			adView.loadAd(request);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug(TAG, "adFailed " + e.getMessage());
			// The second check keeps a view that fails repeatedly from calling onAdFailed more
			// than once.
			if (adPreloader != null && !failReported) {

				StatsReceiver.broadCastAdCallbackEventProvider(cx,
						"ad_failed", "dfp");

				adPreloader.onAdFailed(e.getMessage());
				failReported = true;
			}
		}
	}

	/**
	 * "BANNER" gives 320, "MEDIUM_RECTANGLE" gives 300, and any other name gives -1. A null name
	 * throws NullPointerException, as a String switch does.
	 */
	public static int getAdWidth(String adSize) {
		int w = -1;

		switch (adSize) {
			case "BANNER":
				w = 320;
				break;

			case "MEDIUM_RECTANGLE":
				w = 300;
				break;
		}
		return w;
	}

	/**
	 * Pairs with getAdWidth, so "BANNER" is 320x50 and "MEDIUM_RECTANGLE" is 300x250; other names
	 * give -1.
	 */
	public static int getAdHeight(String adSize) {
		int h = -1;

		switch (adSize) {
			case "BANNER":
				h = 50;
				break;

			case "MEDIUM_RECTANGLE":
				h = 250;
				break;
		}

		return h;
	}
}
