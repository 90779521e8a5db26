/*
 * Keeps one instance per process that creates each manager lazily, bound to the application
 * context, and returns the same object on every later call. Many getters are aliases that return
 * the same manager under another name, so a change made through one is seen by all the others.
 * initialize with reset drops the instance, and with it every manager and custom view, while
 * static fields such as the server addresses and the contact cache stay. refresh discards only the
 * ClientConfig, so the stored settings are read again on next use.
 */
package com.calldorado.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import ads.ManualSearchHandler;
import app.callerid.AdQueue;
import app.callerid.BlockCallback;
import callerid.PacemakerStore;

import com.calldorado.android.ad.AdBannerStorage;
import com.calldorado.android.ad.AdLoader;
import com.calldorado.android.ad.AdManager;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.ui.views.custom.CalldoradoCustomView;
import com.calldorado.android.ui.wic.WICController;
import com.calldorado.configs.Configs;
import com.calldorado.data.Search;
import com.calldorado.data.BlockDatasource;
import com.calldorado.data.BlockedNumbers;
import com.calldorado.data.ColorCustomization;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The SDK's application-wide singleton: it creates and hands out the ClientConfig and the other
 * managers its callers ask for. The SDK's other versions call it com.calldorado.CalldoradoApplication;
 * it is one class, and several getters below are the names those callers use for the same manager.
 */
public class CalldoradoApplication {

    private static final String TAG = CalldoradoApplication.class.getSimpleName();

    static final String SDK_VERSION = "4.3.0";
    static final int SDK_BUILD = 430;

    /** Current server and traffic addresses; the debug screens switch them to staging. */
    public static String serverAddress;
    /**
     * Static like serverAddress, so these values stay set across initialize with reset.
     */
    public static String serverUrl;
    public static String trafficUrl = "https://traffic.sdkvendor.example";

    /**
     * Lower-case two-letter ISO codes, matched by isEeaUser after it lower-cases the device's
     * code.
     */
    private static final List<String> EEA_COUNTRIES = Arrays.asList(
            "at", "be", "bg", "hr", "cy", "cz", "dk", "ee", "fi", "fr", "de", "gr", "hu", "ie", "it",
            "lv", "lt", "lu", "mt", "nl", "pl", "pt", "ro", "sk", "si", "es", "se", "is", "li", "no",
            "gb", "ch");

    private static CalldoradoApplication instance;
    private static Contact cachedContact;
    /**
     * Static, so the cached contact survives a reset of the singleton.
     */
    private static boolean contactCached;

    private final Context context;
    private ClientConfig clientConfig;
    private BlockCallback callInfo;
    private TargetingManager targetingManager;
    private PacemakerStore pacemakerStore;
    private AdQueue adQueue;
    private AdBannerStorage adBannerStorage;
    private WICController wicController;
    private AdLoader adLoader;
    private AdManager adManager;
    private Configs configs;
    private ColorCustomization colorCustomization;
    private BlockDatasource blockDatasource;
    private BlockedNumbers blockedNumbers;

    private CalldoradoCustomView wicActionCustomView;
    private CalldoradoCustomView wicDisplayCustomView;
    private CalldoradoCustomView aftercallCustomView;

    private CalldoradoApplication(Context context) {
        Context app = context.getApplicationContext();
        // When no application context is available, the given context is used instead.
        this.context = app != null ? app : context;
    }

