package com.calldorado.android;

import android.content.Context;
import android.graphics.Color;

import app.callerid.FollowUpList;
import app.callerid.PrefsStore;
import com.calldorado.android.ui.CardList.CardItem;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;
import org.json.JSONObject;

/**
 * Client settings kept in memory and backed by PrefsStore. The constructor loads each stored
 * value, and the field's declared value is the fallback when its key is missing.
 */
public class ClientConfig {

    /**
     * Tag for this class's Logger output.
     */
    private static final String TAG;

    private String logLevel = "";
    private int frequencyRange = 0;
    private int blockTime = 1000;
    private boolean nativeAction = true;
    private boolean reviewDialog = false;
    private String adid = null;

    private int sstId = 0;

    boolean enabled = true;
    boolean showHeaderView = true;
    boolean showActionBar = false;

    boolean showNoResult = false;
    private int cstId = 0;
    private int sclId = 0;

    private int                                          pendingCommFailed = 0;

    private int                                          wicDisplayTime = 30;
    private boolean                                      shouldRequestPermissionsOnlyOnce = false;

    private int                                          maxUiDelay = 1000;

    private int                                          fbClickZone = 0;

    private int                                          searchThrottle = 4;

    private int                                          communicationRetryCount = 2;

    private boolean                                      sharedMoved = false;

    private boolean                                      askedPermission = false;

    private boolean                                      inline = false;

    private boolean                                      statsEnabled = true;

    /**
     * Default report address, replaced by any value stored under "statsUrl".
     */
    private String                                       statsUrl = "https://stats.example/r/Report.ashx";

    private boolean                                      newXmlLoaded = false;

    private String                                       accountId = "";

    private boolean                                      wasLastCallRecorded = false;

    private boolean                                      webOptInFailed = false;
    private boolean                                      showOptInOnAftercall = true;

    private long                                         deleteDataStatId = 0L;

    private boolean                                      cfgSrvHandshakeEx = false;

    private int                                          windowLocation = 1;

    /**
     * -1 is the starting value until a value stored under "cfgWindowLastWICLocation" replaces it.
     */
    private int                                          lastErrorCode = -1;

    private int                                          windowLastWicLocationOnLockedScreen = 0;

    private boolean                                      windowLastLocationSetFromWic = false;

    private boolean                                      firstTimeWic = true;

    private boolean                                      showSettingsNoteDialog = true;

    private boolean                                      backFromAppSettings = false;

    private boolean                                      cfgNotAskWicPermissionAgain = false;

    private boolean                                      wicPermissionDeniedBefore = false;

    private boolean                                      autoRetry = true;

    private boolean                                      userOptOut = true;

    private int                                          serverAddressPointer = 0;

    /**
     * "0" is the unset value; the constructor replaces it with a generated id only while guid is
     * also "0".
     */
    private String                                       deviceId = "0";

    /**
     * "0" is the unset value, tested by the constructor to decide whether a device id is needed.
     */
    private String                                       guid = "0";

    private int                                          connectTimeoutMs = 10000;

    private int                                          ctTimeout = 34000;

    private int                                          retryTimeoutMs = 11000;

    /**
     * -1 stays in place unless "cfgPT" holds a value.
     */
    private int                                          cfgPtTimeout = -1;

    private int                                          pingIntervalMs = 4000;

    private boolean                                      bannerTesting = true;

    private boolean                                      cfgQwcb = false;

    private boolean                                      iifbEnabled = false;

    private String                                       apid = null;

    private int                                          pendingCount = 0;

    private int                                          sleepTime = 0;

    private int                                          sleepCount = 0;

    private long                                         clientTimeout = 0L;

    private long                                         lastRun = 0L;

    private int                                          retryTime = 0;

    private int                                          retryCount = 2;

    private int                                          abGroup = 1;

    private boolean                                      noNetwork = false;

    private boolean                                      postLoading = true;
    /**
     * May be null; the constructor then loads nothing and every field keeps its declared value.
     */
    private Context                                      context = null;
    private boolean                                      showAds = true;
    private String                                       appName = "callerapp";
    private int                                          previousVersion = 0;
    private boolean                                      wicBlockPressed = false;
    private boolean                                      bypassActionRec = false;
    private int                                          willWaitForSms = 0;

    private boolean staging = false;
    private boolean demoMode = false;
    private boolean killStaging = false;

    /**
     * Integer.MAX_VALUE stays in place until "calltime" is stored.
     */
    private int callTime = Integer.MAX_VALUE;

