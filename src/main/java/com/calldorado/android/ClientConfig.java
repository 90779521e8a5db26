/*
 * Holds the SDK's client-side settings in memory and mirrors most of them into one PrefsStore
 * preferences file. The constructor first moves two older preference files into that store once,
 * then loads each field from its key, falling back to the field's initial value. Most setters
 * assign the field and write it through saveValue, which applies asynchronously and swallows
 * failures. Server addresses, billing info, package info, the change list and the no-show list are
 * parsed from JSON lazily under their own locks. toBundle writes the fields back and returns a
 * typed snapshot of requested keys, loadFromBundle writes a bundle straight into the store, and
 * many accessors also step pairs of static counters and branch on their parity.
 */
package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import app.callerid.FollowUpList;
import app.callerid.PrefsStore;
import com.calldorado.android.ui.CardList.CardItem;
import com.calldorado.data.NoShowList;
import com.calldorado.data.AdConfig;
import com.calldorado.data.BillingInfo;
import com.calldorado.data.ChangeList;
import com.calldorado.data.SdkPackageList;
import com.calldorado.data.Search;
import com.calldorado.data.Setting;
import com.calldorado.util.ContentSettings;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most settings fields are backed by a key in the preferences store, and the key name often
 * differs from the field name, so check the constructor's load line and the matching setter before
 * renaming or moving a value. Objects do not share fields; they meet only through the store.
 * Methods that read the store directly (getDelay, getFollowUpLists, isLastCallRecorded and the
 * field-less settings near the end) therefore see writes made through any instance.
 */
public class ClientConfig {
    private static final byte[] tableData = null;
    private static int tableKey;
    /**
     * Only the static block touches these two: it sets flowState to (flowCounter + 45) % 128,
     * which is 45 with flowCounter at its initial 0.
     */
    private static int flowCounter = 0;
    private static int flowState;
    /**
     * Assigned once in the static block to the class's simple name; logTag is set from it in the
     * same block, so both tags print the same text.
     */
    private static final String TAG;
    /**
     * Both are guarded by searchLock. setSearch moves the current search into previousSearch
     * before replacing it, so the pair always holds the two most recent searches in arrival order.
     */
    private Search search;
    private Search previousSearch;
    /**
     * Loaded from and saved under "accountID" (capital ID), not a key spelled like the field.
     */
    private String accountId = "";
    private int callCount = 0;
    private int callDelay = 1000;

    boolean showNoResultUserChoice = true;
    private boolean debugMode = false;
    private String pendingNumber = null;
    /**
     * Holds the WIC text-and-icon colour despite its name: the constructor loads it from
     * "wicTextAndIconColor", setDialogCount writes that key, and getWicTextAndIconColor returns
     * it. getDialogCount does not read this field; it returns currentTooltipCount.
     */
    private int dialogCount = 0;
    private final Object searchLock = new Object();
    private final Object stateLock = new Object();
    boolean showAftercall = true;
    boolean showIncoming = true;
    boolean showOutgoing = false;
    boolean showMissed = false;
    private int missedCount = 0;
    private int incomingCount = 0;
    private int outgoingCount = 0;
    private int cacheDays = 30;
    private String language = "";
    private boolean premium = false;
    private int adDelay = 1000;
    private int adCount = 0;
    private int adRetries = 4;
    private String adZone = "";
    private int searchMode = 2;
    private boolean searchInProgress = false;
    private boolean contactSaved = false;
    private boolean blocked = false;
    private boolean reportingEnabled = true;
    private String reportUrl = "https://stats.vendor.example/r/Report.ashx";
    private boolean testMode = false;
    private String appKey = "";
    private String appVersion = "";
    private boolean firstRun = false;
    private boolean updated = false;
    private boolean notificationsEnabled = true;
    private long lastUpdate = 0L;
    private NoShowList adConfig2 = null;
    private final Object adConfig2Lock = new Object();
    private boolean adLoaded = false;
    private int adSlots = 1;
    private int lastAdIndex = -1;
    private int adFailCount = 0;
    private boolean adClicked = false;
    private boolean adsEnabled = true;
    private boolean autoRefresh = true;
    private boolean refreshPending = false;
    private boolean locationAllowed = false;
    private boolean contactsAllowed = false;
    private boolean spamCheck = true;
    private boolean searchEnabled = true;
    private int searchCount = 0;
    private String userId = "0";
    /**
     * Filled by the constructor from "cfgGuidInit" only while guid is "0"; getInitClid returns it.
     */
    private String deviceId = "0";
    private int connectTimeout = 10000;
    private int readTimeout = 34000;
    private int searchTimeout = 11000;
    private int maxResults = -1;
    private int dismissDelay = 4000;
    private boolean vibrate = true;
    private boolean darkTheme = false;
    private boolean compactView = false;
    private String themeName = null;
    private int themeColor = 0;
    private Object counterLock = new Object();
    private Object timestampLock = new Object();
    private int sessionCount = 0;
    private int crashCount = 0;
    private long sessionStart = 0L;
    private long sessionEnd = 0L;
    private int viewCount = 0;
    private int maxViews = 2;
    private int minViews = 1;
    private boolean optedOut = false;
    private boolean consentRequired = true;
    /**
     * The context given to the constructor. Both migrations, saveClogCounter, saveBundle and
     * getPhoneNumber use it; savePackageName and the two logger setters take their own context
     * argument instead.
     */
    private Context context = null;
    private boolean autoStart = true;
    private String sdkName = "vendorsdk";
    private String sdkVersion = "";
    private AdConfig adConfig = null;
    private BillingInfo billingInfo = null;
    private Object packageInfoLock = new Object();
    private SdkPackageList packageInfo = null;
    private Object changeListLock = new Object();
    private ChangeList changeList = null;
    private final Object settingLock = new Object();
    private Setting setting = null;
    private final Object defaultSettingLock = new Object();
    private Setting defaultSetting = null;
    private boolean settingsChanged = false;
    private boolean settingsSynced = false;
    private int syncCount = 0;
    private boolean syncPending = false;
    private boolean syncFailed = false;
    private boolean registered = false;
    private int maxCalls = Integer.MAX_VALUE;
    private boolean isRoaming = false;
    private boolean wifiOnly = false;
    private boolean lowBattery = false;
    private boolean overlayAllowed = false;
    private boolean phoneAllowed = false;
    private boolean smsAllowed = false;
    private String countryCode = "";
    private String networkCode = "";
    private String simOperator = "";
    private String networkOperator = "";
    private String phoneNumber = "";
    private boolean numberVerified = false;
    private long installTime = 0L;
    private long registerTime = 0L;
    private long lastCallTime = 0L;
    private long lastSearchTime = 0L;
    private boolean callActive = false;
    private boolean ringing = false;
    private String lastNumber = null;
    private int lastCallType = 0;
    private int minCallDuration = 30;
    private boolean showOnShortCalls = true;
    private boolean showOnContacts = false;
    private long lastShownTime = 0L;
    private int windowHeight = 150;
    private String windowPosition = null;
    private boolean windowMoved = false;
    private String lastCallerName = "";
    private boolean callerIsContact = false;
    private boolean callerIsSpam = false;
    private long closeDelay = 3000L;
    private boolean closeOnTimeout = false;
    private int screenWidth = -1;
    private float screenDensity = -1.0F;
    private int orientation = 1;
    private long animationDuration = 2000L;
    private boolean animationsOff = false;
    private boolean soundOff = false;
    private boolean quietHours = false;
    private boolean showNotifications = true;
    private String notificationChannel = null;
    private boolean notificationShown = false;
    private boolean reminderSet = false;
    private boolean reminderShown = false;
    private long reminderTime = 0L;
    private long snoozeTime = 0L;
    private boolean followUpEnabled = true;
    private long followUpTime = 0L;
    private String followUpNumber = "";
    private long lastSyncTime = 0L;
    private long lastConfigTime = 0L;
    private long lastStatsTime = 0L;
    private long lastPingTime = 0L;
    private boolean pingPending = false;
    private int pingInterval = -1;
    private int pingFailures = 0;
    private String serverUrl = "";
    private boolean useHttps = true;
    private String serverToken = "";
    private int serverIndex = 0;
    private boolean serverSwitched = false;
    private long serverSwitchTime = 0L;
    private int requestCount = 0;
    private boolean requestPending = false;
    private boolean retryEnabled = true;

    /**
     * Loaded from "cfgRetryCount" and written back by setRetryCount and toBundle under that key.
     */
    private int                                          retryCount = 2;
    private boolean offline = false;
    private String lastError = "";
    private int maxErrors = 5;
    private int errorCount = 0;
    private int warningCount = 0;
    private long lastErrorTime = 0L;
    private String packageName;
    private long firstSeen;
	private int launchCount = 0;
    private String launchSource;
    private boolean launchedFromNotification;
    private int rating;
    private PrefsStore prefsStore;
    private Date expiryDate;
    private boolean expired;
    private boolean trial;
    private int trialDays;
    private boolean subscribed;
    private boolean subscriptionPaused;
    private long subscriptionTime;
    private int subscriptionType;
    private String subscriptionSku;
    private String subscriptionToken;
    private String orderId;
    private String purchaseToken;
    private String priceText;
    private String currency;
    private String promoCode;
    private String referrer;
    private String campaign;
    private int campaignId;
    private boolean campaignTracked;
    private String advertisingId;
    private int advertisingIdRetries;
    private long advertisingIdTime;
    private int trackingLevel;
    private boolean trackingEnabled;
    private int surveyCount;
    private String surveyId;
    private String surveyAnswer;
    private boolean surveyCompleted;
    private String feedbackText;
    private boolean feedbackSent;
    private boolean shareShown;
    private boolean rateShown;
    private int rateCount;
    private int shareCount;
    private FollowUpList followUpList;
    private com.calldorado.android.ui.CardList.CardItem cardItem;
    private boolean cardExpanded;
    private boolean cardVisible;
    private boolean cardPinned;
    private String cardTitle;
    private String cardSubtitle;
    private String cardImageUrl;
    private String cardAction;
    private String cardActionUrl;
    private int cardType = 0;
    private String cardSource;
    private boolean cardDismissed;
    private String userEmail;
    private String userName;
    private String userCountry;
    private long userCreated;
    private long userUpdated;
    private String weatherCity;
    private String weatherUnit;
    private String newsCategory;
    private String newsLanguage;
    private boolean weatherEnabled;
    private boolean newsEnabled;
    private boolean gamesEnabled;
    private int weatherCount;
    private int newsCount;
    private int gamesCount;
    private int tabIndex;
    private int tabCount;
    private String tabName;
    private String tabOrder;
    private String tabConfig;
    private boolean tabsEnabled;
    private boolean tabsChanged;
    private int layoutWidth;
    private int layoutHeight;
    private int layoutMargin;
    private int layoutPadding;
    private int layoutColumns;
    private int layoutRows;
    private int layoutGravity;

    /**
     * These fields are stored under keys ending in "String" whatever their type: frequencyRange
     * and blockTime go in as ints and nativeAction and reviewDialog as booleans, so readers must
     * use the typed getter that matches the field.
     */
    private String logLevel = "";
    private int frequencyRange = 0;
    private int blockTime = 1000;
    private boolean nativeAction = true;
    private boolean reviewDialog = false;
    private String adid = null;

    private int sstId = 0;
    boolean showHeaderView = true;
    boolean showActionBar = false;

    boolean showNoResult = false;
    private int cstId = 0;
    private int sclId = 0;

    /**
     * Persisted under "pendingCommFailedNew". incrementPendingCommFailed resets it to 0 and
     * rebuilds the server address list on the eleventh consecutive failure.
     */
    private int                                          pendingCommFailed = 0;

    private boolean                                      shouldRequestPermissionsOnlyOnce = false;

    private int                                          maxUiDelay = 1000;

    private int                                          fbClickZone = 0;

    /**
     * The number of searches isSearchAllowed lets through before it starts refusing; default 4,
     * stored under "searchThrottle".
     */
    private int                                          searchThrottle = 4;

    private int                                          communicationRetryCount = 2;

    private boolean                                      sharedMoved = false;

    private boolean                                      askedPermission = false;

    private boolean                                      inline = false;

    private boolean                                      statsEnabled = true;

    private String                                       statsUrl = "https://stats.example/r/Report.ashx";

    private boolean                                      newXmlLoaded = false;

    private boolean                                      wasLastCallRecorded = false;

    private boolean                                      webOptInFailed = false;
    private boolean                                      showOptInOnAftercall = true;

    private long                                         deleteDataStatId = 0L;


    private int                                          windowLocation = 1;

    /**
     * Despite the name this holds the last WIC window location: the constructor loads it from
     * "cfgWindowLastWICLocation" and toBundle writes it back under the same key.
     */
    private int                                          lastErrorCode = -1;

    private int                                          windowLastWicLocationOnLockedScreen = 0;

    private boolean                                      windowLastLocationSetFromWic = false;

    private boolean                                      firstTimeWic = true;

    private boolean                                      showSettingsNoteDialog = true;

    private boolean                                      backFromAppSettings = false;

    private boolean                                      cfgNotAskWicPermissionAgain = false;

    private boolean                                      wicPermissionDeniedBefore = false;

    /**
     * Holds the opt-in acceptance flag under "cfgIsOptInAccepted", default true. setOptInAccepted
     * writes it and both isOptInAccepted and isOptinAccepted return it.
     */
    private boolean                                      autoRetry = true;

    private boolean                                      userOptOut = true;

    /**
     * Stored under "serverAdressesPointer", spelled with a single d; every reader and writer in
     * the class uses that spelling, so it must not be corrected in one place only.
     */
    private int                                          serverAddressPointer = 0;

    /**
     * The value "0" means no guid has been stored; the constructor only generates and loads a
     * device id while guid still equals "0".
     */
    private String                                       guid = "0";

    /**
     * connectTimeoutMs, ctTimeout, retryTimeoutMs, cfgPtTimeout and pingIntervalMs are loaded from
     * "cfgCTx", "cfgCT", "cfgRT", "cfgPT" and "cfgTT"; toBundle writes only the first two back.
     */
    private int                                          connectTimeoutMs = 10000;

    private int                                          ctTimeout = 34000;

    private int                                          retryTimeoutMs = 11000;

    private int                                          cfgPtTimeout = -1;

    private int                                          pingIntervalMs = 4000;

    private boolean                                      bannerTesting = true;


    /**
     * Stored under "cfgIIFB". When the stored value is true at construction the logger is
     * initialised and told about it; toBundle switches it off in memory and stores false.
     */
    private boolean                                      iifbEnabled = false;

    private String                                       apid = null;


    private int                                          sleepTime = 0;

    private int                                          sleepCount = 0;

    private long                                         clientTimeout = 0L;

    private long                                         lastRun = 0L;

    private int                                          retryTime = 0;

    /**
     * Loaded from and saved under "useAb" by setUseAb and toBundle.
     */
    private int                                          abGroup = 1;

    private boolean                                      noNetwork = false;

    private boolean                                      postLoading = true;
    private boolean                                      showAds = true;
    private String                                       appName = "callerapp";
    /**
     * The recorded version number, under "previousVersion". A stored 0 or a missing key makes the
     * constructor derive and save a number from the version string; getCdoVersion returns it.
     */
    private int                                          previousVersion = 0;
    private boolean                                      wicBlockPressed = false;
    private boolean                                      bypassActionRec = false;
    private int                                          willWaitForSms = 0;

    private boolean staging = false;
    private boolean demoMode = false;
    private boolean killStaging = false;

    /**
     * Starts at Integer.MAX_VALUE and is loaded from "calltime", the same text held in
     * callTimeKey.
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

    private String hostAppBlockActivity = null;

    private int ringerVolume = 0;

    private int statBundleSize = 30;

    /**
     * Carries the new-user flag: loaded from and saved under "isNewUser", default true, and
     * returned by getNewUser and isNewUser.
     */
    private boolean consentGiven = true;
    private boolean isOptinReady = false;
    private int sendStatsLimit = 150;
    private String tenjinConditions = "";
    private boolean hasTenjinRunOnce = false;
    private boolean preventAcIfBlocked = false;
    private long aftercallDelayThreshold = 3000L;
    private boolean interstitialLoadSuccess = false;
    /**
     * Loaded from "interstitialMinimumDelay", default 2000. setResumeDelay replaces the in-memory
     * value without writing the key back.
     */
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
     * Holds the SMS permission status despite its name: loaded from and saved under
     * "smsPermissionStatus" and returned by getStatus and getSmsPermissionStatus.
     */
    private int networkType = -1;
    private int optInPage = 0;
    /**
     * Loaded from and saved under "userlogo" by setServerMessage.
     */
    private String serverMessage = "";
    /**
     * Loaded from "onAdLeftApplication", default true; setOnline writes true to both the field and
     * that key.
     */
    private boolean isOnline = true;
    private boolean guideListAlreadyCreated = false;
    /**
     * Loaded from and saved under "favouriteTimestamp".
     */
    private long cacheExpiry = 0L;
    private int favouriteCount = 0;
    private boolean favoriteTimeout = false;
    private boolean interstitialInApp = true;
    private int fanNumber = 0;
    private boolean appVersionSent = false;
    private int interstitialMaxTries = 5;
    private int totalInterstitialsShown = 0;
    private int infoCardDisplay = 0;
    private long latestDauReportedTimestamp = 0L;

    /**
     * Holds "calltime", the same key the constructor and setCallTime use for callTime.
     */
    private final String callTimeKey;
    private long newsTimestamp;
    private int newsPointer;
    private String storedText;
    private boolean activeFlag;
    private int storedIndex;

    /**
     * Stays null when the constructor gets a null context; saveValue then catches the resulting
     * exception, so setters only change memory.
     */
    private PrefsStore                                   preferences;
    /**
     * Set by the constructor and setDelay, but getDelay ignores it and reads the "delay" key each
     * time.
     */
    private Date                                         delayDate;
	private boolean refreshAfterCallView = false;
    private boolean                                      manualSearch;
    private int                                          dummyReturnCode;

    private boolean debugConfig;

    private boolean                                      wsf;

    /**
     * Held in seconds; getDebugAdTimeout multiplies by 1000 and substitutes one hour when the
     * value is 0.
     */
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
    private boolean isWicPreview;
    private int loadType;
    private String dialogType;
    private String bodyText;
    private boolean killSwitch;
    private String externalPermissionsString;

    /**
     * Copies the context reference, builds the store, runs the one-time migrations and loads every
     * persisted field. callTimeKey and the few fields assigned first are set even when the context
     * is null; everything after that needs a non-null context.
     */
    public ClientConfig(Context context) {
        this.callTimeKey = "calltime";
        this.newsTimestamp = 0L;
        this.newsPointer = 0;
        this.storedText = "";
        this.activeFlag = true;
        this.storedIndex = 0;
        this.context = context;
        // With a null context nothing below runs: each field keeps its initial value, preferences
        // stays null, and methods that read preferences directly will fail while setters silently
        // skip the write inside saveValue.
        if (this.context != null) {
            // All later reads and writes go through this one store object, so it has to exist
            // before any load below.
            this.preferences = new PrefsStore(this.context);
            this.preferences.disableLogging();
            // Each migration runs at most once: it needs both its flag to be unset and isSecure()
            // to report true, and it commits the flag together with the copied data. If either
            // check fails the step is left for a later construction.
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
            // Order matters in three places below: previousVersion is read before its fallback,
            // guid before the device id check, and the server address pointer before the address
            // check. Fields declared further down the class already hold their initial values
            // here, because Java runs every field initializer before this body.
            this.cstId = this.preferences.getInt("cstid", this.cstId);
            this.sstId = this.preferences.getInt("sstid", this.sstId);
            // The calendar date is created and then overwritten with the stored millis; with no
            // "delay" key it holds Long.MAX_VALUE, a moment far in the future.
            this.delayDate = Calendar.getInstance(TimeZone.getDefault()).getTime();
            if (this.delayDate != null) {
                this.delayDate.setTime(this.preferences.getLong("delay", Long.MAX_VALUE));
            }
            this.previousVersion = this.preferences.getInt("previousVersion", this.previousVersion);
            // A stored 0 or a missing key means no version has been recorded yet. The fallback
            // removes the dots from the version string and parses the digits, so a string such as
            // "1.2.3" would give 123; the result is saved, so later constructions take the stored
            // value. A NumberFormatException leaves previousVersion at 0.
            if (this.previousVersion == 0) {
                // First run: derive the stored version number from the SDK version string
                try {
                    this.previousVersion = Integer.parseInt(
                            "5.6.6.1873".replaceAll("\\.", ""));
                    saveValue("previousVersion", this.previousVersion);
                } catch (NumberFormatException e) {

                }
            }
            Logger.d(TAG, "previousVersion = " + this.previousVersion);
            // Window placement values are loaded next; toBundle writes these same keys back, and
            // it also forces "cfgWindowLocationSetByUser" to true.
            this.windowLocation = this.preferences.getInt("cfgWindowLocation", this.windowLocation);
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
            // The opt-in flag lands in autoRetry and the user opt-out flag in userOptOut; both
            // default to true when absent.
            this.autoRetry = this.preferences.getBoolean("cfgIsOptInAccepted", true);
            this.userOptOut = this.preferences.getBoolean("cfgUserOptOut", true);
            this.refreshAfterCallView = this.preferences.getBoolean("refreshAfterCallView", false);
            this.wicBlockPressed = this.preferences.getBoolean("wicBlockPressed", false);
            this.manualSearch = this.preferences.getBoolean("manualSearch", false);
            this.dummyReturnCode = this.preferences.getInt("dummyReturnCode", 0);
            this.apiReferrerDelay = this.preferences.getLong("apiReferrerDelay", 0);
            this.debugConfig = this.preferences.getBoolean("debugConfig", false);
            this.wicMinimized = this.preferences.getBoolean("wicMinimized", false);

            this.hasStartBeenCalled = this.preferences.getBoolean("hasCalldoradoStartBeenCalled", this.hasStartBeenCalled);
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


            // The fallback is serverHandshake's initializer value, false; the key
            // "cfgSrvHandshakeEX" is the one isServerHandshake's setter writes.
            this.serverHandshake = this.preferences.getBoolean("cfgSrvHandshakeEX",
                    this.serverHandshake);


            this.showNoResultUserChoice = this.preferences.getBoolean("showNoResultUserChoice", true);
            this.showHeaderView = this.preferences.getBoolean("showHeaderView", true);
            this.showActionBar = this.preferences.getBoolean("showActionBar", false);
            this.showNoResult = this.preferences.getBoolean("showNoResult", false);
            this.shouldRequestPermissionsOnlyOnce =
                    this.preferences.getBoolean("shouldRequestPermissionsOnlyOnce", false);
            // With no stored "lastSearch" the search window begins at construction time, so
            // isSearchAllowed measures elapsed time from now until a search is let through and
            // stored.
            this.lastFetchTime = this.preferences.getLong("lastSearch", System.currentTimeMillis());
            this.searchCount = this.preferences.getInt("searchCount", 0);

            this.bypassActionRec = this.preferences.getBoolean("bypassActionRec", false);
            this.isWicPreview = this.preferences.getBoolean("isWicPreview", false);
            this.loadType = this.preferences.getInt("loadType", 3);
            this.dialogType = this.preferences.getString("dialogType", "Dialog");
            this.preventAcIfBlocked = this.preferences.getBoolean("preventAcIfBlocked", false);
            // The WIC display time is stored as "wicDisplayTime" and lands in wicOverlayTimeout,
            // default 30.
            this.wicOverlayTimeout = this.preferences.getInt("wicDisplayTime", this.wicOverlayTimeout);
            this.abGroup = this.preferences.getInt("useAb", this.abGroup);

            // Loaded before the check below, because the device id is only looked at while the
            // stored guid is still "0".
            this.guid = this.preferences.getString("cfgGuid", this.guid);
            this.adid = this.preferences.getString("adidString", this.adid);
            this.logLevel = this.preferences.getString("logLevelString", this.logLevel);
            this.frequencyRange =
                    this.preferences.getInt("frequencyRangeString", this.frequencyRange);
            this.blockTime = this.preferences.getInt("blockTimeString", this.blockTime);
            this.nativeAction =
                    this.preferences.getBoolean("nativeActionString", this.nativeAction);
            this.reviewDialog = this.preferences.getBoolean("reviewDialogString", this.reviewDialog);

            Logger.d(TAG, "cfgGuid = " + this.guid);
            // While no guid is stored, the id under "cfgGuidInit" is used; the first such
            // construction creates "bx-" plus a random UUID and saves it, so every later
            // construction reuses the same id. Once a guid is stored, deviceId keeps its initial
            // value.
            if ("0".equals(this.guid)) {
                this.deviceId = this.preferences.getString("cfgGuidInit", this.deviceId);
                if ("0".equals(this.deviceId)) {
                    this.deviceId = "bx-" + UUID.randomUUID().toString();
                    saveValue("cfgGuidInit", this.deviceId);
                }
            }

            this.accountId = this.preferences.getString("accountID", this.accountId);
            this.callTime = this.preferences.getInt("calltime", this.callTime);
            this.ctTimeout = this.preferences.getInt("cfgCT", this.ctTimeout);
            this.connectTimeoutMs = this.preferences.getInt("cfgCTx", this.connectTimeoutMs);
            this.retryTimeoutMs = this.preferences.getInt("cfgRT", this.retryTimeoutMs);
            this.cfgPtTimeout = this.preferences.getInt("cfgPT", this.cfgPtTimeout);
            this.pingIntervalMs = this.preferences.getInt("cfgTT", this.pingIntervalMs);
            this.sclId = this.preferences.getInt("SCLID", this.sclId);
            this.clientTimeout = this.preferences.getLong("clientTimeout", this.clientTimeout);
            // A missing "lastRun" falls back to the current time rather than 0, so the first
            // construction treats the run as happening now.
            this.lastRun = this.preferences.getLong("lastRun", System.currentTimeMillis());
            // The "packageName" key that savePackageName writes is read into bodyText, with "App"
            // as the fallback.
            this.bodyText = this.preferences.getString("packageName", "App");

            this.deleteDataStatId =
                    this.preferences.getLong("deleteDataStatId", this.deleteDataStatId);
            this.quickWidgetEnabled = this.preferences.getBoolean("cfgQWCB", this.quickWidgetEnabled);
            this.iifbEnabled = this.preferences.getBoolean("cfgIIFB", this.iifbEnabled);
            // Pass the stored flags on to the logger
            if (this.iifbEnabled) {
                // Logger.init runs inside each block whose flag is true, so with both flags stored
                // as true it runs twice, once before each flag is passed on; with both false the
                // logger is not touched here.
                Logger.init(this.context);
                Logger.setIifbEnabled(this.iifbEnabled);
            }
            if (this.quickWidgetEnabled) {
                Logger.init(this.context);
                Logger.setQwcbEnabled(this.quickWidgetEnabled);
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
            this.externalPermissionsString =
                    this.preferences.getString("externalPermissionsString",
                            this.externalPermissionsString);
            this.newXmlLoaded = this.preferences.getBoolean("newXmlLoaded", this.newXmlLoaded);
            this.noNetwork = this.preferences.getBoolean("noNetwork", this.noNetwork);
            this.showAds = this.preferences.getBoolean("showAds", this.showAds);
            this.bannerTesting = this.preferences.getBoolean("cfgBannerTesting", this.bannerTesting);

            this.apid = this.preferences.getString("apid", this.apid);

            this.requestSequence = this.preferences.getInt("rseq", this.requestSequence);

            this.maxUiDelay = this.preferences.getInt("maxUiDelay", this.maxUiDelay);
            this.fbClickZone = this.preferences.getInt("fbClickZone", this.fbClickZone);
            this.infoCardDisplay = this.preferences.getInt("infoCardDisplay", this.infoCardDisplay);
            this.searchThrottle = this.preferences.getInt("searchThrottle", this.searchThrottle);
            this.communicationRetryCount = this.preferences.getInt("communicationRetryCount",
                    this.communicationRetryCount);
            this.sharedMoved = this.preferences.getBoolean("sharedMoved", this.sharedMoved);
            this.appName = this.preferences.getString("appName", this.appName);
            this.statBundleSize = this.preferences.getInt("statBundleSize", this.statBundleSize);

            // The pointer is loaded before the address check below.
            this.serverAddressPointer = this.preferences.getInt("serverAdressesPointer",
                    this.serverAddressPointer);
            // When nothing usable is stored under "serverAdresse", the address list is rebuilt
            // from the application class's current static address without replacing that address
            // (fromClient is false), and the pointer just loaded is reset to 0.
            if (getServerAddress() == null) {
                resetServerAddresses(false);
            }

            this.pendingCommFailed =
                    this.preferences.getInt("pendingCommFailedNew", this.pendingCommFailed);

            // The hidden-number key is spelled "firstTimeHiddenNmber"; toBundle writes the same
            // spelling, so both must change together or stored values are lost.
            this.firstTimeDeclinedForeignNumber =
                    this.preferences.getBoolean("firstTimeDeclinedForeignNumber", true);
            this.firstTimeHiddenNumber = this.preferences.getBoolean("firstTimeHiddenNmber", true);
            this.showOptInDialog = this.preferences.getBoolean("showOptInDialog", false);
            // Tooltip limits default to 4 allowed and 0 shown.
            this.tooltipCounter = this.preferences.getInt("tooltipCounter", 4);
            this.currentTooltipCount = this.preferences.getInt("currentTooltipCount", 0);

            this.postLoading = this.preferences.getBoolean("cfgPostLoading", this.postLoading);
            Logger.d(TAG, "Stored appName = " + this.appName);

            // A missing key yields a new empty list; a stored JSON string is parsed.
            String json = this.preferences.getString("FollowUpLists", null);
            Logger.d(TAG, "followup json = " + json);

            // Any exception while parsing, not only a JSONException, falls back to an empty list,
            // so a damaged stored value does not stop construction.
            try {
                if (json == null) {
                    this.followUpLists = new FollowUpList();
                } else {
                    this.followUpLists = FollowUpList.fromJson(new JSONObject(json));
                }
            } catch (Exception ex) {

                this.followUpLists = new FollowUpList();
            }


            // Card lists follow the same rule as the follow-up lists: missing or unparsable JSON
            // gives a new empty CardItem.
            String cardlist = this.preferences.getString("CardLists", null);

            Logger.d(TAG, "card json = " + cardlist);

            try {
                if (cardlist == null) {
                    this.cardLists = new CardItem();
                } else {
                    this.cardLists = CardItem.fromJson(new JSONObject(cardlist));
                }
            } catch (Exception ex) {
                this.cardLists = new CardItem();
            }

            this.contactImage = this.preferences.getBoolean("contactimage", true);
            this.hasShare = this.preferences.getBoolean("hasshare", true);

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
            // The top-bar app name text defaults to null, while the colour strings before it
            // default to "".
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
            // The blocking method defaults to the text "HangUp"; getHowToBlock and setHowToBlock
            // use the "howToBlock" key.
            this.howToBlock = this.preferences.getString("howToBlock", "HangUp");
            this.willBlockHidden = this.preferences.getBoolean("willBlockHidden", false);
            this.willBlockInternationals = this.preferences.getBoolean("willBlockInternationals",
                    false);
            this.eeaTermsAccepted = this.preferences.getBoolean("isEEATermsAccepted", false);
            // The new-user flag is read into consentGiven, default true.
            this.consentGiven = this.preferences.getBoolean("isNewUser", true);
            this.isOptinReady = this.preferences.getBoolean("isOptinReady", false);
            // Colours are read as packed ARGB ints. The black fallback, parseColor("#000000"), is
            // 0xFF000000, which is -16777216 as an int, because parseColor adds full alpha to
            // six-digit colours.
            this.dialogCount = this.preferences.getInt("wicTextAndIconColor",
                    Color.parseColor("#000000"));
            // The WIC background colour is kept in the field named counter, read from
            // "wicBgColor".
            this.counter = this.preferences.getInt("wicBgColor", Color.parseColor("#e4eaf1"));
            this.aftercallTextAndIconColor =
                    this.preferences.getInt("aftercallTextAndIconColor", Color.parseColor("#ffffff"));
            this.aftercallBgLeftColor =
                    this.preferences.getInt("aftercallBgLeftColor", Color.parseColor("#757575"));
            this.aftercallBgRightColor =
                    this.preferences.getInt("aftercallBgRightColor", Color.parseColor("#212121"));
            this.carouselItems = this.preferences.getString("carouselItens", "");
            this.clientGuideStatus =
                    this.preferences.getString("clientGuideStatusString", "");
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
            // The fallback here is the literal 150 rather than the field, which holds the same
            // number.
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
            // The "ownCountryPrefix" key is loaded into lastToken.
            this.lastToken = this.preferences.getString("ownCountryPrefix", this.lastToken);
            this.optInHasBeenShown =
                    this.preferences.getBoolean("optInHasBeenShown", this.optInHasBeenShown);
            this.sdkIsInitialized =
                    this.preferences.getBoolean("sdkIsInitialized", this.sdkIsInitialized);
            this.startTiming = this.preferences.getLong("startTiming", this.startTiming);
            this.isPermissionCheckRunning =
                    this.preferences.getBoolean("permissionCheckRunning",
                            this.isPermissionCheckRunning);
            this.handler = this.preferences.getLong("handler", this.handler);
            this.resumeSync = this.preferences.getBoolean("resumeSync", this.resumeSync);
            // The key is spelled "targetingPriotrity"; setTargetingPriority and toBundle use that
            // spelling too.
            this.targetingPriority = this.preferences.getString("targetingPriotrity", this.targetingPriority);
            this.tenjinCampaignId = this.preferences.getString("tenjinCampaignId", this.tenjinCampaignId);
            this.tenjinCampaignIdSent = this.preferences.getBoolean("tenjinCampaignIdSent", this.tenjinCampaignIdSent);
            this.badgeEnable = this.preferences.getBoolean("badgeEnable", this.badgeEnable);
            // lastSyncTime comes from the key "statTimerTest", the same key toBundle writes it
            // back to.
            this.lastSyncTime = this.preferences.getLong("statTimerTest", this.lastSyncTime);
            this.cachedNewsLimit = this.preferences.getInt("cachedNewsLimit", this.cachedNewsLimit);
            this.newsSettings = this.preferences.getString("newsSettings", this.newsSettings);
            this.installationTime =
                    this.preferences.getLong("installationTime", this.installationTime);
            this.neverAskAgainTemp =
                    this.preferences.getString("neverAskAgainTemp", this.neverAskAgainTemp);
            this.endTiming = this.preferences.getLong("endTiming", this.endTiming);
            this.initTiming = this.preferences.getLong("initTiming", this.initTiming);
            this.optinTiming = this.preferences.getLong("optinTiming", this.optinTiming);
            this.webTiming = this.preferences.getLong("webTiming", this.webTiming);
            this.firstTimeDialogShown =
                    this.preferences.getBoolean("first_time_dialog_shown",
                            this.firstTimeDialogShown);
            // smsPermissionStatus is loaded into networkType, with -1 when the key is missing.
            this.networkType =
                    this.preferences.getInt("smsPermissionStatus", this.networkType);
            this.optInPage = this.preferences.getInt("optInPage", this.optInPage);
            // Two more mismatched keys: "userlogo" fills serverMessage and "onAdLeftApplication"
            // fills isOnline.
            this.serverMessage = this.preferences.getString("userlogo", this.serverMessage);
            this.isOnline = this.preferences.getBoolean("onAdLeftApplication", this.isOnline);
            this.lastSmsMessage =
                    this.preferences.getString("lastSmsMessageSent", this.lastSmsMessage);
            this.cardType = this.preferences.getInt("cardType", this.cardType);
            this.guideListAlreadyCreated = this.preferences.getBoolean("guideListAlreadyCreated",
                    this.guideListAlreadyCreated);
            // "favouriteTimestamp" fills cacheExpiry.
            this.cacheExpiry = this.preferences.getLong("favouriteTimestamp", this.cacheExpiry);
            this.favouriteCount = this.preferences.getInt("favouriteCount", this.favouriteCount);
            this.favoriteTimeout =
                    this.preferences.getBoolean("favoriteTimeout", this.favoriteTimeout);
            this.interstitialInApp =
                    this.preferences.getBoolean("interstitialInApp", this.interstitialInApp);
            this.fanNumber = this.preferences.getInt("fanNumber", this.fanNumber);
            this.appVersionSent =
                    this.preferences.getBoolean("appVersionSent", this.appVersionSent);
            this.tenjinEnabled = this.preferences.getBoolean("isTenjinEnabled", false);
            this.hasTenjinRunOnce =
                    this.preferences.getBoolean("hasTenjinRunOnce", this.hasTenjinRunOnce);
            this.tenjinConditions =
                    this.preferences.getString("tenjinConditions", "");
            // The "serverConfigForDebug" key fills sdkVersion; setSdkVersion writes the same key.
            this.sdkVersion =
                    this.preferences.getString("serverConfigForDebug", "");
            this.interstitialMaxTries =
                    this.preferences.getInt("interstitialMaxTries", this.interstitialMaxTries);
            // Seven counters are kept in fields with index-like names: sortOrder holds
            // "totalAftercallCounter", groupIndex the controller request total, rowIndex the DFP
            // request total, columnIndex failures, depthLevel successes, lastIndex load screens
            // started and selectedIndex timeouts. The getTotal… aliases near the end map back to
            // these.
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
            this.selectedIndex = this.preferences.getInt(
                    "totalTimeouts", this.selectedIndex);
            // The interstitial shown total and the last DAU report time close the load; the DAU
            // key ends in a lower-case "timestamp".
            this.totalInterstitialsShown = this.preferences.getInt(
                    "totalInterstitialsShown", this.totalInterstitialsShown);
            this.latestDauReportedTimestamp = this.preferences.getLong(
                    "latestDauReportedtimestamp", this.latestDauReportedTimestamp);

        }

    }
    /**
     * One pair of static counters stepped by the accessors further down; each call writes (other +
     * constant) % 128 into one member of the pair and branches on whether that sum is odd.
     */
    private static int opCounter = 0;
    private static int opCounterB = 0;
    // ----------------------------

    private static final String logTag;
    private boolean enableLogServer = true;
    private int coreRefreshInterval = 0;
    /**
     * Set by the constructor and setFollowUpLists; getFollowUpLists does not return it but parses
     * the store again on each call.
     */
    private FollowUpList followUpLists;
    private CardItem cardLists;

    /**
     * Copies each int, String, boolean, long and float entry of the older preference file named
     * below into the store, commits it together with the "hasMigrated" flag, and then empties the
     * older file.
     */
    private void migrateSharedPrefs() {
        ContentSettings.initialize(context);
        SharedPreferences prefs;
        prefs = context.getSharedPreferences("calldorado", Context.MODE_PRIVATE);

        SharedPreferences.Editor prefsEditor = preferences.edit();

        // Entries of any other type, such as string sets, match none of the branches and are not
        // copied.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            if (value instanceof Integer) {
                prefsEditor.putInt(key, (Integer) value);
            } else if (value instanceof String) {
                prefsEditor.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                prefsEditor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Long) {
                prefsEditor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                prefsEditor.putFloat(key, (Float) value);
            }
        }
        // The flag goes into the same commit as the data, so the copy and the marker land
        // together; commit is synchronous, so the data is in the store before the old file is
        // cleared.
        prefsEditor.putBoolean("hasMigrated", true);
        prefsEditor.commit();

