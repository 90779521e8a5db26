/*
 * Takes a one-time snapshot of the serving cellular cell while the object is being constructed.
 * Every field first gets a default, so an early return or a caught exception leaves defined
 * values. The code then reads operator name, network type, the pair from getMccMnc and a
 * CellIdentity from TelephonyManager, and on pre-28 devices with subscriptions it also reads
 * ConnectivityManager. The path taken depends on whether subscriptions exist and on the API level.
 * The getters only read the fields, so the values never change after construction.
 */
package com.pritavex.connection.sdk.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * Cell information retrieved from the Android telephony services. Info is retrieved and initialized in the constructor.
 */
class CellInfoConnection extends ConnectionInfo {

    /**
     * Tag passed to Logger for both the INFO message about getAllCellInfo and the WARNING report.
     */
    private static final String logTag = "TUConnection_Cell_Info";

    /**
     * Starts as an empty string; only a successful operator-name lookup replaces it.
     */
    private String operatorName;
    private int cellId;
    private int locationAreaCode;
    /**
     * Always two elements; getMccMnc replaces the whole array, and elements 0 and 1 are then
     * passed to buildCellIdentity.
     */
    private int[] signalPair;
    private int cellPriority;
    private int cellQuality;
    private int signalStrength;
    /**
     * Set last of all by correctTechnology, so any exception thrown earlier leaves the default
     * here.
     */
    private int networkTypeRep;
    private int physicalCellId;
    private int cellSubId;
    private int frequency;
    private int bandwidth;