    private boolean p3Enabled = false;
    private boolean marsMediaEnabled = false;
    private boolean tutelaEnabled = false;
    private boolean isBlockHomeEnabled = false;
    private boolean isBlockBackEnabled = false;

    private boolean googlePlayReferralSent = false;

    private String acceptedConditions = "";
    private String marsMediaConditions = "";
    private String p3Conditions = "";
    private String tutelaConditions = "";

    private String wicType = "";

    private boolean wicMinimized = false;

    private long apiReferrerTimestamp = 0L;

    private long apiReferrerDelay = 0L;

    private boolean isBlockingActivated = false;

    private boolean hasCalldoradoStartBeenCalled = false;
    private String hostAppBlockActivity = null;

    private int ringerVolume = 0;

    private int statBundleSize = 30;

    private boolean consentGiven = true;
    private boolean isOptinReady = false;
    private int sendStatsLimit = 150;
    private String tenjinConditions = "";
    private boolean hasTenjinRunOnce = false;
    private boolean preventAcIfBlocked = false;
    private long aftercallDelayThreshold = 3000L;
    private boolean interstitialLoadSuccess = false;
    private long backoffMillis = 2000L;

    private boolean callBlockerCommonSpammers = false;
    private boolean callBlockerHiddenNumbers = false;
    private boolean callBlockerInternationalNumbers = false;

    private boolean blockTypeHangup = true;
    private String lastToken = null;
    private boolean optInHasBeenShown = false;
    private boolean sdkIsInitialized = false;
    private boolean isPermissionCheckRunning = false;
    private long startTiming = 0L;
    private long handler = 0L;
    private boolean resumeSync = true;
    private long installationTime = 0L;
    private String neverAskAgainTemp = "";
    private long endTiming = 0L;
    private long initTiming = 0L;
    private long optinTiming = 0L;
    private long webTiming = 0L;
    private boolean firstTimeDialogShown = false;
    /**
     * -1 stays in place until "smsPermissionStatus" is stored.
     */
    private int networkType = -1;
    private int optInPage = 0;
    private String serverMessage = "";
    private boolean isOnline = true;
    private String lastSmsMessage = "";
    private int cardType = 0;
    private boolean guideListAlreadyCreated = false;
    private long cacheExpiry = 0L;
    private int favouriteCount = 0;
    private boolean favoriteTimeout = false;
    private boolean interstitialInApp = true;
    private int fanNumber = 0;
    private boolean appVersionSent = false;
    private String sdkVersion = "";
    private int interstitialMaxTries = 5;
    private int totalInterstitialsShown = 0;
    private int infoCardDisplay = 0;
    private long latestDauReportedTimestamp = 0L;

    /**
     * Holds "calltime", the same key the constructor reads callTime from.
     */
    private final String callTimeKey;
    private long newsTimestamp;
    private int newsPointer;
    private String storedText;
    private boolean activeFlag;
    private int storedIndex;

    /**
     * Stays null when the constructor gets a null context.
     */
    private PrefsStore                                   preferences;
    private Date                                         delayDate;
    private boolean                                      refreshAfterCallView;
    private boolean                                      manualSearch;
    private int                                          dummyReturnCode;

    private boolean debugConfig;

    private boolean                                      wsf;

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
    private String aftercallScrollType;
    private int startAnimationCounter;
    private long lastFetchTime;
    private int searchCount;
    private boolean isWicPreview;
    private int loadType;
    private String dialogType;
    private String bodyText;
    private boolean killSwitch;
    private String externalPermissionsString;

