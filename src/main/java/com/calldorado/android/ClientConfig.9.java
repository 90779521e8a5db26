package com.calldorado.android;
import android.os.Bundle;

import app.callerid.FollowUpList;
import app.callerid.PrefsStore;
import com.calldorado.android.ui.CardList.CardItem;

/**
 * Holds client settings as fields. Most setters assign the field and also write the value through
 * saveValue under a fixed key, so the field and the stored value change together. Setters without
 * a saveValue call change only the field.
 */
public class ClientConfig {

    private int frequencyRange = 0;
    boolean enabled = true;
    boolean showHeaderView = true;
    private boolean inline = false;
    private boolean statsEnabled = true;

    private String statsUrl = "https://stats.example/r/Report.ashx";

    private boolean newXmlLoaded = false;
    private String accountId = "";
    private String apiKey = "";
    private boolean showOptInOnAftercall = true;
    private boolean demoMode = false;
    private String partnerConditions = "";
    private boolean wicMinimized = false;
    private long apiReferrerTimestamp = 0L;
    private long apiReferrerDelay = 0L;
    private long broadcastReferrerTimestamp = 0L;
    private long broadcastReferrerDelay = 0L;
    private boolean hasStartBeenCalled = false;
    private int statBundleSize = 30;
    private boolean eeaTermsAccepted;
    private boolean consentGiven = true;
    private boolean isOptinReady = false;
    private long lastSyncTime = 0L;
    private float blendRatio = -1.0F;
    private int layoutMode = 1;
    private long newsTimestamp;
    private int newsPointer;
    private String newsSettings;
    private boolean badgeEnable;
    private int cachedNewsLimit;

