package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.data_models.AdProfileModel;
import com.calldorado.stats.StatsReceiver;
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
public class DfpInterstitialAd extends AdAdapterBase {
	static final String TAG = "COe";

	InterstitialAd interstitialAd;

	boolean loaded;
	CountDownTimer timeoutTimer;

	public DfpInterstitialAd(Context context, AdProfileModel adProfileModel,
							 AdLoadListener listener) {
		this.context = context;
		this.model = adProfileModel;
		this.listener = listener;
	}

	/**
	 * Same pairwise reading as the factory version, but taken from counters. A null counters value
	 * gives empty targeting, and an odd trailing key is dropped.
	 */
	private Hashtable<String, String> buildCustomTargeting() {

		Hashtable<String, String> customTargeting = new Hashtable<>();

		List<String> targets = null;
		if(counters != null) {
			targets = counters.getCustomTargeting();
		}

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
				AdLog.debug(TAG, "Tageting info: " + key + "=" + encodedUrl);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return targetingBundle;
	}
	
	public void startTimeoutTimer() {
		// Fires once about 1.1 s after a successful load. The impression event is sent only if the
		// ad has not been dismissed first, since dismissal cancels this timer.
		timeoutTimer = new CountDownTimer(1100, 100) {
			@Override
			public void onTick(long millisUntilFinished) {}

			@Override
			public void onFinish() {
				// The model null check guards only the ad unit id. getStatsTag() is still called
				// on model.
				sendAdEvent(context, "ad_interstitial_impression", "dfp", model == null ? "" : model.getAdunitID(), model.getStatsTag());
			}
		}.start();
	}

	@Override
	public void clearAd() {
		// Dropping the reference makes showAd return false until the next load completes.
		interstitialAd = null;
		System.gc();
	}

	@Override
	public void cancelTimeoutTimer() {
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
		}
	}

	@Override
	public boolean isRewarded() {
		return false;
	}

	@Override
	public void loadAd(final Context context) {
		this.context = context;

		loaded = false;

		if(model != null) {
			// Test profiles are switched to the fixed test ad unit id before the request is built.
			if (model.isTestProfile(context)) {
				// Use AdMob testing id
				model.setAdunitID("ca-app-pub-3940256099942544/1033173712");
			} else {
				model.setAdunitID(model.getAdunitID());
			}

			AdLog.debug(TAG, "adProfileModel.getAdunitID() = " + model.getAdunitID());
		}

		LoadCallback callback = new LoadCallback(this, context);
		Bundle bundle = getTargetingBundle();

		AdManagerAdRequest.Builder adRequest = new AdManagerAdRequest.Builder();
		String adKey =  AdKeywords.getInstance(context).getKeywords(context);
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
		if(model == null || model.getAdunitID()==null)
			return;

		AdLog.debug(TAG, "loading DFP interstitial");
		InterstitialAd.load(context, model.getAdunitID(), adManagerAdRequest, callback);

		StatsReceiver.broadCastAdCallbackEventProvider(context, model, "ad_interstitial_requested", "dfp", model == null ? "" : model.getAdunitID(), model.getStatsTag());
		// The request count is raised only after a load has actually been issued.
		stats.getCounters().setRequestCount(stats.getCounters().getRequestCount() + 1);
	}

	@Override
	public boolean showAd() {
		if(interstitialAd == null)
		{
			AdLog.warn(TAG, "Can't display interstitial because it is null");
			return false;
		}

		AdLog.debug(TAG, "Trying to display interstitial");
		// The ad is shown only when the load callback has set loaded. The stored context must be
		// an Activity, or the cast fails.
		if (loaded) {
			AdLog.debug(TAG, "Displaying loaded interstitial");
			stats.getCounters().setShowCount(stats.getCounters().getShowCount() + 1);
			interstitialAd.show((Activity) context);
			return true;
		} else {
			AdLog.warn(TAG, "Interstitial not loaded");
		}
		return false;
	}
}
