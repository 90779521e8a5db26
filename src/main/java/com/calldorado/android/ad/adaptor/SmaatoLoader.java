/*
 * Runs a Smaato banner as one network of the ad waterfall. setup must run before requestAd. It
 * parses the numeric ad space and publisher ids, maps the profile's dimension name to an
 * AdDimension, disables scaling and auto reload, and registers this object for ad and banner state
 * callbacks. requestAd copies location, gender, age and keywords into the banner's user settings,
 * starts an asynchronous load and sizes the view from the configured banner height. The load
 * result arrives in onReceiveAd, which reports success or failure to adPreloader.
 * onWillCloseLandingPage hides the banner and getAdView shows it again.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.calldorado.analytics.RapportingBroadcaster;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.ad.AdTargetingUtils;
import com.calldorado.data.AdProfile;
import com.calldorado.data.AllInOneData;
import com.calldorado.util.CalldoradoUtils;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerStateListener;
import com.smaato.soma.BannerView;
import com.smaato.soma.BaseView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.exception.AdReceiveFailed;
import com.smaato.soma.exception.ClosingLandingPageFailed;
import com.smaato.soma.internal.requests.settings.UserSettings;

public class SmaatoLoader extends AdNetworkAdapter implements AdListenerInterface, BannerStateListener {
    private final String logTag = SmaatoLoader.class.getSimpleName();

    private transient BannerView bannerView;
    public static int priority = 1;

    public SmaatoLoader(Context context, AdProfile adConfig) {
        super(context, adConfig);
        networkName = "smaato";
    }

    @Override
    public final void setup() {
        // Both ids stay 0 when fixed ids are used, because parsing happens only in the other
        // branch.
        long adSpaceId = 0;
        long publisherId = 0;
        bannerView = new BannerView(context);
        try {
            if (adConfig.isUsingFixedIds()) {
                Logger.verbose(logTag, "Using fixed adunitid and publisherid");
            } else {
                // A numeric string such as "12345" parses. An empty or non-numeric id throws
                // NumberFormatException, which is reported as a failure. setup then returns before
                // any settings or listeners are applied, so the banner view exists but has no
                // listener.
                adSpaceId = Long.parseLong(adConfig.getAdUnitId());
                publisherId = Long.parseLong(adConfig.getPublisherId());
            }
        } catch (NumberFormatException nfe) {
            RapportingBroadcaster.broadcastWaterfallExceptions(context, "SmaatoLoader", "setup()",
                    nfe.toString());
            Logger.debug(logTag, "AdUnitId: " + adConfig.getAdUnitId() + ",      publisherId: " +
                    adConfig.getPublisherId());
            Logger.debug(logTag, "onAdFailed " + nfe.getMessage());
            StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_failed", "smaato");
            adPreloader.onAdFailed(nfe.getMessage());
            nfe.printStackTrace();
            return;
        }

        Logger.debug(logTag, "adSpaceId: " + adSpaceId + ", publisherId: " + publisherId);
        bannerView.getAdSettings().setAdspaceId(adSpaceId);
        bannerView.getAdSettings().setPublisherId(publisherId);

        String dimension = adConfig.getAdDimension();
        // A null or empty dimension becomes a single space. A switch on a null String would throw
        // NullPointerException, and the space falls through to the default MEDIUMRECTANGLE.
        if (dimension == null || dimension.length() == 0) {
            dimension = " ";
        }
        // Names match exactly and case-sensitively. For example, "mediumrectangle" or an unknown
        // name also ends in the default MEDIUMRECTANGLE.
        switch (dimension) {
            case "MEDIUMRECTANGLE":
                bannerView.getAdSettings().setAdDimension(AdDimension.MEDIUMRECTANGLE);
                break;
            case "WIDESKYSCRAPER":
                bannerView.getAdSettings().setAdDimension(AdDimension.WIDESKYSCRAPER);
                break;
            case "INTERSTITIAL_PORTRAIT":
                bannerView.getAdSettings().setAdDimension(AdDimension.INTERSTITIAL_PORTRAIT);
                break;
            case "INTERSTITIAL_LANDSCAPE":
                bannerView.getAdSettings().setAdDimension(AdDimension.INTERSTITIAL_LANDSCAPE);
                break;
            case "LEADERBOARD":
                bannerView.getAdSettings().setAdDimension(AdDimension.LEADERBOARD);
                break;
            case "NOT_SET":
                bannerView.getAdSettings().setAdDimension(AdDimension.NOT_SET);
                break;
            case "SKYSCRAPER":
                bannerView.getAdSettings().setAdDimension(AdDimension.SKYSCRAPER);
                break;
            case "DEFAULT":
                bannerView.getAdSettings().setAdDimension(AdDimension.DEFAULT);
                break;
            default:
                bannerView.getAdSettings().setAdDimension(AdDimension.MEDIUMRECTANGLE);
                break;
        }

        bannerView.setBackgroundColor(Color.TRANSPARENT);
        bannerView.setScalingEnabled(false);
        // With auto reload off, a new banner is fetched only when requestAd calls
        // asyncLoadNewBanner.
        bannerView.setAutoReloadEnabled(false);
        bannerView.addAdListener(this);

        // BannerStateListener
        bannerView.setBannerStateListener(this);
    }

    @Override
    public void onWillOpenLandingPage(BaseView baseView) {
        Logger.debug(logTag, "onAdClicked" + Thread.currentThread());
        StatsReceiver.broadCastAdClickEventProvider(bannerView.getContext(), "smaato");
        CalldoradoUtils.sendFirebaseEvent(context, "ad_clicked", "image_name", "clicked_"+"Smaato");
    }

    @Override
    public void onWillCloseLandingPage(BaseView baseView) throws ClosingLandingPageFailed {
        Logger.debug(logTag, "onAdClosed" + Thread.currentThread());
        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_closed", "smaato");
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceiveAd(AdDownloaderInterface adDownloaderInterface, ReceivedBannerInterface receivedBannerInterface) throws AdReceiveFailed {
        // loaded is set for any received response, including failed ones.
        if (!loaded) {
            loaded = true;
        }
        // Only BannerStatus.SUCCESS counts as a load. Any other status forwards the banner's error
        // message as the failure reason.
        if (receivedBannerInterface.getStatus() == BannerStatus.SUCCESS) {
            Logger.debug(logTag, "onAdLoaded on thread = " + Thread.currentThread());
            StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_loaded", "smaato");
            adPreloader.onAdSuccess();
        } else {
            Logger.error(logTag, "onAdFailed \nBanner.getErrorCode() = " + receivedBannerInterface.getErrorMessage() + "\nStatus = " + receivedBannerInterface.getStatus());
            StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_failed", "smaato");
            adPreloader.onAdFailed(receivedBannerInterface.getErrorMessage());
        }
    }

    @Override
    public final void requestAd(Context context) {
        Logger.debug(logTag, "requestAd  " + Thread.currentThread());
        if (adConfig.shouldFill()) {
            // A known location is passed as latitude and longitude. Without one, the library's own
            // location updates are enabled instead.
            Location temp = AdTargetingUtils.getLocation(context);
            if (temp != null) {
                bannerView.getUserSettings().setLatitude(temp.getLatitude());
                bannerView.getUserSettings().setLongitude(temp.getLongitude());
            } else {
                bannerView.setLocationUpdateEnabled(true);
            }

            AllInOneData data = CalldoradoApplication.getInstance(context).getDataManager().getData("allInOne");
            String gender = (data != null) ?  data.gender :  null;
            if (!TextUtils.isEmpty(gender)) {
                // A non-empty gender other than "male" or "female" is sent as UNSET. An empty
                // gender leaves the setting untouched.
                UserSettings.Gender userGender = UserSettings.Gender.UNSET;
                if (gender.equals("male")) {
                    userGender = UserSettings.Gender.MALE;
                } else if (gender.equals("female")) {
                    userGender = UserSettings.Gender.FEMALE;
                }
                bannerView.getUserSettings().setUserGender(userGender);
            }

            AllInOneData birthDateAllInOne = CalldoradoApplication.getInstance(context).getDataManager().getData("allInOne");
            // The stored birth date is parsed and turned into an age. A result of -1 means no
            // usable age, and no age is set.
            int age = AdTargetingUtils.getAge((birthDateAllInOne != null) ? AdTargetingUtils.parseBirthDate(birthDateAllInOne.birthDate) : null);
            if (age != -1) {
                bannerView.getUserSettings().setAge(age);
            }

            AllInOneData smaatoData = CalldoradoApplication.getInstance(context).getDataManager().getData("allInOne");
            // Keywords are taken from the stored data as they are, without the prefix formatting
            // the MoPub loader applies.
            String keywords = (smaatoData != null) ? smaatoData.keywords : null;
            if (!TextUtils.isEmpty(keywords)) {
                bannerView.getUserSettings().setKeywordList(keywords);
            }

            try {
                // asyncLoadNewBanner returns before the ad arrives. The outcome comes later
                // through onReceiveAd, not from this call.
                bannerView.asyncLoadNewBanner();

                int bannerWidth = bannerView.getAdSettings().getBannerWidth();
                int bannerHeight = bannerView.getAdSettings().getBannerHeight();
                Logger.debug(logTag, "bannerHeight = " + bannerHeight + ",     bannerWidth = " + bannerWidth);

                // Width wraps the content, while height is the configured banner height converted
                // from dp to pixels by dpToPx. For example, a height of 50 is treated as 50 dp.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CalldoradoUtils.dpToPx(bannerHeight, context));
                bannerView.setLayoutParams(lp);
            } catch (Exception e) {
                RapportingBroadcaster.broadcastWaterfallExceptions(context, "SmaatoLoader", "requestAd()",
                        e.toString());
                e.printStackTrace();
                Logger.debug(logTag, "onAdFailed " + e.getMessage());
                StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_failed", "smaato");
                adPreloader.onAdFailed(e.getMessage());
            }

        }
        else {
            // Forced no-fill is reported only when a preloader is attached.
            if (adPreloader != null) {
                adPreloader.onAdFailed("Forced nofill");
            }
        }
    }

    @Override
    public final ViewGroup getAdView() {
        Logger.debug(logTag, "getAdView  " + Thread.currentThread());
        if (bannerView != null) {
            bannerView.setVisibility(View.VISIBLE);
        }
        return bannerView;
    }
}
