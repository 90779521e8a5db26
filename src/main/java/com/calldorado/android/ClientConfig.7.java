package com.calldorado.android;

import app.callerid.PrefsStore;

import com.calldorado.data.AdConfig;
import com.calldorado.data.BillingInfo;
import com.calldorado.data.ChangeList;
import com.calldorado.data.PackageInfo2;
import com.calldorado.data.Setting;

/**
 * Holds the client's settings in fields and mirrors each change through saveValue under a fixed
 * key. In every accessor, all branches of a switch read or write the same field and save the same
 * key and value. So the stored setting does not depend on which branch the counter parity selects.
 */
public class ClientConfig {
    // Counters that drive the guard branches in the accessors below.
    private static int guardCounter = 0;
    /**
     * Both counters stay within 0..127 because every update takes a non-negative sum modulo 128.
     * Only the parity of that sum picks a branch. They are static, so all instances share them and
     * every accessor call advances them.
     */
    private static int opCounterB;
    private static final String logTag;
    /**
     * Starts as an empty string rather than null, so getLogLevel returns "" until a value is set
     * or loaded.
     */
    private String logLevel = "";

    private int frequencyRange = 0;
    /**
     * Default used until setBlockTime runs; getBlockTime returns it unchanged.
     */
    private int blockTime = 1000;

    private PrefsStore preferences;
    private boolean manualSearch;

    private boolean nativeAction = true;

    private boolean reviewDialog = false;

    /**
     * Null until set, so callers of getAdid must handle a null result.
     */
    private String adid = null;

    private int sstId = 0;
    boolean enabled = true;
    private int sclId = 0;

    private int wicDisplayTime = 30;

    private String clientToken = "";
    private boolean shouldRequestPermissionsOnlyOnce = false;
    private int fbClickZone = 0;

    private int searchThrottle = 4;

    private String targetingPriority = "";

    private boolean sharedMoved = false;
    private int previousVersion = 0;
    private AdConfig adConfig = null;
    private BillingInfo billingInfo = null;

    private Object lockA2 = new Object();

    private PackageInfo2 packageInfo = null;
    private Object changeListLock = new Object();
    private ChangeList changeList = null;
    private final Object lockB = new Object();
    private Setting settingA = null;
    private final Object defaultSettingsLock = new Object();
    private Setting defaultSettings = null;

    private boolean wicBlockPressed = false;

    private boolean bypassActionRec = false;

    private int willWaitForSms = 0;

    private boolean staging = false;

    private boolean demoMode = false;
    private boolean killStaging = false;

    private boolean marsMediaEnabled = false;
    private boolean isBlockHomeEnabled = false;
    private boolean isBlockBackEnabled = false;
    private boolean isWicPreview;
    private boolean isBlackListNumber, exitAfterInterstitial;
    private String googlePlayReferral;
    private boolean googlePlayReferralSent = false;
    private String skuId, activeSubs, ownedItems;
    private String wicType = "";
    private String callerIdCreatedTime;
    private int loadType, searchCount;
    private int enableCache;
    private int tooltipCounter, currentTooltipCount;
    private boolean calldoradoPauseThread, pauseThread;
    /**
     * Held in seconds. Zero is treated as "not set" by getDebugAdTimeout, not as a zero timeout.
     */
    private long debugAdTimeout, lastFetchTime;
    private String externalPermissionsString;
    private String bodyText;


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
     * Returns the timeout in milliseconds. A stored 45 gives 45000 and a stored 0 gives 3600000.
     * Negative values are not rejected, so -5 gives -5000. Values above Long.MAX_VALUE / 1000 wrap
     * around silently in the multiplication.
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
     * Takes seconds and stores them as given with no range check. getDebugAdTimeout does the
     * conversion to milliseconds, so passing milliseconds here would inflate the result a
     * thousandfold.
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
     * The field is assigned before saveValue is called, so getLoadType reflects the new value as
     * soon as this setter returns.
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
     * The value is kept as an opaque string. No parsing or format check happens here, and null is
     * stored and saved as given.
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
     * Null or empty input is stored and saved unchanged; no validation is done on the subscription
     * string.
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
     * Like setActiveSubs, the string is stored and persisted verbatim, null included.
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
     * Returns the skuId field. The method name and the field name differ, so search for skuId when
     * tracing where this value comes from.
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
     * Persists under "logLevelString", not "logLevel". The key must match whatever reads the
     * setting back, so renaming it splits old and new values.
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
     * Persists under "adidString". Null is allowed and is saved as null, which leaves getAdid
     * returning null.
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
     * The key ends in "String" but the saved value is a boxed Integer. Key name and value type
     * both define what is stored, so change neither without the matching reader.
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
     * Saved as a boxed Integer under "blockTimeString". The key suffix does not describe the value
     * type.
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
     * Saved as a boxed Boolean under "nativeActionString". The field defaults to true, so an unset
     * value reads as enabled.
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
     * Saved as a boxed Boolean under "reviewDialogString". The field defaults to false until this
     * runs or a value is loaded.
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
     * Stored as an int, not a boolean, so callers compare against specific values rather than
     * treating it as a flag.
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
     * The parameter shadows the field, hence this.willWaitForSms on both sides of the assignment.
     * The key matches the field name here, unlike the "...String" keys above.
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
     * Saved under the same name as the field ("isBlockHomeEnabled"), prefix included.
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
     * The field is assigned and saved in both branches before anything else runs, so the new value
     * is in place even on the branch that continues into the guard.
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
     * The referral string is stored as given. Whether it has been reported is tracked separately
     * by googlePlayReferralSent, so setting a new referral does not clear that flag.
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
     * Within this class the flag only ever goes from false to true. No accessor sets it back to
     * false, so a referral marked sent stays marked for the life of the stored value.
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
     * Like the other string setters, null is stored and saved unchanged. The field's empty-string
     * default is lost once null is passed.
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
     * Only stores the flag. Unlike setKillStaging, it does not call resetServerAddresses.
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
     * resetServerAddresses is called only after the new flag is assigned and saved, so it runs
     * with killStaging already updated. The argument is always true from here.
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
     * Reads straight from preferences on every call instead of a cached field. A missing key
     * yields false. Calling this while preferences is null throws NullPointerException.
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

}