    /**
     * Construct and initialize the connection.
     *  @param cont Context
     * @param scts Server-adjusted unix timestamp
     * @param connState current connection state
     */
    @SuppressLint("MissingPermission")
    CellInfoConnection(Context cont, long scts, ConnectionState connState) {
        super(scts, connState);
        List<CellInfo> cellInfoList = null;
        operatorName = "";
        // These defaults are set before any lookup because the null-manager case, the early
        // returns and the catch block all skip some or all of the assignments below.
        cellId = TUException.getDefaultValue();
        locationAreaCode = TUException.getDefaultValue();
        signalPair = new int[]{TUException.getDefaultValue(), TUException.getDefaultValue()};
        cellPriority = TUException.getDefaultValue();
        cellQuality = TUException.getDefaultValue();
        signalStrength = TUException.getDefaultValue();
        networkTypeRep = TUException.getDefaultValue();
        physicalCellId = TUException.getDefaultValue();
        cellSubId = TUException.getDefaultValue();
        frequency = TUException.getDefaultValue();
        bandwidth = TUException.getDefaultValue();

        // "phone" is the telephony service name; if the manager is null, every field keeps its
        // default.
        TelephonyManager manager = (TelephonyManager) cont.getSystemService("phone");
        if (manager != null) {
            try {
                // This single check decides whether getAllCellInfo is called, and the same value
                // is passed to getMccMnc and buildCellIdentity.
                boolean canGetCellInfo = DeviceUtils.canGetCellInfo(cont);

                if (canGetCellInfo) {
                    try {
                        // If the check fails or this call throws, cellInfoList stays null and
                        // buildCellIdentity receives null.
                        cellInfoList = manager.getAllCellInfo();
                    } catch (Exception e) {
                        Logger.log(LogLevel.INFO.level, logTag,
                                "TelephonyManager.getAllCellInfo() threw exception: ", e);
                    }
                }

                CellIdentity cellIdentity;
                int networkType;
                // There are three paths: a subscription-scoped manager on API 28 and later,
                // SIM-based lookups on older APIs, or the default manager when there are no
                // subscriptions.
                if (ConfigLoader.hasSubscriptions(cont)) {
                    if (Build.VERSION.SDK_INT > 27) {
                        // The local manager is replaced by one scoped to the chosen subscription,
                        // so every later call in this branch reads that subscription.
                        manager = manager.createForSubscriptionId(ConfigLoader.getSubscription(cont).getSubscriptionId());
                        if (manager == null) {
                            // Returning here leaves operatorName empty and every number at its
                            // default.
                            return;
                        }
                        networkType = manager.getNetworkType();
                        operatorName = ConnectionInformation.getOperatorName(manager);
                        signalPair = ConnectionInformation
                                .getMccMnc(manager, canGetCellInfo,
                                        ConnectionInformation.getTechnology(networkType), false,
                                        null);

                        cellIdentity = ConnectionInformation
                                .buildCellIdentity(cellInfoList, manager, canGetCellInfo,
                                        signalPair[0], signalPair[1],
                                        ConnectionInformation.getTechnology(networkType), false);
                    } else {
                        SimInfo activeInfo = ConfigLoader.getSimInfo(cont);
                        operatorName = ConnectionInformation.getOperatorNameForSim(cont, manager, activeInfo);

                        // An inactive subscription gets an empty CellIdentity and network type 0,
                        // and the connectivity lookup is skipped.
                        if (ConfigLoader.getSubscription(cont).isActive()) {
                            ConnectivityManager connectivityManager =
                                    (ConnectivityManager) cont.getSystemService("connectivity");
                            if (connectivityManager == null) {
                                return;
                            }

                            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                            // The subtype of the active network is used as the network type; a
                            // missing active network gives 0.
                            networkType = netInfo != null ? netInfo.getSubtype() : 0;

                            // Example: if there is no active network, the type is 0, which is
                            // UNKNOWN's number, so the type is looked up again from the SIM info.
                            if (networkType == NetworkType.UNKNOWN.getRepNumber()) {
                                networkType = ConnectionInformation.getNetworkTypeForSim(manager, activeInfo);
                            }

                            signalPair = ConnectionInformation
                                    .getMccMnc(manager, canGetCellInfo,
                                            ConnectionInformation.getTechnology(networkType), true,
                                            activeInfo);

                            cellIdentity = ConnectionInformation
                                    .buildCellIdentity(cellInfoList, manager, canGetCellInfo,
                                            signalPair[0], signalPair[1],
                                            ConnectionInformation.getTechnology(networkType), true);
                        } else {
                            cellIdentity = new CellIdentity();
                            networkType = 0;
                        }
                    }
                } else {
                    operatorName = ConnectionInformation.getOperatorName(manager);
                    networkType = manager.getNetworkType();
                    signalPair = ConnectionInformation
                            .getMccMnc(manager, canGetCellInfo,
                                    ConnectionInformation.getTechnology(networkType), false, null);

                    cellIdentity = ConnectionInformation
                            .buildCellIdentity(cellInfoList, manager, canGetCellInfo,
                                    signalPair[0], signalPair[1],
                                    ConnectionInformation.getTechnology(networkType), false);
                }

                // All of these values come from whichever CellIdentity the chosen branch produced.
                cellId = cellIdentity.getCellId();
                locationAreaCode = cellIdentity.getLocationAreaCode();
                signalStrength = cellIdentity.getSignalStrength();
                bandwidth = cellIdentity.getBandwidth();
                frequency = cellIdentity.getFrequency();
                physicalCellId = cellIdentity.getPhysicalCellId();
                cellSubId = cellIdentity.getCellSubId();
                cellPriority = cellIdentity.getCellPriority();
                cellQuality = cellIdentity.getCellQuality();
                // correctTechnology gets both the technology reported by the cell identity and the
                // number of the technology derived from networkType.
                networkTypeRep = ConnectionInformation
                        .correctTechnology(cellIdentity.getReportedTechnology(),
                                ConnectionInformation.getTechnology(networkType)
                                        .getRepNumber());
            } catch (Exception e) {
                // Fields assigned before the exception keep their new values, and the rest keep
                // their defaults.
                Logger.report(LogLevel.WARNING.level, logTag,
                        "Could not retrieve cell info when creating TUCell_Connection_Info object", e);
            }
        }


    }

    /**
     * @return the networkTypeRep
     */
    int getNetworkTypeRep() {
        return networkTypeRep;
    }

    /**
     * @return the operator name
     */
    String getOperatorName() {
        return operatorName;
    }

    /**
     * @return the cellId
     */
    int getCellId() {
        return cellId;
    }

    /**
     * @return the locationAreaCode
     */
    int getLocationAreaCode() {
        return locationAreaCode;
    }

    /**
     * @return the cellPriority
     */
    int getCellPriority() {
        return cellPriority;
    }

    /**
     * @return the cellQuality
     */
    int getCellQuality() {
        return cellQuality;
    }

    /**
     * @return the signalStrength
     */
    int getSignalStrength() {
        return signalStrength;
    }

    /**
     * @return the physicalCellId
     */
    int getPhysicalCellId() {
        return physicalCellId;
    }

    /**
     * @return the cellSubID
     */
    int getCellSubId() {
        return cellSubId;
    }

    /**
     * Unlike the other getters, this one and getBandwidth are public.
     */
    public int getFrequency() {
        return frequency;
    }

    public int getBandwidth() {
        return bandwidth;
    }
}
