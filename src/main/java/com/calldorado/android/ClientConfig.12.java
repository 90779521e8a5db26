package com.calldorado.android;

import com.calldorado.android.ui.CardList.CardItem;
import com.calldorado.data.AdConfig2;
import java.util.Date;

/**
 * Holds client settings as fields. Each setter assigns the field and then mirrors the value to
 * storage through saveValue under a fixed key string. Many keys differ from the field names, so a
 * field can be renamed without touching its key, and changing a key makes later writes land under
 * a different name.
 */
public class ClientConfig {
    // Counters stepped by every accessor below to pick which branch runs
    private static int opCounter = 0;
    /**
     * Both counters are static, so every instance shares them, and opCounterB starts at 0. Each
     * step adds a fixed odd number to one counter and stores the sum modulo 128 in the other, so
     * both stay in 0..127.
     */
    private static int opCounterB;

    /**
     * This is the only field without the private modifier, so other classes in the package can
     * read and write it directly without going through saveValue.
     */
    boolean enabled = true;
    private boolean newXmlLoaded = false;
    private boolean wasLastCallRecorded = false;
    private boolean webOptInFailed = false;
    private boolean optionEnabled = true;
    private AdConfig2 adConfig = null;
    private final Object lock = new Object();
    private boolean cfgSrvHandshakeEx = false;
    private int windowLocation = 1;
    private int lastErrorCode = -1;
    private boolean windowLastLocationSetFromWic = false;
    private boolean firstTimeWic = true;
    private boolean showSettingsNoteDialog = true;
    private String lastPartner = null;
    private boolean isCharging = false;
    private boolean preventAcIfBlocked = false;
    private long aftercallDelayThreshold = 3000L;
    private boolean interstitialLoadSuccess = false;
    private int pendingIndex = -1;
    private float blendRatio = -1.0f;
    private int layoutMode = 1;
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
    private boolean defaultEnabled = true;
    private long installationTime = 0L;
    private long initTiming = 0L;
    private long optinTiming = 0L;
    /**
     * Holds -1 until setNetworkType is called.
     */
    private int networkType = -1;
    /**
     * Starts as an empty string, so getServerMessage returns "" rather than null before the first
     * set. A null passed to setServerMessage is kept and returned as null.
     */
    private String serverMessage = "";
    private boolean isOnline = true;
    /**
     * Starts as an empty string, so getApiKey2 returns "" until setApiKey2 is called. A null
     * passed in is stored as is.
     */
    private String apiKey2 = "";
    private int cardType = 0;
    private boolean guideListAlreadyCreated = false;
    private long cacheExpiry = 0L;
    private int favouriteCount = 0;
    private boolean favoriteTimeout = false;
    private boolean interstitialInApp = true;
    private int fanNumber = 0;
    private boolean appVersionSent = false;
    private String sdkVersion = "";
    /**
     * Starts at 5. Among the methods in this file, only getInterstitialMaxTries touches it.
     */
    private int interstitialMaxTries = 5;
    /**
     * Starts at 0. Among the methods in this file, only getTotalInterstitialsShown touches it.
     */
    private int totalInterstitialsShown = 0;
    private Date delayDate;
    private boolean wsf;
    private Features.FollowUpList followUpLists;
    private CardItem cardLists;
    private int dialogCount;
    private int counter;
    private String countryListForHistoryFact;
    private int sortOrder;
    private int groupIndex;
    private int rowIndex;
    private int depthLevel;
    private int columnIndex;
    private int lastIndex;
    private int selectedIndex;