    public static CalldoradoApplication getInstance(Context context) {
        // The first check skips the lock once the instance exists. The second, under the class
        // lock, stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (CalldoradoApplication.class) {
                if (instance == null) {
                    // Only the first caller's context matters; later contexts are ignored until a
                    // reset.
                    instance = new CalldoradoApplication(context);
                }
            }
        }
        return instance;
    }

    public static CalldoradoApplication get(Context context) {
        return getInstance(context);
    }

    /**
     * Drops the singleton when reset is set, so the next getInstance builds everything again from
     * the stored settings; a non-null context builds it at once.
     */
    public static synchronized void initialize(Context context, boolean reset) {
        if (reset) {
            // Callers that kept references to the old instance's managers go on using those old
            // objects.
            instance = null;
        }
        if (context != null) {
            getInstance(context);
        }
    }

    /** Re-reads the stored settings into a fresh ClientConfig. */
    public synchronized void refresh() {
        // The next getClientConfig creates a new ClientConfig. Managers already built from the old
        // one, such as the AdQueue and its size, are not updated.
        clientConfig = null;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Each lazy getter here is synchronized on this instance, so each manager is built at most
     * once per singleton.
     */
    public synchronized ClientConfig getClientConfig() {
        if (clientConfig == null) {
            clientConfig = new ClientConfig(context);
        }
        return clientConfig;
    }

    public ClientConfig getConfig() {
        return getClientConfig();
    }

    public ClientConfig getSettingsHolder() {
        return getClientConfig();
    }

    public ClientConfig getSettings() {
        return getClientConfig();
    }

    /** The last caller-ID search result. */
    public Search getSearch() {
        return getClientConfig().getLastSearch();
    }

    // The call being handled, filled by CallStateHandler.

    public synchronized BlockCallback getCallInfo() {
        if (callInfo == null) {
            callInfo = new BlockCallback(context);
        }
        // getCallData, getPhoneStateData, getCallState and getBlockCallback all return this same
        // object.
        return callInfo;
    }

    public BlockCallback getCallData() {
        return getCallInfo();
    }

    public BlockCallback getPhoneStateData() {
        return getCallInfo();
    }

    public BlockCallback getCallState() {
        return getCallInfo();
    }

    public BlockCallback getBlockCallback() {
        return getCallInfo();
    }

    /** The caller-ID window of the current call, which CallStateHandler drives. */
    public synchronized WICController getSearchView() {
        if (wicController == null) {
            wicController = new WICController(context);
        }
        return wicController;
    }

    /** Reports the manual searches to the host app's listener. */
    public ManualSearchHandler getSearchHandler() {
        // Not cached here: each call asks ManualSearchHandler.getInstance with the application
        // context.
        return ManualSearchHandler.getInstance(context);
    }

    // Targeting data given by the developer, the server or other SDK apps.

    public synchronized TargetingManager getTargetingManager() {
        if (targetingManager == null) {
            targetingManager = new TargetingManager(context);
        }
        // The three getters that follow are aliases for this one.
        return targetingManager;
    }

    public TargetingManager getTargetingStorage() {
        return getTargetingManager();
    }

    public TargetingManager getDataManager() {
        return getTargetingManager();
    }

    public TargetingManager getDataStore() {
        return getTargetingManager();
    }

    // Pacemaker data exchanged with the other SDK apps.

    public synchronized PacemakerStore getPacemakerStore() {
        if (pacemakerStore == null) {
            pacemakerStore = new PacemakerStore(context);
        }
        return pacemakerStore;
    }

    // The ad buffer.

    public synchronized AdQueue getAdQueue() {
        if (adQueue == null) {
            adQueue = new AdQueue();
            // The maximum size is read from the config only when the queue is created; a later
            // refresh does not change it.
            adQueue.setMaxSizeFromConfig(getClientConfig());
        }
        return adQueue;
    }

    public AdQueue getAdController() {
        return getAdQueue();
    }

    public AdQueue getAdCache() {
        return getAdQueue();
    }

    public synchronized AdBannerStorage getAdBannerStorage() {
        if (adBannerStorage == null) {
            adBannerStorage = new AdBannerStorage(context);
        }
        return adBannerStorage;
    }

    public synchronized AdLoader getAdLoader() {
        if (adLoader == null) {
            adLoader = new AdLoader(context);
        }
        return adLoader;
    }

    public synchronized AdManager getAdManager() {
        if (adManager == null) {
            adManager = new AdManager(context);
        }
        return adManager;
    }


    public synchronized Configs getConfigs() {
        if (configs == null) {
            configs = new Configs(context);
        }
        return configs;
    }

    // Colours of the SDK's screens, under the names the screens use.

    public synchronized ColorCustomization getColorCustomization() {
        // getTheme, getColorScheme, getColorConfig and getAppColors all return this object.
        if (colorCustomization == null) {
            colorCustomization = new ColorCustomization(context);
        }
        return colorCustomization;
    }

    public ColorCustomization getTheme() {
        return getColorCustomization();
    }

    public ColorCustomization getColorScheme() {
        return getColorCustomization();
    }

    public ColorCustomization getColorConfig() {
        return getColorCustomization();
    }

    public ColorCustomization getAppColors() {
        return getColorCustomization();
    }

    // Blocked numbers.

    public synchronized BlockDatasource getBlockDatasource() {
        if (blockDatasource == null) {
            blockDatasource = new BlockDatasource(context);
        }
        return blockDatasource;
    }

    public synchronized BlockedNumbers getBlockedNumbers() {
        if (blockedNumbers == null) {
            blockedNumbers = new BlockedNumbers(context);
        }
        return blockedNumbers;
    }

    // Custom views set through the Calldorado API.

    public void setWicActionCustomView(CalldoradoCustomView view) {
        // Custom views live only in this instance and are not stored, so a reset or a process
        // restart clears them; null is stored as given.
        wicActionCustomView = view;
    }

    public CalldoradoCustomView getWicActionCustomView() {
        return wicActionCustomView;
    }

    /**
     * Returns the same view as getWicActionCustomView.
     */
    public CalldoradoCustomView getQuickActionCustomView() {
        return wicActionCustomView;
    }

    public void setWicDisplayCustomView(CalldoradoCustomView view) {
        wicDisplayCustomView = view;
    }

    public CalldoradoCustomView getWicDisplayCustomView() {
        return wicDisplayCustomView;
    }

    /**
     * Returns the same view as getWicDisplayCustomView.
     */
    public CalldoradoCustomView getWicCustomView() {
        return wicDisplayCustomView;
    }

    public void setAftercallCustomView(CalldoradoCustomView view) {
        aftercallCustomView = view;
    }

    public CalldoradoCustomView getAftercallCustomView() {
        return aftercallCustomView;
    }

    // Contact cache of the last lookup.

    public static boolean hasCachedContact() {
        // True only after setCachedContact was given a non-null contact with cached set.
        return contactCached;
    }

    public static Contact getCachedContact() {
        return cachedContact;
    }

    public static void setCachedContact(Contact contact, boolean cached) {
        cachedContact = contact;
        // The flag is tied to a real contact, so setCachedContact(null, true) leaves it false.
        contactCached = cached && contact != null;
    }

    // Consent region.

    /** True when the SIM or network country is in the EEA (or the UK or Switzerland). */
    public boolean isEeaUser() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = null;
        if (tm != null) {
            // The country sources are tried in turn: SIM, then network, then the default locale.
            // Each is used only when the one before gives null or empty.
            country = tm.getSimCountryIso();
            if (country == null || country.isEmpty()) {
                country = tm.getNetworkCountryIso();
            }
        }
        if (country == null || country.isEmpty()) {
            // For example, an empty SIM code and a network code of "DE" give "de", which is in the
            // list, so the result is true. A device with no telephony service falls through to the
            // locale's country.
            country = Locale.getDefault().getCountry();
        }
        // Lower-casing with Locale.US keeps the result independent of the device language; under a
        // Turkish locale "IT" would otherwise become a string with a dotless i and miss "it".
        return country != null && EEA_COUNTRIES.contains(country.toLowerCase(Locale.US));
    }

    /**
     * isEEAMode, isEeaOptin, isConsentRequired and isPrivacyModeEnabled all give the same answer
     * as isEeaUser.
     */
    public boolean isEEAMode() {
        return isEeaUser();
    }

    public boolean isEeaOptin() {
        return isEeaUser();
    }

    public boolean isConsentRequired() {
        return isEeaUser();
    }

    public boolean isPrivacyModeEnabled() {
        return isEeaUser();
    }

    /** A user who came through an install campaign (a referrer with a campaign other than organic). */
    public boolean isCampaignUser() {
        String referral = getClientConfig().getGooglePlayReferral();
        // For example, "utm_source=a&utm_campaign=b&utm_medium=cpc" gives true, the same string
        // with utm_medium=organic gives false, and a null referral gives false.
        return referral != null && referral.contains("utm_campaign")
                && !referral.contains("utm_medium=organic");
    }

    /** The user opted out in the settings screen: stored, and the SDK stops reacting to calls. */
    public static void handleOptOut(Activity activity) {
        // The Activity only serves to reach the singleton, which keeps the application context.
        ClientConfig config = getInstance(activity).getClientConfig();
        config.setUserOptOut(true);
        Logger.info(TAG, "User opted out");
    }

    // Identity and versions.

    public String getSessionId() {
        return SessionInfo.getInstance().getSessionId();
    }

    public String getAdid(Context ctx) {
        // Goes through getInstance, so after a reset it reads the config of the new singleton
        // rather than this one's.
        return getInstance(ctx).getClientConfig().getAdid();
    }

    public String getAppVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            // Any lookup failure gives an empty string rather than null.
            return "";
        }
    }

    /**
     * getVersion, getVersionName and getSdkVersion return the same constant.
     */
    public static String getVersion() {
        return SDK_VERSION;
    }

    public static String getVersionName() {
        return SDK_VERSION;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getFullVersion() {
        return SDK_VERSION + "." + SDK_BUILD;
    }
}
