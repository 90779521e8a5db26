package com.calldorado.android.ad.adaptor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.ad.interfaces.AdControllerCallback;
import com.calldorado.android.ad.interstitial.InterstitialAdapterBase;
import com.calldorado.data.AdProfile;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Loads and shows Ad Manager (DFP) interstitial ads.
 */
public class DfpInterstitialAdaptor extends InterstitialAdapterBase {
	static final String TAG = "COe";

	InterstitialAd interstitialAd;

	boolean loaded;
	CountDownTimer timeoutTimer;

	public DfpInterstitialAdaptor(Context context, AdProfile adProfileModel,
							 AdControllerCallback listener) {
		this.context = context;
		this.adProfileModel = adProfileModel;
		this.adControllerCallback = listener;
	}

	/**
	 * Same pairwise reading as the factory version, of the same targeting options. An odd
	 * trailing key is dropped.
	 */
	private Hashtable<String, String> buildCustomTargeting() {

		Hashtable<String, String> customTargeting = new Hashtable<>();

		List<String> targets = null;
		targets = AdFactory.getCustomTargeting(context);

		if (targets != null) {
			Iterator<String> iter = targets.iterator(); // Key-value pairs
			while (iter.hasNext()) {
				try {
					String key = iter.next();
					String val = iter.next();
					customTargeting.put(key, val);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return customTargeting;
	}

	private Bundle getTargetingBundle() {

		// The result of this call is not used.
		CalldoradoApplication.getInstance(this.context).getContext();

		Bundle targetingBundle = new Bundle();
		Hashtable<String, String> ct = buildCustomTargeting();

		for (String key : ct.keySet()) {
			try {
				String encodedUrl = URLEncoder.encode(ct.get(key), "UTF-8");
				targetingBundle.putString(key, encodedUrl);
				Logger.debug(TAG, "Tageting info: " + key + "=" + encodedUrl);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return targetingBundle;
	}
	
	public void startTimeoutTimer() {
		// Fires once about 1.1 s after the ad is shown. The impression event is sent only if the
		// ad has not been dismissed first, since dismissal cancels this timer.
		timeoutTimer = new CountDownTimer(1100, 100) {
			@Override
			public void onTick(long millisUntilFinished) {}

			@Override
			public void onFinish() {
				StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_impression", "dfp");
			}
		}.start();
	}

	@Override
	public void destroyAd() {
		// Dropping the reference makes showAd return false until the next load completes.
		interstitialAd = null;
		System.gc();
	}

	public void cancelTimeoutTimer() {
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
		}
	}

	public boolean isRewarded() {
		return false;
	}

	/** Nothing loaded, or already shown and dismissed, counts as expired. */
	@Override
	public boolean isExpired() {
		return interstitialAd == null;
	}

	@Override
	public void loadAd(final Context context) {
		this.context = context;

		loaded = false;

		if(adProfileModel != null) {
			// Test profiles are switched to the fixed test ad unit id before the request is built.
			if (adProfileModel.isTestAdEnabled()) {
				// Use AdMob testing id
				adProfileModel.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
			} else {
				adProfileModel.setAdUnitId(adProfileModel.getAdUnitId());
			}

			Logger.debug(TAG, "adProfileModel.getAdunitID() = " + adProfileModel.getAdUnitId());
		}

		LoadCallback callback = new LoadCallback(this, context);
		Bundle bundle = getTargetingBundle();

		AdManagerAdRequest.Builder adRequest = new AdManagerAdRequest.Builder();
		String adKey =  AdFactory.getKeywords(context);
		if (!TextUtils.isEmpty(adKey)) {
			String[] adKeywords = adKey.split(",");
			for (String adKeyWord : adKeywords) {
				adRequest.addKeyword(adKeyWord);
			}
		}

		adRequest.addNetworkExtrasBundle(AdMobAdapter.class, bundle);

		// The request is built even when there is no ad unit. In that case the method returns
		// before loading, and nothing is counted or sent.
		AdManagerAdRequest adManagerAdRequest = adRequest.build();
		if(adProfileModel == null || adProfileModel.getAdUnitId()==null)
			return;

		Logger.debug(TAG, "loading DFP interstitial");
		InterstitialAd.load(context, adProfileModel.getAdUnitId(), adManagerAdRequest, callback);

		StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_requested", "dfp");
		// The request count is raised only after a load has actually been issued.
		ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
		config.setRowIndex(config.getRowIndex() + 1);
	}

	@Override
	public boolean showAd() {
		if(interstitialAd == null)
		{
			Logger.warn(TAG, "Can't display interstitial because it is null");
			return false;
		}

		Logger.debug(TAG, "Trying to display interstitial");
		// The ad is shown only when the load callback has set loaded. The stored context must be
		// an Activity, or the cast fails.
		if (loaded) {
			Logger.debug(TAG, "Displaying loaded interstitial");
			ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
			config.setTotalInterstitialsShown(config.getTotalInterstitialsShown() + 1);
			interstitialAd.show((Activity) context);
			return true;
		} else {
			Logger.warn(TAG, "Interstitial not loaded");
		}
		return false;
	}
}