        // empty old prefs
        SharedPreferences.Editor oldPrefsEditor = prefs.edit();
        // Clearing starts only after the commit has returned; apply empties the old file in the
        // background.
        oldPrefsEditor.clear();
        oldPrefsEditor.apply();
    }

    /**
     * Moves two older files into the store: "screen_config" and a second file whose name is a
     * string returned by a reflectively called no-argument method on the context, followed by
     * "settings". Both are copied into one editor and committed with the "hasMigratedScreenConf"
     * flag before either is cleared; if anything throws before the commit, nothing is written and
     * the flag stays unset, so the next construction tries again.
     */
    private void migrateScreenConfig() {
        try {
            SharedPreferences prefs;
            prefs = context.getSharedPreferences("screen_config", Context.MODE_PRIVATE);

            SharedPreferences.Editor prefsEditor = preferences.edit();

            // Only the five value types the editor can store are copied; others are skipped, as in
            // migrateSharedPrefs.
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();

                if (value instanceof Integer) {
                    prefsEditor.putInt(key, (Integer) value);
                } else if (value instanceof String) {
                    prefsEditor.putString(key, (String) value);
                } else if (value instanceof Boolean) {
                    prefsEditor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Long) {
                    prefsEditor.putLong(key, (Long) value);
                } else if (value instanceof Float) {
                    prefsEditor.putFloat(key, (Float) value);
                }
            }

            // the settings file name prefix is looked up reflectively from encoded names
            String settingsPrefix;
            try {
                // The low bit of tableSeed and entry 38 of encodedTable are the arguments
                // decodeString uses to rebuild the class name and then the method name.
                byte first = (byte) (tableSeed & 1);
                Class<?> targetClass = Class.forName(decodeString(first, first, encodedTable[38]));
                byte second = encodedTable[38];
                settingsPrefix = (String) targetClass
                        .getMethod(decodeString(second, second, (byte) (second + 1)), (Class<?>[]) null)
                        .invoke(context, (Object[]) null);
            } catch (Throwable e) {
                // Reflection wraps a failure of the invoked method in an exception whose cause is
                // the real error, so the cause is rethrown when present and the throwable itself
                // otherwise.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            // The second file's name is the reflected string with "settings" appended; it is
            // copied into the same editor as the first file.
            SharedPreferences settingsPrefs = context.getSharedPreferences(settingsPrefix + "settings",
                    Context.MODE_PRIVATE);

            for (Map.Entry<String, ?> entry : settingsPrefs.getAll().entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();

                if (value instanceof Integer) {
                    prefsEditor.putInt(key, (Integer) value);
                } else if (value instanceof String) {
                    prefsEditor.putString(key, (String) value);
                } else if (value instanceof Boolean) {
                    prefsEditor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Long) {
                    prefsEditor.putLong(key, (Long) value);
                } else if (value instanceof Float) {
                    prefsEditor.putFloat(key, (Float) value);
                }
            }

            // One commit writes the data of both files and the flag, so a failure before this line
            // leaves the store without any of it.
            prefsEditor.putBoolean("hasMigratedScreenConf", true);
            prefsEditor.commit();

            // empty old prefs
            SharedPreferences.Editor oldPrefsEditor = prefs.edit();
            // Both older files are emptied only after the commit, each with its own apply.
            oldPrefsEditor.clear();
            oldPrefsEditor.apply();

            // empty old prefs
            oldPrefsEditor = settingsPrefs.edit();
            oldPrefsEditor.clear();
            oldPrefsEditor.apply();
        } catch (Throwable thrown) {
            // rethrow$ passes checked throwables on without a throws clause; the constructor has
            // no catch, so such a failure leaves construction with the original exception.
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns a fixed string; nothing in the class stores or changes it.
     */
    public static String getAppId() {
        return "YOUR_APP_ID";
    }

    public final int getUseAb() {
        return abGroup;
    }

    /**
     * Saved under "useAb"; the constructor reads it back into abGroup.
     */
    public final void setUseAb(int abGroup) {
        this.abGroup = abGroup;
        saveValue("useAb", abGroup);
    }

    public final boolean isPostLoading() {
        return postLoading;
    }

    /**
     * Saved under "cfgPostLoading", the key the constructor reads.
     */
    public final void setPostLoading(boolean postLoading) {
        this.postLoading = postLoading;
        saveValue("cfgPostLoading", postLoading);
    }

    /**
     * Parses a server string of semicolon-separated name=value pairs and applies three known view
     * flags, saving each one. For "showheaderview=1;shownoresult=0;x=1" it sets showHeaderView
     * true, showNoResult false and ignores x. A null or empty string changes nothing.
     */
    public final void applyConfigString(String configString) {
        if (configString != null) {
            if (!configString.isEmpty()) {
                String[] configSplit = configString.split(";");

                for (int i = 0, configSplitLength = configSplit.length; i < configSplitLength; i++) {
                    String string = configSplit[i];

                    // Each entry splits on '='; "a=b=c" yields three parts and "flag" yields one,
                    // and both are skipped.
                    String[] setting = string.split("=");
                    if (setting.length == 2) {
                        String name = setting[0];
                        // Only the exact text "1" counts as true, so "true" or "01" turn a flag
                        // off.
                        boolean value = setting[1].equals("1");

                        // Names match in lower case only; "ShowHeaderView" would fall to the
                        // default branch and be ignored.
                        switch (name) {
                            case "showheaderview":
                                showHeaderView = value;
                                saveValue("showHeaderView", value);
                                break;
                            case "showactionbar":
                                showActionBar = value;
                                saveValue("showActionBar", value);
                                break;
                            case "shownoresult":
                                showNoResult = value;
                                saveValue("showNoResult", value);
                                break;
                            default:
                                break;
                        }
                    }

                }

            }
        }
    }

    /**
     * Parses the store on every call instead of returning the cached field. With no key the
     * default "" makes the JSONObject constructor throw, and the catch returns a new empty list,
     * as it does for any parse failure.
     */
    public final FollowUpList getFollowUpLists() {
        String followUpLists1 = preferences.getString("FollowUpLists", "");
        try {
            if (followUpLists1 == null) {
                throw new Exception();
            }
            return FollowUpList.fromJson(new JSONObject(followUpLists1));
        } catch (Exception ignored) {
            return new FollowUpList();
        }
    }

    public final void setFollowUpLists(FollowUpList followUpLists) {
        this.followUpLists = followUpLists;

        // A null list is saved as null, which makes saveValue remove the key.
        saveValue("FollowUpLists", (followUpLists == null ? null : FollowUpList.toJson(followUpLists).toString()));
    }

    /**
     * Returns the cached field set by the constructor or setCardLists, unlike getFollowUpLists,
     * which parses the store again.
     */
    public final CardItem getCardLists() {
        return cardLists;
    }

    public final void setCardLists(CardItem cardLists) {
        this.cardLists = cardLists;

        // A null list removes the "CardLists" key; the next construction then starts with an empty
        // CardItem.
        saveValue("CardLists", (cardLists == null ? null : CardItem.toJson(cardLists).toString()));
    }

    public final boolean isNoNetwork() {
        return noNetwork;
    }

    /**
     * Clears the no-network flag in memory and in the store.
     */
    public final void clearNoNetwork() {
        noNetwork = false;
        saveValue("noNetwork", Boolean.FALSE);
    }

    /**
     * Rebuilds the server address list as a single entry holding the application's static server
     * address and resets the pointer to 0. With fromClient true the static address is first
     * replaced by the fixed default, so the list holds that default; with false it keeps whatever
     * address is current.
     */
    public final void resetServerAddresses(boolean fromClient) {
        if (fromClient) {
            CalldoradoApplication.serverAddress = "https://traffic.example";
        }

        ArrayList<String> array = new ArrayList<>();
        array.add(CalldoradoApplication.serverAddress);
        // Written through setServerAddress so the cached object and the stored JSON agree.
        setServerAddress(new AdConfig("0", "0", array));

        serverAddressPointer = 0;
        saveValue("serverAdressesPointer", serverAddressPointer);
    }

    /**
     * Counts consecutive communication failures. Starting from 0, the eleventh call makes the
     * count 11, which is over 10, so the count returns to 0 and the server address list is rebuilt
     * from the fixed default; the count is then saved, so a restart does not lose progress.
     */
    public final void incrementPendingCommFailed() {
        pendingCommFailed++;

        Logger.debug(logTag, "pendingCommFailed" + pendingCommFailed);
        if (pendingCommFailed > 10) {
            pendingCommFailed = 0;
            resetServerAddresses(true);
        }
        saveValue("pendingCommFailedNew", pendingCommFailed);
    }

    /**
     * Called after a success, so only unbroken runs of failures reach the reset.
     */
    public final void resetPendingCommFailed() {
        pendingCommFailed = 0;
        saveValue("pendingCommFailedNew", pendingCommFailed);
    }

    public final long getClientTimeout() {
        return clientTimeout;
    }

    /**
     * Stored as a long under "clientTimeout".
     */
    public final void setClientTimeout(long clientTimeout) {
        this.clientTimeout = clientTimeout;

        saveValue("clientTimeout", clientTimeout);
    }

    public final long getLastRun() {
        return lastRun;
    }

    /**
     * Stored as a long under "lastRun".
     */
    public final void setLastRun(long lastRun) {
        this.lastRun = lastRun;

        saveValue("lastRun", lastRun);
    }

    /**
     * Reads the "delay" key on each call, so a value written by another instance is seen; with no
     * key the result is Long.MAX_VALUE millis. A fresh Date is returned, so callers can change it
     * without touching any stored state.
     */
    public final Date getDelay() {
        Date date = Calendar.getInstance(TimeZone.getDefault()).getTime();
        date.setTime(preferences.getLong("delay", Long.MAX_VALUE));
        Date returnDate = new Date(date.getTime());
        return returnDate;
    }

    /**
     * Copies the argument, so later changes to the caller's Date do not reach the field, and
     * stores its millis under "delay".
     */
    public final void setDelay(Date date) {
        this.delayDate = new Date(date.getTime());
        saveValue("delay", date.getTime());
    }

    public final int getWindowLocation() {
        return windowLocation;
    }

    /**
     * Also records under "cfgWindowLocationSetByUser" that the position came through this setter.
     */
    public final void setWindowLocation(int windowLocation) {
        this.windowLocation = windowLocation;
        saveValue("cfgWindowLocation", windowLocation);
        saveValue("cfgWindowLocationSetByUser", Boolean.TRUE);
    }
    // Counters that select the branch taken in the accessors below.
    private static int dispatchState = 0;
    /**
     * The second member of the dispatch pair; the static block sets it to 1.
     */
    private static int dispatchSeed;
    private String savedText = "";
    private int savedCount = 0;
    private boolean active = true;
    private int savedIndex = 0;
    /**
     * Guards lazy loading and replacement of serverAddress.
     */
    private final Object serverAddressLock = new Object();
    boolean primaryEnabled = true;
    boolean secondaryEnabled = true;
    private boolean reportFlag = false;
    private String primaryText = "";
    private String secondaryText = "";
    private boolean optionPending = false;
    private boolean optionBlocked = false;
    private boolean optionAllowed = true;
    private long storedTimestamp = 0L;
    private NoShowList secondaryAdConfig = null;
    private final Object adConfigLock = new Object();
    /**
     * The constructor reads the stored handshake flag with this value, false, as the fallback.
     */
    private boolean serverHandshake = false;
    private int modeValue = 1;
    private int attemptCount = 0;
    private boolean featureEnabled = true;
    private boolean featureVisible = true;
    /**
     * Stored under "cfgQWCB"; isDebugVersion and setDebugVersion delegate to the accessors of this
     * field.
     */
    private boolean quickWidgetEnabled = false;
    /**
     * Stored under "rseq"; nextSequence increments it before each use.
     */
    private int requestSequence = 0;
    /**
     * Cache for the parsed "serverAdresse" JSON; null means not loaded yet or nothing usable
     * stored.
     */
    private AdConfig serverAddress = null;
    private Date storedDate;
    private boolean stateFlag;
    /**
     * Weather and info caches, each loaded from a key of the same name with "" or 0 as the
     * fallback.
     */
    private String weatherCache;
    private String weatherLocation;
    private long weatherCacheLast;
    private long weatherCacheTime;
    private String callInfoCache;
    private String factsCache;

    /**
     * Both branches return the field. The counter step before them is dispatchState =
     * (dispatchSeed + 59) % 128; with dispatchSeed at 1, as the static block leaves it, the sum is
     * 60, which is even, so case 0 runs and only reads the field.
     */
    public final String getApid() {
        int i = dispatchSeed + 59;
        dispatchState = i % 128;
        String apid;
        switch (i % 2 != 0 ? 1 : 0) {
            case 0:
                apid = this.apid;
                break;
            default:
                apid = this.apid;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return apid;
    }

    /**
     * Saves the argument under "apid", a null removing the key; dispatchSeed is stepped before the
     * write and dispatchState after it.
     */
    public final void setApid(String apid) {
        int i = dispatchSeed + 41;
        dispatchState = i % 128;
        if (i % 2 != 0) {}
        // The field is assigned before the value is saved, so the in-memory value has already
        // changed even if saveValue throws.
        this.apid = apid;
        saveValue("apid", apid);
        int i1 = dispatchState + 77;
        dispatchSeed = i1 % 128;
        switch (i1 % 2 == 0 ? 21 : 31) {
            case 21:
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
    }

    /**
     * Returns the unit loaded from "weatherUnit", "C" when the key was missing. Both switch cases
     * read the same field.
     */
    public final String getWeatherUnit() {
        int i = dispatchSeed + 29;
        dispatchState = i % 128;
        String weatherUnit;
        switch (i % 2 != 0 ? 0 : 65) {
            case 0:
                weatherUnit = this.weatherUnit;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                weatherUnit = this.weatherUnit;
                break;
        }
        int i1 = dispatchState + 99;
        dispatchSeed = i1 % 128;
        if (i1 % 2 == 0) {}
        return weatherUnit;
    }

    /**
     * Both cases assign the field and save it under "weatherUnit"; the choice between them rests
     * only on the parity of dispatchSeed + 23.
     */
    public final void setWeatherUnit(String weatherUnit) {
        int i = dispatchSeed + 23;
        dispatchState = i % 128;
        switch (i % 2 != 0 ? 0 : 1) {
            case 1:
                this.weatherUnit = weatherUnit;
                saveValue("weatherUnit", weatherUnit);
                break;
            default:
                this.weatherUnit = weatherUnit;
                saveValue("weatherUnit", weatherUnit);
                try {
                    int i1 = 52 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Returns the cache text loaded from "weatherCache", "" by default; the second counter step
     * picks between two cases after the read.
     */
    public final String getWeatherCache() {
        int i = dispatchSeed + 77;
        dispatchState = i % 128;
        if (i % 2 != 0) {}
        String weatherCache = this.weatherCache;
        int i1 = dispatchSeed + 23;
        dispatchState = i1 % 128;
        switch (i1 % 2 != 0 ? 78 : 83) {
            case 83:
                break;
            default:
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return weatherCache;
    }

    /**
     * Saves under "weatherCache"; both cases make the same assignment and write.
     */
    public final void setWeatherCache(String weatherCache) {
        int i = 1;
        int i1 = dispatchSeed + 125;
        dispatchState = i1 % 128;
        switch (i1 % 2 != 0 ? 0 : 1) {
            case 1:
                this.weatherCache = weatherCache;
                saveValue("weatherCache", weatherCache);
                break;
            default:
                this.weatherCache = weatherCache;
                saveValue("weatherCache", weatherCache);
                try {
                    int i2 = 64 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int i2 = dispatchSeed + 105;
        dispatchState = i2 % 128;
        switch (i2 % 2 == 0 ? 0 : i) {
            case 0:
                break;
            default:
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Steps the pair in the opposite direction from getWeatherUnit: dispatchState feeds
     * dispatchSeed.
     */
    public final String getWeatherLocation() {
        int i = dispatchState + 117;
        dispatchSeed = i % 128;
        if (i % 2 == 0) {}
        String weatherLocation = this.weatherLocation;
        int i1 = dispatchState + 53;
        dispatchSeed = i1 % 128;
        if (i1 % 2 == 0) {}
        return weatherLocation;
    }

    /**
     * Saves under "weatherLocation" and then steps dispatchSeed from dispatchState once more.
     */
    public final void setWeatherLocation(String weatherLocation) {
        int i = dispatchState + 67;
        dispatchSeed = i % 128;
        if (i % 2 == 0) {}
        this.weatherLocation = weatherLocation;
        saveValue("weatherLocation", weatherLocation);
        int i1 = dispatchState + 19;
        dispatchSeed = i1 % 128;
        switch (i1 % 2 == 0 ? 0 : 1) {
            case 0:
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
    }

    /**
     * Returns the long loaded from "weatherCacheLast", 0 when absent.
     */
    public final long getWeatherCacheLast() {
        int i = dispatchSeed + 113;
        dispatchState = i % 128;
        long weatherCacheLast;
        switch (i % 2 != 0 ? 1 : 0) {
            case 0:
                weatherCacheLast = this.weatherCacheLast;
                break;
            default:
                weatherCacheLast = this.weatherCacheLast;
                try {
                    int i1 = 39 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int i1 = dispatchState + 85;
        dispatchSeed = i1 % 128;
        if (i1 % 2 == 0) {}
        return weatherCacheLast;
    }

    /**
     * The value is boxed as a Long so saveValue stores it with putLong under "weatherCacheLast".
     */
    public final void setWeatherCacheLast(long weatherCacheLast) {
        int i = dispatchState + 111;
        dispatchSeed = i % 128;
        if (i % 2 == 0) {}
        this.weatherCacheLast = weatherCacheLast;
        saveValue("weatherCacheLast", Long.valueOf(weatherCacheLast));
        int i1 = dispatchState + 55;
        dispatchSeed = i1 % 128;
        switch (i1 % 2 == 0 ? 21 : 35) {
            case 21:
                try {
                    int i2 = 82 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
    }

    /**
     * Returns the long loaded from "weatherCacheTime", 0 when absent.
     */
    public final long getWeatherCacheTime() {
        int i = dispatchSeed + 39;
        dispatchState = i % 128;
        long l;
        switch (i % 2 != 0 ? 41 : 83) {
            case 83:
                l = weatherCacheTime;
                break;
            default:
                l = weatherCacheTime;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return l;
    }

    /**
     * Boxed as Long, so saveValue's Long branch stores it under "weatherCacheTime".
     */
    public final void setWeatherCacheTime(long l) {
        int i = dispatchSeed + 5;
        dispatchState = i % 128;
        if (i % 2 != 0) {}
        weatherCacheTime = l;
        saveValue("weatherCacheTime", Long.valueOf(l));
        int i1 = dispatchState + 119;
        dispatchSeed = i1 % 128;
        switch (i1 % 2 == 0 ? 60 : 24) {
            case 60:
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
    }

    /**
     * Returns the text loaded from "callInfoCache", "" when absent.
     */
    public final String getCallInfoCache() {
        int i = dispatchSeed + 47;
        dispatchState = i % 128;
        String s;
        switch (i % 2 != 0 ? 0 : 1) {
            case 0:
                s = callInfoCache;
                try {
                    int i1 = 67 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                s = callInfoCache;
                break;
        }
        return s;
    }

    /**
     * Both cases assign the field and save it under "callInfoCache".
     */
    public final void setCallInfoCache(String s) {
        int i = dispatchState + 119;
        dispatchSeed = i % 128;
        switch (i % 2 == 0 ? 0 : 1) {
            case 0:
                callInfoCache = s;
                saveValue("callInfoCache", s);
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                callInfoCache = s;
                saveValue("callInfoCache", s);
                break;
        }
    }

    /**
     * Both cases assign the field and save it under "factsCache", which the constructor reads back
     * into factsCache.
     */
    public final void setFactsCache(String s) {
        int i = dispatchSeed + 1;
        dispatchState = i % 128;
        switch (i % 2 != 0 ? 92 : 54) {
            case 54:
                factsCache = s;
                saveValue("factsCache", s);
                break;
            default:
                factsCache = s;
                saveValue("factsCache", s);
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int i1 = dispatchSeed + 5;
        dispatchState = i1 % 128;
        switch (i1 % 2 != 0 ? 0 : 1) {
            case 0:
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
    }

    /**
     * Increments the request sequence, persists it under "rseq" and returns it as text; with 41
     * stored the call saves 42 and returns "42". The increment is not synchronized, so concurrent
     * callers can get the same number.
     */
    public final String nextSequence() {
        int i = dispatchState + 1;
        dispatchSeed = i % 128;
        if (i % 2 == 0) {}
        requestSequence++;
        saveValue("rseq", Integer.valueOf(requestSequence));
        String s = String.valueOf(requestSequence);
        int i1 = dispatchSeed + 29;
        dispatchState = i1 % 128;
        if (i1 % 2 != 0) {}
        return s;
    }

    /**
     * Returns the flag loaded from "cfgSrvHandshakeEX"; isHandshakeDone delegates here.
     */
    public final boolean isServerHandshake() {
        int i = dispatchSeed + 25;
        dispatchState = i % 128;
        boolean serverHandshake;
        switch (i % 2 != 0 ? 1 : 0) {
            case 1:
                serverHandshake = this.serverHandshake;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                serverHandshake = this.serverHandshake;
                break;
        }
        int i1 = dispatchState + 59;
        dispatchSeed = i1 % 128;
        if (i1 % 2 == 0) {}
        return serverHandshake;
    }

    /**
     * Both cases assign the field and save it under "cfgSrvHandshakeEX"; the second counter step
     * runs after the write.
     */
    public final void setServerHandshake(boolean serverHandshake) {
        int i = dispatchSeed + 15;
        dispatchState = i % 128;
        switch (i % 2 != 0 ? 26 : 0) {
            case 0:
                this.serverHandshake = serverHandshake;
                saveValue("cfgSrvHandshakeEX", Boolean.valueOf(serverHandshake));
                break;
            default:
                this.serverHandshake = serverHandshake;
                saveValue("cfgSrvHandshakeEX", Boolean.valueOf(serverHandshake));
                try {
                    int i1 = 45 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int i1 = dispatchSeed + 1;
        dispatchState = i1 % 128;
        switch (i1 % 2 != 0 ? 18 : 41) {
            case 18:
                try {
                    int i2 = 79 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
    }

    /**
     * Returns the flag stored under "cfgIIFB"; isFileLoggingEnabled delegates here.
     */
    public final boolean isIifbEnabled() {
        int i = dispatchSeed + 123;
        dispatchState = i % 128;
        boolean iifbEnabled;
        switch (i % 2 != 0 ? 0 : 1) {
            case 0:
                iifbEnabled = this.iifbEnabled;
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                iifbEnabled = this.iifbEnabled;
                break;
        }
        return iifbEnabled;
    }

    /**
     * Assigns the flag, hands it to the logger only when a context is given, and saves it under
     * "cfgIIFB" in either case.
     */
    public final void setIifbEnabled(Context context, boolean iifbEnabled) {
        int i = dispatchSeed + 117;
        dispatchState = i % 128;
        if (i % 2 != 0) {}
        this.iifbEnabled = iifbEnabled;
        // The logger gets the context before the flag, so it has a context when the flag takes
        // effect.
        switch (context != null ? 92 : 82) {
            case 92:
                {
                    int i1 = dispatchState + 87;
                    dispatchSeed = i1 % 128;
                    if (i1 % 2 == 0) {}
                    Logger.setContext(context);
                    Logger.setEnabled(iifbEnabled);
                    break;
                }
            default:
                break;
        }
        saveValue("cfgIIFB", Boolean.valueOf(iifbEnabled));
    }

    /**
     * Returns the flag stored under "cfgQWCB"; isDebugVersion delegates here.
     */
    public final boolean isQuickWidgetEnabled() {
        int i = dispatchState + 73;
        dispatchSeed = i % 128;
        boolean enabled;
        switch (i % 2 == 0 ? 87 : 10) {
            case 10:
                enabled = quickWidgetEnabled;
                break;
            default:
                enabled = quickWidgetEnabled;
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int i1 = dispatchState + 73;
        dispatchSeed = i1 % 128;
        if (i1 % 2 == 0) {}
        return enabled;
    }

    /**
     * Assigns the flag and saves it under "cfgQWCB". With a null context only that happens; with a
     * context the logger also gets the context and the flag as its debug switch before the write.
     */
    public final void setQuickWidgetEnabled(Context context, boolean enabled) {
        int i = dispatchSeed + 95;
        dispatchState = i % 128;
        switch (i % 2 != 0 ? 52 : 78) {
            case 78:
                quickWidgetEnabled = enabled;
                // A null context takes the early return, saving the flag without touching the
                // logger.
                switch (context != null ? 58 : 8) {
                    case 8:
                        saveValue("cfgQWCB", Boolean.valueOf(enabled));
                        return;
                    default:
                        break;
                }
                break;
            default:
                {
                    quickWidgetEnabled = enabled;
                    int i1;
                    try {
                        int i2 = 6 / 0;
                        i1 = context != null ? 1 : 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                    switch (i1) {
                        case 1:
                            break;
                        default:
                            saveValue("cfgQWCB", Boolean.valueOf(enabled));
                            return;
                    }
                    break;
                }
        }
        // Reached only with a non-null context; the logger is updated before the value is saved.
        Logger.setContext(context);
        Logger.setDebugEnabled(enabled);
        int i1 = dispatchSeed + 95;
        dispatchState = i1 % 128;
        if (i1 % 2 != 0) {}
        saveValue("cfgQWCB", Boolean.valueOf(enabled));
    }

    /**
     * Returns the flag stored under "cfgBannerTesting", default true.
     */
    public final boolean isBannerTesting() {
        int i = dispatchSeed + 85;
        dispatchState = i % 128;
        boolean z;
        switch (i % 2 != 0 ? 50 : 20) {
            case 50:
                z = bannerTesting;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                z = bannerTesting;
                break;
        }
        int i1 = dispatchState + 19;
        dispatchSeed = i1 % 128;
        switch (i1 % 2 == 0 ? 0 : 1) {
            case 1:
                break;
            default:
                try {
                    int i2 = 15 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return z;
    }

    /**
     * Takes a boxed Boolean; null leaves both field and store unchanged, while a value is unboxed
     * into the field and saved.
     */
    public final void setBannerTesting(Boolean bool) {
        int i = dispatchState + 29;
        dispatchSeed = i % 128;
        if (i % 2 == 0) {}
        switch (bool != null ? 21 : 96) {
            case 21:
                {
                    int i1 = dispatchSeed + 23;
                    dispatchState = i1 % 128;
                    switch (i1 % 2 != 0 ? 1 : 0) {
                        case 0:
                            bannerTesting = bool;
                            saveValue("cfgBannerTesting", bool);
                            break;
                        default:
                            bannerTesting = bool;
                            saveValue("cfgBannerTesting", bool);
                            try {
                                ((ClientConfig) null).superHashCode();
                                break;
                            } catch (Throwable e) {
                                throw e;
                            }
                    }
                    break;
                }
            default:
                break;
        }
        int i1 = dispatchState + 49;
        dispatchSeed = i1 % 128;
        switch (i1 % 2 == 0 ? 4 : 8) {
            case 4:
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
    }

    /**
     * Returns the name loaded from "appName"; getAppIdentifier uses it as its fallback.
     */
    public final String getAppName() {
        int i = dispatchState + 51;
        dispatchSeed = i % 128;
        String s;
        switch (i % 2 == 0 ? 78 : 86) {
            case 86:
                s = appName;
                break;
            default:
                s = appName;
                try {
                    int i1 = 79 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return s;
    }

    /**
     * Both cases assign the name and save it under "appName".
     */
    public final void setAppName(String s) {
        int i = dispatchSeed + 115;
        dispatchState = i % 128;
        switch (i % 2 != 0 ? 23 : 73) {
            case 73:
                appName = s;
                saveValue("appName", s);
                break;
            default:
                appName = s;
                saveValue("appName", s);
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Returns the value loaded from "cfgRetryTime", 0 by default.
     */
    public final int getRetryTime() {
        int i = dispatchState + 117;
        dispatchSeed = i % 128;
        int retryTime;
        switch (i % 2 == 0 ? 0 : 1) {
            case 0:
                retryTime = this.retryTime;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                retryTime = this.retryTime;
                break;
        }
        return retryTime;
    }

    /**
     * Saved as an Integer under "cfgRetryTime".
     */
    public final void setRetryTime(int retryTime) {
        int i = dispatchSeed + 77;
        dispatchState = i % 128;
        if (i % 2 != 0) {}
        this.retryTime = retryTime;
        saveValue("cfgRetryTime", Integer.valueOf(retryTime));
        int i1 = dispatchState + 31;
        dispatchSeed = i1 % 128;
        if (i1 % 2 == 0) {}
    }

    /**
     * Returns the value loaded from "calltime", Integer.MAX_VALUE when absent.
     */
    public final int getCallTime() {
        int i = dispatchSeed + 105;
        dispatchState = i % 128;
        if (i % 2 != 0) {}
        int callTime = this.callTime;
        int i1 = dispatchSeed + 101;
        dispatchState = i1 % 128;
        switch (i1 % 2 != 0 ? 0 : 1) {
            case 1:
                break;
            default:
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return callTime;
    }

    /**
     * Both cases assign the field and save it under "calltime", the text also kept in callTimeKey.
     */
    public final void setCallTime(int callTime) {
        int i = dispatchState + 83;
        dispatchSeed = i % 128;
        switch (i % 2 == 0 ? 0 : 1) {
            case 0:
                this.callTime = callTime;
                saveValue("calltime", Integer.valueOf(callTime));
                try {
                    int i1 = 82 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                this.callTime = callTime;
                saveValue("calltime", Integer.valueOf(callTime));
                break;
        }
        int i1 = dispatchState + 111;
        dispatchSeed = i1 % 128;
        if (i1 % 2 == 0) {}
    }

    /**
     * Saved under "cfgSleepTime"; the constructor reads it back into sleepTime.
     */
    public final void setSleepTime(int sleepTime) {
        int i = dispatchState + 79;
        dispatchSeed = i % 128;
        if (i % 2 == 0) {}
        this.sleepTime = sleepTime;
        saveValue("cfgSleepTime", Integer.valueOf(sleepTime));
        int i1 = dispatchState + 53;
        dispatchSeed = i1 % 128;
        switch (i1 % 2 == 0 ? 16 : 3) {
            case 3:
                break;
            default:
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Returns the value loaded from "cfgSleepCount", 0 by default.
     */
    public final int getSleepCount() {
        int i = dispatchSeed + 93;
        dispatchState = i % 128;
        if (i % 2 != 0) {}
        int sleepCount = this.sleepCount;
        int i1 = dispatchState + 17;
        dispatchSeed = i1 % 128;
        if (i1 % 2 == 0) {}
        return sleepCount;
    }

    /**
     * Both cases assign the field and save it under "cfgSleepCount".
     */
    public final void setSleepCount(int sleepCount) {
        int i = dispatchState + 19;
        dispatchSeed = i % 128;
        switch (i % 2 == 0 ? 0 : 1) {
            case 1:
                this.sleepCount = sleepCount;
                saveValue("cfgSleepCount", Integer.valueOf(sleepCount));
                break;
            default:
                this.sleepCount = sleepCount;
                saveValue("cfgSleepCount", Integer.valueOf(sleepCount));
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Returns the value loaded from "cfgRetryCount", 2 by default.
     */
    public final int getRetryCount() {
        int i = dispatchSeed + 113;
        dispatchState = i % 128;
        int retryCount;
        switch (i % 2 != 0 ? 0 : 1) {
            case 1:
                retryCount = this.retryCount;
                break;
            default:
                retryCount = this.retryCount;
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return retryCount;
    }

    /**
     * Saved as an Integer under "cfgRetryCount".
     */
    public final void setRetryCount(int retryCount) {
        int i = dispatchSeed + 69;
        dispatchState = i % 128;
        if (i % 2 != 0) {}
        this.retryCount = retryCount;
        saveValue("cfgRetryCount", Integer.valueOf(retryCount));
        int i1 = dispatchSeed + 39;
        dispatchState = i1 % 128;
        switch (i1 % 2 != 0 ? 77 : 67) {
            case 77:
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
    }

    /**
     * Writes the counter to a separate "clogpref" preference file under "clogCounter", not to this
     * object's store, so toString, toBundle and the other readers here do not see it. The two
     * branches differ only in the mode argument passed when opening that file.
     */
    public final void saveClogCounter(int i) {
        int i1 = dispatchSeed + 69;
        dispatchState = i1 % 128;
        switch (i1 % 2 != 0 ? 1 : 0) {
            case 0:
                context.getSharedPreferences("clogpref", 0).edit().putInt("clogCounter", i).apply();
                break;
            default:
                context.getSharedPreferences("clogpref", 1).edit().putInt("clogCounter", i).apply();
                break;
        }
        int i2 = dispatchSeed + 17;
        dispatchState = i2 % 128;
        if (i2 % 2 != 0) {}
    }

    /**
     * Returns the pointer loaded from "serverAdressesPointer"; resetServerAddresses sets it back
     * to 0.
     */
    public final int getServerAddressPointer() {
        int i = dispatchState + 125;
        dispatchSeed = i % 128;
        if (i % 2 == 0) {}
        int serverAddressPointer = this.serverAddressPointer;
        int i1 = dispatchSeed + 119;
        dispatchState = i1 % 128;
        if (i1 % 2 != 0) {}
        return serverAddressPointer;
    }

    /**
     * Both cases assign the pointer and save it under "serverAdressesPointer".
     */
    public final void setServerAddressPointer(int serverAddressPointer) {
        int i = dispatchState + 115;
        dispatchSeed = i % 128;
        switch (i % 2 == 0 ? 68 : 52) {
            case 68:
                this.serverAddressPointer = serverAddressPointer;
                saveValue("serverAdressesPointer", Integer.valueOf(this.serverAddressPointer));
                try {
                    int i1 = 61 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                this.serverAddressPointer = serverAddressPointer;
                saveValue("serverAdressesPointer", Integer.valueOf(this.serverAddressPointer));
                break;
        }
    }

    /**
     * Lazily parses the stored address list under serverAddressLock. A missing or empty value
     * leaves the cache null and a parse failure sets it null, so the next call tries again; once
     * parsed, the cached object is returned without reading the store.
     */
    public final AdConfig getServerAddress() {
        synchronized (serverAddressLock) {
            if (serverAddress == null) {
                try {
                    String s = preferences.getString("serverAdresse", "");
                    // "" is what setServerAddress stores for null, so an empty string and a
                    // missing key both mean no list.
                    if (s != null && !s.isEmpty()) {
                        serverAddress = AdConfig.fromJson(new JSONObject(s));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    serverAddress = null;
                }
            }
        }
        // Read after the lock is released, so a concurrent setServerAddress can change what this
        // call returns.
        return serverAddress;
    }

    /**
     * Replaces the cache and the stored JSON in one locked step; a null list is stored as "",
     * which getServerAddress treats as nothing stored.
     */
    public final void setServerAddress(AdConfig adConfig) {
        synchronized (serverAddressLock) {
            serverAddress = adConfig;
            if (serverAddress != null) {
                saveValue("serverAdresse", String.valueOf(AdConfig.toJson(adConfig)));
            } else {
                saveValue("serverAdresse", "");
            }
        }
    }

    /**
     * Returns the in-memory callActive field, which the constructor does not load from the store.
     */
    public final boolean isCallActive() {
        int i = dispatchState + 63;
        dispatchSeed = i % 128;
        boolean z;
        switch (i % 2 == 0 ? 62 : 16) {
            case 16:
                z = callActive;
                break;
            default:
                z = callActive;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return z;
    }
	/**
	 * A further static counter shared by most accessors in this part of the class, together with
	 * opCounterB.
	 */
	private static int guardCounter = 0;
	/**
	 * Guards billingInfo's lazy load and replacement.
	 */
	private final Object configLock = new Object();
	private String clientToken = "";
	private NoShowList noShowList = null;

	/**
	 * Guards noShowList's lazy load.
	 */
	private final Object noShowListLock = new Object();
	private int pidTimeoutMs = 11000;
	/**
	 * This lock, not packageInfoLock, guards packageInfo in both its getter and setter.
	 */
	private Object packageInfoAccessLock = new Object();

	/**
	 * settingsLock guards settings and defaultSettingsLock guards defaultSettings; the two caches
	 * read and write the same keys but are refreshed separately.
	 */
	private final Object settingsLock = new Object();
	private Setting settings = null;
	private final Object defaultSettingsLock = new Object();
	private Setting defaultSettings = null;

	/**
	 * Loaded from "tooltipCounter" (default 4) and "currentTooltipCount" (default 0).
	 */
	private int tooltipCounter;
	private int currentTooltipCount;



	/**
	 * Saved under "cfgWindowLastLocationSetFromWIC"; toBundle writes this field to that key after
	 * writing true to it twice.
	 */
	public final void setWindowLastLocationSetFromWic(boolean set) {
		windowLastLocationSetFromWic = set;
		saveValue("cfgWindowLastLocationSetFromWIC", set);
	}

	/**
	 * Lazily parses "billingInfo" under configLock; missing, empty or unparsable JSON leaves the
	 * cache null so the next call retries, and a parsed object is kept until setBillingInfo
	 * replaces it.
	 */
	public final BillingInfo getBillingInfo() {
		synchronized (configLock) {
			if (billingInfo == null) {
				try {
					String jsonString = preferences.getString("billingInfo", "");
					// An empty string is what setBillingInfo stores for null, so it is treated
					// like a missing key.
					if (!(jsonString == null || jsonString.isEmpty())) {
						billingInfo = BillingInfo.fromJson(new JSONObject(jsonString));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					billingInfo = null;
				}
			}
		}

		// Returned outside the lock, so it reflects the field at this moment rather than the value
		// seen inside the lock.
		return billingInfo;
	}

	/**
	 * Null is stored as "", which makes getBillingInfo report no info.
	 */
	public final void setBillingInfo(BillingInfo billingInfo) {
		synchronized (configLock) {
			this.billingInfo = billingInfo;

			if (this.billingInfo != null) {
				saveValue("billingInfo", String.valueOf(BillingInfo.toJson(billingInfo)));
			} else {
				saveValue("billingInfo", "");
			}
		}
	}
	
	/**
	 * Lists every key in the store, not just the fields, sorted by the TreeMap, so the output
	 * order is alphabetical by key and stays the same between calls.
	 */
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append("Entire client config:\n");

		Map<String, ?> allEntries = new TreeMap<String, Object>(preferences.getAll());
		for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
			stringBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("\n");
		}			
		
		return stringBuilder.toString();
	}

	/**
	 * Same lazy load and retry-on-null rule as getBillingInfo, guarded by packageInfoAccessLock.
	 */
	public final SdkPackageList getPackageInfo() {
		synchronized (packageInfoAccessLock) {
			if (packageInfo == null) {
				try {
					String jsonString = preferences.getString("packageInfo", "");
					if (!(jsonString == null || jsonString.isEmpty())) {
						packageInfo = SdkPackageList.fromJson(new JSONObject(jsonString));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					packageInfo = null;
				}
			}
		}

		return packageInfo;
	}

	/**
	 * Null is stored as "", which getPackageInfo treats as nothing stored.
	 */
	public final void setPackageInfo(SdkPackageList packageInfo) {

		synchronized (packageInfoAccessLock) {
			this.packageInfo = packageInfo;

			if (this.packageInfo != null) {
				saveValue("packageInfo", String.valueOf(SdkPackageList.toJson(packageInfo)));
			} else {
				saveValue("packageInfo", "");
			}
		}

	}

	/**
	 * Same lazy rule as getBillingInfo under changeListLock: missing, empty or broken JSON returns
	 * null and is retried on the next call.
	 */
	public final ChangeList getChangeList() {
		synchronized (changeListLock) {
			if (changeList == null) {
				try {
					String jsonString = preferences.getString("changeList", "");
					if (!(jsonString == null || jsonString.isEmpty())) {
						changeList = ChangeList.fromJson(new JSONObject(jsonString));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					changeList = null;
				}
			}
		}

		return changeList;
	}

	/**
	 * Replaces the cache and the stored JSON together; null is stored as "".
	 */
	public final void setChangeList(ChangeList changeList) {
		synchronized (changeListLock) {
			this.changeList = changeList;

			if (this.changeList != null) {
				saveValue("changeList", String.valueOf(ChangeList.toJson(changeList)));
			} else {
				saveValue("changeList", "");
			}
		}
	}

	/**
	 * Loaded from and saved under "SCLID" in capitals.
	 */
	public final int getSclId() {
		return sclId;
	}

	/**
	 * Saved as an int under "SCLID".
	 */
	public final void setSclId(int sclId) {
		this.sclId = sclId;
		saveValue("SCLID", sclId);
	}

	/**
	 * Loaded from "cstid" in lower case.
	 */
	public final int getCstId() {
		return cstId;
	}

	/**
	 * Saved as an int under "cstid".
	 */
	public final void setCstId(int cstid) {
		this.cstId = cstid;
		saveValue("cstid", cstid);
	}

	/**
	 * Loaded from "sstid" in lower case.
	 */
	public final int getSstId() {
		return sstId;
	}

	/**
	 * Saved as an int under "sstid".
	 */
	public final void setSstId(int sstid) {
		this.sstId = sstid;
		saveValue("sstid", sstid);
	}



	/**
	 * Lazily loaded from the "noShowList" key under noShowListLock. A missing or unparsable value
	 * returns null and is retried on the next call.
	 */
	public final NoShowList getNoShowList() {
		synchronized (noShowListLock) {
			if (noShowList == null) {
				try {
					String jsonString = preferences.getString("noShowList", "");
					if (!(jsonString == null || jsonString.isEmpty())) {
						noShowList = NoShowList.fromJson(new JSONObject(jsonString));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					noShowList = null;
				}
			}
		}

		return noShowList;

	}



	/**
	 * Builds the user's Setting from eleven boolean keys on first use, defaulting every missing
	 * key to true, and caches it. Later calls return the cache even if setDefaultSettings has
	 * since written different values to the same keys.
	 */
	public final Setting getSettings() {
		synchronized (settingsLock) {
			if (settings == null) {
				Logger.log("ServerConfig", "getting Settings from shared preferences..");

				boolean isWic = preferences.getBoolean("wic", true);
				boolean isWicC = preferences.getBoolean("wic_in_contacts", true);

				// The "redial" keys hold what Setting calls no-answer; setSettingsFromSource
				// writes isNoAnswer into them.
				boolean isRC = preferences.getBoolean("redial", true);
				boolean isRCC = preferences.getBoolean("redial_in_contacts", true);

				boolean isMC = preferences.getBoolean("missed_call", true); 
				boolean isMCC = preferences.getBoolean("missed_call_in_contacts", true);

				boolean isCC = preferences.getBoolean("completed_call", true);	
				boolean isCCC = preferences.getBoolean("completed_call_in_contacts", true);

				boolean isSUC = preferences.getBoolean("unknown_caller", true);
				boolean isLE = preferences.getBoolean("location_enabled", true);
				boolean isTE = preferences.getBoolean("tutorials_enabled", true);

				Logger.log("ServerConfig", "getSetting() -isWic : " + isWic + ", isWicC :" + isWicC +
						", isRC : "  +isRC + ", isRCC : " + isRCC + ", isMC : " + isMC + ", isMCC : " + isMCC +
						", isCC : " + isCC +  ", isCCC : " + isCCC + ", isSUC : " + isSUC +
						", isLE : " + isLE + ", isTE = " + isTE);
				// Only the first call after a null cache builds the object; setSettingsFromSource
				// replaces the cache directly.
				this.settings = new Setting(isWic, isWicC, isRC, isRCC, isMC,
						isMCC, isCC, isCCC, isSUC, isLE, isTE);
			}
		}

		return this.settings;
	}

	/**
	 * Replaces the cached Setting and writes all eleven keys one by one, each with its own apply.
	 * The source text is only used in the log line.
	 */
	public final void setSettingsFromSource(Setting setting, String source) {
		Logger.log(logTag, "Setting from " + source + ", as = " + setting.toString() );
		
		// The cache is replaced before the writes, so getSettings returns the new object at once
		// even though the store is updated asynchronously.
		synchronized (settingsLock) {
			this.settings = setting;
			saveValue("wic", Boolean.valueOf(setting.isWic()));
			saveValue("wic_in_contacts",
					Boolean.valueOf(setting.isWicInContacts()));

			saveValue("redial", Boolean.valueOf(setting.isNoAnswer()));
			saveValue("redial_in_contacts",
					Boolean.valueOf(setting.isNoAnswerInContacts()));

			saveValue("missed_call", Boolean.valueOf(setting.isMissedCall()));
			saveValue("missed_call_in_contacts",
					Boolean.valueOf(setting.isMissedCallInContacts()));

			saveValue("completed_call",
					Boolean.valueOf(setting.isCompletedCall()));
			saveValue("completed_call_in_contacts",
					Boolean.valueOf(setting.isCompletedCallInContacts()));

			saveValue("unknown_caller",
					Boolean.valueOf(setting.isUnknownCaller()));
			
			saveValue("location_enabled",
					Boolean.valueOf(setting.isLocationEnabled()));
			
			saveValue("tutorials_enabled",
					Boolean.valueOf(setting.isTutorialsEnabled()));	

		}

	}

	/**
	 * Reads the same keys as getSettings but defaults the eight call-type flags to false and only
	 * the last three to true, so with an empty store the two getters disagree.
	 */
	public final Setting getDefaultSettings() {
		synchronized (defaultSettingsLock) {
			if (defaultSettings == null) {
				boolean isWic = preferences.getBoolean("wic", false);
				boolean isWicC = preferences.getBoolean("wic_in_contacts",
						false);

				boolean isRC = preferences.getBoolean("redial", false);
				boolean isRCC = preferences.getBoolean("redial_in_contacts",
						false);

				boolean isMC = preferences.getBoolean("missed_call", false);
				boolean isMCC = preferences.getBoolean("missed_call_in_contacts",
						false);

				boolean isCC = preferences.getBoolean("completed_call", false);
				boolean isCCC = preferences.getBoolean(
						"completed_call_in_contacts", false);

				// These three keep the true default, matching getSettings.
				boolean isSUC = preferences.getBoolean("unknown_caller", true);
				boolean isLE = preferences.getBoolean("location_enabled", true);
				boolean isTE = preferences.getBoolean("tutorials_enabled", true);

				this.defaultSettings = new Setting(isWic, isWicC, isRC, isRCC, isMC,
						isMCC, isCC, isCCC, isSUC, isLE, isTE);
			}
		}

		return defaultSettings;
	}

	public final void setDefaultSettings(Setting defaultSetting) {

		synchronized (defaultSettingsLock) {
			this.defaultSettings = defaultSetting;
			// Writes the same keys as setSettingsFromSource, so whichever setter runs last decides
			// what both getters read. The in-memory settings is left untouched.
			saveValue("wic", Boolean.valueOf(defaultSetting.isWic()));
			saveValue("wic_in_contacts",
					Boolean.valueOf(defaultSetting.isWicInContacts()));

			saveValue("redial", Boolean.valueOf(defaultSetting.isNoAnswer()));
			saveValue("redial_in_contacts",
					Boolean.valueOf(defaultSetting.isNoAnswerInContacts()));

			saveValue("missed_call", Boolean.valueOf(defaultSetting.isMissedCall()));
			saveValue("missed_call_in_contacts",
					Boolean.valueOf(defaultSetting.isMissedCallInContacts()));

			saveValue("completed_call",
					Boolean.valueOf(defaultSetting.isCompletedCall()));
			saveValue("completed_call_in_contacts",
					Boolean.valueOf(defaultSetting.isCompletedCallInContacts()));

			saveValue("unknown_caller",
					Boolean.valueOf(defaultSetting.isUnknownCaller()));
			
			// The location and tutorial keys are written as true whatever the argument holds.
			saveValue("location_enabled", Boolean.valueOf(true));
			saveValue("tutorials_enabled", Boolean.valueOf(true));

		}
	}

	/**
	 * Returns the flag loaded from "stats_enabled", default true.
	 */
	public final boolean getStatsEnabled() {
		return statsEnabled;
	}
	/**
	 * Saved under "stats_enabled", with an underscore.
	 */
	public final void setStatsEnabled(boolean statsEnabled) {
		this.statsEnabled = statsEnabled;
		saveValue("stats_enabled", statsEnabled);
	}

	/**
	 * Returns the stats URL loaded from "statsUrl", or the field's initial value when absent.
	 */
	public final String getStatsUrl() {
		return statsUrl;
	}

	/**
	 * Saved under "statsUrl".
	 */
	public final void setStatsUrl(String statsUrl) {
		this.statsUrl = statsUrl;	
		saveValue("statsUrl", statsUrl);
	}


	/**
	 * Saved under "bypassActionRec".
	 */
	public final void setBypassActionRec(boolean bypassActionRec) {
		this.bypassActionRec = bypassActionRec;
		saveValue("bypassActionRec", bypassActionRec);
	}

	public final boolean getBypassActionRec() {
		return bypassActionRec;
	}

	/**
	 * Takes a boxed Boolean, so a null argument fails at the unboxing assignment before anything
	 * is saved.
	 */
	public final void setShouldRequestPermissionsOnlyOnce(Boolean bool) {
		this.shouldRequestPermissionsOnlyOnce = bool;
		saveValue("shouldRequestPermissionsOnlyOnce", bool);
	}
	
	public final boolean isShouldRequestPermissionsOnlyOnce() {
		return this.shouldRequestPermissionsOnlyOnce;
	}

	// Resolves a class and a no-argument method from encoded names and stores the method's result
	public final void savePackageName(Context context) {
	    // Looks up a no-argument method by decoded names, invokes it on the given context (not
	    // this.context) and stores the result under "packageName", which the constructor reads
	    // into bodyText. Reflection failures are unwrapped to their cause and rethrown unchecked.
	    try {
		Object packageName;

		try {
		    byte b0 = (byte) (tableSeed & 1);
		    Class<?> myClass = Class.forName(decodeString(b0, b0, encodedTable[38]));

		    byte b = (byte) encodedTable[38];
		    Method myMethod = myClass.getMethod(decodeString(b, b, (byte)(b+1)));
		    // invoke returns an Object; saveValue stores it only if it is one of the five handled
		    // types or null.
		    packageName = myMethod.invoke(context);
		} catch (Throwable e) {
		    Throwable cause = e.getCause();
		    if (cause != null)
			throw cause;
		    else
			throw e;
		}

		saveValue("packageName", packageName);
	    } catch (Throwable undeclared) {
		throw rethrow$(undeclared);
	    }

	}

	/**
	 * Joins the list into one string with ';' after each entry, so ["a", "b"] becomes "a;b;". A
	 * null or empty list becomes null, which removes the stored key.
	 */
	public final void setExternalPermissions(ArrayList<String> external) {
		String str = null;
		if (external != null) {
			if (external.size() != 0) {
				str = "";
				for (int i = 0; i < external.size(); i++) {
					str = str + external.get(i) + ";";
				}
			}
		}
		// Field and store are updated together, so getDevPermissions sees the new string at once.
		Logger.log(logTag, "saving external dev string: " + str);
		externalPermissionsString = str;
		saveValue("externalPermissionsString", str);
	}

	// Splits the ';'-terminated permission string into a list, leaving the stored string as it is
	public final ArrayList<String> getDevPermissions() {
		// Splits the stored string back into a list. "a;b;" gives [a, b]; a leading ';' is
		// skipped, so ";x;" gives [x]. A null string returns null rather than an empty list.
		Logger.log(logTag, "getting devPrmissions");
		ArrayList<String> devPermissions = new ArrayList<>();
		if (externalPermissionsString != null) {
			Logger.log(logTag, "exPermissions not null"
					+ "      externalPermissionsString.contains(';')?"
					+ externalPermissionsString.contains(";"));
			// Walks a local copy, so the stored string stays whole and every call returns the
			// full list. A segment after the last ';' is dropped: "a;b" yields only [a].
			String permissions = externalPermissionsString;
			while (permissions.contains(";")) {
				// A ';' at index 0 means an empty entry; it is dropped by cutting off one
				// character.
				if (permissions.indexOf(";") > 0) {

					int sp = permissions.indexOf(";");
					if (sp < permissions.length()) {
						Logger.log(logTag, "adding '" + permissions.substring(0, sp) + "' to devPermissions");
						devPermissions.add(permissions
								.substring(0, sp));
						// When the ';' is the last character, nothing follows, so the loop ends
						// after adding the entry.
						if (permissions.length() > sp + 1) {
							permissions = permissions
									.substring(sp + 1);
							Logger.log(logTag, "new string:" 
									+ permissions);
						} else {
							break;
						}
					}
				} else {
					permissions = permissions.substring(1);
				}
			}
		} else {
			Logger.log(logTag, "exPermissions = null");
			// Null here, not an empty list, so callers must handle both.
			return null;
		}
		return devPermissions;
	}

	/**
	 * Returns the tooltip limit loaded from "tooltipCounter".
	 */
	public final int getTooltipCounter() {
		return tooltipCounter;
	}
	/**
	 * Saved under "tooltipCounter".
	 */
	public final void setTooltipCounter(int count) {
		tooltipCounter = count;
		saveValue("tooltipCounter", tooltipCounter);
	}

	/**
	 * Returns currentTooltipCount, the count saved by setCurrentTooltipCount, not the field named
	 * dialogCount.
	 */
	public final int getDialogCount() {
		return currentTooltipCount;
	}
	private Search savedSearch;
	private final Object lock = new Object();
	private int searchUrlTimeout = 0;
	/**
	 * Loaded from "wicDisplayTime" and written back by toBundle under that key; getWicTimeout
	 * returns it.
	 */
	private int wicOverlayTimeout = 30;
	private String targetingPriority = "";
	private int trueCallerIterations = 0;
	private Object retryLock = new Object();
    /**
     * Loaded from "showOptInDialog", default false.
     */
    private boolean showOptInDialog;
	private boolean isUpdateAvailable;
	private boolean plusAd;
	private boolean prioAd;
	private boolean debug;
	/**
	 * Loaded from "contactimage" and "hasshare" (both default true) and "adPrioManagerEnabled"
	 * (default false).
	 */
	private boolean contactImage;
	private boolean hasShare;
	private boolean adPrioManagerEnabled;

	/**
	 * The value getDialogCount returns, saved under "currentTooltipCount".
	 */
	public final void setCurrentTooltipCount(int count) {
		currentTooltipCount = count;
		saveValue("currentTooltipCount", count);
	}

	/**
	 * Returns the value loaded from "fbClickZone".
	 */
	public final int getFbClickZone() {
		return fbClickZone;
	}

	/**
	 * Saved under "fbClickZone".
	 */
	public final void setFbClickZone(int zone) {
		fbClickZone = zone;
		saveValue("fbClickZone", zone);
	}

	/**
	 * Returns the value loaded from "infoCardDisplay".
	 */
	public final int getInfoCardDisplay() {
		return infoCardDisplay;
	}

	/**
	 * Saved under "infoCardDisplay".
	 */
	public final void setInfoCardDisplay(int infoCardDisplay) {
		this.infoCardDisplay = infoCardDisplay;
		saveValue("infoCardDisplay", infoCardDisplay);
	}

	/**
	 * Returns the per-window search limit; getManualSearchLimit delegates here.
	 */
	public final int getSearchThrottle() {
		return searchThrottle;
	}

	/**
	 * A new limit applies from the next isSearchAllowed call; the current count is not reset.
	 */
	public final void setSearchThrottle(int searchThrottle) {
		this.searchThrottle = searchThrottle;
		saveValue("searchThrottle", searchThrottle);
	}

	// Allows at most searchThrottle searches per minute; the count resets once a minute has passed
	public final boolean isSearchAllowed() {
		// The window is measured from the last allowed search, not the first. With a limit of 4
		// and searches at 0, 10, 20 and 30 s, a call at 40 s sees 10 s elapsed and 4 used, so it
		// is refused and logs 50 sec; a call at 95 s sees 65 s elapsed, resets the count and is
		// allowed.
		long now = System.currentTimeMillis();
		long elapsed = now - lastFetchTime;
		Logger.debug(TAG, "Settings searchCount=" + searchCount);
		// Only a gap of more than 60000 ms resets the count; exactly one minute does not.
		if (elapsed > 60000L) {
			searchCount = 0;
			saveValue("searchCount", 0);
			Logger.debug(TAG, "Resetting searchCount=" + searchCount);
		}
		// An allowed search stores the new count and its time before returning, so the limit holds
		// across restarts.
		if (searchCount < searchThrottle) {
			saveValue("searchCount", ++searchCount);
			lastFetchTime = now;
			saveValue("lastSearch", now);
			return true;
		}
		// Remaining time is converted from ms to whole seconds for the log only when positive; a
		// refused call does not update lastFetchTime.
		long remaining = 60000L - elapsed;
		if (remaining > 0L) {
			remaining /= 1000L;
		}
		Logger.warn(TAG, "Time until next possible search: " + remaining + " sec");
		return false;
	}

	/**
	 * Returns the value loaded from the "targetingPriotrity" key.
	 */
	public final String getTargetingPriority() {
		return targetingPriority;
	}

	/**
	 * Saved under "targetingPriotrity", spelled as the constructor reads it.
	 */
	public final void setTargetingPriority(String targetingPriority) {
		this.targetingPriority = targetingPriority;
		saveValue("targetingPriotrity", targetingPriority);
	}

	/**
	 * Returns the value loaded from "maxUiDelay", 1000 by default.
	 */
	public final int getMaxUiDelay() {
		return maxUiDelay;
	}

	/**
	 * Saved under "maxUiDelay".
	 */
	public final void setMaxUiDelay(int delay) {
		maxUiDelay = delay;
		saveValue("maxUiDelay", delay);
	}

	/**
	 * Returns the value loaded from "communicationRetryCount", 2 by default.
	 */
	public final int getCommunicationRetryCount() {
		return communicationRetryCount;
	}

	/**
	 * Saved under "communicationRetryCount".
	 */
	public final void setCommunicationRetryCount(int communicationRetryCount) {
		this.communicationRetryCount = communicationRetryCount;
		saveValue("communicationRetryCount", communicationRetryCount);
	}

	/**
	 * Returns the flag loaded from "inline".
	 */
	public final boolean isInline() {
		return inline;
	}

	/**
	 * Saved under "inline".
	 */
	public final void setInline(boolean inline) {
		this.inline = inline;
		saveValue("inline", inline);
	}

	public final boolean hasAskedPermission() {
		return askedPermission;
	}

	/**
	 * There is no argument: the flag can only be set to true here, and the class offers no method
	 * that clears it.
	 */
	public final void setAskedPermission() {
		askedPermission = true;
		saveValue("askedPermission", Boolean.TRUE);
	}

	public final boolean isNewXmlLoaded() {
		return newXmlLoaded;
	}

	/**
	 * Sets the flag to true with no way back through this method.
	 */
	public final void setNewXmlLoaded() {
		newXmlLoaded = true;
		saveValue("newXmlLoaded", Boolean.TRUE);
	}

	/**
	 * Returns the flag loaded from "hasshare", default true.
	 */
	public final boolean hasShare() {
		return hasShare;
	}

	/**
	 * Saved under "hasshare" in lower case.
	 */
	public final void setHasShare(boolean hasShare) {
		this.hasShare = hasShare;
		saveValue("hasshare", hasShare);
	}

	public final boolean isSharedMoved() {
		return sharedMoved;
	}

	/**
	 * Sets the moved flag to true and saves it under "sharedMoved".
	 */
	public final void setSharedMoved() {
		sharedMoved = true;
		saveValue("sharedMoved", sharedMoved);
	}

	/**
	 * Returns the flag loaded from "contactimage", default true.
	 */
	public final boolean isContactImage() {
		return contactImage;
	}

	/**
	 * Saved under "contactimage" in lower case.
	 */
	public final void setContactImage(boolean contactImage) {
		this.contactImage = contactImage;
		saveValue("contactimage", contactImage);
	}

	/**
	 * Sets the flag to true under "wicBlockPressed"; no argument allows clearing it here.
	 */
	public final void setWicBlockPressed() {
		wicBlockPressed = true;
		saveValue("wicBlockPressed", Boolean.TRUE);
	}

	/**
	 * The WIC display time, loaded from "wicDisplayTime", default 30.
	 */
	public final int getWicOverlayTimeout() {
		return wicOverlayTimeout;
	}

	public final String getAccountId() {
		return accountId;
	}

	/**
	 * Saved under "accountID".
	 */
	public final void setAccountId(String accountId) {
		this.accountId = accountId;
		saveValue("accountID", accountId);
	}

	// Stores the value under the key by its type; any failure is ignored
	private void saveValue(String key, Object value) {
		// Stores a value by its runtime type: Integer, String, Boolean, Long and Float map to the
		// matching put call, and null removes the key. Any other type reaches apply with nothing
		// queued. Every exception, including the one thrown when preferences is null, is caught
		// and dropped, so a failed write leaves only the in-memory change.
		try {
			SharedPreferences.Editor editor = preferences.edit();
			// The order of checks does not matter for the five types, since no value is an
			// instance of two of them.
			if (value instanceof Integer) {
				editor.putInt(key, ((Integer) value).intValue());
			} else if (value instanceof String) {
				editor.putString(key, (String) value);
			} else if (value instanceof Boolean) {
				editor.putBoolean(key, (Boolean) value);
			} else if (value instanceof Long) {
				editor.putLong(key, ((Long) value).longValue());
			} else if (value instanceof Float) {
				editor.putFloat(key, ((Float) value).floatValue());
			} else if (value == null) {
				editor.remove(key);
			}
			// apply writes asynchronously, so a read of the store right after a save sees the new
			// value in memory while the disk write may still be pending.
			editor.apply();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the flag loaded from "adPrioManagerEnabled".
	 */
	public final boolean isAdPrioManagerEnabled() {
		return adPrioManagerEnabled;
	}

	/**
	 * Saved under "adPrioManagerEnabled".
	 */
	public final void setAdPrioManagerEnabled(boolean adPrioManagerEnabled) {
		this.adPrioManagerEnabled = adPrioManagerEnabled;
		saveValue("adPrioManagerEnabled", adPrioManagerEnabled);
	}

	/**
	 * Returns the flag loaded from "isWicPreview"; the class has no setter for it.
	 */
	public final boolean isWicPreview() {
		return isWicPreview;
	}

	public final boolean isMarsMediaEnabled() {
		return marsMediaEnabled;
	}

	/**
	 * Returns the flag loaded from "killSwitch"; getKillSwitch returns the same field.
	 */
	public final boolean isKill() {
		return killSwitch;
	}
    /**
     * exitAfterInterstitial is loaded from "exitAfterInterstitial" with default true; the other
     * three fields are not loaded by the constructor.
     */
    private boolean isBlackListNumber, exitAfterInterstitial;
    private boolean calldoradoPauseThread, pauseThread;


    /**
     * Both cases assign the field and save it under a key of the same name; this accessor steps
     * opCounterB from guardCounter.
     */
    public final void setMarsMediaEnabled(boolean value) {
        int i = guardCounter + 21;
        opCounterB = i % 128;
        switch (i % 2 == 0 ? 0 : 1) {
            case 1:
                marsMediaEnabled = value;
                saveValue("marsMediaEnabled", Boolean.valueOf(value));
                break;
            default:
                marsMediaEnabled = value;
                saveValue("marsMediaEnabled", Boolean.valueOf(value));
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int j = guardCounter + 109;
        opCounterB = j % 128;
        switch (j % 2 == 0 ? 44 : 36) {
            case 44:
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
    }

    /**
     * Saved under "manualSearch", then the pair is stepped again from guardCounter.
     */
    public final void setManualSearch(boolean manualSearch) {
        int i = guardCounter + 123;
        opCounterB = i % 128;
        if (i % 2 == 0) {}
        this.manualSearch = manualSearch;
        saveValue("manualSearch", Boolean.valueOf(manualSearch));
        int j = guardCounter + 121;
        opCounterB = j % 128;
        switch (j % 2 == 0 ? 0 : 1) {
            case 0:
                try {
                    int k = 29 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
    }

    /**
     * Returns the flag loaded from "manualSearch"; this getter steps guardCounter from opCounterB
     * first.
     */
    public final boolean isManualSearch() {
        int i = opCounterB + 7;
        guardCounter = i % 128;
        if (i % 2 != 0) {}
        boolean manualSearch = this.manualSearch;
        int j = guardCounter + 31;
        opCounterB = j % 128;
        switch (j % 2 == 0 ? 0 : 1) {
            case 0:
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
        return manualSearch;
    }

    /**
     * Both cases compute the same result: a stored 45 gives 45000 ms, and a stored 0 leaves the
     * one-hour fallback, 3600000 ms.
     */
    public final long getDebugAdTimeout() {
        // Stored in seconds; one hour in milliseconds when unset
        long timeout = 3600000L;
        int i = guardCounter + 37;
        opCounterB = i % 128;
        switch (i % 2 == 0 ? 0 : 1) {
            case 0:
                if (debugAdTimeout == 0L) {
                    break;
                }
                timeout = debugAdTimeout * 1000L;
                return timeout;
            default:
                if (debugAdTimeout == 0L) {
                    break;
                }
                timeout = debugAdTimeout * 1000L;
                return timeout;
        }
        int j = opCounterB + 71;
        guardCounter = j % 128;
        switch (j % 2 != 0 ? 10 : 83) {
            case 10:
                try {
                    int length = ((Object[]) null).length;
                    return timeout;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return timeout;
        }
    }

    /**
     * The value is taken in seconds and saved under "debugAdTimeout"; getDebugAdTimeout converts
     * it.
     */
    public final void setDebugAdTimeout(long value) {
        int i = opCounterB + 75;
        guardCounter = i % 128;
        switch (i % 2 != 0 ? 1 : 0) {
            case 0:
                this.debugAdTimeout = value;
                saveValue("debugAdTimeout", Long.valueOf(value));
                break;
            default:
                this.debugAdTimeout = value;
                saveValue("debugAdTimeout", Long.valueOf(value));
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int j = guardCounter + 9;
        opCounterB = j % 128;
        if (j % 2 == 0) {}
    }

    /**
     * Returns the value loaded from "loadType", 3 when the key is missing.
     */
    public final int getLoadType() {
        int i = opCounterB + 17;
        guardCounter = i % 128;
        int loadType;
        switch (i % 2 != 0 ? 0 : 1) {
            case 0:
                loadType = this.loadType;
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                loadType = this.loadType;
                break;
        }
        return loadType;
    }

    /**
     * Both cases assign the field and save it under "loadType".
     */
    public final void setLoadType(int value) {
        int i = guardCounter + 33;
        opCounterB = i % 128;
        switch (i % 2 == 0 ? 37 : 78) {
            case 37:
                this.loadType = value;
                saveValue("loadType", Integer.valueOf(value));
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                this.loadType = value;
                saveValue("loadType", Integer.valueOf(value));
                break;
        }
        int j = guardCounter + 11;
        opCounterB = j % 128;
        switch (j % 2 == 0 ? 0 : 1) {
            case 0:
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
    }

    /**
     * Returns the text loaded from "callerIdCreatedTime", "0" when absent; it is kept as a String,
     * not a number.
     */
    public final String getCallerIdCreatedTime() {
        int i = opCounterB + 37;
        guardCounter = i % 128;
        if (i % 2 != 0) {}
        String str = this.callerIdCreatedTime;
        int j = opCounterB + 47;
        guardCounter = j % 128;
        if (j % 2 != 0) {}
        return str;
    }

    /**
     * Saved as a String under "callerIdCreatedTime".
     */
    public final void setCallerIdCreatedTime(String value) {
        int i = guardCounter + 115;
        opCounterB = i % 128;
        if (i % 2 == 0) {}
        this.callerIdCreatedTime = value;
        saveValue("callerIdCreatedTime", value);
        int j = opCounterB + 73;
        guardCounter = j % 128;
        switch (j % 2 != 0 ? 0 : 1) {
            case 0:
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
    }

    /**
     * Returns the text loaded from "activeSubs", "" by default.
     */
    public final String getActiveSubs() {
        int i = guardCounter + 63;
        opCounterB = i % 128;
        if (i % 2 == 0) {}
        String str = this.activeSubs;
        int j = opCounterB + 23;
        guardCounter = j % 128;
        switch (j % 2 != 0 ? 1 : 0) {
            case 0:
                break;
            default:
                try {
                    int k = 64 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return str;
    }

    /**
     * Saved under "activeSubs".
     */
    public final void setActiveSubs(String value) {
        int i = opCounterB + 81;
        guardCounter = i % 128;
        if (i % 2 != 0) {}
        this.activeSubs = value;
        saveValue("activeSubs", value);
        int j = opCounterB + 23;
        guardCounter = j % 128;
        if (j % 2 != 0) {}
    }

    /**
     * Returns the text loaded from "ownedItems", "" by default.
     */
    public final String getOwnedItems() {
        int i = opCounterB + 105;
        guardCounter = i % 128;
        String str;
        switch (i % 2 != 0 ? 43 : 79) {
            case 79:
                str = this.ownedItems;
                break;
            default:
                str = this.ownedItems;
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return str;
    }

    /**
     * Saved under "ownedItems".
     */
    public final void setOwnedItems(String value) {
        int i = guardCounter + 75;
        opCounterB = i % 128;
        if (i % 2 == 0) {}
        this.ownedItems = value;
        saveValue("ownedItems", value);
        int j = opCounterB + 69;
        guardCounter = j % 128;
        switch (j % 2 != 0 ? 47 : 29) {
            case 47:
                try {
                    int k = 9 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
    }

    /**
     * Returns skuId, the value loaded from the key "skuID"; toBundle writes it back under that
     * key.
     */
    public final String getAuxText() {
        int i = guardCounter + 35;
        opCounterB = i % 128;
        String str;
        switch (i % 2 == 0 ? 0 : 1) {
            case 1:
                str = this.skuId;
                break;
            default:
                str = this.skuId;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return str;
    }

    /**
     * Returns the level loaded from "logLevelString".
     */
    public final String getLogLevel() {
        int i = opCounterB + 37;
        guardCounter = i % 128;
        if (i % 2 != 0) {}
        String str = this.logLevel;
        int j = opCounterB + 117;
        guardCounter = j % 128;
        switch (j % 2 != 0 ? 0 : 1) {
            case 1:
                break;
            default:
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return str;
    }

    /**
     * Saved under "logLevelString".
     */
    public final void setLogLevel(String value) {
        int i = guardCounter + 41;
        opCounterB = i % 128;
        if (i % 2 == 0) {}
        this.logLevel = value;
        saveValue("logLevelString", this.logLevel);
        int j = opCounterB + 7;
        guardCounter = j % 128;
        if (j % 2 != 0) {}
    }

    /**
     * Returns the value loaded from "adidString", null by default.
     */
    public final String getAdid() {
        int i = opCounterB + 73;
        guardCounter = i % 128;
        String str;
        switch (i % 2 != 0 ? 1 : 0) {
            case 0:
                str = this.adid;
                break;
            default:
                str = this.adid;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return str;
    }

    /**
     * Both cases save under "adidString".
     */
    public final void setAdid(String value) {
        int i = guardCounter + 63;
        opCounterB = i % 128;
        switch (i % 2 != 0 ? 57 : 2) {
            case 57:
                this.adid = value;
                saveValue("adidString", this.adid);
                break;
            default:
                this.adid = value;
                saveValue("adidString", this.adid);
                try {
                    int k = 2 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Returns the int loaded from "frequencyRangeString".
     */
    public final int getFrequencyRange() {
        int i = opCounterB + 15;
        guardCounter = i % 128;
        if (i % 2 != 0) {}
        int range = this.frequencyRange;
        int j = guardCounter + 29;
        opCounterB = j % 128;
        switch (j % 2 == 0 ? 0 : 34) {
            case 0:
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
        return range;
    }

    /**
     * Saved as an int under "frequencyRangeString".
     */
    public final void setFrequencyRange(int value) {
        int i = opCounterB + 43;
        guardCounter = i % 128;
        if (i % 2 != 0) {}
        this.frequencyRange = value;
        saveValue("frequencyRangeString", Integer.valueOf(this.frequencyRange));
        int j = guardCounter + 5;
        opCounterB = j % 128;
        switch (j % 2 == 0 ? 78 : 49) {
            case 49:
                break;
            default:
                try {
                    int k = 67 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Returns the int loaded from "blockTimeString", 1000 by default.
     */
    public final int getBlockTime() {
        int i = opCounterB + 83;
        guardCounter = i % 128;
        int time;
        switch (i % 2 != 0 ? 15 : 97) {
            case 15:
                time = this.blockTime;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                time = this.blockTime;
                break;
        }
        return time;
    }

    /**
     * Saved as an int under "blockTimeString".
     */
    public final void setBlockTime(int value) {
        int i = opCounterB + 61;
        guardCounter = i % 128;
        if (i % 2 != 0) {}
        this.blockTime = value;
        saveValue("blockTimeString", Integer.valueOf(this.blockTime));
        int j = guardCounter + 13;
        opCounterB = j % 128;
        if (j % 2 == 0) {}
    }

    /**
     * Returns the flag loaded from "nativeActionString", default true.
     */
    public final boolean getNativeAction() {
        int i = opCounterB + 111;
        guardCounter = i % 128;
        if (i % 2 != 0) {}
        boolean z = this.nativeAction;
        int j = opCounterB + 53;
        guardCounter = j % 128;
        if (j % 2 != 0) {}
        return z;
    }

    /**
     * Saved as a boolean under "nativeActionString".
     */
    public final void setNativeAction(boolean value) {
        int i = opCounterB + 13;
        guardCounter = i % 128;
        if (i % 2 != 0) {}
        this.nativeAction = value;
        saveValue("nativeActionString", Boolean.valueOf(this.nativeAction));
        int j = guardCounter + 89;
        opCounterB = j % 128;
        if (j % 2 == 0) {}
    }

    /**
     * Returns the flag loaded from "reviewDialogString", default false.
     */
    public final boolean getReviewDialog() {
        int zero = 0;
        int i = guardCounter + 109;
        opCounterB = i % 128;
        boolean z;
        switch (i % 2 == 0 ? 1 : 0) {
            case 0:
                z = this.reviewDialog;
                break;
            default:
                z = this.reviewDialog;
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int j = guardCounter + 25;
        opCounterB = j % 128;
        switch (j % 2 != 0 ? 1 : zero) {
            case 0:
                try {
                    int k = 46 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
        return z;
    }

    /**
     * Both cases save under "reviewDialogString".
     */
    public final void setReviewDialog(boolean value) {
        int i = opCounterB + 113;
        guardCounter = i % 128;
        switch (i % 2 != 0 ? 1 : 0) {
            case 0:
                this.reviewDialog = value;
                saveValue("reviewDialogString", Boolean.valueOf(this.reviewDialog));
                break;
            default:
                this.reviewDialog = value;
                saveValue("reviewDialogString", Boolean.valueOf(this.reviewDialog));
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int j = guardCounter + 93;
        opCounterB = j % 128;
        if (j % 2 == 0) {}
    }

    /**
     * Returns the int loaded from "enableCache", 0 by default.
     */
    public final int getEnableCache() {
        int i = guardCounter + 33;
        opCounterB = i % 128;
        if (i % 2 == 0) {}
        int cache = this.enableCache;
        int j = guardCounter + 85;
        opCounterB = j % 128;
        if (j % 2 == 0) {}
        return cache;
    }

    /**
     * Saved as an Integer under "enableCache".
     */
    public final void setEnableCache(int value) {
        int i = guardCounter + 69;
        opCounterB = i % 128;
        if (i % 2 == 0) {}
        this.enableCache = value;
        saveValue("enableCache", Integer.valueOf(value));
        int j = opCounterB + 87;
        guardCounter = j % 128;
        if (j % 2 != 0) {}
    }

    /**
     * Saved under "willWaitForSms".
     */
    public final void setWillWaitForSms(int willWaitForSms) {
        int i = guardCounter + 71;
        opCounterB = i % 128;
        if (i % 2 == 0) {}
        this.willWaitForSms = willWaitForSms;
        saveValue("willWaitForSms", Integer.valueOf(this.willWaitForSms));
        int j = guardCounter + 53;
        opCounterB = j % 128;
        if (j % 2 == 0) {}
    }

    /**
     * Returns the int loaded from "willWaitForSms", 0 by default.
     */
    public final int getWillWaitForSms() {
        int i = guardCounter + 9;
        opCounterB = i % 128;
        if (i % 2 == 0) {}
        int wait = this.willWaitForSms;
        int j = guardCounter + 43;
        opCounterB = j % 128;
        switch (j % 2 == 0 ? 0 : 1) {
            case 1:
                break;
            default:
                try {
                    int k = 85 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return wait;
    }

    /**
     * Returns the flag loaded from "isBlockHomeEnabled".
     */
    public final boolean isBlockHomeEnabled() {
        int i = guardCounter + 115;
        opCounterB = i % 128;
        boolean z;
        switch (i % 2 == 0 ? 95 : 63) {
            case 63:
                z = this.isBlockHomeEnabled;
                break;
            default:
                z = this.isBlockHomeEnabled;
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return z;
    }

    /**
     * Saved under "isBlockHomeEnabled".
     */
    public final void setBlockHomeEnabled(boolean value) {
        int i = opCounterB + 43;
        guardCounter = i % 128;
        if (i % 2 != 0) {}
        this.isBlockHomeEnabled = value;
        saveValue("isBlockHomeEnabled", Boolean.valueOf(value));
        int j = guardCounter + 41;
        opCounterB = j % 128;
        switch (j % 2 == 0 ? 17 : 81) {
            case 17:
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
    }

    /**
     * Returns the flag loaded from "isBlockBackEnabled".
     */
    public final boolean isBlockBackEnabled() {
        int i = guardCounter + 107;
        opCounterB = i % 128;
        if (i % 2 == 0) {}
        boolean z = this.isBlockBackEnabled;
        int j = opCounterB + 85;
        guardCounter = j % 128;
        if (j % 2 != 0) {}
        return z;
    }

    /**
     * Both cases save under "isBlockBackEnabled".
     */
    public final void setBlockBackEnabled(boolean value) {
        int i = guardCounter + 115;
        opCounterB = i % 128;
        switch (i % 2 == 0 ? 52 : 41) {
            case 52:
                this.isBlockBackEnabled = value;
                saveValue("isBlockBackEnabled", Boolean.valueOf(value));
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                this.isBlockBackEnabled = value;
                saveValue("isBlockBackEnabled", Boolean.valueOf(value));
                break;
        }
    }

    /**
     * Returns the flag loaded from "exitAfterInterstitial", default true.
     */
    public final boolean isExitAfterInterstitial() {
        int i = opCounterB + 89;
        guardCounter = i % 128;
        boolean z;
        switch (i % 2 != 0 ? 92 : 60) {
            case 92:
                z = this.exitAfterInterstitial;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                z = this.exitAfterInterstitial;
                break;
        }
        return z;
    }

    /**
     * Saved under "exitAfterInterstitial".
     */
    public final void setExitAfterInterstitial(boolean value) {
        int i = opCounterB + 113;
        guardCounter = i % 128;
        if (i % 2 != 0) {}
        this.exitAfterInterstitial = value;
        saveValue("exitAfterInterstitial", Boolean.valueOf(value));
        int j = opCounterB + 55;
        guardCounter = j % 128;
        switch (j % 2 != 0 ? 3 : 46) {
            case 46:
                break;
            default:
                try {
                    int k = 53 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Returns the referral text loaded from "googlePlayReferral", null by default;
     * getGoogleReferrerId delegates here.
     */
    public final String getGooglePlayReferral() {
        int i = guardCounter + 43;
        opCounterB = i % 128;
        if (i % 2 == 0) {}
        String str = this.googlePlayReferral;
        int j = opCounterB + 79;
        guardCounter = j % 128;
        switch (j % 2 != 0 ? 1 : 0) {
            case 0:
                break;
            default:
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return str;
    }

    /**
     * Both cases save under "googlePlayReferral".
     */
    public final void setGooglePlayReferral(String value) {
        int i = opCounterB + 103;
        guardCounter = i % 128;
        switch (i % 2 != 0 ? 77 : 96) {
            case 77:
                this.googlePlayReferral = value;
                saveValue("googlePlayReferral", value);
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                this.googlePlayReferral = value;
                saveValue("googlePlayReferral", value);
                break;
        }
    }

    /**
     * Returns the sent flag loaded from "googlePlayReferralSent", default false.
     */
    public final boolean isGooglePlayReferralSent() {
        int i = opCounterB + 63;
        guardCounter = i % 128;
        boolean z;
        switch (i % 2 != 0 ? 0 : 8) {
            case 8:
                z = this.googlePlayReferralSent;
                break;
            default:
                z = this.googlePlayReferralSent;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return z;
    }

    /**
     * One-way: sets the sent flag to true in memory and in the store.
     */
    public final void markGooglePlayReferralSent() {
        int i = guardCounter + 67;
        opCounterB = i % 128;
        if (i % 2 == 0) {}
        this.googlePlayReferralSent = true;
        saveValue("googlePlayReferralSent", Boolean.TRUE);
        int j = opCounterB + 23;
        guardCounter = j % 128;
        if (j % 2 != 0) {}
    }

    /**
     * Returns the text loaded from "wicType", "" by default.
     */
    public final String getWicType() {
        int i = opCounterB + 69;
        guardCounter = i % 128;
        if (i % 2 != 0) {}
        String str = this.wicType;
        int j = guardCounter + 51;
        opCounterB = j % 128;
        if (j % 2 == 0) {}
        return str;
    }

    /**
     * Both cases save under "wicType".
     */
    public final void setWicType(String value) {
        int i = opCounterB + 117;
        guardCounter = i % 128;
        switch (i % 2 != 0 ? 1 : 0) {
            case 0:
                this.wicType = value;
                saveValue("wicType", value);
                break;
            default:
                this.wicType = value;
                saveValue("wicType", value);
                try {
                    int k = 96 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int j = opCounterB + 65;
        guardCounter = j % 128;
        if (j % 2 != 0) {}
    }

    /**
     * Returns the flag loaded from "staging"; isStagingMode delegates here.
     */
    public final boolean isStaging() {
        int i = guardCounter + 57;
        opCounterB = i % 128;
        if (i % 2 == 0) {}
        boolean z = this.staging;
        int j = opCounterB + 41;
        guardCounter = j % 128;
        if (j % 2 != 0) {}
        return z;
    }

    /**
     * Saved under "staging".
     */
    public final void setStaging(boolean value) {
        int i = opCounterB + 111;
        guardCounter = i % 128;
        if (i % 2 != 0) {}
        this.staging = value;
        saveValue("staging", Boolean.valueOf(value));
        int j = guardCounter + 9;
        opCounterB = j % 128;
        if (j % 2 == 0) {}
    }

    public final boolean isKillStaging() {
        int i = opCounterB + 63;
        guardCounter = i % 128;
        boolean z;
        switch (i % 2 != 0 ? 0 : 1) {
            case 1:
                z = this.killStaging;
                break;
            default:
                z = this.killStaging;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int j = opCounterB + 113;
        guardCounter = j % 128;
        if (j % 2 != 0) {}
        return z;
    }

    /**
     * After saving the flag, the address list is rebuilt from the fixed default address
     * (fromClient true), replacing the application's static address and resetting the pointer.
     */
    public final void setKillStaging(boolean value) {
        int i = guardCounter + 105;
        opCounterB = i % 128;
        if (i % 2 == 0) {}
        this.killStaging = value;
        saveValue("killStaging", Boolean.valueOf(value));
        resetServerAddresses(true);
        int j = guardCounter + 55;
        opCounterB = j % 128;
        if (j % 2 == 0) {}
    }

    /**
     * Reads "wasLastCallRecorded" from the store on each call rather than returning the field.
     */
    public final boolean isLastCallRecorded() {
        int i = guardCounter + 5;
        opCounterB = i % 128;
        if (i % 2 == 0) {}
        boolean wasLastRecorded = this.preferences.getBoolean("wasLastCallRecorded", false);
        int j = guardCounter + 95;
        opCounterB = j % 128;
        if (j % 2 == 0) {}
        return wasLastRecorded;
    }
    /**
     * Custom colour strings; the constructor loads each from a key of the same name, "" by
     * default, and toBundle writes them back.
     */
    private String customStatusBarColor;
    private String customActionIconColor;
    private String customSettingsIconColor;
    private String customAppNameColor;
    private String customContactCircleBorderColor;
    private String customTopbarAppNameText;
    /**
     * howToBlock defaults to "HangUp"; the two blocking flags default to false.
     */
    private String howToBlock;
    private boolean willBlockHidden;
    private boolean willBlockInternationals;
    /**
     * Only held in memory here plus its key; the constructor does not load this key, so after a
     * restart the field starts at 0 while the store keeps the value.
     */
    private long broadcastReferrerDelay = 0;

    /**
     * Writes the field and the "wasLastCallRecorded" key; isLastCallRecorded reads the key back,
     * not the field.
     */
    public final void setWasLastCallRecorded(boolean wasLastCallRecorded) {
        int i2 = opCounterB + 57;
        guardCounter = i2 % 128;

        switch (i2 % 2 != 0 ? 0 : 1) {
            case 0:
                this.wasLastCallRecorded = wasLastCallRecorded;
                saveValue("wasLastCallRecorded", Boolean.valueOf(wasLastCallRecorded));
                int length = ((Object[]) null).length;
                return;
            default:
                this.wasLastCallRecorded = wasLastCallRecorded;
                saveValue("wasLastCallRecorded", Boolean.valueOf(wasLastCallRecorded));
                return;
        }
    }


    /**
     * @return the store id
     */
    public final String getStoreId() {
        // Steps opCounterB from guardCounter, reads the value loaded from "storeId" ("" by
        // default) and steps guardCounter; the parity results are computed and not used.
        int i2 = guardCounter + 65;
        opCounterB = i2 % 128;
        boolean asd = i2 % 2 == 0;

        String str = this.storeId;
        int i4 = opCounterB + 95;
        guardCounter = i4 % 128;
        int i5 = i4 % 2;

        return str;
    }


    /**
     * @param storeId the store id to set
     */
    public final void setStoreId(String storeId) {
        // Saved under "storeId".
        int i3 = opCounterB + 7;
        guardCounter = i3 % 128;
        boolean asd = i3 % 2 != 0;

        this.storeId = storeId;
        saveValue("storeId", storeId);
        int i5 = opCounterB + 119;
        guardCounter = i5 % 128;
        int i6 = i5 % 2;
    }


    /**
     * @return this will return if WSF is on or not
     */
    public final boolean isWsf() {
        // Returns the flag loaded from "wsf", default false.
        int i2 = guardCounter + 25;
        opCounterB = i2 % 128;
        boolean asd = i2 % 2 == 0;

        boolean output = wsf;
        int i4 = opCounterB + 1;
        guardCounter = i4 % 128;
        int i5 = i4 % 2;

        return output;
    }


    /**
     * @param wsf this will set the WSF on or off
     */
    public final void setWsf(boolean wsf) {
        // Saved under "wsf".
        int i3 = guardCounter + 23;
        opCounterB = i3 % 128;

        boolean asd = i3 % 2 == 0;

        this.wsf = wsf;
        saveValue("wsf", Boolean.valueOf(wsf));
        int i5 = guardCounter + 29;
        opCounterB = i5 % 128;
        int i6 = i5 % 2;
    }

    /* Sets whether the opt-in is shown on the aftercall screen. */
    public final void setShowOptInOnAftercall(boolean showOptInOnAftercall) {
        // Both cases save under "showOptInOnAftercall", which the constructor loads with default
        // true.
        int i3 = opCounterB + 43;
        guardCounter = i3 % 128;

        switch (i3 % 2 != 0 ? 1 : 0) {
            case 1:
                this.showOptInOnAftercall = showOptInOnAftercall;
                saveValue("showOptInOnAftercall", Boolean.valueOf(showOptInOnAftercall));
                int i = 15 / 0;
                return;
            default:
                this.showOptInOnAftercall = showOptInOnAftercall;
                saveValue("showOptInOnAftercall", Boolean.valueOf(showOptInOnAftercall));
                return;
        }
    }

    /**
     * @return returns true if in debug mode, false if not
     */
    public final boolean isDebugConfig() {
        boolean z;
        // Returns the flag loaded from "debugConfig"; isDebugMode delegates here.
        int i2 = opCounterB + 49;
        guardCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 1 : 0) {
            case 0:
                z = this.debugConfig;
                break;
            default:
                z = this.debugConfig;
                int length = ((Object[]) null).length;
                break;
        }
        int i4 = guardCounter + 11;
        opCounterB = i4 % 128;
        int i5 = i4 % 2;
        return z;
    }


    /**
     * @param debugConfig this will set the debug config of the SDK
     */
    public final void setDebugConfig(boolean debugConfig) {
        // Saved under "debugConfig".
        int i2 = guardCounter + 47;
        opCounterB = i2 % 128;
        int i3 = i2 % 2;
        this.debugConfig = debugConfig;
        saveValue("debugConfig", Boolean.valueOf(debugConfig));
        int i4 = guardCounter + 97;
        opCounterB = i4 % 128;
        switch (i4 % 2 == 0 ? 19 : 38) {
            case 19:
                int length = ((Object[]) null).length;
                return;
            default:
        }
    }

    /* Return whether WIC is in minimized state or not. */
    public final boolean isWicMinimized() {
        // Returns the flag loaded from "wicMinimized".
        int i2 = opCounterB + 45;
        guardCounter = i2 % 128;
        int i3 = i2 % 2;
        boolean z = wicMinimized;
        int i4 = guardCounter + 5;
        opCounterB = i4 % 128;
        int i5 = i4 % 2;
        return z;
    }

    /* Sets whether WIC is in minimized state or not. */
    public final void setWicMinimized(boolean wicMinimized) {
        // Saved under "wicMinimized".
        int i2 = opCounterB + 105;
        guardCounter = i2 % 128;
        int i3 = i2 % 2;

        this.wicMinimized = wicMinimized;
        saveValue("wicMinimized", Boolean.valueOf(wicMinimized));
        int i4 = guardCounter + 111;
        opCounterB = i4 % 128;
        switch (i4 % 2 == 0 ? 7 : 89) {
            case 7:
                int length = ((Object[]) null).length;
                return;
            default:
                return;
        }
    }

    /**
     * @return returns the accepted conditions
     */
    public final String getAcceptedConditions() {
        // Returns the text loaded from "acceptedConditions"; isEulaAccepted searches it for
        // "eula".
        int i = 1;

        String str;
        int i2 = guardCounter + 107;
        opCounterB = i2 % 128;
        int i3 = i2 % 2;
        switch (i3 == 0 ? 1 : 0) {
            case 0:
                str = acceptedConditions;
                break;
            default:
                str = acceptedConditions;
                int j = 69 / 0;
                break;
        }


        int i4 = opCounterB + 57;
        guardCounter = i4 % 128;
        switch (i4 % 2 == 0 ? 0 : i) {
            case 0:
                return str;
            default:
                ((ClientConfig) null).hashCode();
                return str;


        }
    }

    /**
     * @param acceptedConditions this will set the accepted conditions
     */
    public final void setAcceptedConditions(String acceptedConditions) {
        // Saved under "acceptedConditions".
        int i2 = opCounterB + 67;
        guardCounter = i2 % 128;

        boolean asd = i2 % 2 != 0;

        this.acceptedConditions = acceptedConditions;
        saveValue("acceptedConditions", acceptedConditions);
        int i4 = opCounterB + 101;
        guardCounter = i4 % 128;
        switch (i4 % 2 != 0 ? 27 : 4) {
            case 27:
                int length = ((Object[]) null).length;
                return;
            default:
                return;
        }
    }

    /**
     * @return returns the conditions for MarsMedia
     */
    public final String getMarsMediaConditions() {
        String marsMediaConditions;
        // Returns the conditions text loaded from the key of the same name, "" by default.
        int i2 = opCounterB + 61;
        guardCounter = i2 % 128;
        switch (i2 % 2 != 0 ? '>' : 'J') {
            case '>':
                marsMediaConditions = this.marsMediaConditions;
                ((ClientConfig) null).hashCode();
                break;
            default:
                marsMediaConditions = this.marsMediaConditions;
                break;
        }
        return marsMediaConditions;
    }

    /**
     * @param marsMediaConditions this will set the conditions for MarsMedia
     */
    public final void setMarsMediaConditions(String marsMediaConditions) {
        // Both cases save under the key matching the field name.
        int i2 = guardCounter + 41;
        opCounterB = i2 % 128;
        switch (i2 % 2 == 0 ? 0 : 1) {
            case 0:
                this.marsMediaConditions = marsMediaConditions;
                saveValue("marsMediaConditions", marsMediaConditions);
                ((ClientConfig) null).hashCode();
                break;
            default:
                this.marsMediaConditions = marsMediaConditions;
                saveValue("marsMediaConditions", marsMediaConditions);
                break;
        }
        int i4 = opCounterB + 45;
        guardCounter = i4 % 128;
        int i5 = i4 % 2;
    }

    /**
     * @return p3 conditions
     */
    public final String getP3Conditions() {
        String p3Conditions;
        // Returns the text loaded from "p3Conditions", "" by default.
        int i2 = opCounterB + 1;
        guardCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 'E' : '=') {
            case 'E':
                p3Conditions = this.p3Conditions;
                int i = 18 / 0;
                break;
            default:
                p3Conditions = this.p3Conditions;
                break;
        }
        return p3Conditions;
    }

    /**
     * Saved under "p3Conditions".
     */
    public final void setP3Conditions(String p3Conditions) {
        int i2 = opCounterB + 41;
        guardCounter = i2 % 128;
        int i3 = i2 % 2;


        this.p3Conditions = p3Conditions;
        saveValue("p3Conditions", p3Conditions);
        int i4 = guardCounter + 69;
        opCounterB = i4 % 128;
        switch (i4 % 2 == 0 ? '4' : '@') {
            case '4':
                int length = ((Object[]) null).length;
                return;
            default:
                return;
        }
    }

    /* Set the external adUnit ID */
    public final void setExternalAdUnitId(String externalAdUnitId) {
        // Saved under "externalAdUnitId".
        int i3 = guardCounter + 103;
        opCounterB = i3 % 128;
        boolean asd = i3 % 2 == 0;
        this.externalAdUnitId = externalAdUnitId;
        saveValue("externalAdUnitId", externalAdUnitId);
        int i4 = guardCounter + 49;
        opCounterB = i4 % 128;
        switch (i4 % 2 == 0 ? 45 : 85) {
            case 85:
                return;
            default:
                int j = 50 / 0;
                return;
        }
    }

    /* Get external adUnit ID */
    public final String getExternalAdUnitId() {
        // Returns the id loaded from "externalAdUnitId", null by default.
        int i2 = opCounterB + 123;
        guardCounter = i2 % 128;

        boolean isOdd = i2 % 2 != 0;
        String id;
        if (isOdd) {
            id = externalAdUnitId;
            ((ClientConfig) null).hashCode();
        } else {
            id = externalAdUnitId;
        }


        int i4 = opCounterB + 107;
        guardCounter = i4 % 128;
        int i5 = i4 % 2;

        return id;


    }

    /**
     * @return the distribution partner id
     */
    public final String getDistributionPartnerId() {
        String str;
        // Returns the id loaded from "distributionPartnerId", null by default.
        int i2 = opCounterB + 75;
        guardCounter = i2 % 128;
        switch (i2 % 2 != 0 ? (char) '0' : '>') {
            case '>':
                str = this.distributionPartnerId;
                break;
            default:
                str = this.distributionPartnerId;
                int i = 19 / 0;
                break;
        }
        int i4 = opCounterB + 111;
        guardCounter = i4 % 128;
        int i5 = i4 % 2;
        return str;
    }

    /**
     * @param distributionPartnerId sets the distribution partner id
     */
    public final void setDistributionPartnerId(String distributionPartnerId) {
        // Saved under "distributionPartnerId".
        int i3 = guardCounter + 111;
        opCounterB = i3 % 128;
        boolean asd = i3 % 2 == 0;

        this.distributionPartnerId = distributionPartnerId;
        saveValue("distributionPartnerId", distributionPartnerId);
        int i5 = opCounterB + 71;
        guardCounter = i5 % 128;
        switch (i5 % 2 != 0 ? 0 : 1) {
            case 0:
                int length = ((Object[]) null).length;
                return;
            default:
                return;
        }
    }

    /* Return whether this is the first time the WIC is shown.*/
    public final boolean isFirstTimeWic() {
        // Returns the flag loaded from "firstTimeWic", true by default.
        int i2 = opCounterB + 95;
        guardCounter = i2 % 128;
        boolean asd = i2 % 2 != 0;

        boolean z = firstTimeWic;


        int i4 = guardCounter + 33;
        opCounterB = i4 % 128;

        return z;
    }

    /* Sets the first-time WIC flag to false.*/
    public final void clearFirstTimeWic() {
        // One-way: both cases set the flag to false and save it, so isFirstTimeWic returns false
        // from then on.
        int i3 = guardCounter + 37;
        opCounterB = i3 % 128;
        switch (i3 % 2 == 0 ? 0 : 1) {
            case 0:
                this.firstTimeWic = false;
                saveValue("firstTimeWic", Boolean.valueOf(this.firstTimeWic));
                break;
            default:
                this.firstTimeWic = false;
                saveValue("firstTimeWic", Boolean.valueOf(this.firstTimeWic));
                break;
        }
        int i4 = guardCounter + 113;
        opCounterB = i4 % 128;
        int i5 = i4 % 2;

    }

    /**
     * @param code will set the dummy return code
     */
    public final void setDummyReturnCode(int code) {
        // Both cases save under "dummyReturnCode".
        int i2 = opCounterB + 1;
        guardCounter = i2 % 128;

        switch (i2 % 2 != 0 ? 82 : 86) {
            case 86:
                dummyReturnCode = code;
                saveValue("dummyReturnCode", Integer.valueOf(code));
                return;
            default:
                dummyReturnCode = code;
                saveValue("dummyReturnCode", Integer.valueOf(code));
                int length = ((Object[]) null).length;
                return;
        }
    }

    /**
     * @return the language to use
     */
    public final String getUseLanguage() {
        // Returns the language loaded from "useLanguage", null when none is stored.
        int i2 = opCounterB + 89;
        guardCounter = i2 % 128;

        boolean asd = i2 % 2 != 0;

        String str = useLanguage;
        int i4 = opCounterB + 41;
        guardCounter = i4 % 128;

        return str;
    }

    /**
     * Sets the language to use
     *
     * @param useLanguage the language to use
     */
    public final void setUseLanguage(String useLanguage) {
        // Saved under "useLanguage"; null removes the key.
        int i3 = guardCounter + 55;
        opCounterB = i3 % 128;

        boolean asd = i3 % 2 == 0;

        this.useLanguage = useLanguage;
        saveValue("useLanguage", useLanguage);
        int i5 = guardCounter + 119;
        opCounterB = i5 % 128;

    }

    /**
     * Only guardCounter is advanced, and nothing is persisted.
     */
    public final String getCustomActionIconColor() {
        String str;
        int i2 = opCounterB + 7;
        guardCounter = i2 % 128;
        switch (i2 % 2 != 0 ? '.' : 'Z') {
            case 'Z':
                str = this.customActionIconColor;
                break;
            default:
                str = this.customActionIconColor;
                int length = ((Object[]) null).length;
                break;
        }
        String str2 = str;
        return str2;
    }

    /**
     * Returns the customSettingsIconColor field, loaded from the key of that name.
     */
    public final String getExtraParams() {
        String str;
        int i3 = guardCounter + 115;
        opCounterB = i3 % 128;
        switch (i3 % 2 == 0 ? 1 : 0) {
            case 0:
                str = customSettingsIconColor;
                break;
            default:
                str = customSettingsIconColor;
                int length = ((Object[]) null).length;
                break;
        }
        int i4 = opCounterB + 125;
        guardCounter = i4 % 128;
        int i5 = i4 % 2;
        return str;
    }

    /**
     * Returns the customAppNameColor field, loaded from the key of that name.
     */
    public final String getSessionToken() {
        String str;
        int i2 = guardCounter + 27;
        opCounterB = i2 % 128;
        switch (i2 % 2 == 0 ? 1 : 0) {
            case 0:
                str = customAppNameColor;
                break;
            default:
                str = customAppNameColor;
                ((ClientConfig) null).hashCode();
                break;
        }
        String str2 = str;
        int i4 = opCounterB + 17;
        guardCounter = i4 % 128;
        int i5 = i4 % 2;
        return str2;
    }

    /**
     * Returns the customContactCircleBorderColor field, loaded from the key of that name.
     */
    public final String getDeviceToken() {
        int i2 = opCounterB + 83;
        guardCounter = i2 % 128;
        boolean z = i2 % 2 != 0;

        String str = customContactCircleBorderColor;
        int i4 = opCounterB + 69;
        guardCounter = i4 % 128;

        boolean zZ = i4 % 2 == 0;

        return str;
    }

    /**
     * Returns the customTopbarAppNameText field, null when no value was stored.
     */
    public final String getOverlayText() {
        String str;
        int i2 = opCounterB + 57;
        guardCounter = i2 % 128;
        switch (i2 % 2 != 0 ? (char) 1 : 'Z') {
            case 'Z':
                str = customTopbarAppNameText;
                break;
            default:
                str = customTopbarAppNameText;
                int i = 80 / 0;
                break;
        }
        String str2 = str;
        int i4 = guardCounter + 1;
        opCounterB = i4 % 128;
        int i5 = i4 % 2;
        return str2;
    }

    /**
     * Returns the long loaded from "apiReferrerTimestamp", 0 by default.
     */
    public final long getApiReferrerTimestamp() {
        long j;
        int i2 = guardCounter + 7;
        opCounterB = i2 % 128;
        switch (i2 % 2 == 0 ? 'Z' : 29) {
            case 'Z':
                j = apiReferrerTimestamp;
                ((ClientConfig) null).hashCode();
                break;
            default:
                j = apiReferrerTimestamp;
                break;
        }
        return j;
    }

    /**
     * Saved as a Long under "apiReferrerTimestamp".
     */
    public final void setApiReferrerTimestamp(long timestamp) {
        int i3 = opCounterB + 107;
        guardCounter = i3 % 128;

        boolean asd = i3 % 2 != 0;

        apiReferrerTimestamp = timestamp;
        saveValue("apiReferrerTimestamp", Long.valueOf(timestamp));
        int i5 = guardCounter + 41;
        opCounterB = i5 % 128;

        boolean asdd = i5 % 2 == 0;

    }

    /**
     * Both cases save under "apiReferrerDelay", which the constructor loads.
     */
    public final void setApiReferrerDelay(long delay) {
        int i2 = opCounterB + 67;
        guardCounter = i2 % 128;
        switch (i2 % 2 != 0 ? '8' : 'b') {
            case '8':
                apiReferrerDelay = delay;
                saveValue("apiReferrerDelay", Long.valueOf(delay));
                int i = 1 / 0;
                break;
            default:
                apiReferrerDelay = delay;
                saveValue("apiReferrerDelay", Long.valueOf(delay));
                break;
        }
        int i4 = guardCounter + 55;
        opCounterB = i4 % 128;
        int i5 = i4 % 2;

    }

    /**
     * Saved under "broadcastReferrerDelay"; toBundle writes this field to the same key.
     */
    public final void setBroadcastReferrerDelay(long delay) {
        int i2 = opCounterB + 47;
        guardCounter = i2 % 128;
        boolean asd = i2 % 2 != 0;

        broadcastReferrerDelay = delay;
        saveValue("broadcastReferrerDelay", Long.valueOf(delay));
        int i3 = opCounterB + 93;
        guardCounter = i3 % 128;
        switch (i3 % 2 != 0 ? 0 : 1) {
            case 0:
                ((ClientConfig) null).hashCode();
                return;

            default:
        }
    }

    /**
     * @return return true if blocking is activated
     */
    public final boolean isBlockingActivated() {
        // Returns the flag loaded from "isBlockingActivated"; isCallBlockingEnabled delegates
        // here.
        int i2 = guardCounter + 45;
        opCounterB = i2 % 128;

        boolean asd = i2 % 2 == 0;
        boolean z = isBlockingActivated;
        int i3 = guardCounter + 37;
        opCounterB = i3 % 128;
        switch (i3 % 2 == 0 ? 0 : 1) {
            case 1:
                return z;
            default:
                ((ClientConfig) null).hashCode();
                return z;

        }
    }

    /**
     * @param isBlockingActivated This will activate blocking
     */
    public final void setBlockingActivated(boolean isBlockingActivated) {
        // Both cases save under "isBlockingActivated"; setCustomOptionEnabled also lands here.
        int i2 = opCounterB + 25;
        guardCounter = i2 % 128;
        switch (i2 % 2 != 0 ? '\b' : 26) {
            case 26:
                this.isBlockingActivated = isBlockingActivated;
                saveValue("isBlockingActivated", Boolean.valueOf(isBlockingActivated));
                break;
            default:
                this.isBlockingActivated = isBlockingActivated;
                saveValue("isBlockingActivated", Boolean.valueOf(isBlockingActivated));
                int length = ((Object[]) null).length;
                break;
        }
        int i5 = opCounterB + 81;
        guardCounter = i5 % 128;
        int i6 = i5 % 2;

    }

    /**
     * @param hostAppBlockActivity the host app's block activity, null by default
     */
    public final void setHostAppBlockActivity(String hostAppBlockActivity) {
        // Both cases save under "hostAppBlockActivity"; a null value removes the key.
        int i2 = opCounterB + 67;
        guardCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 1 : 0) {
            case 1:
                this.hostAppBlockActivity = hostAppBlockActivity;
                saveValue("hostAppBlockActivity", hostAppBlockActivity);
                int length = ((Object[]) null).length;
                return;
            default:
                this.hostAppBlockActivity = hostAppBlockActivity;
                saveValue("hostAppBlockActivity", hostAppBlockActivity);
                return;
        }

    }

    /**
     * This will return the hostAppBlockActivity
     * look at {@link #setHostAppBlockActivity(String)}
     *
     * @return the hostAppBlockActivity
     */
    public final String getHostAppBlockActivity() {
        // Returns the name loaded from "hostAppBlockActivity", null when none is stored.
        int i2 = guardCounter + 43;
        opCounterB = i2 % 128;
        boolean asd = i2 % 2 == 0;
        String str = hostAppBlockActivity;
        int i3 = guardCounter + 75;
        opCounterB = i3 % 128;
        boolean lmao = i3 % 2 == 0;
        return str;
    }

    /**
     * @return the how-to-block text
     */
    public final String getHowToBlock() {

        // Returns the text loaded from "howToBlock", "HangUp" by default.
        int i2 = guardCounter + 5;
        opCounterB = i2 % 128;
        boolean asd = i2 % 2 == 0;
        String str = howToBlock;
        int i3 = opCounterB + 31;
        guardCounter = i3 % 128;
        switch (i3 % 2 != 0 ? 0 : 1) {
            case 0:
                int k = 60 / 0;
                return str;
            default:
                return str;
        }
    }

    /**
     * @param howToBlock The explanatory text
     */
    public final void setHowToBlock(String howToBlock) {
        // Both cases save under "howToBlock"; setBlockMethod delegates here.
        int i2 = 0;
        int i3 = guardCounter + 47;
        opCounterB = i3 % 128;
        switch (i3 % 2 == 0 ? 0 : 1) {
            case 0:
                this.howToBlock = howToBlock;
                saveValue("howToBlock", howToBlock);
                ((ClientConfig) null).hashCode();
                break;
            default:
                this.howToBlock = howToBlock;
                saveValue("howToBlock", howToBlock);
                break;
        }
        int i4 = guardCounter + 13;
        opCounterB = i4 % 128;
        switch (i4 % 2 != 0 ? 1 : i2) {
            case 1:
                return;
            default:
                ((ClientConfig) null).hashCode();
                return;
        }

    }

    /**
     * @return return willBlockHidden
     */
    public final boolean isWillBlockHidden() {
        // Returns the flag loaded from "willBlockHidden".
        boolean z;
        int i2 = guardCounter + 23;
        opCounterB = i2 % 128;
        switch (i2 % 2 == 0 ? 1 : 0) {
            case 0:
                z = willBlockHidden;
                break;
            default:
                z = willBlockHidden;
                int length = ((Object[]) null).length;
                break;
        }
        int i3 = opCounterB + 15;
        guardCounter = i3 % 128;
        switch (i3 % 2 != 0 ? '3' : 16) {
            case 16:
                return z;
            default:
                int length = ((Object[]) null).length;
                return z;
        }
    }

    /**
     * @param willBlockHidden sets whether hidden calls will be blocked
     */
    public final void setWillBlockHidden(boolean willBlockHidden) {
        // Saved under "willBlockHidden"; setBlockHidden delegates here.
        int i3 = opCounterB + 77;
        guardCounter = i3 % 128;

        boolean asd = i3 % 2 != 0;

        this.willBlockHidden = willBlockHidden;
        saveValue("willBlockHidden", Boolean.valueOf(willBlockHidden));
        int i4 = guardCounter + 11;
        opCounterB = i4 % 128;

        boolean asdf = i4 % 2 == 0;

    }

    /**
     * @return returns the willBlockInternational value
     */
    public final boolean isWillBlockInternationals() {
        // Returns the flag loaded from "willBlockInternationals".
        boolean z;
        int i2 = opCounterB + 47;
        guardCounter = i2 % 128;
        switch (i2 % 2 != 0 ? '\\' : 'K') {
            case '\\':
                z = this.willBlockInternationals;
                ((ClientConfig) null).hashCode();
                break;
            default:
                z = this.willBlockInternationals;
                break;
        }
        int i3 = guardCounter + 117;
        opCounterB = i3 % 128;

        boolean asd = i3 % 2 == 0;

        return z;
    }

    /**
     * @param willBlockInternationals True if you want to block internationals
     */
    public final void setWillBlockInternationals(boolean willBlockInternationals) {
        // Saved under "willBlockInternationals"; setBlockInternational delegates here.
        int i2 = opCounterB + 75;
        guardCounter = i2 % 128;

        boolean asd = i2 % 2 != 0;

        this.willBlockInternationals = willBlockInternationals;
        saveValue("willBlockInternationals", Boolean.valueOf(willBlockInternationals));
        int i5 = guardCounter + 69;
        opCounterB = i5 % 128;

        boolean asdd = i5 % 2 == 0;

    }

    /**
     * @return return the ringer volume
     */
    public final int getRingerVolume() {
        // Returns the volume loaded from "ringerVolume", 0 by default.
        int i2 = opCounterB + 13;
        guardCounter = i2 % 128;

        boolean asd = i2 % 2 != 0;
        int i = ringerVolume;
        int i3 = guardCounter + 31;
        opCounterB = i3 % 128;
        switch (i3 % 2 == 0 ? 0 : 1) {
            case 0:
                int length = ((Object[]) null).length;
                return i;
            default:
                return i;
        }
    }

    /**
     * @param ringerVolume the ringer volume to set
     */
    public final void setRingerVolume(int ringerVolume) {
        // Saved under "ringerVolume".
        int i3 = opCounterB + 73;
        guardCounter = i3 % 128;

        boolean asd = i3 % 2 != 0;

        this.ringerVolume = ringerVolume;
        saveValue("ringerVolume", Integer.valueOf(ringerVolume));
        int i5 = guardCounter + 29;
        opCounterB = i5 % 128;
        switch (i5 % 2 == 0 ? 0 : 1) {
            case 1:
                return;
            default:
                int ii = 48 / 0;
                return;
        }
    }
    private String apiKey = "";
    private String partnerConditions = "";
    private long broadcastReferrerTimestamp = 0L;
    /**
     * This initializer has run before the constructor reads the stored start flag, so false is the
     * fallback there.
     */
    private boolean hasStartBeenCalled = false;
    private boolean eeaTermsAccepted;
    /**
     * blendRatio and layoutMode are only held in memory; their setters do not save them.
     */
    private float blendRatio = -1.0F;
    private int layoutMode = 1;
    private String newsSettings;
    private boolean badgeEnable;
    private int cachedNewsLimit;
    // Counters that drive the parity branches in the accessors
    private static int flowIndex = 0;
    private static int flowSeed;
    private String customTopBarColor;
    private int aftercallTextAndIconColor;
    private int aftercallBgLeftColor;
    private int aftercallBgRightColor;
    private String carouselItems;
    private String clientGuideStatus;
    private String countryListForHistoryFact;
    private boolean swipingEnabled;

    /**
     * @return true if the user has accepted the EEA terms
     */
    public final boolean getEeaTermsAccepted() {
        // Returns the flag loaded from "isEEATermsAccepted"; isEeaTermsAccepted and
        // isDataConsentGiven delegate here.
        int i = flowSeed + 15;
        flowIndex = i % 128;
        boolean r = eeaTermsAccepted;
        if (i % 2 != 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
        int i1 = flowIndex + 67;
        flowSeed = i1 % 128;
        return r;
    }

    /**
     * @param eeaTermsAccepted True if user has accepted the EEA terms
     */
    public final void setEeaTermsAccepted(boolean eeaTermsAccepted) {
        // Saved under "isEEATermsAccepted".
        int i = flowSeed + 11;
        flowIndex = i % 128;
        this.eeaTermsAccepted = eeaTermsAccepted;
        saveValue("isEEATermsAccepted", Boolean.valueOf(eeaTermsAccepted));
        int i1 = flowIndex + 67;
        flowSeed = i1 % 128;
        if (i1 % 2 == 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
    }

    /**
     * <em>True</em> if the app is used for the first time; <em>false</em> otherwise.
     *
     * @return <b><em>true</em></b> or <b><em>false</em></b>
     */
    public final boolean getNewUser() {
        // Returns consentGiven, the value loaded from "isNewUser", default true.
        int i = flowSeed + 37;
        flowIndex = i % 128;
        boolean z2 = consentGiven;
        int i1 = flowIndex + 37;
        flowSeed = i1 % 128;
        return z2;
    }

    /**
     * Stores the <em>isNewUser</em> preference as <em>false</em>.
     */
    public final void clearNewUser() {
        // Stores false under "isNewUser"; the in-memory field is set by the branch that the
        // counter parity picks.
        int i1 = flowIndex + 31;
        flowSeed = i1 % 128;
        if (i1 % 2 == 0) {
            consentGiven = true;
        } else {
            consentGiven = false;
        }
        saveValue("isNewUser", Boolean.FALSE);
        int i2 = flowSeed + 7;
        flowIndex = i2 % 128;
        if (i2 % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    /**
     * Stores whether the opt-in is ready.
     *
     * @param isOptinReady boolean
     */
    public final void setOptinReady(boolean isOptinReady) {
        // Saved under "isOptinReady".
        int i = flowIndex + 123;
        flowSeed = i % 128;
        this.isOptinReady = isOptinReady;
        saveValue("isOptinReady", Boolean.valueOf(isOptinReady));
        int i1 = flowSeed + 9;
        flowIndex = i1 % 128;
        if (i1 % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    /**
     * @return true if start has been called
     */
    public final boolean getStartCalled() {
        // Returns the start flag loaded by the constructor.
        int i = flowIndex + 99;
        flowSeed = i % 128;
        boolean z = hasStartBeenCalled;
        if (i % 2 == 0) {
            int i2 = 52 / 0;
        }
        int i1 = flowSeed + 43;
        flowIndex = i1 % 128;
        return z;
    }

    /**
     * Marks that start has been called.
     */
    public final void markStartCalled() {
        // One-way: sets the start flag to true and saves it; markCalldoradoStarted delegates here.
        int i = flowIndex + 7;
        flowSeed = i % 128;
        hasStartBeenCalled = true;
        saveValue("hasCalldoradoStartBeenCalled", Boolean.TRUE);
        int i1 = flowIndex + 5;
        flowSeed = i1 % 128;
    }

    /**
     * @return true if Demo Mode is active
     */
    public final boolean getDemoMode() {
        // Returns the flag loaded from "demoMode".
        int i = flowIndex + 39;
        flowSeed = i % 128;
        boolean z = demoMode;
        if (i % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
        int i1 = flowSeed + 51;
        flowIndex = i1 % 128;
        return z;
    }

    /**
     * Sets whether the app runs in Demo Mode.
     */
    public final void setDemoMode(boolean demoMode2) {
        // Saved under "demoMode".
        int i = flowIndex + 83;
        flowSeed = i % 128;
        demoMode = demoMode2;
        saveValue("demoMode", Boolean.valueOf(demoMode2));
        int i1 = flowSeed + 65;
        flowIndex = i1 % 128;
        if (i1 % 2 != 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
    }

    /**
     * Returns the right background colour, #212121 as an ARGB int when nothing is stored.
     */
    public final int getAftercallBgRightColor() {
        int i = flowSeed + 3;
        flowIndex = i % 128;
        int i3 = aftercallBgRightColor;
        int i4 = flowSeed + 117;
        flowIndex = i4 % 128;
        return i3;
    }

    /**
     * @param aftercallBgRightColor background right color
     */
    public final void setAftercallBgRightColor(int aftercallBgRightColor) {
        // Saved under "aftercallBgRightColor"; setAftercallTertiaryColor delegates here.
        int i = flowSeed + 69;
        flowIndex = i % 128;
        this.aftercallBgRightColor = aftercallBgRightColor;
        saveValue("aftercallBgRightColor", Integer.valueOf(aftercallBgRightColor));
        if (i % 2 != 0) {
            int t = 44 / 0;
        }
    }

    /**
     * Returns the left background colour, #757575 as an ARGB int when nothing is stored.
     */
    public final int getAftercallBgLeftColor() {
        int i = flowSeed + 117;
        flowIndex = i % 128;
        int y = aftercallBgLeftColor;
        if (i % 2 != 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
        return y;
    }

    /**
     * @param aftercallBgLeftColor background left color
     */
    public final void setAftercallBgLeftColor(int aftercallBgLeftColor) {
        // Saved under "aftercallBgLeftColor"; setAftercallSecondaryColor delegates here.
        int i = flowSeed + 5;
        flowIndex = i % 128;
        this.aftercallBgLeftColor = aftercallBgLeftColor;
        saveValue("aftercallBgLeftColor", Integer.valueOf(aftercallBgLeftColor));
        int i2 = flowIndex + 5;
        flowSeed = i2 % 128;
    }

    /**
     * Returns the text and icon colour, white (#ffffff) as an ARGB int when nothing is stored.
     */
    public final int getAftercallTextAndIconColor() {
        int i = flowIndex + 77;
        flowSeed = i % 128;
        int color = aftercallTextAndIconColor;
        if (i % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
        return color;
    }

    /**
     * Set the text and icon color of the aftercall.
     *
     * @param aftercallTextAndIconColor color
     */
    public final void setAftercallTextAndIconColor(int aftercallTextAndIconColor) {
        // Saved under "aftercallTextAndIconColor"; setAftercallPrimaryColor delegates here.
        int i = flowIndex + 81;
        flowSeed = i % 128;
        this.aftercallTextAndIconColor = aftercallTextAndIconColor;
        saveValue("aftercallTextAndIconColor", Integer.valueOf(aftercallTextAndIconColor));
        int i1 = flowIndex + 51;
        flowSeed = i1 % 128;
        if (i1 % 2 == 0) {
            int i2 = 41 / 0;
        }
    }

    /**
     * @return the items for the carousel
     */
    public final String getCarouselItems() {
        // Returns the text loaded from the key "carouselItens".
        int i = flowSeed + 107;
        flowIndex = i % 128;
        String str = carouselItems;
        int q = flowSeed + 51;
        flowIndex = q % 128;
        if (q % 2 != 0) {
            int i2 = 84 / 0;
        }
        return str;
    }

    /**
     * Saved under "carouselItens", spelled as the constructor reads it.
     */
    public final void setCarouselItems(String carouselItems2) {
        int i = flowIndex + 37;
        flowSeed = i % 128;
        this.carouselItems = carouselItems2;
        saveValue("carouselItens", carouselItems2);
        int i1 = flowSeed + 85;
        flowIndex = i1 % 128;
    }

    /**
     * Writes each entry of the bundle into the store under its own key through saveValue, leaving
     * the fields untouched, so getters keep the old values until the object is built again;
     * saveBundle therefore asks the application to refresh. Values of types saveValue does not
     * handle are passed through without effect.
     */
    public final void loadFromBundle(Bundle bundle) {
        int i = flowIndex + 59;
        flowSeed = i % 128;
        // Without a store there is nowhere to write, so the bundle is ignored.
        if (preferences != null) {
            int i1 = flowSeed + 9;
            flowIndex = i1 % 128;
            if (i1 % 2 != 0) {
                Object[] objArr = null;
                int length = objArr.length;
            }
            if (bundle == null) {
                return;
            }
            for (String key : bundle.keySet()) {
                int i2 = flowIndex + 89;
                flowSeed = i2 % 128;
                if (i2 % 2 == 0) {
                    Object[] objArr = null;
                    int length = objArr.length;
                }
                // A null key or null value is skipped and logged; a null value is not used to
                // remove the key.
                if (key != null && bundle.get(key) != null) {
                    saveValue(key, bundle.get(key));
                    try {
                        Logger.debug(logTag, "Successfully inserted config=" + key + ", with value=" + bundle.get(key).toString());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                Logger.error(logTag, "Key or bundle obj null");
            }
        }
    }

    /**
     * Returns the text loaded from "clientGuideStatusString".
     */
    public final String getClientGuideStatus() {
        int i = flowIndex + 85;
        flowSeed = i % 128;
        String str = clientGuideStatus;
        int i1 = flowIndex + 33;
        flowSeed = i1 % 128;
        if (i1 % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
        return str;
    }

    /**
     * Saved under "clientGuideStatusString".
     */
    public final void setClientGuideStatus(String clientGuideStatus2) {
        int i = flowIndex + 101;
        flowSeed = i % 128;
        clientGuideStatus = clientGuideStatus2;
        saveValue("clientGuideStatusString", clientGuideStatus2);
        int i1 = flowSeed + 59;
        flowIndex = i1 % 128;
        if (i1 % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    /**
     * Default is 30
     *
     * @return Size of bundle. E.g. 30
     */
    public final int getStatBundleSize() {
        // Returns the bundle size loaded from "statBundleSize", 30 by default.
        int i = flowSeed + 23;
        flowIndex = i % 128;
        int size = statBundleSize;
        if (i % 2 != 0) {
            int y = 25 / 0;
        }
        int i1 = flowIndex + 1;
        flowSeed = i1 % 128;
        if (i1 % 2 == 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
        return size;
    }

    /**
     * @param statBundleSize2 Size of bundle. E.g. 30
     */
    public final void setStatBundleSize(int statBundleSize2) {
        // Saved under "statBundleSize".
        int i = flowSeed + 19;
        flowIndex = i % 128;
        this.statBundleSize = statBundleSize2;
        saveValue("statBundleSize", Integer.valueOf(statBundleSize2));
        int i1 = flowIndex + 45;
        flowSeed = i1 % 128;
        if (i1 % 2 == 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
    }

    /**
     * Only the field changes; nothing is written to the store, so the value falls back to -1.0 on
     * the next construction.
     */
    public final void setBlendRatio(float blendRatio2) {
        int i1 = flowIndex + 61;
        flowSeed = i1 % 128;
        blendRatio = blendRatio2;
        if (i1 % 2 == 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
        int i2 = flowSeed + 37;
        flowIndex = i2 % 128;
        if (i2 % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    /**
     * Returns the in-memory ratio, -1.0 until setBlendRatio is called.
     */
    public final float getBlendRatio() {
        int i = flowSeed + 35;
        flowIndex = i % 128;
        float f = blendRatio;
        if (i % 2 != 0) {
            int y = 39 / 0;
        }
        int i1 = flowSeed + 119;
        flowIndex = i1 % 128;
        return f;
    }

    /**
     * Only the field changes; the value falls back to 1 on the next construction.
     */
    public final void setLayoutMode(int layoutMode2) {
        int i1 = flowSeed + 121;
        flowIndex = i1 % 128;
        layoutMode = layoutMode2;
        if (i1 % 2 != 0) {
            int i2 = 34 / 0;
        }
    }

    /**
     * Returns the in-memory mode, 1 until setLayoutMode is called.
     */
    public final int getLayoutMode() {
        int i = flowIndex + 49;
        flowSeed = i % 128;
        int z = layoutMode;
        if (i % 2 == 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
        return z;
    }

    /**
     * Saved under "countryListforHistoryFact" with a lower-case f.
     */
    public final void setCountryListForHistoryFact(String countryListForHistoryFact) {
        int i = flowSeed + 69;
        flowIndex = i % 128;
        this.countryListForHistoryFact = countryListForHistoryFact;
        saveValue("countryListforHistoryFact", countryListForHistoryFact);
        if (i % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    /**
     * Saved under "newsSettings".
     */
    public final void setNewsSettings(String newsSettings2) {
        int i = flowSeed + 45;
        flowIndex = i % 128;
        this.newsSettings = newsSettings2;
        saveValue("newsSettings", this.newsSettings);
        int i1 = flowIndex + 57;
        flowSeed = i1 % 128;
        if (i1 % 2 == 0) {
            int i2 = 20 / 0;
        }
    }

    /**
     * Returns the flag loaded from "badgeEnable".
     */
    public final boolean getBadgeEnable() {
        int i = flowSeed + 3;
        flowIndex = i % 128;
        boolean z = badgeEnable;
        int i1 = flowSeed + 29;
        flowIndex = i1 % 128;
        return z;
    }

    /**
     * The field is assigned first and then read back for the write under "badgeEnable".
     */
    public final void setBadgeEnable(boolean badgeEnable2) {
        int i = flowIndex + 35;
        flowSeed = i % 128;
        badgeEnable = badgeEnable2;
        saveValue("badgeEnable", Boolean.valueOf(badgeEnable));
        int i1 = flowSeed + 37;
        flowIndex = i1 % 128;
    }

    /**
     * @param newsTimestamp2 A timestamp
     */
    public final void setNewsTimestamp(long newsTimestamp2) {
        // Saved as a Long under "newsTimestamp".
        int i = flowIndex + 19;
        flowSeed = i % 128;
        newsTimestamp = newsTimestamp2;
        saveValue("newsTimestamp", Long.valueOf(newsTimestamp2));
        if (i % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
        int i1 = flowSeed + 49;
        flowIndex = i1 % 128;
        if (i1 % 2 != 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
    }

    /**
     * @return The timestamp value
     */
    public final long getNewsTimestamp() {
        // Returns the timestamp loaded from "newsTimestamp", 0 by default.
        int i = flowSeed + 61;
        flowIndex = i % 128;
        long j = newsTimestamp;
        if (i % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
        int i1 = flowSeed + 103;
        flowIndex = i1 % 128;
        return j;
    }

    /**
     * Set the limit of the number of news to be cached
     *
     * @param cachedNewsLimit2 The limit of the number of news to be cached
     */
    public final void setCachedNewsLimit(int cachedNewsLimit2) {
        // Saved under "cachedNewsLimit".
        int i = flowIndex + 105;
        flowSeed = i % 128;
        cachedNewsLimit = cachedNewsLimit2;
        saveValue("cachedNewsLimit", Integer.valueOf(cachedNewsLimit));
        if (i % 2 == 0) {
            int i1 = 67 / 0;
        }
    }

    /**
     * Sets the news pointer.
     *
     * @param newsPointer2 the pointer value
     */
    public final void setNewsPointer(int newsPointer2) {
        // Saved under "newsPointer".
        int i1 = flowIndex + 91;
        flowSeed = i1 % 128;
        newsPointer = newsPointer2;
        saveValue("newsPointer", Integer.valueOf(newsPointer));
        if (i1 % 2 == 0) {
            int i2 = 55 / 0;
        }
    }

    /**
     * @return The news pointer.
     */
    public final int getNewsPointer() {
        // Returns the pointer loaded from "newsPointer", 0 by default.
        int i = flowSeed + 91;
        flowIndex = i % 128;
        int pointer = newsPointer;
        int j = flowSeed + 69;
        flowIndex = j % 128;
        return pointer;
    }

    /**
     * Returns the flag loaded from "swipingEnabled", default false.
     */
    public final boolean getSwipingEnabled() {
        int i = flowIndex + 11;
        flowSeed = i % 128;
        boolean z = swipingEnabled;
        int i1 = flowSeed + 37;
        flowIndex = i1 % 128;
        if (i1 % 2 != 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
        return z;
    }

    /**
     * Saved under "swipingEnabled".
     */
    public final void setSwipingEnabled(boolean swipingEnabled2) {
        int i = flowIndex + 27;
        flowSeed = i % 128;
        this.swipingEnabled = swipingEnabled2;
        saveValue("swipingEnabled", Boolean.valueOf(swipingEnabled2));
        if (i % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    /**
     * The constructor loads lastSyncTime from "statTimerTest"; no other method here assigns it.
     */
    public final long getLastSyncTime() {
        int i = flowIndex + 115;
        flowSeed = i % 128;
        long j = lastSyncTime;
        int i1 = flowIndex + 61;
        flowSeed = i1 % 128;
        return j;
    }

    /**
     * Reads the key from the store each call; there is no field for it.
     */
    public final boolean isSevenDaysRetentionSent() {
        int i = flowSeed + 21;
        flowIndex = i % 128;
        boolean z = preferences.getBoolean("7DaysRetentionFireStatSent", false);
        int i1 = flowSeed + 109;
        flowIndex = i1 % 128;
        return z;
    }

    /**
     * Sets the seven-day key to true; nothing here clears it.
     */
    public final void markSevenDaysRetentionSent() {
        int i = flowIndex + 37;
        flowSeed = i % 128;
        saveValue("7DaysRetentionFireStatSent", Boolean.TRUE);
        int i1 = flowSeed + 109;
        flowIndex = i1 % 128;
    }

    /**
     * Reads the fourteen-day key from the store each call; the fallback used when the key is
     * missing differs between the two parity branches.
     */
    public final boolean isFourteenDaysRetentionSent() {
        int i = flowSeed + 9;
        flowIndex = i % 128;
        boolean z2;
        if (i % 2 == 0) {
            z2 = preferences.getBoolean("14DaysRetentionFireStatSent", false);
        } else {
            z2 = preferences.getBoolean("14DaysRetentionFireStatSent", true);
        }
        int i1 = flowSeed + 43;
        flowIndex = i1 % 128;
        return z2;
    }

    /**
     * Sets the fourteen-day key to true.
     */
    public final void markFourteenDaysRetentionSent() {
        int i = flowSeed + 67;
        flowIndex = i % 128;
        saveValue("14DaysRetentionFireStatSent", Boolean.TRUE);
        if (i % 2 != 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
    }
    private int lastSimState = -1;
    /**
     * Both are loaded with true as the fallback and written back by toBundle.
     */
    private boolean firstTimeDeclinedForeignNumber;
    private boolean firstTimeHiddenNumber;

    // returns true, if 30 days retention fire is already sent, otherwise false
    public final boolean is30DaysRetentionFireStatSent() {
        boolean z;
        int i = guardCounter + 67;
        opCounterB = i % 128;
        if (i % 2 == 0) {
            z = preferences.getBoolean("30DaysRetentionFireStatSent", true);
        } else {
            z = preferences.getBoolean("30DaysRetentionFireStatSent", false);
        }
        guardCounter = (opCounterB + 9) % 128;
        return z;
    }

    /**
     * Sets the thirty-day key to true, stepping opCounterB from guardCounter first.
     */
    public final void mark30DaysRetentionFireStatSent() {
        opCounterB = (guardCounter + 23) % 128;
        if (opCounterB % 2 != 0) {
        }
        saveValue("30DaysRetentionFireStatSent", true);
        opCounterB = (guardCounter + 59) % 128;
        if (opCounterB % 2 == 0) {
            // throws ArithmeticException when the counter is even
            int unused = 95 / 0;
        }
    }

    /**
     * Writes nearly every field back to the store, rebuilds the server address list, and returns a
     * Bundle holding the stored value of each key named in the argument, read with the type of the
     * argument's value. Passing {"useAb": 0} returns {"useAb": stored int}. An absent store, or a
     * null or empty argument, returns an empty Bundle without writing anything.
     */
    public final Bundle toBundle(Bundle savedSettingsTemp) {
        Bundle savedSettings2 = new Bundle();
        boolean z = true;
        if (preferences != null) {
            z = false;
        }
        if (!z) {
            if (savedSettingsTemp != null) {
                int i2 = 44;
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
                        // The field writes run first so the values read back below match this
                        // object's memory rather than older stored values.
                        saveValue("useAb", abGroup);
                        saveValue("cfgPostLoading", postLoading);
                        saveValue("showNoResultUserChoice", showNoResultUserChoice);
                        saveValue("showNoResult", showNoResult);
                        saveValue("noNetwork", noNetwork);
                        saveValue("clientTimeout", clientTimeout);
                        saveValue("deleteDataStatId", deleteDataStatId);
                        saveValue("lastRun", lastRun);
                        saveValue("cfgWindowLocation", windowLocation);
                        saveValue("cfgWindowLocationSetByUser", true);
                        saveValue("previousVersion", previousVersion);
                        saveValue("cfgWindowLastWICLocation", lastErrorCode);
                        // "cfgWindowLastLocationSetFromWIC" is written as true twice and then with
                        // the field further down; each save is applied in order, so the field's
                        // value is what remains.
                        saveValue("cfgWindowLastLocationSetFromWIC", true);
                        saveValue("cfgWindowLastWICLocationOnLockedScreen", windowLastWicLocationOnLockedScreen);
                        saveValue("cfgWindowLastLocationSetFromWIC", true);
                        saveValue("cfgShowSettingsNoteDialog", showSettingsNoteDialog);
                        saveValue("cfgBackFromAppSettings", backFromAppSettings);
                        saveValue("cfgNotAskWicPermissionAgain", cfgNotAskWicPermissionAgain);
                        saveValue("cfgWicPermissionDeniedBefore", wicPermissionDeniedBefore);
                        // Goes through setOptInAccepted, which writes the field and
                        // "cfgIsOptInAccepted".
                        setOptInAccepted(autoRetry);
                        saveValue("cfgUserOptOut", userOptOut);
                        // A null guid is not written, so a stored guid is kept rather than
                        // removed.
                        if (guid != null) {
                            saveValue("cfgGuid", guid);
                        }
                        saveValue("cfgCT", ctTimeout);
                        saveValue("cfgCTx", connectTimeoutMs);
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
                        saveValue("cfgSrvHandshakeEX", serverHandshake);
                        // The file-logging flag is turned off in memory and stored as false each
                        // time a snapshot is taken.
                        if (iifbEnabled) {
                            iifbEnabled = false;
                        }
                        saveValue("cfgIIFB", iifbEnabled);
                        saveValue("cfgQWCB", quickWidgetEnabled);
                        // Boxing the boolean makes testing non-null, so this block always runs and
                        // rewrites the same value.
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
                        saveValue("targetingPriotrity", targetingPriority);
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
                        saveValue("wicDisplayTime", wicOverlayTimeout);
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
                        // Rebuilds the address list from the fixed default (fromClient true),
                        // replacing the application's static address and resetting the pointer to
                        // 0 in memory and store.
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
                        // The colour is logged before being written back unchanged.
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
                        // names: eeaTermsAccepted under "isEEATermsAccepted", consentGiven under
                        // "isNewUser". Readers find them only by these key strings.
                        saveValue("isEEATermsAccepted", eeaTermsAccepted);
                        saveValue("isNewUser", consentGiven);
                        saveValue("isOptinReady", isOptinReady);
                        saveValue("hasCalldoradoStartBeenCalled", hasStartBeenCalled);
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
                        // lastSyncTime goes back under "statTimerTest", the key the constructor
                        // reads it from.
                        saveValue("statTimerTest", lastSyncTime);
                        // Read each stored key back with the type of the value given for it
                        for (String s : savedSettingsTemp.keySet()) {
                            // Only keys already in the store are copied; a missing key is logged
                            // and left out of the result.
                            if (s != null && preferences.contains(s)) {
                                int i5 = guardCounter + 51;
                                opCounterB = i5 % 128;
                                Object obj = null;
                                Object obj2 = savedSettingsTemp.get(s);
                                if (i5 % 2 == 0) {
                                    // throws NullPointerException when the counter is even
                                    int length = ((Object[]) null).length;
                                }
                                // The argument's value only selects the type: a String or null
                                // value reads a String, Boolean a boolean, Integer an int, Long a
                                // long and Float a float. A type mismatch throws
                                // ClassCastException, which is caught and leaves obj null.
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
                                // A null result, from a mismatch or a stored null string, is
                                // logged and the key is left out.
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
                                if (i8 % 2 == 0) {
                                    // throws NullPointerException when the counter is even
                                    int length = ((Object[]) null).length;
                                }
                            } else {
                                Logger.warning(logTag, "Key should be there, I don't know what you are doing here");
                            }
                        }
                        // Returned once every key of the argument has been visited.
                        return savedSettings2;
                }
            }
        }
        // Reached when the store is null or the argument is null.
        return savedSettings2;
    }
	private String installId = "";
	private int retentionDays = 30;
	private boolean configFetched = false;
	private String tenjinCampaignId = null;
	private boolean tenjinCampaignIdSent = false;
	private Date lastUpdated;
	private boolean blockEnabled;
	/**
	 * Holds the WIC background colour: loaded from and saved under "wicBgColor".
	 */
	private int counter;
	private boolean dataCleared;
	private boolean tenjinEnabled;

	/**
	 * Returns the flag loaded from the key of the same name; isTutelaEnabled delegates here.
	 */
	public final boolean getTutelaEnabled() {
		int op = guardCounter + 41;
		opCounterB = op % 128;
		if (op % 2 == 0) {
		}
		boolean ret = tutelaEnabled;
		int next = guardCounter + 87;
		opCounterB = next % 128;
		switch (next % 2 == 0 ? 0 : 1) {
			case 1:
				break;
			default:
				int trap = 13 / 0;
		}
		return ret;
	}

	/**
	 * Saved under the key of the same name.
	 */
	public final void setTutelaEnabled(boolean tutelaEnabled) {
		int op = guardCounter + 85;
		opCounterB = op % 128;
		if (op % 2 == 0) {
		}
		this.tutelaEnabled = tutelaEnabled;
		saveValue("tutelaEnabled", tutelaEnabled);
		int next = opCounterB + 97;
		guardCounter = next % 128;
		if (next % 2 != 0) {
		}
	}

	/**
	 * Returns the conditions text loaded from the key of the same name, "" by default.
	 */
	public final String getTutelaConditions() {
		int op = guardCounter + 21;
		opCounterB = op % 128;
		if (op % 2 == 0) {
		}
		String ret = tutelaConditions;
		int next = opCounterB + 71;
		guardCounter = next % 128;
		if (next % 2 != 0) {
		}
		return ret;
	}

	/**
	 * Both cases assign the field and save it under the key of the same name.
	 */
	public final void setTutelaConditions(String tutelaConditions) {
		int op = opCounterB + 59;
		guardCounter = op % 128;
		switch (op % 2 != 0 ? 0 : 1) {
			case 1:
				this.tutelaConditions = tutelaConditions;
				saveValue("tutelaConditions", tutelaConditions);
				break;
			default:
				this.tutelaConditions = tutelaConditions;
				saveValue("tutelaConditions", tutelaConditions);
				((ClientConfig) null).superHashCode();
		}
	}

	/**
	 * Returns the campaign id loaded from the key of the same name, null by default.
	 */
	public final String getTenjinCampaignId() {
		int op = guardCounter + 91;
		opCounterB = op % 128;
		if (op % 2 == 0) {
		}
		String ret = tenjinCampaignId;
		int next = guardCounter + 63;
		opCounterB = next % 128;
		switch (next % 2 == 0 ? 1 : 0) {
			case 0:
				break;
			default:
				int trap = 74 / 0;
		}
		return ret;
	}

	/**
	 * Both cases assign the field and save it under the key of the same name.
	 */
	public final void setTenjinCampaignId(String tenjinCampaignId) {
		int op = opCounterB + 51;
		guardCounter = op % 128;
		switch (op % 2 != 0 ? 1 : 0) {
			case 1:
				this.tenjinCampaignId = tenjinCampaignId;
				saveValue("tenjinCampaignId", tenjinCampaignId);
				((ClientConfig) null).superHashCode();
				break;
			default:
				this.tenjinCampaignId = tenjinCampaignId;
				saveValue("tenjinCampaignId", tenjinCampaignId);
				break;
		}
		int next = guardCounter + 99;
		opCounterB = next % 128;
		switch (next % 2 == 0 ? 20 : 51) {
			case 51:
				break;
			default:
				int trap = 72 / 0;
		}
	}

	/**
	 * Returns the sent flag loaded from the key of the same name.
	 */
	public final boolean isTenjinCampaignIdSent() {
		int op = opCounterB + 87;
		guardCounter = op % 128;
		boolean ret;
		switch (op % 2 != 0 ? 16 : 29) {
			case 16:
				ret = tenjinCampaignIdSent;
				int length = ((Object[]) null).length;
				break;
			default:
				ret = tenjinCampaignIdSent;
				break;
		}
		int next = opCounterB + 71;
		guardCounter = next % 128;
		if (next % 2 != 0) {
		}
		return ret;
	}

	/**
	 * One-way: sets the sent flag to true and saves it.
	 */
	public final void markTenjinCampaignIdSent() {
		int op = guardCounter + 13;
		opCounterB = op % 128;
		if (op % 2 == 0) {
		}
		tenjinCampaignIdSent = true;
		saveValue("tenjinCampaignIdSent", true);
		int next = opCounterB + 17;
		guardCounter = next % 128;
		if (next % 2 != 0) {
		}
	}

	/**
	 * Returns the flag that the constructor loads from an "is"-prefixed key, default false.
	 */
	public final boolean isTenjinEnabled() {
		int op = opCounterB + 71;
		guardCounter = op % 128;
		if (op % 2 != 0) {
		}
		boolean ret = tenjinEnabled;
		int next = guardCounter + 1;
		opCounterB = next % 128;
		switch (next % 2 == 0 ? 92 : 63) {
			case 63:
				break;
			default:
				int length = ((Object[]) null).length;
		}
		return ret;
	}

	/**
	 * Saved under the "is"-prefixed key the constructor reads, not under the field's own name.
	 */
	public final void setTenjinEnabled(boolean tenjinEnabled) {
		int op = guardCounter + 31;
		opCounterB = op % 128;
		if (op % 2 == 0) {
		}
		this.tenjinEnabled = tenjinEnabled;
		saveValue("isTenjinEnabled", tenjinEnabled);
		int next = guardCounter + 53;
		opCounterB = next % 128;
		if (next % 2 == 0) {
		}
	}

	/**
	 * Returns the conditions text loaded from the key of the same name.
	 */
	public final String getTenjinConditions() {
		int op = opCounterB + 15;
		guardCounter = op % 128;
		if (op % 2 != 0) {
		}
		String ret = tenjinConditions;
		int next = guardCounter + 111;
		opCounterB = next % 128;
		if (next % 2 == 0) {
		}
		return ret;
	}

	/**
	 * Both cases assign the field and save it under the key of the same name.
	 */
	public final void setTenjinConditions(String tenjinConditions) {
		int op = guardCounter + 63;
		opCounterB = op % 128;
		switch (op % 2 == 0 ? 56 : 4) {
			case 56:
				this.tenjinConditions = tenjinConditions;
				saveValue("tenjinConditions", tenjinConditions);
				int trap = 11 / 0;
				break;
			default:
				this.tenjinConditions = tenjinConditions;
				saveValue("tenjinConditions", tenjinConditions);
				break;
		}
		int next = opCounterB + 71;
		guardCounter = next % 128;
		if (next % 2 != 0) {
		}
	}

	/**
	 * Both cases save under "preventAcIfBlocked".
	 */
	public final void setPreventAcIfBlocked(boolean preventAcIfBlocked) {
		int op = guardCounter + 11;
		opCounterB = op % 128;
		switch (op % 2 == 0 ? 1 : 0) {
			case 0:
				this.preventAcIfBlocked = preventAcIfBlocked;
				saveValue("preventAcIfBlocked", preventAcIfBlocked);
				break;
			default:
				this.preventAcIfBlocked = preventAcIfBlocked;
				saveValue("preventAcIfBlocked", preventAcIfBlocked);
				int length = ((Object[]) null).length;
		}
	}

	/**
	 * Returns the flag loaded from "preventAcIfBlocked", default false.
	 */
	public final boolean isPreventAcIfBlocked() {
		int op = guardCounter + 43;
		opCounterB = op % 128;
		boolean ret;
		switch (op % 2 == 0 ? 39 : 12) {
			case 39:
				ret = preventAcIfBlocked;
				int trap = 69 / 0;
				break;
			default:
				ret = preventAcIfBlocked;
				break;
		}
		return ret;
	}

	/**
	 * Returns the limit loaded from "sendStatsLimit", 150 by default; getStatsRowLimit and
	 * getRowLimit delegate here.
	 */
	public final int getLimitOfStatsBeforeSending() {
		int op = opCounterB + 93;
		guardCounter = op % 128;
		int ret;
		switch (op % 2 != 0 ? 4 : 51) {
			case 4:
				ret = sendStatsLimit;
				int length = ((Object[]) null).length;
				break;
			default:
				ret = sendStatsLimit;
				break;
		}
		int next = opCounterB + 99;
		guardCounter = next % 128;
		if (next % 2 != 0) {
		}
		return ret;
	}

	/**
	 * Both cases save under "sendStatsLimit".
	 */
	public final void setLimitOfStatsBeforeSending(int l) {
		int op = opCounterB + 115;
		guardCounter = op % 128;
		switch (op % 2 != 0 ? 74 : 34) {
			case 74:
				this.sendStatsLimit = l;
				saveValue("sendStatsLimit", l);
				int length = ((Object[]) null).length;
				break;
			default:
				this.sendStatsLimit = l;
				saveValue("sendStatsLimit", l);
				break;
		}
	}

	/**
	 * Returns the threshold loaded from "aftercallDelayThreshold", 3000 by default.
	 */
	public final long getAftercallDelayThreshold() {
		int op = guardCounter + 7;
		opCounterB = op % 128;
		long ret;
		switch (op % 2 == 0 ? 79 : 32) {
			case 79:
				ret = aftercallDelayThreshold;
				int trap = 73 / 0;
				break;
			default:
				ret = aftercallDelayThreshold;
				break;
		}
		return ret;
	}

	/**
	 * Both cases save under "aftercallDelayThreshold".
	 */
	public final void setAftercallDelayThreshold(long aftercallDelayThreshold) {
		int op = guardCounter + 37;
		opCounterB = op % 128;
		switch (op % 2 == 0 ? 64 : 97) {
			case 64:
				this.aftercallDelayThreshold = aftercallDelayThreshold;
				saveValue("aftercallDelayThreshold", aftercallDelayThreshold);
				int trap = 86 / 0;
				break;
			default:
				this.aftercallDelayThreshold = aftercallDelayThreshold;
				saveValue("aftercallDelayThreshold", aftercallDelayThreshold);
				break;
		}
	}

	/**
	 * Both cases save under "interstitialLoadSuccess".
	 */
	public final void setInterstitialLoadSuccess(boolean interstitialLoadSuccess) {
		int op = guardCounter + 125;
		opCounterB = op % 128;
		switch (op % 2 == 0 ? 0 : 1) {
			case 1:
				this.interstitialLoadSuccess = interstitialLoadSuccess;
				saveValue("interstitialLoadSuccess", interstitialLoadSuccess);
				break;
			default:
				this.interstitialLoadSuccess = interstitialLoadSuccess;
				saveValue("interstitialLoadSuccess", interstitialLoadSuccess);
				int trap = 77 / 0;
		}
	}

	// Only kept in memory, not persisted
	public final void setResumeDelay(long l) {
		// Writes backoffMillis, the value the constructor loads from "interstitialMinimumDelay".
		int op = guardCounter + 11;
		opCounterB = op % 128;
		switch (op % 2 == 0 ? 0 : 1) {
			case 1:
				backoffMillis = l;
				break;
			default:
				backoffMillis = l;
				int length = ((Object[]) null).length;
		}
		int next = guardCounter + 101;
		opCounterB = next % 128;
		switch (next % 2 != 0 ? 0 : 1) {
			case 1:
				((ClientConfig) null).superHashCode();
				break;
			default:
				break;
		}
	}

	/**
	 * Returns the flag loaded from "optInHasBeenShown".
	 */
	public final boolean isOptInHasBeenShown() {
		int op = opCounterB + 113;
		guardCounter = op % 128;
		if (op % 2 != 0) {
		}
		boolean ret = optInHasBeenShown;
		int next = guardCounter + 123;
		opCounterB = next % 128;
		switch (next % 2 == 0 ? 0 : 1) {
			case 0:
				((ClientConfig) null).superHashCode();
				break;
			default:
				break;
		}
		return ret;
	}

	/**
	 * Saved under "optInHasBeenShown".
	 */
	public final void setOptInHasBeenShown(boolean optInHasBeenShown) {
		int op = guardCounter + 85;
		opCounterB = op % 128;
		if (op % 2 == 0) {
		}
		this.optInHasBeenShown = optInHasBeenShown;
		saveValue("optInHasBeenShown", optInHasBeenShown);
		int next = opCounterB + 29;
		guardCounter = next % 128;
		switch (next % 2 != 0 ? 10 : 70) {
			case 70:
				break;
			default:
				((ClientConfig) null).superHashCode();
		}
	}

	/**
	 * Returns the preference store itself, so callers can read and write any key directly,
	 * bypassing the fields.
	 */
	public final PrefsStore getConsent() {
		int op = opCounterB + 7;
		guardCounter = op % 128;
		PrefsStore ret;
		switch (op % 2 != 0 ? 20 : 93) {
			case 20:
				ret = this.preferences;
				int length = ((Object[]) null).length;
				break;
			default:
				ret = this.preferences;
				break;
		}
		return ret;
	}

	/**
	 * Returns the long loaded from "startTiming"; getTimingStartTime delegates here.
	 */
	public final long getStartTiming() {
		int op = guardCounter + 85;
		opCounterB = op % 128;
		long ret;
		switch (op % 2 == 0 ? 46 : 44) {
			case 46:
				ret = startTiming;
				int trap = 83 / 0;
				break;
			default:
				ret = startTiming;
				break;
		}
		int next = opCounterB + 45;
		guardCounter = next % 128;
		if (next % 2 != 0) {
		}
		return ret;
	}

	/**
	 * Saved under "startTiming".
	 */
	public final void setStartTiming(long startTiming) {
		int op = opCounterB + 49;
		guardCounter = op % 128;
		if (op % 2 != 0) {
		}
		this.startTiming = startTiming;
		saveValue("startTiming", startTiming);
		int next = guardCounter + 79;
		opCounterB = next % 128;
		switch (next % 2 == 0 ? 18 : 52) {
			case 18:
				int trap = 10 / 0;
				break;
			default:
				break;
		}
	}

	/**
	 * Returns the flag loaded from "sdkIsInitialized"; isSdkIsInitialized and isInitialized
	 * delegate here.
	 */
	public final boolean isSdkInitialized() {
		int op = guardCounter + 85;
		opCounterB = op % 128;
		if (op % 2 == 0) {
		}
		boolean ret = sdkIsInitialized;
		int next = opCounterB + 101;
		guardCounter = next % 128;
		if (next % 2 != 0) {
		}
		return ret;
	}

	/**
	 * One-way: both cases set the flag to true and save it.
	 */
	public final void markSdkInitialized() {
		int op = guardCounter + 51;
		opCounterB = op % 128;
		switch (op % 2 == 0 ? 46 : 80) {
			case 46:
				sdkIsInitialized = true;
				saveValue("sdkIsInitialized", true);
				break;
			default:
				sdkIsInitialized = true;
				saveValue("sdkIsInitialized", true);
				break;
		}
		int next = opCounterB + 15;
		guardCounter = next % 128;
		if (next % 2 != 0) {
		}
	}

	/**
	 * Returns the flag loaded from "permissionCheckRunning", a key that differs from the field's
	 * name.
	 */
	public final boolean isPermissionCheckRunning() {
		int op = opCounterB + 71;
		guardCounter = op % 128;
		boolean ret;
		switch (op % 2 != 0 ? 1 : 0) {
			case 0:
				ret = isPermissionCheckRunning;
				break;
			default:
				ret = isPermissionCheckRunning;
				int trap = 57 / 0;
		}
		int next = guardCounter + 53;
		opCounterB = next % 128;
		if (next % 2 == 0) {
		}
		return ret;
	}

	/**
	 * Both cases save under "permissionCheckRunning"; setPermissionScreenActive delegates here.
	 */
	public final void setPermissionCheckRunning(boolean running) {
		int op = opCounterB + 71;
		guardCounter = op % 128;
		switch (op % 2 != 0 ? 46 : 59) {
			case 59:
				isPermissionCheckRunning = running;
				saveValue("permissionCheckRunning", running);
				break;
			default:
				isPermissionCheckRunning = running;
				saveValue("permissionCheckRunning", running);
				int trap = 78 / 0;
		}
	}

	/**
	 * Returns the long loaded from "handler"; getHandlerTiming delegates here.
	 */
	public final long getHandler() {
		int op = opCounterB + 19;
		guardCounter = op % 128;
		if (op % 2 != 0) {
		}
		long ret = handler;
		int next = opCounterB + 57;
		guardCounter = next % 128;
		switch (next % 2 != 0 ? 1 : 0) {
			case 0:
				break;
			default:
				int trap = 6 / 0;
		}
		return ret;
	}

	/**
	 * Both cases save under "handler".
	 */
	public final void setHandler(long handler) {
		int op = opCounterB + 53;
		guardCounter = op % 128;
		switch (op % 2 != 0 ? 94 : 51) {
			case 51:
				this.handler = handler;
				saveValue("handler", handler);
				break;
			default:
				this.handler = handler;
				saveValue("handler", handler);
				int trap = 91 / 0;
		}
		int next = guardCounter + 69;
		opCounterB = next % 128;
		if (next % 2 == 0) {
		}
	}

	/**
	 * Returns the flag loaded from "resumeSync", default true.
	 */
	public final boolean isResumeSync() {
		int op = opCounterB + 63;
		guardCounter = op % 128;
		boolean ret;
		switch (op % 2 != 0 ? 91 : 75) {
			case 91:
				ret = resumeSync;
				((ClientConfig) null).superHashCode();
				break;
			default:
				ret = resumeSync;
				break;
		}
		int next = guardCounter + 13;
		opCounterB = next % 128;
		if (next % 2 == 0) {
		}
		return ret;
	}

	/**
	 * Saved under "resumeSync".
	 */
	public final void setResumeSync(boolean resumeSync) {
		int op = opCounterB + 125;
		guardCounter = op % 128;
		if (op % 2 != 0) {
		}
		this.resumeSync = resumeSync;
		saveValue("resumeSync", resumeSync);
		int next = opCounterB + 5;
		guardCounter = next % 128;
		if (next % 2 != 0) {
		}
	}

	/**
	 * Returns the text loaded from "neverAskAgainTemp".
	 */
	public final String getNeverAskAgainTemp() {
		int op = opCounterB + 43;
		guardCounter = op % 128;
		if (op % 2 != 0) {
		}
		String ret = neverAskAgainTemp;
		int next = opCounterB + 63;
		guardCounter = next % 128;
		if (next % 2 != 0) {
		}
		return ret;
	}

	/**
	 * Both cases save under "neverAskAgainTemp".
	 */
	public final void setNeverAskAgainTemp(String neverAskAgainTemp) {
		int op = opCounterB + 71;
		guardCounter = op % 128;
		switch (op % 2 != 0 ? 1 : 0) {
			case 0:
				this.neverAskAgainTemp = neverAskAgainTemp;
				saveValue("neverAskAgainTemp", neverAskAgainTemp);
				break;
			default:
				this.neverAskAgainTemp = neverAskAgainTemp;
				saveValue("neverAskAgainTemp", neverAskAgainTemp);
				int trap = 43 / 0;
		}
		int next = guardCounter + 61;
		opCounterB = next % 128;
		if (next % 2 == 0) {
		}
	}

	/**
	 * Returns the long loaded from "endTiming".
	 */
	public final long getEndTiming() {
		int op = opCounterB + 85;
		guardCounter = op % 128;
		if (op % 2 != 0) {
		}
		long ret = endTiming;
		int next = guardCounter + 73;
		opCounterB = next % 128;
		if (next % 2 == 0) {
		}
		return ret;
	}

	/**
	 * Saved under "endTiming".
	 */
	public final void setEndTiming(long endTiming) {
		int op = guardCounter + 123;
		opCounterB = op % 128;
		if (op % 2 == 0) {
		}
		this.endTiming = endTiming;
		saveValue("endTiming", endTiming);
		int next = guardCounter + 103;
		opCounterB = next % 128;
		if (next % 2 == 0) {
		}
	}

	/**
	 * Returns the long loaded from "initTiming".
	 */
	public final long getInitTiming() {
		int op = opCounterB + 31;
		guardCounter = op % 128;
		long ret;
		switch (op % 2 != 0 ? 43 : 68) {
			case 43:
				ret = initTiming;
				int trap = 87 / 0;
				break;
			default:
				ret = initTiming;
				break;
		}
		return ret;
	}

	/**
	 * Both cases save under "initTiming".
	 */
	public final void setInitTiming(long initTiming) {
		int op = opCounterB + 3;
		guardCounter = op % 128;
		switch (op % 2 != 0 ? 0 : 1) {
			case 0:
				this.initTiming = initTiming;
				saveValue("initTiming", initTiming);
				((ClientConfig) null).superHashCode();
				break;
			default:
				this.initTiming = initTiming;
				saveValue("initTiming", initTiming);
				break;
		}
	}

	/**
	 * Returns the long loaded from "optinTiming".
	 */
	public final long getOptinTiming() {
		int op = guardCounter + 49;
		opCounterB = op % 128;
		if (op % 2 == 0) {
		}
		long ret = optinTiming;
		int next = guardCounter + 79;
		opCounterB = next % 128;
		switch (next % 2 == 0 ? 54 : 36) {
			case 36:
				break;
			default:
				int length = ((Object[]) null).length;
		}
		return ret;
	}

	/**
	 * Saved under "optinTiming".
	 */
	public final void setOptinTiming(long optinTiming) {
		int op = opCounterB + 99;
		guardCounter = op % 128;
		if (op % 2 != 0) {
		}
		this.optinTiming = optinTiming;
		saveValue("optinTiming", optinTiming);
		int next = opCounterB + 23;
		guardCounter = next % 128;
		if (next % 2 != 0) {
		}
	}

	/**
	 * Returns the long loaded from "webTiming".
	 */
	public final long getWebTiming() {
		int op = opCounterB + 95;
		guardCounter = op % 128;
		if (op % 2 != 0) {
		}
		long ret = webTiming;
		int next = guardCounter + 97;
		opCounterB = next % 128;
		switch (next % 2 == 0 ? 40 : 63) {
			case 40:
				int trap = 10 / 0;
				break;
			default:
				break;
		}
		return ret;
	}

	/**
	 * Both cases save under "webTiming".
	 */
	public final void setWebTiming(long webTiming) {
		int op = opCounterB + 121;
		guardCounter = op % 128;
		switch (op % 2 != 0 ? 94 : 11) {
			case 94:
				this.webTiming = webTiming;
				saveValue("webTiming", webTiming);
				int trap = 18 / 0;
				break;
			default:
				this.webTiming = webTiming;
				saveValue("webTiming", webTiming);
				break;
		}
	}

	/**
	 * Returns the flag loaded from "first_time_dialog_shown".
	 */
	public final boolean isFirstTimeDialogShown() {
		int op = opCounterB + 99;
		guardCounter = op % 128;
		if (op % 2 != 0) {
		}
		boolean ret = firstTimeDialogShown;
		int next = guardCounter + 67;
		opCounterB = next % 128;
		switch (next % 2 == 0 ? 0 : 1) {
			case 0:
				int trap = 36 / 0;
				break;
			default:
				break;
		}
		return ret;
	}

	/**
	 * One-way: both cases set the flag to true and save it under "first_time_dialog_shown".
	 */
	public final void markFirstTimeDialogShown() {
		int op = opCounterB + 33;
		guardCounter = op % 128;
		switch (op % 2 != 0 ? 32 : 36) {
			case 32:
				firstTimeDialogShown = true;
				saveValue("first_time_dialog_shown", true);
				break;
			default:
				firstTimeDialogShown = true;
				saveValue("first_time_dialog_shown", true);
				break;
		}
	}

	/**
	 * Returns networkType, which holds the SMS permission status; getSmsPermissionStatus delegates
	 * here.
	 */
	public final int getStatus() {
		int op = opCounterB + 45;
		guardCounter = op % 128;
		int ret;
		switch (op % 2 != 0 ? 61 : 25) {
			case 25:
				ret = networkType;
				break;
			default:
				ret = networkType;
				((ClientConfig) null).superHashCode();
		}
		int next = opCounterB + 67;
		guardCounter = next % 128;
		if (next % 2 != 0) {
		}
		return ret;
	}
    private boolean optionEnabled = true;
    private String lastPartner = null;
    private boolean isCharging = false;
    private int pendingIndex = -1;
    /**
     * lastSmsMessage is loaded from "lastSmsMessageSent" in the constructor.
     */
    private boolean defaultEnabled = true;
    /**
     * Starts as an empty string, so readLastSmsMessage returns "" until storeLastSmsMessage is called. A null
     * passed in is stored as is.
     */
    private String lastSmsMessage = "";
    /**
     * These seven ints hold interstitial and after-call totals under "total…" keys; see the
     * constructor's load lines for which key goes with which field.
     */
    private int sortOrder;
    private int groupIndex;
    private int rowIndex;
    private int depthLevel;
    private int columnIndex;
    private int lastIndex;
    private int selectedIndex;

    /**
     * Saved under "smsPermissionStatus"; this group of accessors steps the opCounter/opCounterB
     * pair.
     */
    public final void setNetworkType(int networkType) {
        int i1 = opCounter + 69;
        opCounterB = i1 % 128;
        if (i1 % 2 == 0) {}
        this.networkType = networkType;
        saveValue("smsPermissionStatus", Integer.valueOf(networkType));
        int i2 = opCounter + 7;
        opCounterB = i2 % 128;
        switch (i2 % 2 == 0 ? 1 : 0) {
            case 0:
                break;
            default:
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Returns the text loaded from "userlogo".
     */
    public final String getServerMessage() {
        int i = opCounter + 121;
        opCounterB = i % 128;
        String str;
        switch (i % 2 == 0 ? 0 : 1) {
            case 0:
                str = serverMessage;
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                str = serverMessage;
                break;
        }
        int i1 = opCounterB + 81;
        opCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        return str;
    }

    /**
     * Both cases save under "userlogo".
     */
    public final void setServerMessage(String str) {
        int i = 1;
        int i1 = opCounterB + 29;
        opCounter = i1 % 128;
        switch (i1 % 2 != 0 ? 0 : 1) {
            case 0:
                this.serverMessage = str;
                saveValue("userlogo", str);
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                this.serverMessage = str;
                saveValue("userlogo", str);
                break;
        }
        int i2 = opCounter + 19;
        opCounterB = i2 % 128;
        switch (i2 % 2 != 0 ? 0 : i) {
            case 0:
                break;
            default:
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Sets the online flag to true under "onAdLeftApplication"; no method here stores false.
     */
    public final void setOnline() {
        int i = opCounter + 113;
        opCounterB = i % 128;
        if (i % 2 == 0) {}
        isOnline = true;
        saveValue("onAdLeftApplication", Boolean.TRUE);
        int i1 = opCounter + 109;
        opCounterB = i1 % 128;
        switch (i1 % 2 == 0 ? 16 : 11) {
            case 16:
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
    }

    /**
     * Returns the message loaded from "lastSmsMessageSent"; getLastSmsMessage delegates here.
     */
    public final String readLastSmsMessage() {
        int i = opCounterB + 125;
        opCounter = i % 128;
        if (i % 2 != 0) {}
        String str = lastSmsMessage;
        int i1 = opCounter + 123;
        opCounterB = i1 % 128;
        switch (i1 % 2 == 0 ? 56 : 51) {
            case 56:
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
        return str;
    }

    /**
     * Saved under "lastSmsMessageSent"; a null removes the key while the field keeps null.
     */
    public final void storeLastSmsMessage(String str) {
        int i = opCounter + 109;
        opCounterB = i % 128;
        if (i % 2 == 0) {}
        this.lastSmsMessage = str;
        saveValue("lastSmsMessageSent", str);
        int i1 = opCounter + 37;
        opCounterB = i1 % 128;
        if (i1 % 2 == 0) {}
    }

    /**
     * Returns the type loaded from "cardType", 0 by default.
     */
    public final int getCardType() {
        int i = opCounter + 63;
        opCounterB = i % 128;
        int i2;
        switch (i % 2 == 0 ? 1 : 0) {
            case 1:
                i2 = cardType;
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                i2 = cardType;
                break;
        }
        return i2;
    }

    /**
     * Saved under "cardType".
     */
    public final void setCardType(int i) {
        int i1 = opCounterB + 65;
        opCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        cardType = i;
        saveValue("cardType", Integer.valueOf(i));
        int i2 = opCounter + 31;
        opCounterB = i2 % 128;
        if (i2 % 2 == 0) {}
    }

    /**
     * Returns the flag loaded from "guideListAlreadyCreated".
     */
    public final boolean isGuideListAlreadyCreated() {
        int i = opCounterB + 69;
        opCounter = i % 128;
        boolean z;
        switch (i % 2 != 0 ? 0 : 1) {
            case 0:
                z = guideListAlreadyCreated;
                try {
                    int i1 = 60 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                z = guideListAlreadyCreated;
                break;
        }
        return z;
    }

    /**
     * One-way: sets the flag to true and saves it.
     */
    public final void setGuideListAlreadyCreated() {
        int i = opCounter + 39;
        opCounterB = i % 128;
        if (i % 2 == 0) {}
        guideListAlreadyCreated = true;
        saveValue("guideListAlreadyCreated", Boolean.TRUE);
        int i1 = opCounter + 79;
        opCounterB = i1 % 128;
        switch (i1 % 2 == 0 ? 2 : 72) {
            case 72:
                break;
            default:
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Returns the long loaded from "favouriteTimestamp".
     */
    public final long getCacheExpiry() {
        int i = opCounter + 81;
        opCounterB = i % 128;
        long j;
        switch (i % 2 == 0 ? 12 : 96) {
            case 96:
                j = cacheExpiry;
                break;
            default:
                j = cacheExpiry;
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return j;
    }

    /**
     * Both cases save under "favouriteTimestamp".
     */
    public final void setCacheExpiry(long j) {
        int i = opCounter + 23;
        opCounterB = i % 128;
        switch (i % 2 == 0 ? 1 : 0) {
            case 0:
                this.cacheExpiry = j;
                saveValue("favouriteTimestamp", Long.valueOf(j));
                break;
            default:
                this.cacheExpiry = j;
                saveValue("favouriteTimestamp", Long.valueOf(j));
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Returns the count loaded from "favouriteCount".
     */
    public final int getFavouriteCount() {
        int i = opCounterB + 79;
        opCounter = i % 128;
        if (i % 2 != 0) {}
        int i2 = favouriteCount;
        int i1 = opCounter + 13;
        opCounterB = i1 % 128;
        switch (i1 % 2 == 0 ? 0 : 1) {
            case 0:
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
        return i2;
    }

    /**
     * Both cases save under "favouriteCount".
     */
    public final void setFavouriteCount(int i) {
        int i1 = opCounterB + 43;
        opCounter = i1 % 128;
        switch (i1 % 2 != 0 ? 0 : 1) {
            case 1:
                favouriteCount = i;
                saveValue("favouriteCount", Integer.valueOf(i));
                break;
            default:
                favouriteCount = i;
                saveValue("favouriteCount", Integer.valueOf(i));
                try {
                    int i3 = 11 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int i2 = opCounterB + 67;
        opCounter = i2 % 128;
        if (i2 % 2 != 0) {}
    }

    /**
     * Returns the flag loaded from "favoriteTimeout", spelled without the u.
     */
    public final boolean isFavoriteTimeout() {
        int i = 0;
        int i1 = opCounter + 87;
        opCounterB = i1 % 128;
        boolean z;
        switch (i1 % 2 == 0 ? 1 : 0) {
            case 1:
                z = favoriteTimeout;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                z = favoriteTimeout;
                break;
        }
        int i2 = opCounter + 101;
        opCounterB = i2 % 128;
        switch (i2 % 2 != 0 ? 1 : i) {
            case 1:
                break;
            default:
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return z;
    }

    /**
     * Both cases save under "favoriteTimeout".
     */
    public final void setFavoriteTimeout(boolean z) {
        int i = opCounterB + 91;
        opCounter = i % 128;
        switch (i % 2 != 0 ? 0 : 1) {
            case 1:
                favoriteTimeout = z;
                saveValue("favoriteTimeout", Boolean.valueOf(z));
                break;
            default:
                favoriteTimeout = z;
                saveValue("favoriteTimeout", Boolean.valueOf(z));
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Returns the flag loaded from "interstitialInApp", default true.
     */
    public final boolean isInterstitialInApp() {
        int i = opCounterB + 1;
        opCounter = i % 128;
        if (i % 2 != 0) {}
        boolean z = interstitialInApp;
        int i1 = opCounterB + 123;
        opCounter = i1 % 128;
        switch (i1 % 2 != 0 ? 1 : 0) {
            case 0:
                break;
            default:
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return z;
    }

    /**
     * Both cases save under "interstitialInApp".
     */
    public final void setInterstitialInApp(boolean z) {
        int i = opCounterB + 35;
        opCounter = i % 128;
        switch (i % 2 != 0 ? 0 : 1) {
            case 0:
                interstitialInApp = z;
                saveValue("interstitialInApp", Boolean.valueOf(z));
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                interstitialInApp = z;
                saveValue("interstitialInApp", Boolean.valueOf(z));
                break;
        }
    }

    /**
     * Both cases save under "fanNumber".
     */
    public final void setFanNumber(int i) {
        int i1 = opCounterB + 3;
        opCounter = i1 % 128;
        switch (i1 % 2 != 0 ? 32 : 49) {
            case 49:
                fanNumber = i;
                saveValue("fanNumber", Integer.valueOf(i));
                break;
            default:
                fanNumber = i;
                saveValue("fanNumber", Integer.valueOf(i));
                try {
                    int i2 = 87 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Returns the number loaded from "fanNumber", 0 by default.
     */
    public final int getFanNumber() {
        int i = 0;
        int i1 = opCounterB + 103;
        opCounter = i1 % 128;
        int i2;
        switch (i1 % 2 != 0 ? 1 : 0) {
            case 1:
                i2 = fanNumber;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                i2 = fanNumber;
                break;
        }
        int i3 = opCounter + 45;
        opCounterB = i3 % 128;
        switch (i3 % 2 != 0 ? 1 : i) {
            case 0:
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
        return i2;
    }

    /**
     * Returns the flag loaded from "appVersionSent".
     */
    public final boolean isAppVersionSent() {
        int i = opCounterB + 113;
        opCounter = i % 128;
        if (i % 2 != 0) {}
        boolean z = appVersionSent;
        int i1 = opCounter + 9;
        opCounterB = i1 % 128;
        switch (i1 % 2 == 0 ? 0 : 1) {
            case 1:
                break;
            default:
                try {
                    int i2 = 83 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return z;
    }

    /**
     * Stores true under "appVersionSent" in both branches; the field value follows the branch the
     * counter parity picks.
     */
    public final void markAppVersionSent() {
        int i = opCounterB + 101;
        opCounter = i % 128;
        switch (i % 2 != 0 ? 0 : 1) {
            case 0:
                appVersionSent = false;
                saveValue("appVersionSent", Boolean.TRUE);
                break;
            default:
                appVersionSent = true;
                saveValue("appVersionSent", Boolean.TRUE);
                break;
        }
        int i1 = opCounterB + 89;
        opCounter = i1 % 128;
        if (i1 % 2 != 0) {}
    }

    /**
     * Returns the limit loaded from "interstitialMaxTries", 5 by default;
     * getMaxInterstitialRetries reads the same field.
     */
    public final int getInterstitialMaxTries() {
        int i = opCounterB + 31;
        opCounter = i % 128;
        if (i % 2 != 0) {}
        int i2 = interstitialMaxTries;
        int i1 = opCounter + 67;
        opCounterB = i1 % 128;
        if (i1 % 2 == 0) {}
        return i2;
    }

    /**
     * Both cases save under "serverConfigForDebug", the key the constructor loads into sdkVersion.
     */
    public final void setSdkVersion(String str) {
        int i = opCounter + 7;
        opCounterB = i % 128;
        switch (i % 2 == 0 ? 5 : 4) {
            case 5:
                sdkVersion = str;
                saveValue("serverConfigForDebug", str);
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                sdkVersion = str;
                saveValue("serverConfigForDebug", str);
                break;
        }
    }

    /**
     * Returns dialogCount, which holds the WIC text-and-icon colour.
     */
    public final int getWicTextAndIconColor() {
        int i = opCounter + 115;
        opCounterB = i % 128;
        if (i % 2 == 0) {}
        int i2 = dialogCount;
        int i1 = opCounter + 35;
        opCounterB = i1 % 128;
        switch (i1 % 2 == 0 ? 89 : 83) {
            case 83:
                break;
            default:
                try {
                    int i3 = 23 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return i2;
    }

    /**
     * Saves the colour under "wicTextAndIconColor"; setWicPrimaryColor delegates here.
     */
    public final void setDialogCount(int i) {
        int i1 = opCounter + 107;
        opCounterB = i1 % 128;
        if (i1 % 2 == 0) {}
        dialogCount = i;
        saveValue("wicTextAndIconColor", Integer.valueOf(i));
        int i2 = opCounter + 77;
        opCounterB = i2 % 128;
        switch (i2 % 2 == 0 ? 1 : 0) {
            case 0:
                break;
            default:
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Returns the WIC background colour held in counter.
     */
    public final int getCounter() {
        int i = opCounter + 103;
        opCounterB = i % 128;
        if (i % 2 == 0) {}
        int i2 = counter;
        int i1 = opCounter + 53;
        opCounterB = i1 % 128;
        if (i1 % 2 == 0) {}
        return i2;
    }

    /**
     * Both cases save under "wicBgColor"; setWicSecondaryColor delegates here.
     */
    public final void setCounter(int i) {
        int i1 = opCounter + 79;
        opCounterB = i1 % 128;
        switch (i1 % 2 == 0 ? 1 : 0) {
            case 1:
                counter = i;
                saveValue("wicBgColor", Integer.valueOf(i));
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                counter = i;
                saveValue("wicBgColor", Integer.valueOf(i));
                break;
        }
    }

    /**
     * Returns the after-call total; getTotalAftercallCounter delegates here.
     */
    public final int getSortOrder() {
        int i = 1;
        int i1 = opCounter + 121;
        opCounterB = i1 % 128;
        int i2;
        switch (i1 % 2 == 0 ? 0 : 1) {
            case 0:
                i2 = sortOrder;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                i2 = sortOrder;
                break;
        }
        int i3 = opCounter + 105;
        opCounterB = i3 % 128;
        switch (i3 % 2 != 0 ? 0 : i) {
            case 0:
                break;
            default:
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return i2;
    }

    /**
     * Both cases save under "totalAftercallCounter".
     */
    public final void setSortOrder(int i) {
        int i1 = opCounter + 61;
        opCounterB = i1 % 128;
        switch (i1 % 2 == 0 ? 0 : 1) {
            case 0:
                sortOrder = i;
                saveValue("totalAftercallCounter", Integer.valueOf(i));
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                sortOrder = i;
                saveValue("totalAftercallCounter", Integer.valueOf(i));
                break;
        }
    }

    /**
     * Returns the controller request total; getTotalInterstitialControllerRequestCounter delegates
     * here.
     */
    public final int getGroupIndex() {
        int i = opCounterB + 105;
        opCounter = i % 128;
        int i2;
        switch (i % 2 != 0 ? 93 : 78) {
            case 93:
                i2 = groupIndex;
                try {
                    int i1 = 58 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                i2 = groupIndex;
                break;
        }
        return i2;
    }

    /**
     * Saved under "totalInterstitialControllerRequestCounter".
     */
    public final void setGroupIndex(int i) {
        int i1 = opCounterB + 39;
        opCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        groupIndex = i;
        saveValue("totalInterstitialControllerRequestCounter", Integer.valueOf(i));
        int i2 = opCounter + 59;
        opCounterB = i2 % 128;
        if (i2 % 2 == 0) {}
    }

    /**
     * Returns the DFP request total; getTotalInterstitialDFPRequestCounter delegates here.
     */
    public final int getRowIndex() {
        int i = opCounter + 69;
        opCounterB = i % 128;
        int i2;
        switch (i % 2 == 0 ? 67 : 69) {
            case 67:
                i2 = rowIndex;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                i2 = rowIndex;
                break;
        }
        int i1 = opCounter + 49;
        opCounterB = i1 % 128;
        if (i1 % 2 == 0) {}
        return i2;
    }

    /**
     * Saved under "totalInterstitialDFPRequestCounter".
     */
    public final void setRowIndex(int i) {
        int i1 = opCounterB + 75;
        opCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        rowIndex = i;
        saveValue("totalInterstitialDFPRequestCounter", Integer.valueOf(i));
        int i2 = opCounter + 1;
        opCounterB = i2 % 128;
        if (i2 % 2 == 0) {}
    }

    /**
     * Returns the success total; getTotalInterstitialSuccess delegates here.
     */
    public final int getDepthLevel() {
        int i = opCounterB + 61;
        opCounter = i % 128;
        int i2;
        switch (i % 2 != 0 ? 1 : 0) {
            case 0:
                i2 = depthLevel;
                break;
            default:
                i2 = depthLevel;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int i1 = opCounter + 99;
        opCounterB = i1 % 128;
        if (i1 % 2 == 0) {}
        return i2;
    }

    /**
     * Saved under "totalInterstitialSuccess".
     */
    public final void setDepthLevel(int i) {
        int i1 = opCounterB + 55;
        opCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        depthLevel = i;
        saveValue("totalInterstitialSuccess", Integer.valueOf(i));
        int i2 = opCounter + 105;
        opCounterB = i2 % 128;
        switch (i2 % 2 == 0 ? 0 : 1) {
            case 0:
                try {
                    int i3 = 91 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
    }

    /**
     * Returns the failure total; getTotalInterstitialFailed delegates here.
     */
    public final int getColumnIndex() {
        int i = opCounter + 59;
        opCounterB = i % 128;
        if (i % 2 == 0) {}
        int i2 = columnIndex;
        int i1 = opCounterB + 37;
        opCounter = i1 % 128;
        switch (i1 % 2 != 0 ? 11 : 91) {
            case 11:
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
        return i2;
    }

    /**
     * Both cases save under "totalInterstitialFailed".
     */
    public final void setColumnIndex(int i) {
        int i1 = opCounterB + 117;
        opCounter = i1 % 128;
        switch (i1 % 2 != 0 ? 46 : 9) {
            case 9:
                columnIndex = i;
                saveValue("totalInterstitialFailed", Integer.valueOf(i));
                break;
            default:
                columnIndex = i;
                saveValue("totalInterstitialFailed", Integer.valueOf(i));
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Returns the load-screen total; getTotalLoadscreenStarted delegates here.
     */
    public final int getLastIndex() {
        int i = opCounter + 31;
        opCounterB = i % 128;
        int i2;
        switch (i % 2 == 0 ? 88 : 1) {
            case 1:
                i2 = lastIndex;
                break;
            default:
                i2 = lastIndex;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return i2;
    }

    /**
     * Both cases save under "totalLoadscreenStarted".
     */
    public final void setLastIndex(int i) {
        int i1 = opCounter + 81;
        opCounterB = i1 % 128;
        switch (i1 % 2 == 0 ? 0 : 1) {
            case 0:
                lastIndex = i;
                saveValue("totalLoadscreenStarted", Integer.valueOf(i));
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                lastIndex = i;
                saveValue("totalLoadscreenStarted", Integer.valueOf(i));
                break;
        }
    }

    /**
     * Returns the timeout total; getTotalTimeouts delegates here.
     */
    public final int getSelectedIndex() {
        int i = opCounter + 21;
        opCounterB = i % 128;
        if (i % 2 == 0) {}
        int i2 = selectedIndex;
        int i1 = opCounter + 45;
        opCounterB = i1 % 128;
        if (i1 % 2 == 0) {}
        return i2;
    }

    /**
     * Saved under "totalTimeouts".
     */
    public final void setSelectedIndex(int i) {
        int i1 = opCounterB + 37;
        opCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        selectedIndex = i;
        saveValue("totalTimeouts", Integer.valueOf(i));
        int i2 = opCounter + 119;
        opCounterB = i2 % 128;
        switch (i2 % 2 == 0 ? 0 : 1) {
            case 1:
                break;
            default:
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Returns the value loaded from "totalInterstitialsShown".
     */
    public final int getTotalInterstitialsShown() {
        int i = opCounter + 3;
        opCounterB = i % 128;
        if (i % 2 == 0) {}
        int i2 = totalInterstitialsShown;
        int i1 = opCounter + 107;
        opCounterB = i1 % 128;
        switch (i1 % 2 == 0 ? 1 : 0) {
            case 0:
                break;
            default:
                try {
                    int i3 = 56 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return i2;
    }

    /**
     * Static field initializers run in textual order before the static block at the end of the
     * class, so initTable's assignment there is the one that remains.
     */
    private static byte[] encodedTable = null;
    private static int tableSeed;

    // Counters that drive the opaque branch checks in the accessors below
    private static int branchCounter = 0;
    private static int branchState;
    private int counter2 = 0;
    private String adOverlayConfig;

    /**
     * Saved under "totalInterstitialsShown".
     */
    public final void setTotalInterstitialsShown(int totalInterstitialsShown) {
        int i = branchCounter + 111;
        branchState = i % 128;
        if (i % 2 == 0) {
        }
        this.totalInterstitialsShown = totalInterstitialsShown;
        saveValue("totalInterstitialsShown", Integer.valueOf(totalInterstitialsShown));
        int i2 = branchState + 67;
        branchCounter = i2 % 128;
        if (i2 % 2 != 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
    }

    /**
     * Returns the long loaded from "latestDauReportedtimestamp".
     */
    public final long getLatestDauReportedTimestamp() {
        int i = branchCounter + 27;
        branchState = i % 128;
        long j;
        if (i % 2 == 0) {
            j = this.latestDauReportedTimestamp;
            int i2 = 10 / 0;
        } else {
            j = this.latestDauReportedTimestamp;
        }
        return j;
    }

    /**
     * Saved under "latestDauReportedtimestamp", with a lower-case t as the constructor reads it.
     */
    public final void setLatestDauReportedTimestamp(long latestDauReportedTimestamp) {
        int i = branchCounter + 79;
        branchState = i % 128;
        if (i % 2 == 0) {
        }
        this.latestDauReportedTimestamp = latestDauReportedTimestamp;
        saveValue("latestDauReportedtimestamp", Long.valueOf(latestDauReportedTimestamp));
        int i2 = branchState + 107;
        branchCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
    }

    /**
     * Returns the run-once flag loaded from the key of the same name.
     */
    public final boolean getHasTenjinRunOnce() {
        int i = branchCounter + 89;
        branchState = i % 128;
        boolean z;
        if (i % 2 == 0) {
            z = this.hasTenjinRunOnce;
            ClientConfig config = null;
            config.hashCode();
        } else {
            z = this.hasTenjinRunOnce;
        }
        return z;
    }

    /**
     * One-way: sets the run-once flag to true and saves it.
     */
    public final void setHasTenjinRunOnce() {
        int i = branchState + 51;
        branchCounter = i % 128;
        if (i % 2 != 0) {
        }
        this.hasTenjinRunOnce = true;
        saveValue("hasTenjinRunOnce", Boolean.TRUE);
        int i2 = branchState + 47;
        branchCounter = i2 % 128;
        if (i2 % 2 != 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
    }

    /**
     * Returns the text loaded from "adOverlayConfig".
     */
    public final String getAdOverlayConfig() {
        int i = branchCounter + 105;
        branchState = i % 128;
        if (i % 2 == 0) {
        }
        String str = this.adOverlayConfig;
        int i2 = branchCounter + 15;
        branchState = i2 % 128;
        if (i2 % 2 == 0) {
        }
        return str;
    }

    /**
     * Saved under "adOverlayConfig".
     */
    public final void setAdOverlayConfig(String adOverlayConfig) {
        int i = branchCounter + 9;
        branchState = i % 128;
        if (i % 2 == 0) {
        }
        this.adOverlayConfig = adOverlayConfig;
        saveValue("adOverlayConfig", adOverlayConfig);
        int i2 = branchCounter + 95;
        branchState = i2 % 128;
        if (i2 % 2 == 0) {
        }
    }

    // Rebuilds a string from encodedTable, starting at an offset derived from the arguments
    private static String decodeString(byte b, byte b2, short s) {
        // The three arguments give the first output byte, the start offset into encodedTable and
        // the output length through fixed linear formulas.
        int value = 103 - b * 6;
        byte[] table = encodedTable;
        int start = 26 - b2 * 22;
        int length = 23 - s * 9;
        // The output array has exactly the derived length; a negative length would make this
        // allocation throw.
        byte[] out = new byte[length];
        int last = length - 1;
        int index;
        int offset;
        // With the table present the walk starts at the derived offset; the null-table branch
        // picks other start values.
        if (table == null) {
            index = -1;
            offset = start;
            offset++;
            value = start + last - 8;
        } else {
            offset = start;
            index = -1;
        }
        // Each pass stores the current value as a byte, then the next value is the previous one
        // plus the next table byte minus 8.
        while (true) {
            index++;
            out[index] = (byte) value;
            if (index == last) {
                // The two-argument String constructor uses the bytes as the low 8 bits of each
                // char with a high byte of 0, so each char code is 0 to 255.
                return new String(out, 0);
            }
            byte next = table[offset];
            offset++;
            value = next + value - 8;
        }
    }

    /**
     * Fills encodedTable and tableSeed; only the static block calls it, before any decodeString
     * use.
     */
    private static void initTable() {
        encodedTable = new byte[]{79, 34, 122, 61, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
        tableSeed = 55;
    }


    // Sets up the static lookup table and the class tag, then steps the flow counters.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Unchecked cast: the throwable leaves unchanged, checked or not.
        throw (T) thrown;
    }

    /**
     * Calls Object.hashCode, so the result does not depend on any field.
     */
    private int superHashCode() {
        return super.hashCode();
    }

    // Accessors over the stored fields that the SDK's callers use.

    public final void setOptInAccepted(boolean accepted) {
        // Writes the opt-in flag into autoRetry and "cfgIsOptInAccepted"; toBundle calls this to
        // write the flag back.
        autoRetry = accepted;
        saveValue("cfgIsOptInAccepted", accepted);
    }

    /**
     * Two spellings of the same getter; both return autoRetry.
     */
    public final boolean isOptInAccepted() { return autoRetry; }

    public final boolean isOptinAccepted() { return autoRetry; }

    /**
     * Returns the flag loaded from "cfgUserOptOut", default true.
     */
    public final boolean isUserOptOut() { return userOptOut; }

    /**
     * Saved under "cfgUserOptOut".
     */
    public final void setUserOptOut(boolean optOut) {
        userOptOut = optOut;
        saveValue("cfgUserOptOut", optOut);
    }

    /**
     * Same field as isKill.
     */
    public final boolean getKillSwitch() { return killSwitch; }

    /**
     * Returns the flag loaded from "showAds", default true.
     */
    public final boolean isShowAds() { return showAds; }

    /**
     * Saved under "showAds".
     */
    public final void setShowAds(boolean show) {
        showAds = show;
        saveValue("showAds", show);
    }

    /**
     * Returns the flag loaded from "showOptInDialog".
     */
    public final boolean getShowOptInDialog() { return showOptInDialog; }

    /**
     * Saved under "showOptInDialog".
     */
    public final void setShowOptInDialog(boolean show) {
        showOptInDialog = show;
        saveValue("showOptInDialog", show);
    }

    public final boolean isP3Enabled() { return p3Enabled; }

    /**
     * Returns "0" when no guid has been stored.
     */
    public final String getGuid() { return guid; }

    /** The client id the server gave at the first start. */
    public final String getInitClid() { return deviceId; }

    /** The client id this app sends to the other SDK apps: its guid. */
    public final String getClid() { return guid; }

    /**
     * Returns the value loaded from "cfgWindowLastWICLocationOnLockedScreen".
     */
    public final int getWindowLastWicLocationOnLockedScreen() { return windowLastWicLocationOnLockedScreen; }

    /**
     * Saved under "cfgWindowLastWICLocationOnLockedScreen".
     */
    public final void setWindowLastWicLocationOnLockedScreen(int location) {
        windowLastWicLocationOnLockedScreen = location;
        saveValue("cfgWindowLastWICLocationOnLockedScreen", location);
    }

    /**
     * Returns the flag loaded from "cfgBackFromAppSettings".
     */
    public final boolean isFromAppSettings() { return backFromAppSettings; }

    /**
     * Saved under "cfgBackFromAppSettings".
     */
    public final void setFromAppSettings(boolean back) {
        backFromAppSettings = back;
        saveValue("cfgBackFromAppSettings", back);
    }

    /**
     * One-way: records the denial as true; no method here clears it.
     */
    public final void markWicPermissionDenied() {
        wicPermissionDeniedBefore = true;
        saveValue("cfgWicPermissionDeniedBefore", true);
    }

    /**
     * The field starts from "startAnimationCounter", 0 by default.
     */
    public final int getWicAnimationCount() { return startAnimationCounter; }

    /**
     * Saved under "startAnimationCounter".
     */
    public final void setWicAnimationCount(int count) {
        startAnimationCounter = count;
        saveValue("startAnimationCounter", count);
    }

    /**
     * The constructor loads this flag from "callBlockerHiddenNumbers"; the class has no setter for
     * it.
     */
    public final boolean isCallBlockerHidden() { return callBlockerHiddenNumbers; }

    /**
     * Saved under "blockTypeHangup".
     */
    public final void setBlockedByHangUp(boolean hangUp) {
        blockTypeHangup = hangUp;
        saveValue("blockTypeHangup", hangUp);
    }

    /**
     * Same field as getInterstitialMaxTries.
     */
    public final int getMaxInterstitialRetries() { return interstitialMaxTries; }

    /**
     * Returns previousVersion, the number derived from the version string on the first
     * construction.
     */
    public final int getCdoVersion() { return previousVersion; }

    /**
     * Goes through getSettings, so it has the same cache and true defaults.
     */
    public final Setting getUserSettings() { return getSettings(); }

    // The last caller-ID search and the one before it.

    public final Search getLastSearch() {
        // Locked with searchLock so the read cannot interleave with setSearch's two assignments.
        synchronized (searchLock) {
            return search;
        }
    }

    /**
     * Returns the search setSearch moved aside, null before the second search.
     */
    public final Search getPreviousSearch() {
        synchronized (searchLock) {
            return previousSearch;
        }
    }

    /**
     * Both assignments happen under one lock, so readers never see the same search in both slots
     * mid-update.
     */
    public final void setSearch(Search newSearch) {
        synchronized (searchLock) {
            previousSearch = search;
            search = newSearch;
        }
    }

    /**
     * Same as setSearch.
     */
    public final void storeSearch(Search newSearch) {
        setSearch(newSearch);
    }

    // Names the SDK's callers use for members above.

    public final boolean canSearchManually() { return isSearchAllowed(); }

    /**
     * Same as getSearchThrottle.
     */
    public final int getManualSearchLimit() { return getSearchThrottle(); }

    /**
     * Same as getApid.
     */
    public final String getApId() { return getApid(); }

    /**
     * Same as toBundle, including its writes to the store.
     */
    public final Bundle getBundle(Bundle keys) { return toBundle(keys); }

    /**
     * Stores the values and has the SDK read its settings anew, so that this object's fields,
     * which getBundle dumps first, don't write the old values back.
     */
    public final void saveBundle(Bundle bundle) {
        // loadFromBundle writes only the store; the refresh afterwards is what makes the running
        // SDK pick the values up.
        loadFromBundle(bundle);
        CalldoradoApplication.getInstance(context).refresh();
    }

    /**
     * The aliases below return the total counters through their index-named getters.
     */
    public final int getTotalAftercallCounter() { return getSortOrder(); }

    public final int getTotalInterstitialControllerRequestCounter() { return getGroupIndex(); }

    public final int getTotalInterstitialDFPRequestCounter() { return getRowIndex(); }

    public final int getTotalInterstitialFailed() { return getColumnIndex(); }

    public final int getTotalInterstitialSuccess() { return getDepthLevel(); }

    public final int getTotalLoadscreenStarted() { return getLastIndex(); }

    public final int getTotalTimeouts() { return getSelectedIndex(); }

    /**
     * The SMS permission status lives in networkType.
     */
    public final int getSmsPermissionStatus() { return getStatus(); }

    public final void setSmsPermissionStatus(int status) { setNetworkType(status); }

    /**
     * Aliases for the last SMS message accessors.
     */
    public final String getLastSmsMessage() { return readLastSmsMessage(); }

    public final void setLastSmsMessage(String message) { storeLastSmsMessage(message); }

    /**
     * Aliases for the handler timing value.
     */
    public final long getHandlerTiming() { return getHandler(); }

    public final void setHandlerTiming(long timing) { setHandler(timing); }

    public final long getTimingStartTime() { return getStartTiming(); }

    /**
     * Two aliases for the EEA terms flag.
     */
    public final boolean isEeaTermsAccepted() { return getEeaTermsAccepted(); }

    public final boolean isDataConsentGiven() { return getEeaTermsAccepted(); }

    /**
     * Returns the value loaded from "isNewUser".
     */
    public final boolean isNewUser() { return getNewUser(); }

    /**
     * Two aliases for the initialized flag.
     */
    public final boolean isSdkIsInitialized() { return isSdkInitialized(); }

    public final boolean isInitialized() { return isSdkInitialized(); }

    /**
     * Aliases for the run-once flag accessors.
     */
    public final boolean hasTenjinRun() { return getHasTenjinRunOnce(); }

    public final void setTenjinHasRun() { setHasTenjinRunOnce(); }

    /**
     * Same as markStartCalled.
     */
    public final void markCalldoradoStarted() { markStartCalled(); }

    /**
     * Aliases for the asked-permission flag; shouldMarkPermissionAsked is its negation.
     */
    public final boolean isAskedPermission() { return hasAskedPermission(); }

    public final void markPermissionAsked() { setAskedPermission(); }

    public final boolean shouldMarkPermissionAsked() { return !hasAskedPermission(); }

    /**
     * Aliases for the staging flag, the stats switches and the stats URL.
     */
    public final boolean isStagingMode() { return isStaging(); }

    public final boolean isStatsEnabled() { return getStatsEnabled(); }

    public final String getStatsServerUrl() { return getStatsUrl(); }

    /**
     * Same as getTutelaEnabled.
     */
    public final boolean isTutelaEnabled() { return getTutelaEnabled(); }

    /**
     * Aliases for the blocking settings.
     */
    public final void setBlockHidden(boolean block) { setWillBlockHidden(block); }

    public final void setBlockInternational(boolean block) { setWillBlockInternationals(block); }

    public final String getBlockMethod() { return getHowToBlock(); }

    public final void setBlockMethod(String method) { setHowToBlock(method); }

    /**
     * Aliases for the blocking flag and activity name.
     */
    public final boolean isCallBlockingEnabled() { return isBlockingActivated(); }

    public final String getBlockingActivityName() { return getHostAppBlockActivity(); }

    /**
     * Same as isDebugConfig.
     */
    public final boolean isDebugMode() { return isDebugConfig(); }

    /**
     * Same as isServerHandshake.
     */
    public final boolean isHandshakeDone() { return isServerHandshake(); }

    /**
     * Aliases for the recorded-call flag; the getter reads the store.
     */
    public final void setCallRecording(boolean recorded) { setWasLastCallRecorded(recorded); }

    public final boolean isLastRecordAvailable() { return isLastCallRecorded(); }

    /**
     * Same as setExternalPermissions, including the null-for-empty rule.
     */
    public final void setRequestedPermissions(ArrayList<String> permissions) { setExternalPermissions(permissions); }

    /**
     * Same as setSettingsFromSource.
     */
    public final void updateSettings(Setting setting, String source) { setSettingsFromSource(setting, source); }

    /**
     * Colour aliases: primary and secondary WIC colours land in dialogCount and counter, and the
     * after-call ones in text, left and right colours.
     */
    public final void setWicPrimaryColor(int color) { setDialogCount(color); }

    public final void setWicSecondaryColor(int color) { setCounter(color); }

    public final void setAftercallPrimaryColor(int color) { setAftercallTextAndIconColor(color); }

    public final void setAftercallSecondaryColor(int color) { setAftercallBgLeftColor(color); }

    public final void setAftercallTertiaryColor(int color) { setAftercallBgRightColor(color); }

    /**
     * Same as isIifbEnabled.
     */
    public final boolean isFileLoggingEnabled() { return isIifbEnabled(); }

    /**
     * After setIifbEnabled, the logger's file logging switch gets the same flag whether or not a
     * context was given.
     */
    public final void setFileLoggingEnabled(Context ctx, boolean enabled) {
        setIifbEnabled(ctx, enabled);
        Logger.setFileLogging(enabled);
    }

    /**
     * Aliases for the quick widget flag accessors.
     */
    public final boolean isDebugVersion() { return isQuickWidgetEnabled(); }

    public final void setDebugVersion(Context ctx, boolean enabled) { setQuickWidgetEnabled(ctx, enabled); }

    /**
     * Same as setPermissionCheckRunning.
     */
    public final void setPermissionScreenActive(boolean active) { setPermissionCheckRunning(active); }

    /**
     * Same as getGooglePlayReferral.
     */
    public final String getGoogleReferrerId() { return getGooglePlayReferral(); }

    /**
     * Same as getWicOverlayTimeout.
     */
    public final int getWicTimeout() { return getWicOverlayTimeout(); }

    /**
     * Same as getDelay, so it reads the store each time.
     */
    public final Date getTargetDate() { return getDelay(); }

    /**
     * Two aliases for the stats limit.
     */
    public final int getStatsRowLimit() { return getLimitOfStatsBeforeSending(); }

    public final int getRowLimit() { return getLimitOfStatsBeforeSending(); }

    /**
     * Matches any conditions text containing "eula" as a substring, so "eula,privacy" is accepted;
     * null or text without it is not.
     */
    public final boolean isEulaAccepted() {
        String conditions = getAcceptedConditions();
        return conditions != null && conditions.contains("eula");
    }

    /** The settings themselves; ConfigChecker reads the stats switches from them. */
    public final ClientConfig getConfig() { return this; }

    // Settings with no field of their own: read from and written to the store directly.

    public final Date getActivationDate() {
        // The first call with no stored date records the current time, so later calls return that
        // same moment.
        long date = preferences.getLong("activationDate", 0L);
        if (date == 0L) {
            date = System.currentTimeMillis();
            saveValue("activationDate", date);
        }
        return new Date(date);
    }

    /**
     * Written only; the class has no getter for this key.
     */
    public final void setSdkLoading(boolean loading) { saveValue("sdkLoading", loading); }

    /** The number of the call being handled. */
    public final String getPhoneNumber() { return CalldoradoApplication.getInstance(context).getCallInfo().getPhoneNumber(); }

    /**
     * The field-less settings below read the store on each call with the fallback shown and write
     * it through saveValue.
     */
    public final long getLastActiveTime() { return preferences.getLong("lastActiveTime", 0L); }

    public final void setLastActiveTime(long time) { saveValue("lastActiveTime", time); }

    public final long getLastMonthlyPing() { return preferences.getLong("lastMonthlyPing", 0L); }

    public final void setLastMonthlyPing(long time) { saveValue("lastMonthlyPing", time); }

    public final String getQuickSmsCustomText() { return preferences.getString("quickSmsCustomText", null); }

    public final void setQuickSmsCustomText(String text) { saveValue("quickSmsCustomText", text); }

    /**
     * Falls back to appName when no identifier is stored.
     */
    public final String getAppIdentifier() { return preferences.getString("appIdentifier", appName); }

    public final String getBannerFreePackage() { return preferences.getString("bannerFreePackage", null); }

    public final void setBannerState(boolean state) { saveValue("bannerState", state); }

    /** 0 hides the blocking section of the settings, 1 shows it while blocking is on, 2 always. */
    public final int getBlockingSetting() { return preferences.getInt("serverBlockControl", 2); }

    /**
     * WIC delays default to 0 and the animation limit to 3.
     */
    public final int getIncomingWicDelay() { return preferences.getInt("incomingWicDelay", 0); }

    public final int getWicDelay() { return preferences.getInt("wicDelay", 0); }

    public final int getMaxWicAnimations() { return preferences.getInt("maxWicAnimations", 3); }

    /**
     * Counter read and written directly in the store under "interstitialTimeoutCount".
     */
    public final int getInterstitialTimeoutCount() { return preferences.getInt("interstitialTimeoutCount", 0); }

    public final void setInterstitialTimeoutCount(int count) { saveValue("interstitialTimeoutCount", count); }

    /**
     * Opt-in creation and load times, both 0 until set.
     */
    public final long getOptinCreatedTime() { return preferences.getLong("optinCreatedTime", 0L); }

    public final void setOptinCreatedTime(long time) { saveValue("optinCreatedTime", time); }

    public final long getOptinLoadedTime() { return preferences.getLong("optinLoadedTime", 0L); }

    public final void setOptinLoadedTime(long time) { saveValue("optinLoadedTime", time); }

    public final void setOptinVisible(boolean visible) { saveValue("optinVisible", visible); }

    /**
     * The opt-in switch defaults to true and the toast switch to false.
     */
    public final boolean isOptinEnabled() { return preferences.getBoolean("optinEnabled", true); }

    public final boolean isOptinToastEnabled() { return preferences.getBoolean("optinToastEnabled", false); }

    public final void setShowOptinAgain(boolean again) { saveValue("showOptinAgain", again); }

    public final void setSkipOptin(boolean skip) { saveValue("skipOptin", skip); }

    /**
     * One-way flag: it can be set but not cleared through this class.
     */
    public final boolean isFirstCallLogShownSent() { return preferences.getBoolean("firstCallLogShownSent", false); }

    public final void setFirstCallLogShownSent() { saveValue("firstCallLogShownSent", true); }

    public final boolean isPermissionFlagSet() { return preferences.getBoolean("permissionFlag", false); }

    /**
     * The token defaults to "" when absent.
     */
    public final String getSettingsToken() { return preferences.getString("settingsToken", ""); }

    public final void setSettingsToken(String token) { saveValue("settingsToken", token); }

    /**
     * Deletion defaults to enabled; support email defaults to disabled.
     */
    public final boolean isDeleteDataEnabled() { return preferences.getBoolean("deleteDataEnabled", true); }

    public final boolean isSupportEmailEnabled() { return preferences.getBoolean("supportEmailEnabled", false); }

    public final void setSupportEmailEnabled(boolean enabled) { saveValue("supportEmailEnabled", enabled); }

    public final void setSupportEmail(String email) { saveValue("supportEmail", email); }

    /**
     * Defaults to showing the dialog.
     */
    public final boolean shouldShowOptOutDialog() { return preferences.getBoolean("showOptOutDialog", true); }

    public final void setShowOptOutDialog(boolean show) { saveValue("showOptOutDialog", show); }

    /**
     * Aliases for the blocking flag and the host activity name.
     */
    public final void setCustomOptionEnabled(boolean enabled) { setBlockingActivated(enabled); }

    public final void setCustomOptionValue(String value) { setHostAppBlockActivity(value); }

    // Debug and stats switches of the debug screens.

    public final void setConfigReceived(boolean received) { saveValue("configReceived", received); }

    /**
     * Debug switches, each a direct store key; all boolean ones default to false.
     */
    public final void setDebugTime(int time) { saveValue("debugTime", time); }

    public final boolean isDelayedResponse() { return preferences.getBoolean("delayedResponse", false); }

    public final void setDelayedResponse(boolean delayed) { saveValue("delayedResponse", delayed); }

    public final boolean isBypassStatTimeLimit() { return preferences.getBoolean("bypassStatTimeLimit", false); }

    public final void setBypassStatTimeLimit(boolean bypass) { saveValue("bypassStatTimeLimit", bypass); }

    public final boolean isDispatchEvery15Min() { return preferences.getBoolean("dispatchEvery15Min", false); }

    public final void setDispatchEvery15Min(boolean every) { saveValue("dispatchEvery15Min", every); }

    public final boolean isHaltStats() { return preferences.getBoolean("haltStats", false); }

    public final void setHaltStats(boolean halt) { saveValue("haltStats", halt); }

    public final boolean isShowSentNotifications() { return preferences.getBoolean("showSentNotifications", false); }

    public final void setShowSentNotifications(boolean show) { saveValue("showSentNotifications", show); }

    // The host's dynamic re-engagement field (JSON, from ReEngagementHandler) for the after-call screen.

    public final String getReEngagement() { return preferences.getString("reEngagement", null); }

    /**
     * Stored as given; null removes the key.
     */
    public final void setReEngagement(String json) { saveValue("reEngagement", json); }

    static {
        // flowState is set to 1 and then overwritten below from flowCounter, so its final value is
        // 45.
        flowState = 1;
        // The table must be filled before any decodeString call, which happens in the first
        // constructor's screen-config migration.
        initTable();
        // TAG is set here rather than at its declaration, and logTag is copied from it at the end
        // of the block.
        TAG = ClientConfig.class.getSimpleName();
        // (0 + 45) % 128 is 45; the parity check that follows has no effect.
        int i = flowCounter + 45;
        flowState = i % 128;
        if (i % 2 == 0) {}
        // The accessors' branch counters expect these parities from the first call on.
        dispatchSeed = 1;
        // Each counter pair starts with one member at 1, so the first step in each family begins
        // from an odd value.
        flowSeed = 1;
        branchState = 1;
        opCounterB = 1;
        // logTag and TAG hold the same text, so either name can be used in the log calls.
        logTag = TAG;
    }
}
