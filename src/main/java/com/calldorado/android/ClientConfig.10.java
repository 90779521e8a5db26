package com.calldorado.android;
import android.os.Bundle;

import app.callerid.PrefsStore;

/**
 * Holds client settings with their defaults and writes them into a PrefsStore through saveValue.
 * Fields not named in toBundle, such as blendRatio, layoutMode and lastSimState, are never stored
 * by this class.
 */
public class ClientConfig {
    private static int opCounterB = 0;
    private static int guardCounter;
    private static final String logTag;
    private String logLevel = "";
    private int frequencyRange = 0;
    private int blockTime = 1000;
    private boolean nativeAction = true;
    private boolean reviewDialog = false;
    private String adid = null;
    private int sstId = 0;
    boolean enabled = true;
    boolean showNoResult = false;
    private int cstId = 0;
    private int sclId = 0;
    private int wicDisplayTime = 30;
    private String clientToken = "";
    private boolean shouldRequestPermissionsOnlyOnce = false;
    private int maxUiDelay = 1000;
    private int fbClickZone = 0;
    private int searchThrottle = 4;
    private String targetingPriotrity = "";
    private int communicationRetryCount = 2;
    private boolean sharedMoved = false;
    private boolean askedPermission = false;
    private boolean inline = false;
    private boolean statsEnabled = true;
    private String statsUrl = "https://stats.example/r/Report.ashx";
    private boolean newXmlLoaded = false;
    private String accountId = "";
    private boolean wasLastCallRecorded = false;
    private boolean webOptInFailed = false;
    private boolean showOptInOnAftercall = true;
    private long deleteDataStatId = 0;
    private boolean cfgSrvHandshakeEx = false;
    private int windowLocation = 1;
    private int lastErrorCode = -1;
    /**
     * The WIC fields here are persisted under "cfgWindow..." keys, not under their field names.
     */
    private int windowLastWicLocationOnLockedScreen = 0;
    private boolean windowLastLocationSetFromWic = false;
    private boolean firstTimeWic = true;
    private boolean showSettingsNoteDialog = true;
    private boolean backFromAppSettings = false;
    private boolean cfgNotAskWicPermissionAgain = false;
    private boolean wicPermissionDeniedBefore = false;
    private boolean autoRetry = true;
    private boolean userOptOut = true;
    private int serverAddressPointer = 0;
    /**
     * Defaults to the string "0" rather than null, so toBundle writes "cfgGuid" unless guid is
     * later set to null.
     */
    private String guid = "0";
    private int connectTimeoutMs = 10000;
    private int ctTimeout = 34000;
    private boolean bannerTesting = true;
    private boolean cfgQwcb = false;
    private boolean iifbEnabled = false;
    private String apid = null;
    private int sleepTime = 0;
    private int sleepCount = 0;
    private long clientTimeout = 0;
    private long lastRun = 0;
    private int retryTime = 0;
    private int retryCount = 2;
    private int abGroup = 1;
    private boolean noNetwork = false;
    private boolean postLoading = true;
    private boolean showAds = true;
    private String appName = "exampleapp";
    private int previousVersion = 0;
    private boolean wicBlockPressed = false;
    private boolean bypassActionRec = false;
    private int willWaitForSms = 0;
    private boolean staging = false;
    private boolean demoMode = false;
    private boolean killStaging = false;
    /**
     * Starts at Integer.MAX_VALUE and is stored as-is under "calltime" when no other value has
     * been set.
     */
    private int callTime = Integer.MAX_VALUE;
    private boolean p3Enabled = false;
    private boolean marsMediaEnabled = false;
    private boolean isBlockHomeEnabled = false;
    private boolean isBlockBackEnabled = false;
    private boolean googlePlayReferralSent = false;
    private String acceptedConditions = "";
    private String marsMediaConditions = "";
    private String p3Conditions = "";
    private String wicType = "";
    private boolean wicMinimized = false;
    private long apiReferrerTimestamp = 0;
    private long apiReferrerDelay = 0;
    private long broadcastReferrerTimestamp = 0;
    private long broadcastReferrerDelay = 0;
    private boolean isBlockingActivated = false;
    private boolean hasCalldoradoStartBeenCalled = false;
    private String hostAppBlockActivity = null;
    private int ringerVolume = 0;
    /**
     * Stored unchanged under "statBundleSize"; the default is 30.
     */
    private int statBundleSize = 30;
    private boolean consentGiven = true;
    private boolean isOptinReady = false;
    private long lastSyncTime = 0;
    private int lastSimState = -1;
    private float blendRatio = -1.0F;
    private int layoutMode = 1;
    private long newsTimestamp;
    private int newsPointer;
    private String newsSettings;
    private boolean badgeEnable;
    private int cachedNewsLimit;
    private PrefsStore preferences;
    private boolean refreshAfterCallView;
    private boolean manualSearch;
    private int dummyReturnCode;
    private boolean debugConfig;
    private boolean wsf;
    private long debugAdTimeout;
    private int enableCache;
    private String callerIdCreatedTime;
    private String activeSubs;
    private String ownedItems;
    private String skuId;
    private String useLanguage;
    private String storeId;
    private String externalAdUnitId;
    private String distributionPartnerId;
    private String googlePlayReferral;
    private int serverBlockControl;
    private boolean blockIsMuteEnabled;
    private int startAnimationCounter;
    private boolean isWicPreview;
    private int loadType;
    private boolean killSwitch;
    private boolean firstTimeDeclinedForeignNumber;
    private boolean firstTimeHiddenNumber;
    private boolean showOptInDialog;
    private int tooltipCounter;
    private int currentTooltipCount;
    private boolean contactImage;
    private boolean hasShare;
    private boolean adPrioManagerEnabled;
    private String customStatusBarColor;
    private String customTopBarColor;
    private String customActionIconColor;
    private String customSettingsIconColor;
    private String customAppNameColor;
    private String customContactCircleBorderColor;
    private String customTopbarAppNameText;
    private boolean exitAfterInterstitial;
    private String weatherUnit;
    private String weatherCache;
    private String weatherLocation;
    private long weatherCacheLast;
    private long weatherCacheTime;
    private String callInfoCache;
    private String factsCache;
    private String howToBlock;
    private boolean willBlockHidden;
    private boolean willBlockInternationals;
    private boolean cacheEnabled;
    private int aftercallTextAndIconColor;
    private int aftercallBgLeftColor;
    private int aftercallBgRightColor;
    private String carouselItems;
    private String clientGuideStatus;
    private String countryListForHistoryFact;
    private boolean swipingEnabled;

