package com.pritavex.connection.sdk.framework;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

class SimManager {

    private static final String TAG = "TUSimManager";
    private static final int SERVICE_NONE = 0;    // Empty service list.
    private static final int SERVICE_VOICE = 1;    // Voice service bit.
    private static final int SERVICE_SMS = 1 << 1;    // Sms service bit.
    private static final int SERVICE_DATA = 1 << 2;    // Data service bit.
    /**
     * The bits are disjoint, so adding them equals OR-ing them: 1 + 2 + 4 = 7.
     */
    private static final int SERVICE_ALL = (SERVICE_VOICE + SERVICE_SMS + SERVICE_DATA); // All services.
    private static final int SDK_VERSION = Build.VERSION.SDK_INT;
    private Context context;
    private int activeSimCount;
    private int simCount;
    private int dataPhoneId;
    private int voicePhoneId;
    private int smsPhoneId;
    private int defaultDataSubId;
    private int defaultVoiceSubId;
    private int defaultSmsSubId;
    private boolean subscriptionSupported;
    private boolean readPhoneStatePermission;
    private SimInfo currentSim;
    private String simSummary;

    /**
     * Create SimManager and load the SIM information when the device has a phone type.
     * @param ctx Context
     */
    protected SimManager(Context ctx) {
        context = null;
        activeSimCount = 0;
        simCount = 0;
        dataPhoneId = 0;
        voicePhoneId = 0;
        smsPhoneId = 0;
        defaultDataSubId = -1;
        defaultVoiceSubId = -1;
        defaultSmsSubId = -1;
        // True from API 22 onward; the multi-SIM subscription calls in refresh() additionally
        // require API 23 or later.
        subscriptionSupported = (SDK_VERSION > Build.VERSION_CODES.LOLLIPOP);
        readPhoneStatePermission = false;
        currentSim = new SimInfo();
        simSummary = null;

        context = ctx;
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony manager or phone type, no refresh happens: counts stay 0 and default
        // subscription ids stay -1.
        if (hasPhoneType(tm)) {
            refresh();
        }
    }

    /**
     * Determines whether the phone has a valid phone type.
     * @param tm Telephony Manager
     * @return whether the phone has a valid phone type
     */
    private boolean hasPhoneType(final TelephonyManager tm) {
        return (null != tm) && (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
    }

    /**
     * Refresh SIM info.
     */
    protected void refresh() {
        try {
            activeSimCount = 0;
            // simCount starts at the error code, so the summary stays "[]" until a count is
            // loaded. activeSimCount is reset so repeated refreshes do not accumulate.
            simCount = TUException.getDefaultErrorCode();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // First get the SIM count from the TelephonyManager.
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (null != tm) {
                    loadSimCount(tm);
                }

                // Fewer than two slots is handled as a single SIM described by the device
                // defaults.
                if (simCount < 2) {
                    currentSim = new SimInfo(context);
                    // A SIM counts as active only when it reports a positive MNC.
                    if (currentSim.getMnc() > 0) {
                        activeSimCount = 1;
                    }
                    buildServiceSummary(currentSim.getCarrierName(), currentSim.getMcc(), currentSim.getMnc(), currentSim.getSimState(), SERVICE_ALL);
                } else {
                    readPhoneStatePermission = DeviceUtils.hasReadPhoneStatePermission(context);
                    if (SDK_VERSION > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        SubscriptionManager subMan = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                        loadDefaultSubscriptions(subMan);

                        List<?> listOfSub = null;
                        if (readPhoneStatePermission) {
                            try {
                                if (null != subMan) {
                                    listOfSub = (List<?>) subMan.getActiveSubscriptionInfoList();
                                }
                            } catch (Exception ex) {
                                Logger.logException(LogLevel.INFO.level, TAG, "GetActiveSubscriptionInfoList threw exception: ", ex);
                                // The permission is treated as missing for the rest of this
                                // refresh, so the SIMs are built without it.
                                readPhoneStatePermission = false;
                            }
                        }
                        if (SDK_VERSION > Build.VERSION_CODES.O_MR1
                                || Build.VERSION.RELEASE.contains("P")) {
                            buildSubscriptionSims(tm, listOfSub, readPhoneStatePermission);
                        } else {
                            // Fall back to building the SIM list from the SIM states.
                            buildSimList(tm, listOfSub);
                        }
                    } else {
                        buildSimList(tm, null);
                    }
                }
            } else {
                // Before Lollipop the device is treated as single-SIM.
                currentSim = new SimInfo(context);
                simCount = 1;
                if (currentSim.getMnc() > 0) {
                    activeSimCount = 1;
                }
                buildServiceSummary(currentSim.getCarrierName(), currentSim.getMcc(), currentSim.getMnc(), currentSim.getSimState(), SERVICE_ALL);
            }
        } catch (Exception ex) {
            Logger.logException(LogLevel.ERROR.level, TAG, "Error trying to refresh SIM information.", ex);
            // The counts and summary may already be partly updated; only the current SIM is reset
            // here.
            currentSim = new SimInfo();
        }
    }

