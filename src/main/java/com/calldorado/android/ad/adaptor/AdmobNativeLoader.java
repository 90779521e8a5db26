/*
 * Loads one native ad through the Google Mobile Ads AdLoader and passes the rendered view to the
 * base loader. setupNative must run before requestNativeAd: it initializes MobileAds, builds the
 * AdLoader with one listener for content ads and one for app-install ads, and keeps it in
 * adLoader. requestNativeAd builds a request and starts the load. Whichever listener matches the
 * returned format wraps the ad in its view wrapper, stores the view with setAdView, sets loaded
 * and signals adPreloader.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;

import com.calldorado.analytics.RapportingBroadcaster;
import com.calldorado.android.Logger;
import com.calldorado.data.AdProfile;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdmobNativeLoader extends BaseAdLoader {
	private final String logTag = AdmobNativeLoader.class.getSimpleName();
	
	/**
	 * Stays null until setupNative has run; requestNativeAd reports a failure in that case instead
	 * of loading.
	 */
	private transient AdLoader adLoader;
	/**
	 * Replaced by the view of each newly loaded ad, whichever format it is.
	 */
	private transient NativeAdView adView;

	public AdmobNativeLoader(Context context, AdProfile adConfig) {
		super(context, adConfig);
	}

	@Override
	public final void setupNative() {
		// With fixed ids the same literal serves as both the initialization id and the ad unit id.
		// Otherwise the profile's publisher id and ad unit id are used.
		String publisherId = (adConfig.isUsingFixedIds()) ? "/6499/example/native" : adConfig.getPublisherId();
		MobileAds.initialize(context, publisherId);
		
		String adUnitId = (adConfig.isUsingFixedIds()) ? "/6499/example/native" : adConfig.getAdUnitId();
		
		AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
		Logger.debug(logTag, "AdUnitID= " + adConfig.getAdUnitId());
		// Both formats are registered on one loader, so a single request can be answered by either
		// listener. The AdListener from getAdListener() receives the remaining load callbacks.
		adLoader = builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
			@Override
			public void onContentAdLoaded(NativeContentAd ad) {
				Logger.debug(logTag, "Admob native content ad loaded -success");
				ContentAdWrapper wrapper = new ContentAdWrapper(context);
				wrapper.init();
				wrapper.setNativeAd(ad);
				adView = wrapper.getNativeAdView();
				// The view is stored before onAdSuccess is called, so it is already available when
				// the preloader is notified.
				setAdView(adView);

				RapportingBroadcaster.broadcastWaterfallDfpLogs(context, "AdmobNativeInstallLoader", "onAdLoaded()",
						"ad succes");

				loaded = true;
				adPreloader.onAdSuccess();
			}
        }).forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
				Logger.debug(logTag, "Admob native install ad loaded -success");
				InstallAdWrapper wrapper = new InstallAdWrapper(context);
				wrapper.init();
				wrapper.setNativeAd(ad);
				adView = wrapper.getNativeAdView();
				setAdView(adView);

				RapportingBroadcaster.broadcastWaterfallDfpLogs(context, "AdmobNativeInstallLoader", "onAdLoaded()",
						"ad succes");

				loaded = true;
				adPreloader.onAdSuccess();
			}
        }).withAdListener(getAdListener()).build();		
	}

		@Override
		public final void requestNativeAd(Context context) {
			AdRequest adRequest = ((AdRequest.Builder) AdFactory.createAdRequest(context, adConfig, 1)).build();
			// A missing loader, a missing request or an exception from loadAd all end in
			// onAdFailed(null). That call happens only when adPreloader is set.
			if (adLoader != null && adRequest != null) {
				try {
					adLoader.loadAd(adRequest);
				} catch (Exception e) {
					e.printStackTrace();
					if (adPreloader != null) {
						adPreloader.onAdFailed(null);
					}
				}
			} else {
				if (adPreloader != null) {
					adPreloader.onAdFailed(null);
				}
			}
		}
}
