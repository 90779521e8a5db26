package com.calldorado.android;

public class ClientConfig {
    // Counters advanced by every accessor; their parity picks the branch taken.
    private static int opCounterB;
    /**
     * Both counters stay within 0..127 because every write is a sum reduced modulo 128. The
     * largest sum is 127 + 125 = 252, so the addition never overflows and % never sees a negative
     * value.
     */
    private static int guardCounter = 0;
    private boolean nativeAction = true;
    private int ringerVolume = 0;
    private boolean wasLastCallRecorded = false;
    private boolean shouldRequestPermissionsOnlyOnce = false;
    /**
     * callTime starts at Integer.MAX_VALUE, so adding any positive int to it before it is
     * reassigned wraps to a negative value.
     */
    private int callTime = Integer.MAX_VALUE;
    private int enableCache;
    private String useLanguage;
    private String customStatusBarColor;
    private String customActionIconColor;
    private String customSettingsIconColor;
    private String customAppNameColor;
    private String customContactCircleBorderColor;
    private String customTopbarAppNameText;
    private int dummyReturnCode;
    private boolean isBlockingActivated = false;
    /**
     * This stays null until setHostAppBlockActivity is called, so callers of the getter must
     * handle null.
     */
    private String hostAppBlockActivity = null;
    /**
     * acceptedConditions starts as an empty string, so its getter returns "" rather than null
     * until a setter stores null.
     */
    private String acceptedConditions = "";
    /**
     * Like acceptedConditions, this starts as "" rather than null.
     */
    private String marsMediaConditions = "";
    /**
     * Like acceptedConditions, this starts as "" rather than null.
     */
    private String p3Conditions = "";
    private int searchThrottle = 4;
    private String skuId;
    private com.calldorado.android.ui.CardList.CardItem cardLists;
    private int loadType;
    private boolean hasShare;
    private boolean sharedMoved = false;
    private boolean adPrioManagerEnabled;
    private boolean wsf;
    private String howToBlock;
    private boolean willBlockHidden;
    private boolean willBlockInternationals;
    private boolean debugConfig;
    private long broadcastReferrerDelay = 0;
    private String storeId;
    private long apiReferrerDelay = 0;
    private long apiReferrerTimestamp = 0;
    private String googlePlayReferral;
    private int communicationRetryCount = 2;
    private int tooltipCounter;
    private boolean wicMinimized = false;
    private String externalAdUnitId;
    private int fbClickZone = 0;
    private String wicType = "";
    private String targetingPriority = "";

    private String ownedItems;

    private boolean p3Enabled = false;
    private boolean marsMediaEnabled = false;
    private boolean tutelaEnabled = false;

    boolean enabled = true;

    private boolean statsEnabled = true;
    private String statsUrl = "https://stats.example/r/Report.ashx";

    private String activeSubs;
    private String distributionPartnerId;
    private boolean askedPermission = false;

    private boolean inline = false;

    private boolean isBlockHomeEnabled = false;
    private boolean isBlockBackEnabled = false;

    private boolean googlePlayReferralSent = false;

    private boolean showOptInOnAftercall = true;

    private boolean firstTimeWic = true;

    private String callerIdCreatedTime;
    private boolean refreshAfterCallView;

    /**
     * The field is assigned before saveValue, so the in-memory value already holds the new flag if
     * saveValue throws.
     */
    public final void setWasLastCallRecorded(boolean wasLastCallRecorded) {
        int i2 = opCounterB + 57;
        guardCounter = i2 % 128;

        // 128 is even, so i2 % 2 always equals the parity of the value just stored in
        // guardCounter. For example, from opCounterB = 100, 100 + 57 = 157 is stored as 29, and
        // both are odd.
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
        // The store id is returned as held, with no default. It is null until setStoreId runs.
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
        int i3 = opCounterB + 7;
        guardCounter = i3 % 128;
        boolean asd = i3 % 2 != 0;

        // The value is kept as given and persisted under the key "storeId". null is not rejected.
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
        int i3 = guardCounter + 23;
        opCounterB = i3 % 128;

        boolean asd = i3 % 2 == 0;

        // The flag is persisted under the key "wsf". Both counter updates write opCounterB, from
        // guardCounter + 23 and then guardCounter + 29.
        this.wsf = wsf;
        saveValue("wsf", Boolean.valueOf(wsf));
        int i5 = guardCounter + 29;
        opCounterB = i5 % 128;
        int i6 = i5 % 2;
    }

    /* Sets whether the opt-in is shown on the aftercall screen. */
    public final void setShowOptInOnAftercall(boolean showOptInOnAftercall) {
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
        // Both branches read the same field, so the result does not depend on parity.
        boolean z;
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
        int i2 = guardCounter + 47;
        opCounterB = i2 % 128;
        int i3 = i2 % 2;
        this.debugConfig = debugConfig;
        saveValue("debugConfig", Boolean.valueOf(debugConfig));
        int i4 = guardCounter + 97;
        opCounterB = i4 % 128;
        // The case labels 19 and 38 are plain selectors and carry no meaning of their own.
        switch (i4 % 2 == 0 ? 19 : 38) {
            case 19:
                int length = ((Object[]) null).length;
                return;
            default:
        }
    }