    public final void setNetworkType(int networkType) {
        // The sum's parity picks the branch that follows. For example, with opCounter at 0 this
        // gives 0 + 69 = 69, so opCounterB becomes 69 and the sum is odd.
        int i1 = opCounter + 69;
        opCounterB = i1 % 128;
        if (i1 % 2 == 0) {}
        // The field is assigned before saveValue runs. If saveValue throws, the in-memory value
        // has already changed while storage may still hold the old one.
        this.networkType = networkType;
        // Persisted under "smsPermissionStatus", not a key named after networkType. Readers of
        // that key get this value boxed as an Integer.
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
     * Returns the in-memory field only. It does not read back what setServerMessage passed to
     * saveValue.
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
     * Stores the message both in the field and under the "userlogo" key. Both branches do the same
     * assignment and save.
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
     * Takes no argument and only ever sets isOnline to true. No method in this file sets it back
     * to false.
     */
    public final void setOnline() {
        int i = opCounter + 113;
        opCounterB = i % 128;
        if (i % 2 == 0) {}
        isOnline = true;
        // The stored value is the constant Boolean.TRUE under "onAdLeftApplication", whatever
        // isOnline held before.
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
     * Reads the field once, before the counter step. The returned string is the value held at
     * entry.
     */
    public final String getApiKey2() {
        int i = opCounterB + 125;
        opCounter = i % 128;
        if (i % 2 != 0) {}
        String str = apiKey2;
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
     * Persists the value under "lastSmsMessageSent", not under a key named after apiKey2.
     */
    public final void setApiKey2(String str) {
        int i = opCounter + 109;
        opCounterB = i % 128;
        if (i % 2 == 0) {}
        this.apiKey2 = str;
        saveValue("lastSmsMessageSent", str);
        int i1 = opCounter + 37;
        opCounterB = i1 % 128;
        if (i1 % 2 == 0) {}
    }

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
     * One of the few setters whose key matches its field name. Stored as a boxed Integer.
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
     * Returns the in-memory flag. It starts false on every new instance until
     * setGuideListAlreadyCreated runs.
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
     * One-way switch: it only sets the flag to true and stores Boolean.TRUE. No method in this
     * file clears it.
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
     * Returns 0 until setCacheExpiry is called on this instance.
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
     * The long is boxed with Long.valueOf and stored under "favouriteTimestamp". Both branches
     * assign the field and save in the same order.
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
     * Returns 0 until setFavouriteCount is called on this instance.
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
     * Stored under "favouriteCount" as a boxed Integer. Negative or zero values are kept as given,
     * since no range check is made.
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
     * Returns false until setFavoriteTimeout is called on this instance.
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
     * Stored under "favoriteTimeout" as a boxed Boolean. Note that the field and key use the
     * "favorite" spelling while the count uses "favourite".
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
     * Returns true by default until setInterstitialInApp(false) is called.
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
     * Stored under "interstitialInApp". The field is written before the save in both branches.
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
     * Stored under "fanNumber". No range check is made on the int.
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
     * Returns 0 until setFanNumber is called on this instance.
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
     * Returns false on a new instance until markAppVersionSent runs.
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
     * The field is read between two counter steps. Nothing else here changes it, so the result is
     * the field's current value, 5 by default.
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
     * Stored under "serverConfigForDebug", not under a key named after sdkVersion.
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
     * Returns 0 until setDialogCount is called, since the int field has no initializer.
     */
    public final int getDialogCount() {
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
     * Stored under "wicTextAndIconColor", not under a key named after dialogCount.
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
     * Returns 0 until setCounter is called, since the int field has no initializer.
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
     * Stored under "wicBgColor", not under a key named after counter.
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
     * Returns 0 until setSortOrder is called on this instance.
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
     * Stored under "totalAftercallCounter", not under a key named after sortOrder.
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
     * Returns 0 until setGroupIndex is called on this instance.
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
     * Stored under "totalInterstitialControllerRequestCounter".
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
     * Returns 0 until setRowIndex is called on this instance.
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
     * Stored under "totalInterstitialDFPRequestCounter".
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
     * Returns 0 until setDepthLevel is called on this instance.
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
     * Stored under "totalInterstitialSuccess".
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
     * Returns 0 until setColumnIndex is called on this instance.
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
     * Stored under "totalInterstitialFailed".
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
     * Returns 0 until setLastIndex is called on this instance.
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
     * Stored under "totalLoadscreenStarted".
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
     * Returns 0 until setSelectedIndex is called on this instance.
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
     * Stored under "totalTimeouts".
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
     * Returns 0 unless another method of the class assigns the field.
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
}