    // returns true, if 30 days retention fire is already sent, otherwise false
    public final boolean is30DaysRetentionFireStatSent() {
        boolean z;
        // Both counters stay within 0..127, because each update takes % 128 of a non-negative sum.
        // For example, guardCounter 0 gives i = 67, opCounterB = 67, then guardCounter = (67 + 9)
        // % 128 = 76.
        int i = guardCounter + 67;
        opCounterB = i % 128;
        if (i % 2 != 0) {
            z = preferences.getBoolean("30DaysRetentionFireStatSent", true);
        } else {
            z = preferences.getBoolean("30DaysRetentionFireStatSent", false);
        }
        guardCounter = (opCounterB + 9) % 128;
        return z;
    }

    public final void mark30DaysRetentionFireStatSent() {
        opCounterB = (guardCounter + 23) % 128;
        if (opCounterB % 2 != 0) {
        }
        // The key must match the one read by is30DaysRetentionFireStatSent exactly, or the mark is
        // never seen.
        saveValue("30DaysRetentionFireStatSent", true);
        opCounterB = (guardCounter + 59) % 128;
        if (opCounterB % 2 != 0) {
            // throws ArithmeticException when the counter is odd
            int unused = 95 / 0;
        }
    }

    /**
     * Writes every field to the preference store, then returns a Bundle holding the stored values
     * for only the keys in savedSettingsTemp. The writes must come before the loop, so that
     * reading back returns this instance's current values. With no store, or with a null or empty
     * savedSettingsTemp, nothing is written and an empty Bundle is returned.
     */
    public final Bundle toBundle(Bundle savedSettingsTemp) {
        Bundle savedSettings2 = new Bundle();
        boolean z = true;
        // z ends up true only when there is no preference store, and then the method returns the
        // empty Bundle at the end.
        if (preferences != null) {
            z = false;
        }
        if (!z) {
            if (savedSettingsTemp != null) {
                int i2 = 44;
                // An empty key set selects 79, which returns before any value is saved.
                if (savedSettingsTemp.keySet().size() <= 0) {
                    i2 = 79;
                }
                switch (i2) {
                    case 79:
                        return savedSettings2;
                    default:
                        int i = opCounterB + 29;
                        guardCounter = i % 128;
                        if (i % 2 != 0) {
                        }
                        saveValue("useAb", abGroup);
                        saveValue("cfgPostLoading", postLoading);
                        // The field enabled is stored under "showNoResultUserChoice", separately
                        // from showNoResult below.
                        saveValue("showNoResultUserChoice", enabled);
                        saveValue("showNoResult", showNoResult);
                        saveValue("noNetwork", noNetwork);
                        saveValue("clientTimeout", clientTimeout);
                        saveValue("deleteDataStatId", deleteDataStatId);
                        saveValue("lastRun", lastRun);
                        saveValue("cfgWindowLocation", windowLocation);
                        // Always stores true, whatever the fields hold.
                        saveValue("cfgWindowLocationSetByUser", true);
                        saveValue("previousVersion", previousVersion);
                        saveValue("cfgWindowLastWICLocation", lastErrorCode);
                        // "cfgWindowLastLocationSetFromWIC" is written three times in this method.
                        // The last write, windowLastLocationSetFromWic, decides what is stored and
                        // read back.
                        saveValue("cfgWindowLastLocationSetFromWIC", true);
                        saveValue("cfgWindowLastWICLocationOnLockedScreen", windowLastWicLocationOnLockedScreen);
                        saveValue("cfgWindowLastLocationSetFromWIC", true);
                        saveValue("cfgShowSettingsNoteDialog", showSettingsNoteDialog);
                        saveValue("cfgBackFromAppSettings", backFromAppSettings);
                        saveValue("cfgNotAskWicPermissionAgain", cfgNotAskWicPermissionAgain);
                        saveValue("cfgWicPermissionDeniedBefore", wicPermissionDeniedBefore);
                        setOptInAccepted(autoRetry);
                        saveValue("cfgUserOptOut", userOptOut);
                        // With a null guid the earlier stored "cfgGuid" is kept rather than
                        // overwritten.
                        if (guid != null) {
                            saveValue("cfgGuid", guid);
                        }
                        saveValue("cfgCT", ctTimeout);
                        saveValue("cfgCTX", connectTimeoutMs);
                        saveValue("killSwitch", killSwitch);
                        saveValue("firstTimeDeclinedForeignNumber", firstTimeDeclinedForeignNumber);
                        saveValue("firstTimeHiddenNmber", firstTimeHiddenNumber);
                        saveValue("serverBlockControl", serverBlockControl);
                        saveValue("blockIsMuteEnabled", blockIsMuteEnabled);
                        saveValue("startAnimationCounter", startAnimationCounter);
                        saveValue("showOptInDialog", showOptInDialog);
                        saveValue("showAds", showAds);
                        saveValue("apid", apid);
                        saveValue("weatherUnit", weatherUnit);
                        saveValue("weatherCache", weatherCache);
                        saveValue("weatherLocation", weatherLocation);
                        saveValue("weatherCacheLast", weatherCacheLast);
                        saveValue("weatherCacheTime", weatherCacheTime);
                        saveValue("callInfoCache", callInfoCache);
                        saveValue("factsCache", factsCache);
                        saveValue("cfgSrvHandshakeEX", cfgSrvHandshakeEx);
                        // After this, iifbEnabled is always false, so "cfgIIFB" is always stored
                        // as false and the field is cleared as a side effect of saving.
                        if (iifbEnabled) {
                            iifbEnabled = false;
                        }
                        saveValue("cfgIIFB", iifbEnabled);
                        saveValue("cfgQWCB", cfgQwcb);
                        // Boxing a primitive boolean never yields null, so this branch always runs
                        // and "cfgBannerTesting" is always written.
                        Boolean testing = bannerTesting;
                        if (testing != null) {
                            bannerTesting = testing;
                            saveValue("cfgBannerTesting", testing);
                        }
                        saveValue("appName", appName);
                        saveValue("cfgRetryTime", retryTime);
                        saveValue("calltime", callTime);
                        saveValue("cfgSleepTime", sleepTime);
                        saveValue("cfgSleepCount", sleepCount);
                        saveValue("cfgRetryCount", retryCount);
                        // Key strings here and elsewhere must stay exactly as spelled, e.g.
                        // "serverAdressesPointer", "carouselItens", "firstTimeHiddenNmber", since
                        // stored data is located by them.
                        saveValue("serverAdressesPointer", serverAddressPointer);
                        saveValue("cfgWindowLastLocationSetFromWIC", windowLastLocationSetFromWic);
                        saveValue("SCLID", sclId);
                        saveValue("cstid", cstId);
                        saveValue("sstid", sstId);
                        saveValue("stats_enabled", statsEnabled);
                        saveValue("statsUrl", statsUrl);
                        saveValue("bypassActionRec", bypassActionRec);
                        saveValue("shouldRequestPermissionsOnlyOnce", shouldRequestPermissionsOnlyOnce);
                        saveValue("tooltipCounter", tooltipCounter);
                        saveValue("currentTooltipCount", currentTooltipCount);
                        saveValue("fbClickZone", fbClickZone);
                        saveValue("searchThrottle", searchThrottle);
                        saveValue("targetingPriotrity", targetingPriotrity);
                        saveValue("maxUiDelay", maxUiDelay);
                        saveValue("communicationRetryCount", communicationRetryCount);
                        saveValue("inline", inline);
                        saveValue("askedPermission", askedPermission);
                        saveValue("refreshAfterCallView", refreshAfterCallView);
                        saveValue("newXmlLoaded", newXmlLoaded);
                        saveValue("hasshare", hasShare);
                        saveValue("sharedMoved", sharedMoved);
                        saveValue("contactimage", contactImage);
                        saveValue("wicBlockPressed", wicBlockPressed);
                        saveValue("wicDisplayTime", wicDisplayTime);
                        saveValue("accountID", accountId);
                        saveValue("adPrioManagerEnabled", adPrioManagerEnabled);
                        saveValue("isWicPreview", isWicPreview);
                        saveValue("p3Enabled", p3Enabled);
                        saveValue("marsMediaEnabled", marsMediaEnabled);
                        saveValue("manualSearch", manualSearch);
                        saveValue("debugAdTimeout", debugAdTimeout);
                        saveValue("loadType", loadType);
                        saveValue("callerIdCreatedTime", callerIdCreatedTime);
                        saveValue("activeSubs", activeSubs);
                        saveValue("ownedItems", ownedItems);
                        saveValue("skuID", skuId);
                        // The "...String" suffix on these keys is part of the key only; the values
                        // keep their own types, e.g. blockTime is stored as an int.
                        saveValue("logLevelString", logLevel);
                        saveValue("adidString", adid);
                        saveValue("frequencyRangeString", frequencyRange);
                        saveValue("blockTimeString", blockTime);
                        saveValue("nativeActionString", nativeAction);
                        saveValue("reviewDialogString", reviewDialog);
                        saveValue("enableCache", enableCache);
                        saveValue("willWaitForSms", willWaitForSms);
                        saveValue("isBlockHomeEnabled", isBlockHomeEnabled);
                        saveValue("isBlockBackEnabled", isBlockBackEnabled);
                        saveValue("exitAfterInterstitial", exitAfterInterstitial);
                        saveValue("googlePlayReferral", googlePlayReferral);
                        saveValue("googlePlayReferralSent", googlePlayReferralSent);
                        saveValue("wicType", wicType);
                        saveValue("staging", staging);
                        saveValue("killStaging", killStaging);
                        resetServerAddresses(true);
                        saveValue("wasLastCallRecorded", wasLastCallRecorded);
                        saveValue("storeId", storeId);
                        saveValue("wsf", wsf);
                        saveValue("showOptInOnAftercall", showOptInOnAftercall);
                        saveValue("webOptInFailed", webOptInFailed);
                        saveValue("debugConfig", debugConfig);
                        saveValue("wicMinimized", wicMinimized);
                        saveValue("acceptedConditions", acceptedConditions);
                        saveValue("marsMediaConditions", marsMediaConditions);
                        saveValue("p3Conditions", p3Conditions);
                        saveValue("externalAdUnitId", externalAdUnitId);
                        saveValue("distributionPartnerId", distributionPartnerId);
                        saveValue("firstTimeWic", firstTimeWic);
                        saveValue("dummyReturnCode", dummyReturnCode);
                        saveValue("useLanguage", useLanguage);
                        // Logs the value before storing it; String.valueOf turns a null colour
                        // into the text "null" in the log, while the stored value stays null.
                        String str = customStatusBarColor;
                        Logger.debug(logTag, "Setting customStatusBarColor: " + String.valueOf(str));
                        customStatusBarColor = str;
                        saveValue("customStatusBarColor", str);
                        saveValue("customTopBarColor", customTopBarColor);
                        saveValue("customActionIconColor", customActionIconColor);
                        saveValue("customSettingsIconColor", customSettingsIconColor);
                        saveValue("customAppNameColor", customAppNameColor);
                        saveValue("customContactCircleBorderColor", customContactCircleBorderColor);
                        saveValue("customTopbarAppNameText", customTopbarAppNameText);
                        saveValue("apiReferrerTimestamp", apiReferrerTimestamp);
                        saveValue("apiReferrerDelay", apiReferrerDelay);
                        saveValue("broadcastReferrerTimestamp", broadcastReferrerTimestamp);
                        saveValue("broadcastReferrerDelay", broadcastReferrerDelay);
                        saveValue("isBlockingActivated", isBlockingActivated);
                        saveValue("hostAppBlockActivity", hostAppBlockActivity);
                        saveValue("howToBlock", howToBlock);
                        saveValue("willBlockHidden", willBlockHidden);
                        saveValue("willBlockInternationals", willBlockInternationals);
                        saveValue("ringerVolume", ringerVolume);
                        // These two values are stored under keys that differ from their field
                        // names: cacheEnabled under "isEEATermsAccepted", consentGiven under
                        // "isNewUser". Readers find them only by these key strings.
                        saveValue("isEEATermsAccepted", cacheEnabled);
                        saveValue("isNewUser", consentGiven);
                        saveValue("isOptinReady", isOptinReady);
                        saveValue("hasCalldoradoStartBeenCalled", hasCalldoradoStartBeenCalled);
                        saveValue("demoMode", demoMode);
                        saveValue("aftercallBgRightColor", aftercallBgRightColor);
                        saveValue("aftercallBgLeftColor", aftercallBgLeftColor);
                        saveValue("aftercallTextAndIconColor", aftercallTextAndIconColor);
                        saveValue("carouselItens", carouselItems);
                        saveValue("clientGuideStatusString", clientGuideStatus);
                        saveValue("statBundleSize", statBundleSize);
                        saveValue("countryListforHistoryFact", countryListForHistoryFact);
                        saveValue("newsSettings", newsSettings);
                        saveValue("badgeEnable", badgeEnable);
                        saveValue("newsTimestamp", newsTimestamp);
                        saveValue("cachedNewsLimit", cachedNewsLimit);
                        saveValue("newsPointer", newsPointer);
                        saveValue("swipingEnabled", swipingEnabled);
                        // lastSyncTime is stored under "statTimerTest", not under its own name.
                        saveValue("statTimerTest", lastSyncTime);
                        // Read each stored key back with the type of the value given for it
                        for (String s : savedSettingsTemp.keySet()) {
                            if (s != null && preferences.contains(s)) {
                                int i5 = guardCounter + 51;
                                opCounterB = i5 % 128;
                                Object obj = null;
                                Object obj2 = savedSettingsTemp.get(s);
                                if (i5 % 2 != 0) {
                                    // throws NullPointerException when the counter is odd
                                    int length = ((Object[]) null).length;
                                }
                                // A null request value is read as a String. A stored null string
                                // gives a null obj, so that key is also left out.
                                if (obj2 == null || obj2 instanceof String) {
                                    try {
                                        obj = preferences.getString(s, null);
                                    } catch (ClassCastException unused5) {
                                    }
                                } else if (obj2 instanceof Boolean) {
                                    try {
                                        obj = Boolean.valueOf(preferences.getBoolean(s, false));
                                    } catch (ClassCastException unused) {
                                    }
                                } else if (obj2 instanceof Integer) {
                                    try {
                                        obj = Integer.valueOf(preferences.getInt(s, 0));
                                    } catch (ClassCastException unused2) {
                                    }
                                } else if (obj2 instanceof Long) {
                                    try {
                                        obj = Long.valueOf(preferences.getLong(s, 0L));
                                    } catch (ClassCastException unused3) {
                                    }
                                } else if (obj2 instanceof Float) {
                                    try {
                                        obj = Float.valueOf(preferences.getFloat(s));
                                    } catch (ClassCastException unused4) {
                                    }
                                }
                                // Each value is put back with the type it was read as, so the
                                // result's types follow the request's types, not the stored ones.
                                if (obj != null) {
                                    if (obj instanceof Integer) {
                                        savedSettings2.putInt(s, ((Integer) obj).intValue());
                                    } else if (obj instanceof String) {
                                        savedSettings2.putString(s, (String) obj);
                                        int i6 = guardCounter + 23;
                                        opCounterB = i6 % 128;
                                        if (i6 % 2 == 0) {
                                        }
                                    } else if (obj instanceof Boolean) {
                                        savedSettings2.putBoolean(s, ((Boolean) obj).booleanValue());
                                    } else if (obj instanceof Long) {
                                        savedSettings2.putLong(s, ((Long) obj).longValue());
                                    } else if (obj instanceof Float) {
                                        int i7 = guardCounter + 103;
                                        opCounterB = i7 % 128;
                                        if (i7 % 2 == 0) {
                                        }
                                        savedSettings2.putFloat(s, ((Float) obj).floatValue());
                                    }
                                } else {
                                    Logger.warning(logTag, "Object null");
                                }
                                continue;
                            }
                            if (s == null) {
                                Logger.warning(logTag, "Key is null");
                            } else if (!preferences.contains(s)) {
                                int i8 = guardCounter + 117;
                                opCounterB = i8 % 128;
                                Logger.warning(logTag, "Key does not exists");
                                if (i8 % 2 != 0) {
                                    // throws NullPointerException when the counter is odd
                                    int length = ((Object[]) null).length;
                                }
                            } else {
                                Logger.warning(logTag, "Key should be there, I don't know what you are doing here");
                            }
                        }
                        return savedSettings2;
                }
            }
        }
        return savedSettings2;
    }
}
