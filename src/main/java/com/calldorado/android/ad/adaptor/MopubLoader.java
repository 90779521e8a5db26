/*
 * Runs a MoPub banner as one network of the ad waterfall and reports its outcome to adPreloader
 * and to the stats broadcasts. setup must run before requestAd. It creates the MoPubView, picks
 * the ad unit id, turns autorefresh off, clears failureReported and registers this object as the
 * banner listener. requestAd builds a comma-separated targeting keyword string from gender, age
 * and marital status and calls loadAd. MoPub then answers through onBannerLoaded or
 * onBannerFailed. failureReported ensures a failure from a real banner or from loadAd is reported
 * at most once per setup.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.ad.AdTargetingUtils;
import com.calldorado.data.AdProfile;
import com.calldorado.data.AllInOneData;
import com.calldorado.util.CalldoradoUtils;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class MopubLoader extends AdNetworkAdapter implements MoPubView.BannerAdListener {
	private final String logTag = MopubLoader.class.getSimpleName();
	
	private transient MoPubView mopubView;
	public static int priority = 52;
	/**
	 * Set after the first reported failure and cleared only in the constructor and in setup. A
	 * successful load does not clear it.
	 */
	private boolean failureReported; 
	
	public MopubLoader(Context context, AdProfile adConfig) {
		super(context, adConfig);
		failureReported = false;
		networkName = "mopub";
	}
	
	@Override
	public final void setup() {
		mopubView = new MoPubView(context);
		if (adConfig.isUsingFixedIds()) {
			mopubView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
		} else {
			mopubView.setAdUnitId(adConfig.getAdUnitId());
		}
	    // With autorefresh off, a new banner is fetched only when requestAd calls loadAd.
	    mopubView.setAutorefreshEnabled(false);
	    failureReported = false;
	    mopubView.setBannerAdListener(this);
	}
	
	@Override
    public void onBannerLoaded(MoPubView banner) {
		Logger.info(logTag, "onAdLoaded  " + Thread.currentThread());
		StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_loaded", "mopub");
		adPreloader.onAdSuccess();
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
    	Logger.debug(logTag, "onAdFailed  " + Thread.currentThread());
    	// A null banner marks the forced no-fill path from requestAd, which passes null for both
    	// arguments. That path skips the stats broadcast and the failureReported guard.
    	if (banner == null) {
			adPreloader.onAdFailed("Forced nofill");
		} else {
			Logger.info(logTag, "onAdFailed errorCode = " + errorCode.name());

			// Once a failure has been reported, later failures are ignored until setup runs again,
			// so the preloader hears of one failure per load cycle.
			if (! failureReported) {
				StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_failed", "mopub");
				if (errorCode != null) {
					adPreloader.onAdFailed(errorCode.toString());
				} else {
					adPreloader.onAdFailed("MoPubErrorCode is null");
				}
				failureReported = true;
			}
		}
    }

    @Override
    public void onBannerClicked(MoPubView banner) {
		Logger.debug(logTag, "onAdClicked  " + Thread.currentThread());
		// Click stats use the banner's own context, while the event call uses the loader's stored
		// context.
		StatsReceiver.broadCastAdClickEventProvider(banner.getContext(), "mopub");
		CalldoradoUtils.sendFirebaseEvent(context, "ad_clicked", "image_name", "clicked_"+"Mopub");
    }

    @Override
    public void onBannerExpanded(MoPubView banner) {
        Logger.info(logTag, "onAdExpanded");
        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_expanded", "mopub");
    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {
        Logger.info(logTag, "onAdCollapsed");
        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_collapsed", "mopub");
    }
	
	@Override
	public final void requestAd(Context context) {
		Logger.debug(logTag, "requestAd  " + Thread.currentThread());
		// When the profile says not to fill, no request is made and onBannerFailed(null, null)
		// reports "Forced nofill".
		if (adConfig.shouldFill()) {
			Location temp = AdTargetingUtils.getLocation(context);
			if (temp != null) {
				mopubView.setLocation(temp);
			}
			
			// Keywords are joined with commas as each part is found. For example, gender "female",
			// age 34 and marital status "single" give "m_gender:f,m_age:34,m_marital:single".
			String keywords = "";
			
			AllInOneData data = CalldoradoApplication.getInstance(context).getDataManager().getData("allInOne");
			String gender = (data != null) ? data.gender : null;
			if (! TextUtils.isEmpty(gender)) {
				String s = "";
				// Only "male" and "female" map to a code. Any other non-empty gender leaves s
				// empty and adds no gender keyword.
				if (gender.equals("male")) {
					s = "m";
				} else	if (gender.equals("female")) {
					s = "f";
				}
				if (! s.isEmpty()) {
					keywords = "m_gender:" + s;
				}
			}

			AllInOneData birthDate = CalldoradoApplication.getInstance(context).getDataManager().getData("allInOne");
			// getAge receives null when no data is stored. A result of -1 is treated as unknown
			// and skipped.
			int age = AdTargetingUtils.getAge((birthDate != null) ? AdTargetingUtils.parseBirthDate(birthDate.birthDate) : null);
			if (age != -1) {
				if (! keywords.isEmpty()) {
					keywords = keywords + "," + "m_age:" + String.valueOf(age);
				} else {
					keywords = "m_age:" + String.valueOf(age);
				}
			}
			
			String maritalStatus = AdTargetingUtils.getMaritalStatus(context);
			if (! TextUtils.isEmpty(maritalStatus)) {
				if (! keywords.isEmpty()) {
					keywords = keywords + "," + "m_marital:" + maritalStatus;
				} else {
					keywords = "m_marital:" + maritalStatus;
				}
			}
			
			// setKeywords is never called with an empty string.
			if (! keywords.isEmpty()) {
				mopubView.setKeywords(keywords);
			}
			
			try {
				mopubView.loadAd();
			} catch (Exception e) {
				e.printStackTrace();
				Logger.debug(logTag, "onAdFailed " + e.getMessage());
				// A loadAd exception goes through the same once-only guard as onBannerFailed, so
				// the preloader is not told twice.
				if (adPreloader != null && ! failureReported) {
					StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_failed", "mopub");
					adPreloader.onAdFailed(e.getMessage());
					failureReported = true;
				}
			}

		} else {
			onBannerFailed(null, null);
		}
	}
	
	@Override
	public final ViewGroup getAdView() {
		Logger.debug(logTag, "getAdView  " + Thread.currentThread());
		return mopubView;
	}
}
