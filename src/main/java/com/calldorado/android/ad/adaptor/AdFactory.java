package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calldorado.analytics.RapportingBroadcaster;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.data.AdProfile;
import com.calldorado.data.AllInOneData;
import com.calldorado.util.CalldoradoUtils;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class AdFactory {
	private static final String TAG = "B5k";

	/**
	 * Reads the configured list as alternating key, value entries. With an odd count, the second
	 * next() on the last key throws NoSuchElementException, which is reported and the loop ends,
	 * so a trailing key is dropped.
	 */
	private static Hashtable<String, String> buildCustomTargeting(Context context) {
		Hashtable<String, String> customTargeting = new Hashtable<>();

		List<String> targets = getCustomTargeting(context);

		if (targets != null) {
			Iterator<String> iter = targets.iterator(); // Key-value pairs
			while (iter.hasNext()) {
				try {
					String key = iter.next();
					String val = iter.next();
					customTargeting.put(key, val);
				} catch (Exception e) {
					RapportingBroadcaster.broadcastWaterfallExceptions(context, "DFPLoader", "getCustomTargeting()",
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
				Logger.debug(TAG, "" + key + "=" + encodedUrl);
			} catch (UnsupportedEncodingException e) {
				RapportingBroadcaster.broadcastWaterfallExceptions(context, "DFPLoader", "setTargetingInfo()",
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
			Logger.debug(TAG, ad);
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
	public static Object createAdRequest(Context context, AdProfile model, int requesterType) {
		if (requesterType == 0) {
			PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();

			// This only records a stats event. Whether the request is non-personalized is decided
			// by the consent check below.
			if (!CalldoradoUtils.hasConsent(context)) {
				StatsReceiver.broadcastStats(context, "ad_dfp_npa_requested", null);
			}


			// Keywords
			String adKey = getKeywords(context);
			if (!TextUtils.isEmpty(adKey)) {
				String[] adKeywords = adKey.split(",");
				for (String adKeyWord : adKeywords) {
					adRequestBuilder.addKeyword(adKeyWord);
				}
			}

			// One extras bundle per adapter: the targeting and the non-personalized-ads flag.
			Class<AdMobAdapter> adapterType = AdMobAdapter.class;
			Bundle bundle = AdFactory.getTargetingBundle(context);
			if (CalldoradoApplication.getInstance(context).isConsentRequired() && !CalldoradoUtils.hasConsent(context)) {
				bundle.putString("npa", "1");
			}
			adRequestBuilder.addNetworkExtrasBundle(adapterType, bundle);
			for (String key : bundle.keySet()) {
				Logger.debug(TAG, "Request extras bundle key: " + key + ", val: "
						+ bundle.getString(key));
			}

			return adRequestBuilder;
		} else if (requesterType == 1) {
			// An AdMob request carries keywords only. It gets no targeting or "npa" extras.
			AdRequest.Builder adRequest = new AdRequest.Builder();

			// Keywords
			String adKey =  getKeywords(context);
			if (!TextUtils.isEmpty(adKey)) {
				String[] adKeywords = adKey.split(",");
				for (String adKeyWord : adKeywords) {
					adRequest.addKeyword(adKeyWord);
				}
			}
			return adRequest;
		}

		// Callers must handle a null result for any type other than 0 or 1.
		Logger.error(TAG, "No requester found!");
		return null;
	}

	/** The targeting options set through the SDK, as alternating key and value entries. */
	static List<String> getCustomTargeting(Context context) {
		AllInOneData data = CalldoradoApplication.getInstance(context).getDataStore().getData("allInOne");
		List<String> pairs = new ArrayList<>();
		if (data != null) {
			for (Field field : AllInOneData.class.getFields()) {
				try {
					Object value = field.get(data);
					if (value instanceof String && !"keywords".equals(field.getName())) {
						pairs.add(field.getName());
						pairs.add((String) value);
					}
				} catch (IllegalAccessException ignored) {
				}
			}
		}
		return pairs;
	}

	/** The keywords set through the SDK's targeting options, comma separated. */
	static String getKeywords(Context context) {
		AllInOneData data = CalldoradoApplication.getInstance(context).getDataStore().getData("allInOne");
		return data != null ? data.keywords : null;
	}
}