    /**
     * Loads all persisted settings. With a null context nothing is read, preferences stays null,
     * and fields keep their declared values.
     */
    public ClientConfig(Context context) {
        this.callTimeKey = "calltime";
        this.newsTimestamp = 0L;
        this.newsPointer = 0;
        this.storedText = "";
        this.activeFlag = true;
        this.storedIndex = 0;
        this.context = context;
        if (this.context != null) {
            this.preferences = new PrefsStore(this.context);
            // Logging is turned off before the first read, so none of the reads below are logged
            // by the store.
            this.preferences.disableLogging();
            // Both migrations run before any setting is read, so the reads below see migrated
            // data. Each runs only when its flag is unset and the store reports itself secure.
            if (!this.preferences.getBoolean("hasMigrated", false)) {
                if (preferences.isSecure()) {
                    this.migrateSharedPrefs();
                }
            }
            if (!this.preferences.getBoolean("hasMigratedScreenConf", false)) {
                if (preferences.isSecure()) {
                    this.migrateScreenConfig();
                }
            }
            this.cstId = this.preferences.getInt("cstid", this.cstId);
            this.sstId = this.preferences.getInt("sstid", this.sstId);
            // The date starts as "now" and is then overwritten with the stored "delay". With no
            // stored delay it becomes Long.MAX_VALUE milliseconds, a date far in the future.
            this.delayDate = Calendar.getInstance(TimeZone.getDefault()).getTime();
            if (this.delayDate != null) {
                this.delayDate.setTime(this.preferences.getLong("delay", Long.MAX_VALUE));
            }
            this.previousVersion = this.preferences.getInt("previousVersion", this.previousVersion);
            // 0 means no version has been stored yet.
            if (this.previousVersion == 0) {
                // First run: derive the stored version number from the SDK version string
                try {
                    // Dots are removed before parsing: "5.6.6.1873" becomes "5661873", which is
                    // 5661873. If parsing fails, the value stays 0 and nothing is saved, so the
                    // next construction tries again.
                    this.previousVersion = Integer.parseInt(
                            "5.6.6.1873".replaceAll("\\.", ""));
                    saveValue("previousVersion", this.previousVersion);
                } catch (NumberFormatException e) {

                }
            }
            Logger.d(TAG, "previousVersion = " + this.previousVersion);
            this.windowLocation = this.preferences.getInt("cfgWindowLocation", this.windowLocation);
            // The field holds whatever is stored under "cfgWindowLastWICLocation". The key and the
            // field name differ, so keep the key as it is.
            this.lastErrorCode = this.preferences.getInt("cfgWindowLastWICLocation", this.lastErrorCode);
            this.windowLastWicLocationOnLockedScreen = this.preferences.getInt(
                    "cfgWindowLastWICLocationOnLockedScreen",
                    this.windowLastWicLocationOnLockedScreen);
            this.windowLastLocationSetFromWic = this.preferences.getBoolean(
                    "cfgWindowLastLocationSetFromWIC", false);

            this.firstTimeWic = this.preferences.getBoolean("firstTimeWic", this.firstTimeWic);
            this.showSettingsNoteDialog = this.preferences.getBoolean(
                    "cfgShowSettingsNoteDialog", true);
            this.backFromAppSettings = this.preferences.getBoolean("cfgBackFromAppSettings", false);
            this.wicPermissionDeniedBefore = this.preferences.getBoolean(
                    "cfgWicPermissionDeniedBefore", false);
            this.cfgNotAskWicPermissionAgain = this.preferences.getBoolean(
                    "cfgNotAskWicPermissionAgain", false);
            // The value is read from "cfgIsOptInAccepted" and defaults to true when the key is
            // absent.
            this.autoRetry = this.preferences.getBoolean("cfgIsOptInAccepted", true);
            this.userOptOut = this.preferences.getBoolean("cfgUserOptOut", true);
            this.refreshAfterCallView = this.preferences.getBoolean("refreshAfterCallView", false);
            this.wicBlockPressed = this.preferences.getBoolean("wicBlockPressed", false);
            this.manualSearch = this.preferences.getBoolean("manualSearch", false);
            this.dummyReturnCode = this.preferences.getInt("dummyReturnCode", 0);
            this.apiReferrerDelay = this.preferences.getLong("apiReferrerDelay", 0);
            this.debugConfig = this.preferences.getBoolean("debugConfig", false);
            this.wicMinimized = this.preferences.getBoolean("wicMinimized", false);

            this.hasCalldoradoStartBeenCalled = this.preferences.getBoolean("hasCalldoradoStartBeenCalled", this.hasCalldoradoStartBeenCalled);
            // Stored under "interstitialMinimumDelay". The fallback is the declared 2000.
            this.backoffMillis = this.preferences.getLong("interstitialMinimumDelay",
                this.backoffMillis);
            this.wsf = this.preferences.getBoolean("wsf", false);
            this.showOptInOnAftercall = this.preferences.getBoolean("showOptInOnAftercall", true);
            this.webOptInFailed = this.preferences.getBoolean("webOptInFailed", false);
            this.debugAdTimeout = this.preferences.getLong("debugAdTimeout", 0);
            this.enableCache = this.preferences.getInt("enableCache", 0);
            this.willWaitForSms = this.preferences.getInt("willWaitForSms", 0);
            this.apiReferrerTimestamp = this.preferences.getLong("apiReferrerTimestamp", 0);
            this.callerIdCreatedTime = this.preferences.getString("callerIdCreatedTime", "0");
            this.activeSubs = this.preferences.getString("activeSubs", "");
            this.ownedItems = this.preferences.getString("ownedItems", "");
            this.skuId = this.preferences.getString("skuID", "");
            this.useLanguage = this.preferences.getString("useLanguage", null);

            this.isBlockingActivated = this.preferences.getBoolean("isBlockingActivated", false);
            this.hostAppBlockActivity = this.preferences.getString("hostAppBlockActivity", null);
            this.storeId = this.preferences.getString("storeId", "");
            this.externalAdUnitId = this.preferences.getString("externalAdUnitId", null);
            this.distributionPartnerId = this.preferences.getString("distributionPartnerId", null);

            this.googlePlayReferral = this.preferences.getString("googlePlayReferral", null);
            this.googlePlayReferralSent =
                    this.preferences.getBoolean("googlePlayReferralSent", false);
            this.staging = this.preferences.getBoolean("staging", false);
            this.demoMode = this.preferences.getBoolean("demoMode", this.demoMode);
            this.killStaging = this.preferences.getBoolean("killStaging", false);
            this.ringerVolume = this.preferences.getInt("ringerVolume", this.ringerVolume);
            this.wicType = this.preferences.getString("wicType", "");
            this.serverBlockControl = this.preferences.getInt("serverBlockControl", 1);
            this.blockIsMuteEnabled = this.preferences.getBoolean("blockIsMuteEnabled", true);
            this.aftercallScrollType = this.preferences.getString("aftercallScrollType", "");
            this.startAnimationCounter = this.preferences.getInt("startAnimationCounter", 0);


            this.cfgSrvHandshakeEx = this.preferences.getBoolean("cfgSrvHandshakeEX",
                    this.cfgSrvHandshakeEx);


            // The field is read from the key "showNoResultUserChoice", not from a key named after
            // the field.
            this.enabled = this.preferences.getBoolean("showNoResultUserChoice", true);
            this.showHeaderView = this.preferences.getBoolean("showHeaderView", true);
            this.showActionBar = this.preferences.getBoolean("showActionBar", false);
            this.showNoResult = this.preferences.getBoolean("showNoResult", false);
            this.shouldRequestPermissionsOnlyOnce =
                    this.preferences.getBoolean("shouldRequestPermissionsOnlyOnce", false);
            // With no stored "lastSearch", the current time is used, so a fresh install counts as
            // having just searched. The same rule holds for "lastRun" below.
            this.lastFetchTime = this.preferences.getLong("lastSearch", System.currentTimeMillis());
            this.searchCount = this.preferences.getInt("searchCount", 0);

            this.bypassActionRec = this.preferences.getBoolean("bypassActionRec", false);
            this.isWicPreview = this.preferences.getBoolean("isWicPreview", false);
            this.loadType = this.preferences.getInt("loadType", 3);
            this.dialogType = this.preferences.getString("dialogType", "Dialog");
            this.preventAcIfBlocked = this.preferences.getBoolean("preventAcIfBlocked", false);
            this.wicDisplayTime = this.preferences.getInt("wicDisplayTime", this.wicDisplayTime);
            this.abGroup = this.preferences.getInt("useAb", this.abGroup);

            // "0" from here on means no server-assigned guid is stored.
            this.guid = this.preferences.getString("cfgGuid", this.guid);
            // These keys end in "String" whatever the value type. Readers and writers must use the
            // same key.
            this.adid = this.preferences.getString("adidString", this.adid);
            this.logLevel = this.preferences.getString("logLevelString", this.logLevel);
            this.frequencyRange =
                    this.preferences.getInt("frequencyRangeString", this.frequencyRange);
            this.blockTime = this.preferences.getInt("blockTimeString", this.blockTime);
            this.nativeAction =
                    this.preferences.getBoolean("nativeActionString", this.nativeAction);
            this.reviewDialog = this.preferences.getBoolean("reviewDialogString", this.reviewDialog);

            Logger.d(TAG, "cfgGuid = " + this.guid);
            // A local id is needed only while no guid is stored. If a guid is present, deviceId
            // keeps its declared "0".
            if ("0".equals(this.guid)) {
                this.deviceId = this.preferences.getString("cfgGuidInit", this.deviceId);
                // The id is generated once and persisted under "cfgGuidInit". Later constructions
                // read it back instead of making a new one. The format is "bx-" followed by a
                // 36-character random UUID.
                if ("0".equals(this.deviceId)) {
                    this.deviceId = "bx-" + UUID.randomUUID().toString();
                    saveValue("cfgGuidInit", this.deviceId);
                }
            }

            this.accountId = this.preferences.getString("accountID", this.accountId);
            // The key here is the literal "calltime", which matches callTimeKey. Changing one
            // without the other splits the stored value.
            this.callTime = this.preferences.getInt("calltime", this.callTime);
            // ctTimeout comes from "cfgCT" (34000 by default) and connectTimeoutMs from "cfgCTx"
            // (10000 by default). These two keys differ only by the trailing x.
            this.ctTimeout = this.preferences.getInt("cfgCT", this.ctTimeout);
            this.connectTimeoutMs = this.preferences.getInt("cfgCTx", this.connectTimeoutMs);
            this.retryTimeoutMs = this.preferences.getInt("cfgRT", this.retryTimeoutMs);
            this.cfgPtTimeout = this.preferences.getInt("cfgPT", this.cfgPtTimeout);
            this.pingIntervalMs = this.preferences.getInt("cfgTT", this.pingIntervalMs);
            // Keys are case-sensitive: "SCLID" is upper case, while "cstid" and "sstid" are lower
            // case.
            this.sclId = this.preferences.getInt("SCLID", this.sclId);
            this.clientTimeout = this.preferences.getLong("clientTimeout", this.clientTimeout);
            this.lastRun = this.preferences.getLong("lastRun", System.currentTimeMillis());
            // The field is read from the key "packageName", with "App" as the fallback.
            this.bodyText = this.preferences.getString("packageName", "App");

            this.deleteDataStatId =
                    this.preferences.getLong("deleteDataStatId", this.deleteDataStatId);
            this.cfgQwcb = this.preferences.getBoolean("cfgQWCB", this.cfgQwcb);
            this.iifbEnabled = this.preferences.getBoolean("cfgIIFB", this.iifbEnabled);
            // Pass the stored flags on to the logger
            if (this.iifbEnabled) {
                Logger.init(this.context);
                Logger.setIifbEnabled(this.iifbEnabled);
            }
            if (this.cfgQwcb) {
                Logger.init(this.context);
                Logger.setQwcbEnabled(this.cfgQwcb);
            }

            this.killSwitch = this.preferences.getBoolean("killSwitch", false);

            this.sleepCount = this.preferences.getInt("cfgSleepCount", this.sleepCount);
            this.sleepTime = this.preferences.getInt("cfgSleepTime", this.sleepTime);
            this.retryCount = this.preferences.getInt("cfgRetryCount", this.retryCount);
            this.retryTime = this.preferences.getInt("cfgRetryTime", this.retryTime);

            this.statsEnabled = this.preferences.getBoolean("stats_enabled", this.statsEnabled);
            this.inline = this.preferences.getBoolean("inline",
                this.inline);
            this.askedPermission = this.preferences.getBoolean("askedPermission", this.askedPermission);
            this.statsUrl = this.preferences.getString("statsUrl", this.statsUrl);
            // No initializer sets this field, so a missing key leaves it null.
            this.externalPermissionsString =
                    this.preferences.getString("externalPermissionsString",
                            this.externalPermissionsString);
            this.newXmlLoaded = this.preferences.getBoolean("newXmlLoaded", this.newXmlLoaded);
            this.noNetwork = this.preferences.getBoolean("noNetwork", this.noNetwork);
            this.showAds = this.preferences.getBoolean("showAds", this.showAds);
            this.bannerTesting = this.preferences.getBoolean("cfgBannerTesting", this.bannerTesting);

            this.apid = this.preferences.getString("apid", this.apid);

            // The field is read from the key "rseq".
            this.pendingCount = this.preferences.getInt("rseq", this.pendingCount);

            this.maxUiDelay = this.preferences.getInt("maxUiDelay", this.maxUiDelay);
            this.fbClickZone = this.preferences.getInt("fbClickZone", this.fbClickZone);
            this.infoCardDisplay = this.preferences.getInt("infoCardDisplay", this.infoCardDisplay);
            this.searchThrottle = this.preferences.getInt("searchThrottle", this.searchThrottle);
            this.communicationRetryCount = this.preferences.getInt("communicationRetryCount",
                    this.communicationRetryCount);
            this.sharedMoved = this.preferences.getBoolean("sharedMoved", this.sharedMoved);
            this.appName = this.preferences.getString("appName", this.appName);
            this.statBundleSize = this.preferences.getInt("statBundleSize", this.statBundleSize);

            // The key is spelled "serverAdressePointer". Renaming it would lose the stored
            // pointer. The pointer is loaded before the address check below.
            this.serverAddressPointer = this.preferences.getInt("serverAdressePointer",
                    this.serverAddressPointer);
            // Server addresses are reset only when none is currently available.
            if (getServerAddress() == null) {
                resetServerAddresses(false);
            }

            this.pendingCommFailed =
                    this.preferences.getInt("pendingCommFailedNew", this.pendingCommFailed);

            this.firstTimeDeclinedForeignNumber =
                    this.preferences.getBoolean("firstTimeDeclinedForeignNumber", true);
            // The key is spelled "firstTimeHiddenNmber". It must stay spelled that way to match
            // data already stored.
            this.firstTimeHiddenNumber = this.preferences.getBoolean("firstTimeHiddenNmber", true);
            this.showOptInDialog = this.preferences.getBoolean("showOptInDialog", false);
            // A missing key starts the tooltip limit at 4 and the current count at 0.
            this.tooltipCounter = this.preferences.getInt("tooltipCounter", 4);
            this.currentTooltipCount = this.preferences.getInt("currentTooltipCount", 0);

            this.postLoading = this.preferences.getBoolean("cfgPostLoading", this.postLoading);
            Logger.d(TAG, "Stored appName = " + this.appName);

            String json = this.preferences.getString("FollowUpLists", null);
            // This logs the whole stored JSON, which can be null when nothing is stored.
            Logger.d(TAG, "followup json = " + json);

            // A missing entry gives an empty list. Any exception while parsing or building also
            // gives an empty list. The stored string itself is not changed here.
            try {
                if (json == null) {
                    this.followUpLists = new FollowUpList();
                } else {
                    this.followUpLists = FollowUpList.fromJson(new JSONObject(json));
                }
            } catch (Exception ex) {

                this.followUpLists = new FollowUpList();
            }


            String cardlist = this.preferences.getString("CardLists", null);

            // This logs the whole stored JSON, which can be null when nothing is stored.
            Logger.d(TAG, "card json = " + cardlist);

            // The same fallback applies as for the follow-up lists: null or unreadable JSON yields
            // an empty CardItem.
            try {
                if (cardlist == null) {
                    this.cardLists = new CardItem();
                } else {
                    this.cardLists = CardItem.fromJson(new JSONObject(cardlist));
                }
            } catch (Exception ex) {
                this.cardLists = new CardItem();
            }

            // The key "contactimage" is all lower case.
            this.contactImage = this.preferences.getBoolean("contactimage", true);
            this.hasShare = this.preferences.getBoolean("hasShare", true);

            this.adPrioManagerEnabled = this.preferences.getBoolean("adPrioManagerEnabled", false);
            this.p3Enabled = this.preferences.getBoolean("p3Enabled", false);
            this.marsMediaEnabled = this.preferences.getBoolean("marsMediaEnabled", false);
            this.isBlockHomeEnabled = this.preferences.getBoolean("isBlockHomeEnabled", false);
            this.isBlockBackEnabled = this.preferences.getBoolean("isBlockBackEnabled", false);
            this.wasLastCallRecorded = this.preferences.getBoolean("wasLastCallRecorded", false);
            this.acceptedConditions = this.preferences.getString("acceptedConditions", "");
            this.marsMediaConditions = this.preferences.getString("marsMediaConditions", "");
            this.p3Conditions = this.preferences.getString("p3Conditions", "");
            this.customStatusBarColor = this.preferences.getString("customStatusBarColor", "");
            this.customTopBarColor = this.preferences.getString("customTopBarColor", "");
            this.customActionIconColor = this.preferences.getString("customActionIconColor", "");
            this.customSettingsIconColor =
                    this.preferences.getString("customSettingsIconColor", "");
            this.customAppNameColor = this.preferences.getString("customAppNameColor", "");
            this.customContactCircleBorderColor =
                    this.preferences.getString("customContactCircleBorderColor", "");
            this.customTopbarAppNameText = this.preferences.getString("customTopbarAppNameText", null);
            this.exitAfterInterstitial =
                    this.preferences.getBoolean("exitAfterInterstitial", true);
            this.weatherUnit = this.preferences.getString("weatherUnit", "C");
            this.weatherCache = this.preferences.getString("weatherCache", "");
            this.weatherLocation = this.preferences.getString("weatherLocation", "");
            this.weatherCacheLast = this.preferences.getLong("weatherCacheLast", 0);
            this.weatherCacheTime = this.preferences.getLong("weatherCacheTime", 0);
            this.callInfoCache = this.preferences.getString("callInfoCache", "");
            this.factsCache = this.preferences.getString("factsCache", "");
            this.adOverlayConfig = this.preferences.getString("adOverlayConfig",
                    this.adOverlayConfig);
            // The field is read from the key "howToBlock", with "HangUp" as the fallback.
            this.blockType = this.preferences.getString("howToBlock", "HangUp");
            this.willBlockHidden = this.preferences.getBoolean("willBlockHidden", false);
            this.willBlockInternationals = this.preferences.getBoolean("willBlockInternationals",
                    false);
            // The field is read from the key "isEEATermsAccepted".
            this.cacheEnabled = this.preferences.getBoolean("isEEATermsAccepted", false);
            // The field is read from the key "isNewUser", which defaults to true.
            this.consentGiven = this.preferences.getBoolean("isNewUser", true);
            this.isOptinReady = this.preferences.getBoolean("isOptinReady", false);
            // Colors are stored as ARGB ints. Color.parseColor with "#RRGGBB" adds full alpha, so
            // "#000000" gives 0xFF000000 (-16777216) and "#e4eaf1" gives 0xFFE4EAF1. Here
            // dialogCount is read from "wicTextAndIconColor".
            this.dialogCount = this.preferences.getInt("wicTextAndIconColor",
                    Color.parseColor("#000000"));
            // The field is read from the key "wicBgColor".
            this.counter = this.preferences.getInt("wicBgColor", Color.parseColor("#e4eaf1"));
            this.aftercallTextAndIconColor =
                    this.preferences.getInt("aftercallTextAndIconColor", Color.parseColor("#ffffff"));
            this.aftercallBgLeftColor =
                    this.preferences.getInt("aftercallBgLeftColor", Color.parseColor("#757575"));
            this.aftercallBgRightColor =
                    this.preferences.getInt("aftercallBgRightColor", Color.parseColor("#212121"));
            // The key is spelled "carouselItens". It must stay spelled that way to match stored
            // data.
            this.carouselItems = this.preferences.getString("carouselItens", "");
            this.clientGuideStatus =
                    this.preferences.getString("clientGuideStatusString", "");
            // The key uses a lower-case "f" in "forHistoryFact".
            this.countryListForHistoryFact =
                    this.preferences.getString("countryListforHistoryFact", "");
            this.newsTimestamp = this.preferences.getLong("newsTimestamp", 0);
            this.newsPointer = this.preferences.getInt("newsPointer", 0);
            this.tutelaEnabled = this.preferences.getBoolean("tutelaEnabled", this.tutelaEnabled);
            this.tutelaConditions =
                    this.preferences.getString("tutelaConditions", this.tutelaConditions);
            this.swipingEnabled = this.preferences.getBoolean("swipingEnabled", false);
            this.aftercallDelayThreshold =
                    this.preferences.getLong("aftercallDelayThreshold", this.aftercallDelayThreshold);
            this.interstitialLoadSuccess = this.preferences.getBoolean("interstitialLoadSuccess",
                this.interstitialLoadSuccess);
            // The literal 150 matches the declared default of sendStatsLimit.
            this.sendStatsLimit = this.preferences.getInt("sendStatsLimit", 150);

            this.callBlockerCommonSpammers =
                    this.preferences.getBoolean("callBlockerCommonSpammers",
                            this.callBlockerCommonSpammers);
            this.callBlockerHiddenNumbers =
                    this.preferences.getBoolean("callBlockerHiddenNumbers",
                            this.callBlockerHiddenNumbers);
            this.callBlockerInternationalNumbers =
                    this.preferences.getBoolean("callBlockerInternationalNumbers",
                            this.callBlockerInternationalNumbers);
            this.blockTypeHangup = this.preferences.getBoolean("blockTypeHangup",
                    this.blockTypeHangup);
            // The field is read from the key "ownCountryPrefix".
            this.lastToken = this.preferences.getString("ownCountryPrefix", this.lastToken);
            this.optInHasBeenShown =
                    this.preferences.getBoolean("optInHasBeenShown", this.optInHasBeenShown);
            this.sdkIsInitialized =
                    this.preferences.getBoolean("sdkIsInitialized", this.sdkIsInitialized);
            this.startTiming = this.preferences.getLong("startTiming", this.startTiming);
            this.isPermissionCheckRunning =
                    this.preferences.getBoolean("isPermissionCheckRunning",
                            this.isPermissionCheckRunning);
            this.handler = this.preferences.getLong("handler", this.handler);
            this.resumeSync = this.preferences.getBoolean("resumeSync", this.resumeSync);
            this.installationTime =
                    this.preferences.getLong("installationTime", this.installationTime);
            this.neverAskAgainTemp =
                    this.preferences.getString("neverAskAgainTemp", this.neverAskAgainTemp);
            this.endTiming = this.preferences.getLong("endTiming", this.endTiming);
            this.initTiming = this.preferences.getLong("initTiming", this.initTiming);
            this.optinTiming = this.preferences.getLong("optinTiming", this.optinTiming);
            this.webTiming = this.preferences.getLong("webTiming", this.webTiming);
            // Unlike most keys here, this one uses snake case.
            this.firstTimeDialogShown =
                    this.preferences.getBoolean("first_time_dialog_shown",
                            this.firstTimeDialogShown);
            // The field is read from the key "smsPermissionStatus", which defaults to -1.
            this.networkType =
                    this.preferences.getInt("smsPermissionStatus", this.networkType);
            this.optInPage = this.preferences.getInt("optInPage", this.optInPage);
            // The field is read from the key "userlogo".
            this.serverMessage = this.preferences.getString("userlogo", this.serverMessage);
            // The field is read from the key "onAdLeftApplication", which defaults to true.
            this.isOnline = this.preferences.getBoolean("onAdLeftApplication", this.isOnline);
            this.lastSmsMessage =
                    this.preferences.getString("lastSmsMessageSent", this.lastSmsMessage);
            this.cardType = this.preferences.getInt("cardType", this.cardType);
            this.guideListAlreadyCreated = this.preferences.getBoolean("guideListAlreadyCreated",
                    this.guideListAlreadyCreated);
            // The field is read from the key "favouriteTimestamp".
            this.cacheExpiry = this.preferences.getLong("favouriteTimestamp", this.cacheExpiry);
            this.favouriteCount = this.preferences.getInt("favouriteCount", this.favouriteCount);
            this.favoriteTimeout =
                    this.preferences.getBoolean("favoriteTimeout", this.favoriteTimeout);
            this.interstitialInApp =
                    this.preferences.getBoolean("interstitialInApp", this.interstitialInApp);
            this.fanNumber = this.preferences.getInt("fanNumber", this.fanNumber);
            this.appVersionSent =
                    this.preferences.getBoolean("appVersionSent", this.appVersionSent);
            // The field is read from the key "isTenjinEnabled".
            this.isCached = this.preferences.getBoolean("isTenjinEnabled", false);
            this.hasTenjinRunOnce =
                    this.preferences.getBoolean("hasTenjinRunOnce", this.hasTenjinRunOnce);
            this.tenjinConditions =
                    this.preferences.getString("tenjinConditions", "");
            // The field is read from the key "serverConfigForDebug", with "" as the fallback.
            this.sdkVersion =
                    this.preferences.getString("serverConfigForDebug", "");
            this.interstitialMaxTries =
                    this.preferences.getInt("interstitialMaxTries", this.interstitialMaxTries);
            // These counters are read from keys that do not match their field names. The mapping
            // is: sortOrder from "totalAftercallCounter"; groupIndex, rowIndex, columnIndex and
            // depthLevel from the interstitial controller, DFP, failed and success counters;
            // lastIndex from "totalLoadscreenStarted".
            this.sortOrder =
                    this.preferences.getInt("totalAftercallCounter", this.sortOrder);
            this.groupIndex = this.preferences.getInt(
                    "totalInterstitialControllerRequestCounter", this.groupIndex);
            this.rowIndex = this.preferences.getInt(
                    "totalInterstitialDFPRequestCounter", this.rowIndex);
            this.columnIndex = this.preferences.getInt(
                    "totalInterstitialFailed", this.columnIndex);
            this.depthLevel = this.preferences.getInt(
                    "totalInterstitialSuccess", this.depthLevel);
            this.lastIndex = this.preferences.getInt(
                    "totalLoadscreenStarted", this.lastIndex);
            // The field is read from the key "totalTimeouts".
            this.selectedIndex = this.preferences.getInt(
                    "totalTimeouts", this.selectedIndex);
            this.totalInterstitialsShown = this.preferences.getInt(
                    "totalInterstitialsShown", this.totalInterstitialsShown);
            // The key ends in a lower-case "timestamp". Keys are case-sensitive, so it must match
            // exactly.
            this.latestDauReportedTimestamp = this.preferences.getLong(
                    "latestDauReportedtimestamp", this.latestDauReportedTimestamp);

        }

    }

}
