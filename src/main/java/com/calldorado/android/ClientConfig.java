package com.calldorado.android;

import android.content.Context;

import app.callerid.FollowUpList;
import app.callerid.PrefsStore;

import com.calldorado.data.AdConfig;
import com.calldorado.data.AdConfig2;
import com.calldorado.data.BillingInfo;
import com.calldorado.data.ChangeList;
import com.calldorado.data.PackageInfo2;
import com.calldorado.data.Search;
import com.calldorado.data.Setting;
import java.util.Date;

/**
 * Holds one client's settings, counters and cached data objects. Several groups of fields have
 * their own private lock object rather than sharing one monitor.
 */
public class ClientConfig {
    private static final byte[] tableData = null;
    private static int tableKey;
    private static int flowCounter = 0;
    private static int flowState;
    /**
     * Assigned once, in the static block, from the simple class name, so it reads "ClientConfig"
     * and follows a rename of the class.
     */
    private static final String TAG;
    private Search search;
    private Search previousSearch;
    private String accountId = "";
    private int callCount = 0;
    private int callDelay = 1000;
    private boolean enabled = true;
    private boolean debugMode = false;
    private String pendingNumber = null;
    private int dialogCount = 0;
    /**
     * Locking on a private object rather than on this instance means outside code that
     * synchronizes on a ClientConfig cannot hold up sections that use this monitor.
     */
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
    private AdConfig2 adConfig2 = null;
    /**
     * Paired with adConfig2. Code that reads or replaces that field while holding this lock sees
     * one consistent reference.
     */
    private final Object adConfig2Lock = new Object();
    private boolean adLoaded = false;
    private int adSlots = 1;
    /**
     * -1 is below every valid index, so it cannot be mistaken for a real position.
     */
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
    /**
     * Starts as the text "0", not as an empty string, so an isEmpty() check on it is false from
     * the start.
     */
    private String userId = "0";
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
    private Context context = null;
    private boolean autoStart = true;
    private String sdkName = "vendorsdk";
    private int sdkVersion = 0;
    private AdConfig adConfig = null;
    private BillingInfo billingInfo = null;
    private Object packageInfoLock = new Object();
    private PackageInfo2 packageInfo = null;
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
    /**
     * Integer.MAX_VALUE leaves no headroom. Adding even 1 to it wraps to Integer.MIN_VALUE.
     */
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
    /**
     * -1 and -1.0F are outside any real width or density, so they stay distinct from measured
     * values.
     */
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
    private int retryCount = 0;
    private boolean offline = false;
    private String lastError = "";
    private int maxErrors = 5;
    private int errorCount = 0;
    private int warningCount = 0;
    private long lastErrorTime = 0L;
    private final String packageName;
    private long firstSeen;
    private int launchCount;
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
    private String cardType;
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

    // Sets up the static lookup table and the class tag, then steps the flow counters.
    static {
        // Static initializers run in textual order. flowCounter is already 0 here, and TAG is
        // still null while initTable() runs, so initTable() must not rely on TAG.
        flowState = 1;
        initTable();
        TAG = ClientConfig.class.getSimpleName();
        // flowCounter is 0 at this point, so i is 45.
        int i = flowCounter + 45;
        // 45 % 128 gives flowState = 45. For a non-negative sum the remainder stays within 0..127,
        // but Java keeps the sign of a negative sum.
        flowState = i % 128;
        if (i % 2 == 0) {}
    }
}