    /**
     * Create a list of SIMs from SIM states.
     * @param tm           the Telephony Manager service
     * @param listOfSubMan the list of Subscription details
     */
    private void buildSimList(TelephonyManager tm, final List<?> listOfSubMan) {
        List<SimInfo> listOfSims = new ArrayList<>();
        for (int slotId = 0; slotId < simCount; slotId++) {
            int simState;
            if (SDK_VERSION > Build.VERSION_CODES.N_MR1) {
                // getSimState(int) is used directly only above N_MR1. Older releases reach it
                // through reflection, which returns a string.
                simState = tm.getSimState(slotId);
            } else {
                String stateString = SimInfo.invokeSlotMethod(tm, "getSimState", slotId);
                if (null != stateString) {
                    // A non-numeric string throws NumberFormatException. refresh() catches it and
                    // resets the current SIM.
                    simState = Integer.parseInt(stateString);
                } else {
                    simState = TelephonyManager.SIM_STATE_UNKNOWN;
                }
            }

            if (simState == TelephonyManager.SIM_STATE_READY) {
                ++activeSimCount;
                // On API 21 no default phone ids are loaded, so each ready slot overwrites the
                // data phone id and the last ready slot wins. Slots processed before it were given
                // masks computed with the earlier value.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                    dataPhoneId = slotId;
                }
                listOfSims.add(new SimInfo(tm, listOfSubMan, slotId, simState,
                        computeServiceMask(slotId, TUException.getInvalidId(), dataPhoneId,
                                voicePhoneId, smsPhoneId, defaultDataSubId,
                                defaultVoiceSubId, defaultSmsSubId),
                        readPhoneStatePermission));
            } else if (simState != TelephonyManager.SIM_STATE_ABSENT && simState != TelephonyManager.SIM_STATE_UNKNOWN) {
                // SIMs that are present but not ready get a full entry but do not count as active.
                listOfSims.add(new SimInfo(tm, listOfSubMan, slotId, simState,
                        computeServiceMask(slotId, TUException.getInvalidId(), dataPhoneId,
                                voicePhoneId, smsPhoneId, defaultDataSubId,
                                defaultVoiceSubId, defaultSmsSubId),
                        readPhoneStatePermission));
            } else {
                // Absent or unknown slots still get an entry, so the summary lists one element per
                // slot.
                listOfSims.add(new SimInfo(simState, slotId));
            }
        }
        // The reported SIM count may be lower than the number of ready SIMs.
        // Override the SIM count previously attempted in loadSimCount.
        if (simCount < activeSimCount) {
            simCount = activeSimCount;
        }
        selectCurrentSim(listOfSims);
        buildSimSummaryList(listOfSims);
    }

    /**
     * Create a list of SIMs using Subscription Manager.
     *
     * @param tm           the Telephony Manager service
     * @param listOfSubMan the list of subscriptions
     * @param hasPhoneState whether {@link android.Manifest.permission#READ_PHONE_STATE} has been granted
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void buildSubscriptionSims(final TelephonyManager tm, final List<?> listOfSubMan, boolean hasPhoneState) {
        // A default data subscription id of -1 means none was obtained. In that case the current
        // SIM is reset to an empty record and the SIM count and summary are left unchanged.
        if (null != tm && defaultDataSubId != -1) {
            List<SimInfo> listOfSims = new ArrayList<>();
            if (hasPhoneState && null != listOfSubMan && listOfSubMan.size() != 0) {
                @SuppressWarnings("unchecked")
                List<SubscriptionInfo> infoList = (List<SubscriptionInfo>) listOfSubMan;
                for (SubscriptionInfo item : infoList) {
                    int subId = item.getSubscriptionId();
                    int slotId = item.getSimSlotIndex();

                    if (subId == defaultDataSubId) {
                        currentSim = new SimInfo(hasPhoneState, tm, item, slotId, subId, tm.getSimState(slotId),
                                computeServiceMask(slotId, subId, dataPhoneId, voicePhoneId, smsPhoneId,
                                        defaultDataSubId, defaultVoiceSubId, defaultSmsSubId));
                        listOfSims.add(currentSim);
                    } else {
                        listOfSims.add(new SimInfo(hasPhoneState, tm, item, slotId, subId, tm.getSimState(slotId),
                                computeServiceMask(slotId, subId, dataPhoneId, voicePhoneId, smsPhoneId,
                                        defaultDataSubId, defaultVoiceSubId, defaultSmsSubId)));
                    }
                }
            } else {
                // Without a readable subscription list, entries are synthesized from the default
                // ids. Voice and SMS each get their own entry only when their id differs from
                // every id already listed, so no default subscription appears twice.
                currentSim = new SimInfo(hasPhoneState, tm, null, TUException.getInvalidId(), defaultDataSubId, TUException.getInvalidId(),
                        computeServiceMask(TUException.getInvalidId(), defaultDataSubId, dataPhoneId,
                                voicePhoneId, smsPhoneId, defaultDataSubId,
                                defaultVoiceSubId, defaultSmsSubId));
                listOfSims.add(currentSim);
                if (defaultDataSubId != defaultVoiceSubId) {
                    listOfSims.add(new SimInfo(hasPhoneState, tm, null, TUException.getInvalidId(), defaultVoiceSubId, TUException.getInvalidId(),
                            computeServiceMask(TUException.getInvalidId(), defaultVoiceSubId, dataPhoneId,
                                    voicePhoneId, smsPhoneId, defaultDataSubId,
                                    defaultVoiceSubId, defaultSmsSubId)));
                }
                if (defaultDataSubId != defaultSmsSubId && defaultVoiceSubId != defaultSmsSubId) {
                    listOfSims.add(new SimInfo(hasPhoneState, tm, null, TUException.getInvalidId(), defaultSmsSubId, TUException.getInvalidId(),
                            computeServiceMask(TUException.getInvalidId(), defaultSmsSubId, dataPhoneId,
                                    voicePhoneId, smsPhoneId, defaultDataSubId,
                                    defaultVoiceSubId, defaultSmsSubId)));
                }
            }

            buildSimSummaryList(listOfSims);
            // simCount is raised so it is never smaller than the number of summarized SIMs.
            if (listOfSims.size() > simCount) {
                simCount = listOfSims.size();
            }
        } else {
            currentSim = new SimInfo();
        }
    }

    /**
     * Select the current SIM from the list of SIMs.
     * @param listOfSims List of Sims.
     */
    private void selectCurrentSim(List<SimInfo> listOfSims) {
        // If there are no active SIMs and the data phone ID is MAX_INT,
        // treat that as a special case and interpret data phone as 0.
        if (activeSimCount == 0 && dataPhoneId == Integer.MAX_VALUE) {
            dataPhoneId = 0;
        }

        // If several entries share the data slot the last one wins. If none matches, currentSim
        // keeps its previous value.
        for (SimInfo networkInfo : listOfSims) {
            if (networkInfo.getSlotIndex() == dataPhoneId) {
                currentSim = networkInfo;
            }
        }
    }

    /**
     * Get the current SIM if any.
     * @return networkInfo of the current SIM
     */
    protected SimInfo getCurrentSim() {
        return currentSim;
    }

    /**
     * Load SIM count from the telephony manager.
     * @param tm the Telephony Manager
     */
    private void loadSimCount(TelephonyManager tm) {
        if (SDK_VERSION > Build.VERSION_CODES.N_MR1) {
            simCount = tm.getPhoneCount();
        } else {
            simCount = SimInfo.invokeIntMethod(tm.getClass(), "getSimCount", tm);
            // try it again with the other method name
            if (simCount == -1) {
                simCount = SimInfo.invokeIntMethod(tm.getClass(), "getPhoneCount", tm);
            }
        }

        // Any remaining -1 is normalized to the default error code, which getSimSummary() and
        // computeServiceMask() treat as an unknown count.
        if (simCount == -1) {
            simCount = TUException.getDefaultErrorCode();
        }
    }

    /**
     * Get the active SIM count.
     * @return number of active SIMs
     */
    protected int getActiveSimCount() {
        return activeSimCount;
    }

    /**
     * Get the number of SIMs.
     * @return number of SIMs
     */
    protected int getSimCount() {
        return simCount;
    }

    /**
     * Determines whether subscriptions are supported by this device.
     *
     * @return whether subscriptions are supported by this device.
     */
    protected boolean isSubscriptionSupported() {
        return subscriptionSupported;
    }

    /**
     * Get the default data subscription id.
     * @return the default data subscription id
     */
    protected int getDefaultDataSubId() {
        return this.defaultDataSubId;
    }

    /**
     * Whether or not data and voice services are found on the same SIM.
     * @return whether the default data and voice phone IDs are the same
     */
    protected boolean isDataAndVoiceSamePhone() {
        // Both ids default to 0, so this is true until different default phone ids are loaded.
        return this.dataPhoneId == this.voicePhoneId;
    }

    /**
     * Load the default subscription values.
     */
    private void loadDefaultSubscriptions(SubscriptionManager subMan) {
        // Get default IDs
        if (SDK_VERSION > Build.VERSION_CODES.M) {
            // On API 23 these calls are skipped, so the default subscription ids stay -1.
            defaultDataSubId = SubscriptionManager.getDefaultDataSubscriptionId();
            defaultVoiceSubId = SubscriptionManager.getDefaultVoiceSubscriptionId();
            defaultSmsSubId = SubscriptionManager.getDefaultSmsSubscriptionId();
        }
        // Default phone ids are read through reflection only up to O_MR1. Above that they keep
        // their previous values (initially 0), and the subscription path matches SIMs by
        // subscription id instead.
        if (SDK_VERSION <= Build.VERSION_CODES.O_MR1) {
            dataPhoneId = SimInfo.invokeIntMethod(subMan.getClass(), "getDefaultDataPhoneId", subMan);
            voicePhoneId = SimInfo.invokeIntMethod(subMan.getClass(), "getDefaultVoicePhoneId", subMan);
            smsPhoneId = SimInfo.invokeIntMethod(subMan.getClass(), "getDefaultSmsPhoneId", subMan);
        }
    }

    /**
     * Get the summary of all the SIMS.
     * @return a summary of all the SIM
     */
    protected String getSimSummary() {
        // Only report the summary once the number of SIMs is known.
        return simCount != TUException.getDefaultErrorCode() && this.simSummary != null ? simSummary : "[]";
    }

    /**
     * Get the service summary of the SIM.
     * @param carrier the carrier
     * @param mcc     the mobile country code
     * @param mnc     the mobile network code
     * @param state   the state
     * @param service the service
     */
    private void buildServiceSummary(String carrier, int mcc, int mnc, int state, int service) {
        // Commas in the carrier name become underscores so the five fields stay separable by
        // comma.
        String modifiedCarrier = carrier.replaceAll(",", "_");
        simSummary = "[[" + modifiedCarrier + "," + mcc + "," + mnc + "," + state + "," + service + "]]";
    }

    /**
     * Build the sim card details summary.
     * @param listOfSims the list of sims
     */
    private void buildSimSummaryList(List<SimInfo> listOfSims) {
        StringBuilder summary = new StringBuilder("[");
        for (SimInfo item : listOfSims) {
            // Commas in the carrier name become underscores so the comma stays an unambiguous
            // field separator within each element.
            String carrier = item.getCarrierName().replaceAll(",", "_");
            StringBuilder element = new StringBuilder("[");
            element.append(carrier)
                    .append(",").append(item.getMcc())
                    .append(",").append(item.getMnc())
                    .append(",").append(item.getSimState())
                    .append(",").append(item.getServiceType())
                    .append("]");
            summary.append(element.toString());
        }
        summary.append("]");
        simSummary = summary.toString();
        // Elements are appended back to back, so this inserts the separating commas:
        // "[[A,1,2,5,7][B,3,4,5,4]]" becomes "[[A,1,2,5,7],[B,3,4,5,4]]".
        simSummary = simSummary.replaceAll("]\\[", "],[");
    }

    /**
     * Computes the services offered by this SIM.
     * @param slotPhoneId     this SIM card phone slot
     * @param subscriptionId  this SIM card subscription
     * @param dataPhone       the data phone
     * @param voicePhone      the voice phone
     * @param smsPhone        the SMS phone
     * @param defaultData     the default data connection
     * @param defaultVoice    the default voice connection
     * @param defaultSms      the default SMS connection
     * @return a bitmask of the services provided by this SIM card
     */
    private int computeServiceMask(int slotPhoneId, int subscriptionId, int dataPhone, int voicePhone, int smsPhone,
                                   int defaultData, int defaultVoice, int defaultSms) {
        // The data bit is assigned and the others added. This matches OR only because service
        // starts at SERVICE_NONE (0) and each bit is added at most once. For example, a SIM that
        // is both the data and the SMS phone gets 4 + 2 = 6.
        int service = SERVICE_NONE;
        // While the SIM count is unknown no services are reported (0). A single SIM is credited
        // with every service (7).
        if (simCount != TUException.getDefaultErrorCode()) {
            if (simCount == 1) {
                service = SERVICE_ALL;
            } else if (subscriptionId == TUException.getInvalidId()) {
                if (slotPhoneId == dataPhone) {
                    service = SERVICE_DATA;
                }
                if (slotPhoneId == voicePhone) {
                    service += SERVICE_VOICE;
                }
                if (slotPhoneId == smsPhone) {
                    service += SERVICE_SMS;
                }
            } else {
                if (subscriptionId == defaultData) {
                    service = SERVICE_DATA;
                }
                if (subscriptionId == defaultVoice) {
                    service += SERVICE_VOICE;
                }
                if (subscriptionId == defaultSms) {
                    service += SERVICE_SMS;
                }
            }
        }
        return service;
    }
}