    private static final String logTag;
    private PrefsStore preferences;
    // Counters that drive the parity branches in the accessors
    private static int flowIndex = 0;
    /**
     * flowIndex and flowSeed are static, so every instance and every accessor call advances the
     * same pair. Each update adds a positive constant and takes % 128, which keeps both in 0..127.
     */
    private static int flowSeed;
    private int dummyReturnCode;
    private String useLanguage;
    private String aftercallScrollType;
    private int startAnimationCounter;
    private int currentTooltipCount;
    private FollowUpList followUpLists;
    private CardItem cardLists;
    private boolean contactImage;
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
        int i = flowSeed + 11;
        flowIndex = i % 128;
        this.eeaTermsAccepted = eeaTermsAccepted;
        // The stored key is "isEEATermsAccepted", not the field name. Anything that reads it must
        // use this exact string.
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
        int i = flowSeed + 37;
        flowIndex = i % 128;
        // Returns consentGiven, which starts as true. A fresh instance therefore reports true
        // until clearNewUser runs.
        boolean z2 = consentGiven;
        int i1 = flowIndex + 37;
        flowSeed = i1 % 128;
        return z2;
    }

    /**
     * Stores the <em>isNewUser</em> preference as <em>false</em>.
     */
    public final void clearNewUser() {
        int i1 = flowIndex + 31;
        flowSeed = i1 % 128;
        if (i1 % 2 == 0) {
            consentGiven = true;
        } else {
            consentGiven = false;
        }
        // "isNewUser" is written as false on every call, whichever branch ran above.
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
        int i = flowIndex + 7;
        flowSeed = i % 128;
        hasStartBeenCalled = true;
        // The key "hasCalldoradoStartBeenCalled" differs from the field name. Nothing in this
        // class sets hasStartBeenCalled back to false.
        saveValue("hasCalldoradoStartBeenCalled", Boolean.TRUE);
        int i1 = flowIndex + 5;
        flowSeed = i1 % 128;
    }

    /**
     * @return true if Demo Mode is active
     */
    public final boolean getDemoMode() {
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
        int i = flowSeed + 69;
        flowIndex = i % 128;
        this.aftercallBgRightColor = aftercallBgRightColor;
        saveValue("aftercallBgRightColor", Integer.valueOf(aftercallBgRightColor));
        if (i % 2 != 0) {
            int t = 44 / 0;
        }
    }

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
        int i = flowSeed + 5;
        flowIndex = i % 128;
        this.aftercallBgLeftColor = aftercallBgLeftColor;
        saveValue("aftercallBgLeftColor", Integer.valueOf(aftercallBgLeftColor));
        int i2 = flowIndex + 5;
        flowSeed = i2 % 128;
    }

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

    public final void setCarouselItems(String carouselItems2) {
        int i = flowIndex + 37;
        flowSeed = i % 128;
        this.carouselItems = carouselItems2;
        // The stored key is spelled "carouselItens". Reads must use that spelling, or they will
        // not find the value.
        saveValue("carouselItens", carouselItems2);
        int i1 = flowSeed + 85;
        flowIndex = i1 % 128;
    }

    /**
     * Copies every bundle entry into preferences through saveValue, keeping its key unchanged. It
     * does nothing when preferences is null or bundle is null. No field is assigned here, so
     * getters keep their current values even when a bundle key matches a setter's key, such as
     * "demoMode".
     */
    public final void loadFromBundle(Bundle bundle) {
        int i = flowIndex + 59;
        flowSeed = i % 128;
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
                // An entry whose key or value is null is skipped and logged as an error, and the
                // loop goes on with the remaining keys.
                if (key != null && bundle.get(key) != null) {
                    saveValue(key, bundle.get(key));
                    // The value was already checked for null above. The catch only prints the
                    // stack trace, so a failed debug log never stops the copy.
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

    public final void setClientGuideStatus(String clientGuideStatus2) {
        int i = flowIndex + 101;
        flowSeed = i % 128;
        clientGuideStatus = clientGuideStatus2;
        // The stored key is "clientGuideStatusString", not the field name.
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
        int i = flowSeed + 19;
        flowIndex = i % 128;
        this.statBundleSize = statBundleSize2;
        // No range check is applied. Zero or negative sizes are stored as given.
        saveValue("statBundleSize", Integer.valueOf(statBundleSize2));
        int i1 = flowIndex + 45;
        flowSeed = i1 % 128;
        if (i1 % 2 == 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
    }

    /**
     * Only the field changes; there is no saveValue call. The field starts at -1.0F, and that
     * default returns after a new instance is created.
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
     * Only the field changes; there is no saveValue call. The field starts at 1, and that default
     * returns after a new instance is created.
     */
    public final void setLayoutMode(int layoutMode2) {
        int i1 = flowSeed + 121;
        flowIndex = i1 % 128;
        layoutMode = layoutMode2;
        if (i1 % 2 != 0) {
            int i2 = 34 / 0;
        }
    }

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

    public final void setCountryListForHistoryFact(String countryListForHistoryFact) {
        int i = flowSeed + 69;
        flowIndex = i % 128;
        this.countryListForHistoryFact = countryListForHistoryFact;
        // The key is "countryListforHistoryFact", with a lowercase f. This class only writes it
        // and has no getter for the field.
        saveValue("countryListforHistoryFact", countryListForHistoryFact);
        if (i % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    public final void setNewsSettings(String newsSettings2) {
        int i = flowSeed + 45;
        flowIndex = i % 128;
        this.newsSettings = newsSettings2;
        // Saves the field right after assigning it, so the stored value equals the argument, null
        // included.
        saveValue("newsSettings", this.newsSettings);
        int i1 = flowIndex + 57;
        flowSeed = i1 % 128;
        if (i1 % 2 == 0) {
            int i2 = 20 / 0;
        }
    }

    public final boolean getBadgeEnable() {
        int i = flowSeed + 3;
        flowIndex = i % 128;
        boolean z = badgeEnable;
        int i1 = flowSeed + 29;
        flowIndex = i1 % 128;
        return z;
    }

    public final void setBadgeEnable(boolean badgeEnable2) {
        int i = flowIndex + 35;
        flowSeed = i % 128;
        badgeEnable = badgeEnable2;
        // Saves the field after assignment, so the stored value equals badgeEnable2.
        saveValue("badgeEnable", Boolean.valueOf(badgeEnable));
        int i1 = flowSeed + 37;
        flowIndex = i1 % 128;
    }

    /**
     * @param newsTimestamp2 A timestamp
     */
    public final void setNewsTimestamp(long newsTimestamp2) {
        int i = flowIndex + 19;
        flowSeed = i % 128;
        newsTimestamp = newsTimestamp2;
        // The long is saved boxed as Long. The stored value is not converted to any other unit.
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
        int i = flowIndex + 105;
        flowSeed = i % 128;
        cachedNewsLimit = cachedNewsLimit2;
        // The limit is stored as given, with no range check. This class has no getter for
        // cachedNewsLimit.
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
        int i1 = flowIndex + 91;
        flowSeed = i1 % 128;
        newsPointer = newsPointer2;
        // The pointer is stored without bounds checks. Any int, negative included, is kept as
        // passed.
        saveValue("newsPointer", Integer.valueOf(newsPointer));
        if (i1 % 2 == 0) {
            int i2 = 55 / 0;
        }
    }

    /**
     * @return The news pointer.
     */
    public final int getNewsPointer() {
        int i = flowSeed + 91;
        flowIndex = i % 128;
        int pointer = newsPointer;
        int j = flowSeed + 69;
        flowIndex = j % 128;
        return pointer;
    }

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
     * No method in this class assigns lastSyncTime. Unless it is set elsewhere, this returns the
     * initial 0L.
     */
    public final long getLastSyncTime() {
        int i = flowIndex + 115;
        flowSeed = i % 128;
        long j = lastSyncTime;
        int i1 = flowIndex + 61;
        flowSeed = i1 % 128;
        return j;
    }

    public final boolean isSevenDaysRetentionSent() {
        int i = flowSeed + 21;
        flowIndex = i % 128;
        // Reads preferences on every call instead of a field, with false passed as the fallback
        // for a missing key. A mark made through markSevenDaysRetentionSent is therefore visible
        // here at once.
        boolean z = preferences.getBoolean("7DaysRetentionFireStatSent", false);
        int i1 = flowSeed + 109;
        flowIndex = i1 % 128;
        return z;
    }

    public final void markSevenDaysRetentionSent() {
        int i = flowIndex + 37;
        flowSeed = i % 128;
        // No field backs this flag. isSevenDaysRetentionSent reads the same key back from
        // preferences.
        saveValue("7DaysRetentionFireStatSent", Boolean.TRUE);
        int i1 = flowSeed + 109;
        flowIndex = i1 % 128;
    }

    public final boolean isFourteenDaysRetentionSent() {
        int i = flowSeed + 9;
        flowIndex = i % 128;
        boolean z2;
        if (i % 2 == 0) {
            // The fallback passed for a missing key differs between the two branches: false here,
            // true in the other.
            z2 = preferences.getBoolean("14DaysRetentionFireStatSent", false);
        } else {
            z2 = preferences.getBoolean("14DaysRetentionFireStatSent", true);
        }
        int i1 = flowSeed + 43;
        flowIndex = i1 % 128;
        return z2;
    }

    public final void markFourteenDaysRetentionSent() {
        int i = flowSeed + 67;
        flowIndex = i % 128;
        // No field backs this flag. isFourteenDaysRetentionSent reads the same key back from
        // preferences.
        saveValue("14DaysRetentionFireStatSent", Boolean.TRUE);
        if (i % 2 != 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
    }

}
