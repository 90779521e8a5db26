package com.calldorado.android;

import android.content.Context;

import app.callerid.FollowUpList;
import common.SharedPreferencesHandler;

import com.calldorado.data.AdConfig;
import com.calldorado.data.AdConfig2;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds client settings in memory and writes each change to preferences under a fixed key. Of
 * these settings, only the server address is read back from preferences in this class.
 */
public class ClientConfig {
    // Counters that select the branch taken in the accessors below.
    private static int dispatchState = 0;
    private static int dispatchSeed;
    private String savedText = "";
    private int savedCount = 0;
    private boolean active = true;
    private int savedIndex = 0;
    /**
     * Guards serverAddress. Both getServerAddress and setServerAddress take it, so a lazy load and
     * a set cannot interleave.
     */
    private final Object serverAddressLock = new Object();
    private final Object stateLock = new Object();
    boolean primaryEnabled = true;
    boolean secondaryEnabled = true;
    private String reportUrl = "https://stats.dialerkit.example/r/Report.ashx";
    private boolean reportFlag = false;
    private String primaryText = "";
    private String secondaryText = "";
    private boolean optionPending = false;
    private boolean optionBlocked = false;
    private boolean optionAllowed = true;
    private long storedTimestamp = 0L;
    private AdConfig2 secondaryAdConfig = null;
    private final Object adConfigLock = new Object();
    private boolean serverHandshake = false;
    private int modeValue = 1;
    private int attemptCount = 0;
    private boolean callActive = false;
    private boolean featureEnabled = true;
    private boolean featureVisible = true;
    private int serverAddressPointer = 0;
    private boolean bannerTesting = true;
    private boolean quickWidgetEnabled = false;
    private boolean iifbEnabled = false;
    private String apid = null;
    private int requestSequence = 0;
    private int sleepTime = 0;
    private int sleepCount = 0;
    private int retryTime = 0;
    /**
     * Starts at 2 until setRetryCount replaces it.
     */
    private int retryCount = 2;
    private Context context = null;
    private String appName = "dialerkit";
    /**
     * Stays null until it is loaded from preferences or set. A null value is persisted as an empty
     * string.
     */
    private AdConfig serverAddress = null;
    /**
     * Starts at Integer.MAX_VALUE until setCallTime stores a value.
     */
    private int callTime = Integer.MAX_VALUE;
    private SharedPreferencesHandler preferences;
    private Date storedDate;
    private boolean stateFlag;
    private FollowUpList followUpList;
    private com.calldorado.android.ui.CardList.CardItem cardItem;
    private String weatherUnit;
    private String weatherCache;
    private String weatherLocation;
    private long weatherCacheLast;
    private long weatherCacheTime;
    private String callInfoCache;
    private String factsCache;