    /* Return whether WIC is in minimized state or not. */
    public final boolean isWicMinimized() {
        // Both counter updates run on every call. For example, from opCounterB = 0, guardCounter
        // becomes 45 and opCounterB becomes 50.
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
        int i2 = opCounterB + 105;
        guardCounter = i2 % 128;
        int i3 = i2 % 2;

        // The minimized state is persisted under the key "wicMinimized" before the second parity
        // check runs.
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
        // i is only the non-zero case selector for the second switch below.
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
        // Here 0 selects the case 0 return and i (1) selects the default. From opCounterB = 20, 20
        // + 57 = 77 is odd, so the default is taken.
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
        // Only guardCounter is advanced here. opCounterB is left as it was.
        String marsMediaConditions;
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
     * This stores the P3 conditions and persists them under the key "p3Conditions".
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
        int i3 = guardCounter + 103;
        opCounterB = i3 % 128;
        boolean asd = i3 % 2 == 0;
        // The id is kept and persisted as given, with no validation of its format.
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
        // Both branches read the same field. The counter parity only decides which path reaches
        // the return.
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
        int i3 = guardCounter + 111;
        opCounterB = i3 % 128;
        boolean asd = i3 % 2 == 0;

        // The id is persisted under the key "distributionPartnerId" exactly as passed, including
        // null.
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
        int i2 = opCounterB + 95;
        guardCounter = i2 % 128;
        boolean asd = i2 % 2 != 0;

        boolean z = firstTimeWic;


        int i4 = guardCounter + 33;
        opCounterB = i4 % 128;

        boolean asdasdasd = i4 % 2 == 0;

        return z;
    }

    /* Sets the first-time WIC flag to false.*/
    public final void clearFirstTimeWic() {
        int i3 = guardCounter + 37;
        opCounterB = i3 % 128;
        switch (i3 % 2 == 0 ? 0 : 1) {
            case 0:
                this.firstTimeWic = false;
                // this.firstTimeWic is read after the assignment, so the value saved here is
                // always false.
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
        int i2 = opCounterB + 1;
        guardCounter = i2 % 128;

        switch (i2 % 2 != 0 ? 82 : 86) {
            case 86:
                // Any int is accepted and is boxed with Integer.valueOf before saving.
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
        int i2 = opCounterB + 89;
        guardCounter = i2 % 128;

        boolean asd = i2 % 2 != 0;

        String str = useLanguage;
        int i4 = opCounterB + 41;
        guardCounter = i4 % 128;

        boolean asdasd = i4 % 2 != 0;

        return str;
    }

    /**
     * Sets the language to use
     *
     * @param useLanguage the language to use
     */
    public final void setUseLanguage(String useLanguage) {
        int i3 = guardCounter + 55;
        opCounterB = i3 % 128;

        boolean asd = i3 % 2 == 0;

        // The language string is stored without checking its format or whether it is empty.
        this.useLanguage = useLanguage;
        saveValue("useLanguage", useLanguage);
        int i5 = guardCounter + 119;
        opCounterB = i5 % 128;

        boolean asdasd = i5 % 2 == 0;

    }

    /**
     * The value comes from the customActionIconColor field, not from any field named after a
     * partner key. Only guardCounter is advanced, and nothing is persisted.
     */
    public final String getPartnerKey() {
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
     * The value comes from the customSettingsIconColor field.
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
     * The value comes from the customAppNameColor field.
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
     * The value comes from the customContactCircleBorderColor field. Both counter updates write
     * guardCounter, so the second one overwrites the first.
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
     * The value comes from the customTopbarAppNameText field.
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
     * Only opCounterB is advanced here. guardCounter is left as it was.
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
     * The timestamp is stored as a long and boxed with Long.valueOf for saving. Negative values
     * are not rejected.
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
     * The delay is stored exactly as passed. Neither zero nor a negative value is treated
     * specially here.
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
     * Both counter updates write guardCounter, so only the second sum survives. For example, from
     * opCounterB = 10, the second sum is 10 + 93 = 103.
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
        // The field is assigned in both branches before the counters are touched again, so the
        // stored flag never depends on parity.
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
        // A null activity name is accepted and persisted. null is also the default.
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
        // Both counter updates write opCounterB, so the value left behind is guardCounter + 75
        // reduced modulo 128.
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
        // i2 is only the zero selector used by the second switch below.
        int i2 = 0;
        int i3 = guardCounter + 47;
        opCounterB = i3 % 128;
        switch (i3 % 2 == 0 ? 0 : 1) {
            case 0:
                // The text is stored and persisted in both branches before the second parity check
                // runs.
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
        // willBlockHidden has no initializer, so this returns false until setWillBlockHidden runs.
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
        int i3 = opCounterB + 77;
        guardCounter = i3 % 128;

        boolean asd = i3 % 2 != 0;

        // The flag is persisted under the key "willBlockHidden" right after the field is set.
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
        // willBlockInternationals has no initializer, so this returns false until it is set.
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
        int i2 = opCounterB + 75;
        guardCounter = i2 % 128;

        boolean asd = i2 % 2 != 0;

        // The flag is persisted under the key "willBlockInternationals".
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
        // The ringer volume is 0 until setRingerVolume stores another value.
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
        int i3 = opCounterB + 73;
        guardCounter = i3 % 128;

        boolean asd = i3 % 2 != 0;

        // No range is enforced. Negative or oversized volumes are stored and persisted unchanged.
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

}
