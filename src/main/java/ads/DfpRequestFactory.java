package ads;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.data_models.AdProfileModel;
import com.calldorado.stats.StatsReceiver;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class DfpRequestFactory {
	private static final String TAG = "B5k";

	/**
	 * Reads the configured list as alternating key, value entries. With an odd count, the second
	 * next() on the last key throws NoSuchElementException, which is reported and the loop ends,
	 * so a trailing key is dropped.
	 */
	private static Hashtable<String, String> buildCustomTargeting(Context context) {
		Hashtable<String, String> customTargeting = new Hashtable<>();

		List<String> targets =
				CalldoradoApplication.getInstance(context).getTargetingConfig().getCustomTargeting();

		if (targets != null) {
			Iterator<String> iter = targets.iterator(); // Key-value pairs
			while (iter.hasNext()) {
				try {
					String key = iter.next();
					String val = iter.next();
					customTargeting.put(key, val);
				} catch (Exception e) {
					AdErrorReporter.report(context, "DFPLoader", "getCustomTargeting()",
							e.toString());
					e.printStackTrace();
				}
			}
		}

		return customTargeting;
	}

	/**
	 * Values are URL-encoded as UTF-8, so "a b" is sent as "a+b". Keys are passed unchanged. An
	 * empty or missing targeting list yields an empty bundle.
	 */
	static public Bundle getTargetingBundle(Context context) {
		Bundle targetingBundle = new Bundle();

		Hashtable<String, String> ct = buildCustomTargeting(context);

		for (String key : ct.keySet()) {
			try {
				String encodedUrl = URLEncoder.encode(ct.get(key), "UTF-8");
				targetingBundle.putString(key, encodedUrl);
				AdLog.debug(TAG, "" + key + "=" + encodedUrl);
			} catch (UnsupportedEncodingException e) {
				AdErrorReporter.report(context, "DFPLoader", "setTargetingInfo()",
						e.toString());
				e.printStackTrace();
			}
		}

		return targetingBundle;
	}

	/**
	 * Any unrecognised name, including an empty string, falls through to BANNER.
	 */
	private static AdSize toNamedAdSize(String adSizeType) {
		switch (adSizeType) {
			case "SMART_BANNER":
				return AdSize.SMART_BANNER;
			case "MEDIUM_RECTANGLE":
				return AdSize.MEDIUM_RECTANGLE;
			case "BANNER":
			default:
				return AdSize.BANNER;
		}
	}

	/**
	 * Expects "width:height", for example "200:100" gives a 200x100 size. A non-numeric part
	 * throws NumberFormatException, and a missing height throws ArrayIndexOutOfBoundsException.
	 * Neither is caught here.
	 */
	private static AdSize parseAdSizeDimensions(String adSizeWithDimensions) {
		String[] data = adSizeWithDimensions.split(":");
		int width = Integer.parseInt(data[0]);
		int height = Integer.parseInt(data[1]);
		return new AdSize(width, height);
	}

	/**
	 * @param adSizes A string with single or several ad sizes.
	 *                Named ad sizes are 'BANNER', 'MEDIUM_RECTANGLE' and
	 *                'SMART_BANNER'; any other name falls back to 'BANNER'.
	 *                Dimensions are given as 'width:height'
	 *                Example: 'MEDIUM_RECTANGLE,200:100'
	 * @return the parsed ad sizes
	 */
	public static AdSize[] parseAdSizes(String adSizes) {
		// Each comma-separated entry gives one size, in the same order. "MEDIUM_RECTANGLE,200:100"
		// gives two sizes.
		String[] adSizesData = adSizes.split(",");

		AdSize[] adSizeArr = new AdSize[adSizesData.length];

		int adIndex = 0;
		for (String ad : adSizesData) {
			AdLog.debug(TAG, ad);
			adSizeArr[adIndex++] = parseAdSize(ad);
		}

		return adSizeArr;
	}

	private static AdSize parseAdSize(String adSize) {
		// A colon marks explicit dimensions. Anything else is treated as a named size.
		if (adSize.contains(":")) {
			return parseAdSizeDimensions(adSize);
		}
		return toNamedAdSize(adSize);
	}

	/**
	 * @param requesterType 0 = DFP, 1 = AdMob
	 * @return an AdManagerAdRequest.Builder or an AdRequest.Builder, or null for an unknown type
	 */
	public static Object createAdRequest(Context context, AdProfileModel model, int requesterType) {
		if (requesterType == 0) {
			AdManagerAdRequest.Builder adRequestBuilder = new AdManagerAdRequest.Builder();

			// This only records a stats event. Whether the request is non-personalized is decided
			// by the consent check below.
			if (!CalldoradoApplication.getInstance(context).getConfigs().getAdConfig().isPersonalizedAdsEnabled()) {
				StatsReceiver.broadCastWaterfallEventProvider(context, model, "ad_dfp_npa_requested",model.getStatsTag());
			}

			// Non-personalized ads
			if (CalldoradoApplication.getInstance(context).isConsentRequired() && !CalldoradoApplication.getInstance(context).getConfigs().getConsentConfig().hasAdConsent()) {
				Bundle extras = new Bundle();
				extras.putString("npa", "1");
				adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
			}

			// Keywords
			String adKey = AdKeywords.getInstance(context).getKeywords(context);
			if (!TextUtils.isEmpty(adKey)) {
				String[] adKeywords = adKey.split(",");
				for (String adKeyWord : adKeywords) {
					adRequestBuilder.addKeyword(adKeyWord);
				}
			}

			// This is a second extras bundle for the same adapter, added after any "npa" bundle.
			Class<AdMobAdapter> adapterType = AdMobAdapter.class;
			Bundle bundle = DfpRequestFactory.getTargetingBundle(context);
			adRequestBuilder.addNetworkExtrasBundle(adapterType, bundle);
			for (String key : bundle.keySet()) {
				AdLog.debug(TAG, "Request extras bundle key: " + key + ", val: "
						+ bundle.getString(key));
			}

			return adRequestBuilder;
		} else if (requesterType == 1) {
			// An AdMob request carries keywords only. It gets no targeting or "npa" extras.
			AdRequest.Builder adRequest = new AdRequest.Builder();

			// Keywords
			String adKey =  AdKeywords.getInstance(context).getKeywords(context);
			if (!TextUtils.isEmpty(adKey)) {
				String[] adKeywords = adKey.split(",");
				for (String adKeyWord : adKeywords) {
					adRequest.addKeyword(adKeyWord);
				}
			}
			return adRequest;
		}

		// Callers must handle a null result for any type other than 0 or 1.
		AdLog.error(TAG, "No requester found!");
		return null;
	}
}