    public final String getApid() {
        int i = dispatchSeed + 59;
        // Both counters are reduced modulo 128, so they always stay in 0..127. For example, a seed
        // of 100 plus 59 gives 159, which stores 31.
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

    public final void setApid(String apid) {
        int i = dispatchSeed + 41;
        dispatchState = i % 128;
        if (i % 2 != 0) {}
        // The field is assigned before the value is saved, so the in-memory value has already
        // changed even if savePreference throws.
        this.apid = apid;
        savePreference("apid", apid);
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

    public final void setWeatherUnit(String weatherUnit) {
        int i = dispatchSeed + 23;
        dispatchState = i % 128;
        switch (i % 2 != 0 ? 0 : 1) {
            case 1:
                this.weatherUnit = weatherUnit;
                savePreference("weatherUnit", weatherUnit);
                break;
            default:
                this.weatherUnit = weatherUnit;
                savePreference("weatherUnit", weatherUnit);
                try {
                    int i1 = 52 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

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

    public final void setWeatherCache(String weatherCache) {
        int i = 1;
        int i1 = dispatchSeed + 125;
        dispatchState = i1 % 128;
        switch (i1 % 2 != 0 ? 0 : 1) {
            case 1:
                this.weatherCache = weatherCache;
                savePreference("weatherCache", weatherCache);
                break;
            default:
                this.weatherCache = weatherCache;
                savePreference("weatherCache", weatherCache);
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

    public final void setWeatherLocation(String weatherLocation) {
        int i = dispatchState + 67;
        dispatchSeed = i % 128;
        if (i % 2 == 0) {}
        this.weatherLocation = weatherLocation;
        savePreference("weatherLocation", weatherLocation);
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

    public final void setWeatherCacheLast(long weatherCacheLast) {
        int i = dispatchState + 111;
        dispatchSeed = i % 128;
        if (i % 2 == 0) {}
        this.weatherCacheLast = weatherCacheLast;
        savePreference("weatherCacheLast", Long.valueOf(weatherCacheLast));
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

    public final void setWeatherCacheTime(long l) {
        int i = dispatchSeed + 5;
        dispatchState = i % 128;
        if (i % 2 != 0) {}
        weatherCacheTime = l;
        savePreference("weatherCacheTime", Long.valueOf(l));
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

    public final void setCallInfoCache(String s) {
        int i = dispatchState + 119;
        dispatchSeed = i % 128;
        switch (i % 2 == 0 ? 0 : 1) {
            case 0:
                callInfoCache = s;
                savePreference("callInfoCache", s);
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                callInfoCache = s;
                savePreference("callInfoCache", s);
                break;
        }
    }

    public final void setFactsCache(String s) {
        int i = dispatchSeed + 1;
        dispatchState = i % 128;
        switch (i % 2 != 0 ? 92 : 54) {
            case 54:
                factsCache = s;
                savePreference("factsCache", s);
                break;
            default:
                factsCache = s;
                savePreference("factsCache", s);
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
     * Increments the request counter, persists it and returns it as a decimal string. Starting
     * from 0, the first call returns "1". After Integer.MAX_VALUE the int wraps to negative
     * numbers, and those are saved and returned as they are.
     */
    public final String nextSequence() {
        int i = dispatchState + 1;
        dispatchSeed = i % 128;
        if (i % 2 == 0) {}
        // The increment happens before the save, so the stored "rseq" always matches the value
        // this call returns.
        requestSequence++;
        savePreference("rseq", Integer.valueOf(requestSequence));
        String s = String.valueOf(requestSequence);
        int i1 = dispatchSeed + 29;
        dispatchState = i1 % 128;
        if (i1 % 2 != 0) {}
        return s;
    }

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

    public final void setServerHandshake(boolean serverHandshake) {
        int i = dispatchSeed + 15;
        dispatchState = i % 128;
        switch (i % 2 != 0 ? 26 : 0) {
            case 0:
                this.serverHandshake = serverHandshake;
                savePreference("cfgSrvHandshakeEX", Boolean.valueOf(serverHandshake));
                break;
            default:
                this.serverHandshake = serverHandshake;
                savePreference("cfgSrvHandshakeEX", Boolean.valueOf(serverHandshake));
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
     * The field and the "cfgIIFB" preference are updated on every call. The Logger is updated only
     * when a context is passed.
     */
    public final void setIifbEnabled(Context context, boolean iifbEnabled) {
        int i = dispatchSeed + 117;
        dispatchState = i % 128;
        if (i % 2 != 0) {}
        this.iifbEnabled = iifbEnabled;
        // A null context skips the Logger and leaves its context and enabled state as they were.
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
        // This runs after the optional Logger update, so the preference is written whether or not
        // a context was given.
        savePreference("cfgIIFB", Boolean.valueOf(iifbEnabled));
    }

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
     * Mirrors setIifbEnabled but drives the Logger's debug flag. With a null context, the value is
     * saved under "cfgQWCB" and the method returns before touching the Logger.
     */
    public final void setQuickWidgetEnabled(Context context, boolean enabled) {
        int i = dispatchSeed + 95;
        dispatchState = i % 128;
        switch (i % 2 != 0 ? 52 : 78) {
            case 78:
                quickWidgetEnabled = enabled;
                // The null check comes before any Logger call, so Logger.setContext never receives
                // null on this path.
                switch (context != null ? 58 : 8) {
                    case 8:
                        savePreference("cfgQWCB", Boolean.valueOf(enabled));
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
                            savePreference("cfgQWCB", Boolean.valueOf(enabled));
                            return;
                    }
                    break;
                }
        }
        // Reached only with a non-null context. Every path ends by saving the same "cfgQWCB" key.
        Logger.setContext(context);
        Logger.setDebugEnabled(enabled);
        int i1 = dispatchSeed + 95;
        dispatchState = i1 % 128;
        if (i1 % 2 != 0) {}
        savePreference("cfgQWCB", Boolean.valueOf(enabled));
    }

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
     * Takes a boxed Boolean so that a null can mean "leave unchanged". With null, neither the flag
     * nor "cfgBannerTesting" is written, and this also avoids unboxing null into the primitive
     * field.
     */
    public final void setBannerTesting(Boolean bool) {
        int i = dispatchState + 29;
        dispatchSeed = i % 128;
        if (i % 2 == 0) {}
        // Only a non-null value reaches the assignment, where it is unboxed into bannerTesting.
        switch (bool != null ? 21 : 96) {
            case 21:
                {
                    int i1 = dispatchSeed + 23;
                    dispatchState = i1 % 128;
                    switch (i1 % 2 != 0 ? 1 : 0) {
                        case 0:
                            bannerTesting = bool;
                            savePreference("cfgBannerTesting", bool);
                            break;
                        default:
                            bannerTesting = bool;
                            savePreference("cfgBannerTesting", bool);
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

    public final void setAppName(String s) {
        int i = dispatchSeed + 115;
        dispatchState = i % 128;
        switch (i % 2 != 0 ? 23 : 73) {
            case 73:
                appName = s;
                savePreference("appName", s);
                break;
            default:
                appName = s;
                savePreference("appName", s);
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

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

    public final void setRetryTime(int retryTime) {
        int i = dispatchSeed + 77;
        dispatchState = i % 128;
        if (i % 2 != 0) {}
        this.retryTime = retryTime;
        savePreference("cfgRetryTime", Integer.valueOf(retryTime));
        int i1 = dispatchState + 31;
        dispatchSeed = i1 % 128;
        if (i1 % 2 == 0) {}
    }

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

    public final void setCallTime(int callTime) {
        int i = dispatchState + 83;
        dispatchSeed = i % 128;
        switch (i % 2 == 0 ? 0 : 1) {
            case 0:
                this.callTime = callTime;
                savePreference("calltime", Integer.valueOf(callTime));
                try {
                    int i1 = 82 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                this.callTime = callTime;
                savePreference("calltime", Integer.valueOf(callTime));
                break;
        }
        int i1 = dispatchState + 111;
        dispatchSeed = i1 % 128;
        if (i1 % 2 == 0) {}
    }

    public final void setSleepTime(int sleepTime) {
        int i = dispatchState + 79;
        dispatchSeed = i % 128;
        if (i % 2 == 0) {}
        this.sleepTime = sleepTime;
        savePreference("cfgSleepTime", Integer.valueOf(sleepTime));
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

    public final void setSleepCount(int sleepCount) {
        int i = dispatchState + 19;
        dispatchSeed = i % 128;
        switch (i % 2 == 0 ? 0 : 1) {
            case 1:
                this.sleepCount = sleepCount;
                savePreference("cfgSleepCount", Integer.valueOf(sleepCount));
                break;
            default:
                this.sleepCount = sleepCount;
                savePreference("cfgSleepCount", Integer.valueOf(sleepCount));
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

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

    public final void setRetryCount(int retryCount) {
        int i = dispatchSeed + 69;
        dispatchState = i % 128;
        if (i % 2 != 0) {}
        this.retryCount = retryCount;
        savePreference("cfgRetryCount", Integer.valueOf(retryCount));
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
     * Writes directly to the separate "clogpref" preferences file instead of going through the
     * preferences handler. The context field must be set first: it starts as null, and calling
     * this before then throws a NullPointerException.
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

    public final void setServerAddressPointer(int serverAddressPointer) {
        int i = dispatchState + 115;
        dispatchSeed = i % 128;
        switch (i % 2 == 0 ? 68 : 52) {
            case 68:
                this.serverAddressPointer = serverAddressPointer;
                // The key is stored exactly as spelled here. Anything reading the pointer back has
                // to use the same spelling, or it will not find earlier values.
                savePreference("serverAdressesPointer", Integer.valueOf(this.serverAddressPointer));
                try {
                    int i1 = 61 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                this.serverAddressPointer = serverAddressPointer;
                savePreference("serverAdressesPointer", Integer.valueOf(this.serverAddressPointer));
                break;
        }
    }

    /**
     * Loads the server address lazily, parsing the cached JSON on first use and keeping the
     * result. A missing or empty string leaves the field null, so a later call tries again. A JSON
     * error is printed and also leaves the field null, so a bad string is re-parsed and fails on
     * every call until setServerAddress replaces it.
     */
    public final AdConfig getServerAddress() {
        synchronized (serverAddressLock) {
            // The check runs inside the lock, so when two threads race on first use, the second
            // one sees the first one's result and does not parse again.
            if (serverAddress == null) {
                try {
                    // This key must match the one written in setServerAddress. It is spelled
                    // "serverAdresse" in both places.
                    String s = preferences.getString("serverAdresse", "");
                    // Both null and empty mean nothing is cached. Parsing is skipped in that case
                    // rather than passing an empty string to JSONObject.
                    if (s != null && !s.isEmpty()) {
                        serverAddress = AdConfig.fromJson(new JSONObject(s));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    serverAddress = null;
                }
            }
        }
        return serverAddress;
    }

    public final void setServerAddress(AdConfig adConfig) {
        synchronized (serverAddressLock) {
            serverAddress = adConfig;
            if (serverAddress != null) {
                // getServerAddress parses back whatever is stored here, so AdConfig.toJson and
                // AdConfig.fromJson must accept each other's format. Otherwise the next lazy load
                // fails and yields null.
                savePreference("serverAdresse", String.valueOf(AdConfig.toJson(adConfig)));
            } else {
                // Clearing writes an empty string instead of removing the key. getServerAddress
                // treats an empty string as "no address" and skips parsing.
                savePreference("serverAdresse", "");
            }
        }
    }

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
}
