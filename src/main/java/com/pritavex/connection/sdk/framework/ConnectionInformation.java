/*
 * Reads connectivity, cellular and WiFi state from Android system services and turns it into
 * ConnectionState values, operator codes, cell identities and signal Bundles keyed by
 * BroadcastKeys. TUException's default code marks values that do not apply, and its error code
 * marks values that could not be read. getConnectivityState classifies the active network.
 * getConnectionBundle then reads WiFi values, or for cellular uses getSignalBundleByCell or
 * getSignalBundleByTime to find the matching registered cell, with the build helpers supplying
 * LTE, CDMA or generic values before range checks. getMccMnc, buildCellIdentity and
 * correctTechnology derive the serving cell, which isCellMatching compares with a stored row.
 */
package com.pritavex.connection.sdk.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Every member is static and the only fields are constants, so no method depends on another having
 * been called first; each call queries live system services, and many results depend on API level
 * and on location or phone-state permission.
 */
class ConnectionInformation {

    /**
     * Log tag passed to Logger with every warning and error logged below.
     */
    private static final String TAG = "TUConnectionInformation";
    /**
     * Sentinel that some radio getters return instead of a reading; reflectSignalValue treats it
     * like Integer.MAX_VALUE and turns both into the error code.
     */
    private static final int INVALID_SIGNAL = 268435455;
    /**
     * Network-type code that getTechnology maps to LTE_CA; it is matched before the API-gated
     * block, so it is recognised on every SDK level.
     */
    private static final int LTE_CA_TYPE = 19;

    /**
     * Cell classes returned by getTechCategory and stored as a CellIdentity's cell class. In the
     * CellInfo filters TYPE_NONE acts as a wildcard, so when the technology is unknown any
     * registered cell type can match.
     */
    protected static final int TYPE_NONE = 0;
    protected static final int TYPE_GSM_FAMILY = 1;
    protected static final int TYPE_UMTS_FAMILY = 2;
    protected static final int TYPE_LTE_FAMILY = 3;
    protected static final int TYPE_CDMA_FAMILY = 4;

    //------------------------------------------------------------------------------------------- HELPER
    protected static NetworkType getTechnology(final int networkType) {

        // Maps a TelephonyManager network-type int to NetworkType, starting from UNKNOWN so
        // unlisted codes stay UNKNOWN. Codes 0 to 15 follow the TelephonyManager NETWORK_TYPE_
        // constants; for example 13 gives LTE and 8 gives HSDPA.
        NetworkType technology = NetworkType.UNKNOWN;

        switch (networkType) {
            case 0:
                technology = NetworkType.UNKNOWN;
                break;
            case 1:
                technology = NetworkType.GPRS;
                break;
            case 2:
                technology = NetworkType.EDGE;
                break;
            case 3:
                technology = NetworkType.UMTS;
                break;
            case 4:
                technology = NetworkType.CDMA;
                break;
            case 5:
                technology = NetworkType.EVDO0;
                break;
            case 6:
                technology = NetworkType.EVDOA;
                break;
            case 7:
                technology = NetworkType.XRTT;
                break;
            case 8:
                technology = NetworkType.HSDPA;
                break;
            case 9:
                technology = NetworkType.HSUPA;
                break;
            case 10:
                technology = NetworkType.HSPA;
                break;
            case 11:
                technology = NetworkType.IDEN;
                break;
            case 12:
                technology = NetworkType.EVDOB;
                break;
            case 13:
                technology = NetworkType.LTE;
                break;
            case 14:
                technology = NetworkType.EHRPD;
                break;
            case 15:
                technology = NetworkType.HSPAP;
                break;
            case LTE_CA_TYPE:
                technology = NetworkType.LTE_CA;
                break;
            default:
                // Codes 16 to 18 are only mapped on API 25 and above; on older devices they stay
                // UNKNOWN, so 17 yields TD_SCDMA only when SDK_INT is at least 25.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) { //25
                    switch (networkType) {
                        case 16:
                            technology = NetworkType.GSM;
                            break;
                        case 17:
                            technology = NetworkType.TD_SCDMA;
                            break;
                        case 18:
                            technology = NetworkType.IWLAN;
                            break;
                        default:
                            break;

                    }
                }
                break;
        }
        return technology;
    }

    protected static String getOperatorName(final TelephonyManager telephonyManager) {

        // A null manager yields the error code as a string rather than null; a non-null manager's
        // operator name is returned as is, which may be empty.
        if (telephonyManager == null) {
            return String.valueOf(TUException.getErrorCode());
        } else {
            return telephonyManager.getNetworkOperatorName();
        }

    }

    protected static String getSimOperatorName(final TelephonyManager telephonyManager) {
        String simOperatorName;

        // A null manager, any SIM state other than ready, and a null or empty name all collapse
        // into the same error-code string, so callers cannot tell these cases apart.
        if (telephonyManager == null || telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            simOperatorName = String.valueOf(TUException.getErrorCode());
        } else {
            simOperatorName = telephonyManager.getSimOperatorName();
            if (simOperatorName == null || simOperatorName.equals("")) {
                simOperatorName = String.valueOf(TUException.getErrorCode());
            }
        }
        return simOperatorName;
    }

    /**
     * CDMA family as used for MCC/MNC handling; TD_SCDMA counts here, unlike in
     * getTechCategory.
     */
    private static boolean isCdmaFamily(final NetworkType technology) {

        boolean isCDMA;

        // getMccMnc uses this together with a CDMA phone-type check, so a CDMA-family technology
        // on a phone whose type is not CDMA still takes the operator-string path.
        switch (technology) {

            case CDMA:
            case EVDO0:
            case EVDOA:
            case EVDOB:
            case EHRPD:
            case XRTT:
            case TD_SCDMA:
                isCDMA = true;
                break;
            default:
                isCDMA = false;
                break;
        }
        return isCDMA;

    }

    // These won't always return valid values if connected to Wifi or if disconnected from cellular coverage
    protected static int[] getMccMnc(final TelephonyManager telephonyManager, final boolean isLocationPermission, final NetworkType technology, final boolean isMultiSIM, final SimInfo dataSIM) {
        // Returns [MCC, MNC]. Both start at the error code, so any early exit reports failure. On
        // multi-SIM devices the operator string is fetched by reflection with the data SIM's phone
        // id, which needs a non-null dataSIM; single-SIM calls may pass null.
        int[] arr = new int[2];

        arr[0] = TUException.getErrorCode(); // MCC
        arr[1] = TUException.getErrorCode(); // MNC

        try {
            String networkOperator = "";

            if (isMultiSIM) {
                // On API 21 exactly, the reflected method is getNetworkOperator taking a phone id;
                // every other level uses getNetworkOperatorForPhone.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                    networkOperator = SimInfo.invokeTelephonyMethod(telephonyManager, "getNetworkOperator", dataSIM.getPhoneId());
                } else {
                    networkOperator = SimInfo.invokeTelephonyMethod(telephonyManager, "getNetworkOperatorForPhone", dataSIM.getPhoneId());
                }
            } else {
                networkOperator = telephonyManager.getNetworkOperator();
            }

            // CDMA gets no MCC here: with location permission MCC becomes the default code and MNC
            // the system id from the CDMA cell location; without permission both stay at the error
            // code. buildCellIdentity relies on a default-code MCC to recognise CDMA.
            if (isCdmaFamily(technology) && telephonyManager.getPhoneType() ==
                    TelephonyManager.PHONE_TYPE_CDMA) {

                if (isLocationPermission) {
                    final CdmaCellLocation location =
                            (CdmaCellLocation) telephonyManager.getCellLocation();

                    // MCC is set before the null check, so a null location still gives a
                    // default-code MCC while MNC keeps the error code.
                    arr[0] = TUException.getDefaultCode();
                    if (location != null) {
                        arr[1] = location.getSystemId();
                    }
                }

            } else {
                // These early returns skip the normalizeCode calls at the end, so a null or
                // unusable operator string yields the raw error codes. Strings under four
                // characters, and the literal text "null", are rejected.
                if (networkOperator == null) {
                    return arr;
                }
                if (networkOperator.length() < 4 || networkOperator.equals("null")) {
                    // invalid mcc mnc
                    return arr;
                }

                // The first three digits become the MCC and the remainder the MNC, so two- and
                // three-digit MNCs both work. Example: "310260" gives 310 and 260; "23415" gives
                // 234 and 15. Non-digit text throws NumberFormatException, handled by the catch.
                arr[0] = Integer.parseInt(networkOperator.substring(0, 3));
                arr[1] = Integer.parseInt(networkOperator.substring(3));

            }

        } catch (Exception e) {
            // Any failure, including a ClassCastException when the cell location is not CDMA or a
            // parse error, resets both values to the error code.
            Logger.log(LogLevel.WARNING.primaryCode, TAG, "Get network MCCMNC exception: " + e.getMessage(), e);
            arr[0] = TUException.getErrorCode();
            arr[1] = TUException.getErrorCode();
        }

        // Both values pass through DeviceUtils.normalizeCode before being returned, including
        // error codes set by the catch block.
        arr[0] = DeviceUtils.normalizeCode(arr[0]);
        arr[1] = DeviceUtils.normalizeCode(arr[1]);

        return arr;

    }

    /**
     * Returns the SIM's [MCC, MNC]. The resource configuration is read first as a fallback and
     * then overwritten by the SIM operator when the SIM is ready; when the SIM is not ready both
     * become the default code, discarding the configuration values.
     */
    protected static int[] getSimMccMnc(final Context context, final TelephonyManager telephonyManager) {

        final int[] arr = new int[2];

        arr[0] = TUException.getErrorCode(); // MCC
        arr[1] = TUException.getErrorCode(); // MNC

        try {

            if (context != null) {
                final int mcc = context.getResources().getConfiguration().mcc;
                final int mnc = context.getResources().getConfiguration().mnc;

                // Configuration values are taken only when both are non-zero, and an MNC of 65535
                // is stored as 0. Example: mcc 310 with mnc 65535 gives [310, 0].
                if (mcc != 0 && mnc != 0) { //mnc = 0 THEN is bogus on Android = undefined
                    arr[0] = mcc;
                    arr[1] = mnc == 65535 ? 0 : mnc;    //mnc = 65535 THEN is bogus on Android = undefined
                }
            }

            if (telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {

                final String simMccMnc = telephonyManager.getSimOperator();

                // At least three characters are required; exactly three makes substring(3) empty,
                // so parseInt throws and the catch sets both to the error code. A parsed MCC of
                // zero leaves the configuration values in place.
                if (simMccMnc != null && simMccMnc.length() >= 3) {

                    final int simMcc = Integer.parseInt(simMccMnc.substring(0, 3));
                    final int simMnc = Integer.parseInt(simMccMnc.substring(3));

                    if (simMcc != 0) {
                        arr[0] = simMcc;
                        arr[1] = simMnc;
                    }
                }
            } else {
                arr[0] = TUException.getDefaultCode();
                arr[1] = TUException.getDefaultCode();
            }
        } catch (Exception e) {
            Logger.log(LogLevel.WARNING.secondaryCode, TAG, "Get SIM MCC MNC exception: " + e.getMessage(), e);
            arr[0] = TUException.getErrorCode();
            arr[1] = TUException.getErrorCode();
        }
        return arr;
    }

    /**
     * Returns the connected access point's BSSID. When the active network is not WiFi the default
     * code as a string is returned; a null WifiManager, null connection info or null BSSID gives
     * the error code as a string. Without WifiInfo access the value comes from WifiUtils instead.
     */
    protected static String getBssid(final Context thisContext) {
        String bssid = String.valueOf(TUException.getDefaultCode());
        try {
            if (ConnectionInformation.isOnWifi(thisContext)) {
                final WifiManager wifi = (WifiManager) thisContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifi == null) {
                    return String.valueOf(TUException.getErrorCode());
                } else {
                    if (DeviceUtils.canAccessWifiInfo()) {
                        WifiInfo info = wifi.getConnectionInfo();
                        if (info == null) {
                            return String.valueOf(TUException.getErrorCode());
                        } else {
                            bssid = info.getBSSID();
                        }
                    } else {
                        // This branch returns directly, so it does its own null replacement rather
                        // than reaching the shared check after the outer if.
                        bssid = WifiUtils.getBssid();
                        if (bssid == null) {
                            bssid = String.valueOf(TUException.getErrorCode());
                        }
                        return bssid;
                    }
                }
            }
            if (bssid == null) {
                bssid = String.valueOf(TUException.getErrorCode());
            }
        } catch (Exception e) {
            // The exception is logged and the current bssid is returned, which is the default-code
            // string unless a BSSID had already been read.
            Logger.log(LogLevel.WARNING.secondaryCode, TAG, "Exception during obtaining BSSID: " + e.getMessage(), e);
        }
        return bssid;
    }

    /**
     * Uses the same sources as getBssid but has no exception handling and no error code: every
     * failure leaves the default code. When the SSID starts with a quote, the first and last
     * characters are removed, so "\"Home\"" becomes Home.
     */
    protected static String getSsid(final Context thisContext) {
        String ssid = String.valueOf(TUException.getDefaultCode());
        if (ConnectionInformation.isOnWifi(thisContext)) {
            WifiManager wifi = (WifiManager) thisContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (DeviceUtils.canAccessWifiInfo()) {
                if (wifi != null) {
                    WifiInfo info = wifi.getConnectionInfo();
                    if (info != null) {
                        ssid = info.getSSID();
                        if (ssid.startsWith("\"")) {
                            ssid = ssid.substring(1, ssid.length() - 1);
                        }
                    }
                }
            } else {
                final String wifiSsid = WifiUtils.getSsid();
                if (wifiSsid != null) {
                    ssid = wifiSsid.startsWith("\"") ? wifiSsid.substring(1, wifiSsid.length() - 1) : wifiSsid;
                }
            }
        }
        return ssid;
    }

    /**
     * Reads signal values for the registered cell matching MCC, MNC, cell id and area code;
     * getConnectionBundle uses it on multi-SIM devices. Returns null when the current technology
     * differs from lastSeenTech, or when cell info exists but no registered cell matches; the
     * caller then keeps its defaults. An LTE match returns buildLteBundle's result directly,
     * skipping everything after the loop.
     */
    @SuppressLint("MissingPermission")
    protected static Bundle getSignalBundleByCell(final Context thisContext, final TelephonyManager telephonyManager,
                                                  final int lastSeenTech, final int mcc, final int mnc,
                                                  final int cellid, final int lac) {

        int rssi;
        String mSPV = String.valueOf(TUException.getDefaultCode());
        SignalStrength mSS = null;
        rssi = TUException.getDefaultCode();
        final Bundle bundle = new Bundle();

        try {
            NetworkType TECH = NetworkType.UNKNOWN;
            // Above API 27 the network type and SignalStrength come straight from the manager.
            // Below that, the active network's subtype is used, falling back to the data SIM's
            // type read by reflection when the subtype is unknown; mSS stays null, so signal
            // strings come from the CellInfo.
            if (Build.VERSION.SDK_INT > 27) {
                TECH = getTechnology(telephonyManager.getNetworkType());
                mSS = telephonyManager.getSignalStrength();
            } else {
                ConnectivityManager conManager = (ConnectivityManager) thisContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = conManager != null ? conManager.getActiveNetworkInfo() : null;
                final int networkType = netInfo != null ? netInfo.getSubtype() : TelephonyManager.NETWORK_TYPE_UNKNOWN;

                if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN)
                    TECH = getTechnology(ConnectionInformation.getNetworkTypeForSim(telephonyManager, ConfigLoader.getDataSim(thisContext)));
                else
                    TECH = getTechnology(networkType);
            }

            //Technology mismatch
            if (TECH != NetworkType.fromRepNumber(lastSeenTech)) {
                return null;
            }

            List<CellInfo> mobileInfo = null;
            // getAllCellInfo is only called with location permission; without it mobileInfo stays
            // null, the matching loop is skipped, and the result holds a default-code RSSI plus
            // whatever buildSignalBundle adds.
            if (DeviceUtils.hasLocationPermission(thisContext)) {
                mobileInfo = telephonyManager.getAllCellInfo();
            }

            boolean rssFound = false;

            //<editor-fold desc="RSRP/ARSSNR tech search algorithm">
            final int techCategory = getTechCategory(TECH);

            // Only registered cells are considered, and each type branch also requires TECH's cell
            // class to match it or be TYPE_NONE. CDMA cells are matched by system id against mnc,
            // base station id against cellid and network id against lac.
            if (mobileInfo != null && mobileInfo.size() > 0) {

                for (final CellInfo cellInfo : mobileInfo) {

                    if (cellInfo.isRegistered()) {

                        if (cellInfo instanceof CellInfoLte && cellInfo.isRegistered()) {
                            if ((techCategory == TYPE_LTE_FAMILY || techCategory == TYPE_NONE) && ((CellInfoLte) cellInfo).getCellIdentity().getMcc() == mcc && ((CellInfoLte) cellInfo).getCellIdentity().getMnc() == mnc && ((CellInfoLte) cellInfo).getCellIdentity().getCi() == cellid && ((CellInfoLte) cellInfo).getCellIdentity().getTac() == lac) {
                                // true is passed as the multi-SIM flag, so below API 26
                                // buildLteBundle skips reflection on the phone-wide SignalStrength
                                // and reads only the cell's own strength.
                                return buildLteBundle(mSS, ((CellInfoLte) cellInfo).getCellSignalStrength(), true);
                            }
                        } else if (Build.VERSION.SDK_INT > 17 && cellInfo instanceof CellInfoWcdma && cellInfo.isRegistered()) {
                            if ((techCategory == TYPE_UMTS_FAMILY || techCategory == TYPE_NONE) && ((CellInfoWcdma) cellInfo).getCellIdentity().getMcc() == mcc && ((CellInfoWcdma) cellInfo).getCellIdentity().getMnc() == mnc && ((CellInfoWcdma) cellInfo).getCellIdentity().getCid() == cellid && ((CellInfoWcdma) cellInfo).getCellIdentity().getLac() == lac) {
                                rssFound = true;
                                CellSignalStrengthWcdma signalStrengthWCDMA = ((CellInfoWcdma) cellInfo).getCellSignalStrength();
                                rssi = signalStrengthWCDMA.getDbm();
                                bundle.putInt(BroadcastKeys.getAsuLevelKey(), signalStrengthWCDMA.getAsuLevel());
                                bundle.putInt(BroadcastKeys.getSignalLevelKey(), signalStrengthWCDMA.getLevel());
                                if (mSS == null) {
                                    mSPV = signalStrengthWCDMA.toString();
                                }
                                // On API 28 and above, a WCDMA reading of -113 dBm or lower is
                                // replaced by the GSM-derived dBm from SignalStrength; getGsmDbm
                                // gives the error code when that value is unknown.
                                if (rssi <= -113 && Build.VERSION.SDK_INT > 27) {
                                    rssi = getGsmDbm(telephonyManager.getSignalStrength());
                                }
                                break;
                            }
                        } else if (cellInfo instanceof CellInfoGsm && cellInfo.isRegistered()) { // GSM
                            if ((techCategory == TYPE_GSM_FAMILY || techCategory == TYPE_NONE) && ((CellInfoGsm) cellInfo).getCellIdentity().getMcc() == mcc && ((CellInfoGsm) cellInfo).getCellIdentity().getMnc() == mnc && ((CellInfoGsm) cellInfo).getCellIdentity().getCid() == cellid && ((CellInfoGsm) cellInfo).getCellIdentity().getLac() == lac) {
                                rssFound = true;
                                CellSignalStrengthGsm signalStrengthGSM = ((CellInfoGsm) cellInfo).getCellSignalStrength();
                                rssi = signalStrengthGSM.getDbm();
                                bundle.putInt(BroadcastKeys.getAsuLevelKey(), signalStrengthGSM.getAsuLevel());
                                bundle.putInt(BroadcastKeys.getSignalLevelKey(), signalStrengthGSM.getLevel());

                                // Timing advance is only read on API 26 and above; on older
                                // versions the key is absent and the caller keeps its default.
                                if (Build.VERSION.SDK_INT > 25) {
                                    bundle.putInt(BroadcastKeys.getTimingAdvanceKey(), signalStrengthGSM.getTimingAdvance());
                                }
                                if (mSS == null) {
                                    mSPV = signalStrengthGSM.toString();
                                }
                                break;
                            }
                        } else if (cellInfo instanceof CellInfoCdma && cellInfo.isRegistered()) {
                            if ((techCategory == TYPE_CDMA_FAMILY || techCategory == TYPE_NONE) && ((CellInfoCdma) cellInfo).getCellIdentity().getSystemId() == mnc && ((CellInfoCdma) cellInfo).getCellIdentity().getBasestationId() == cellid && ((CellInfoCdma) cellInfo).getCellIdentity().getNetworkId() == lac) {
                                rssFound = true;
                                CellSignalStrengthCdma signalStrengthCdma = ((CellInfoCdma) cellInfo).getCellSignalStrength();
                                // buildCdmaBundle fills RSSI, EC/IO, SNR and levels. RSSI is read
                                // back from it so the shared RSSI write after the loop keeps the
                                // CDMA value.
                                bundle.putAll(buildCdmaBundle(signalStrengthCdma, TECH));
                                rssi = bundle.getInt(BroadcastKeys.getRssiKey());
                                if (mSS == null) {
                                    mSPV = signalStrengthCdma.toString();
                                }
                                break;
                            }
                        }

                    }

                }

                // Only reached with a non-empty cell list, so when cell info exists but no
                // registered cell matches, null is returned instead of a partial bundle.
                if (!rssFound) {
                    return null;
                }


            }
            //</editor-fold>

            bundle.putInt(BroadcastKeys.getRssiKey(), rssi);

            // The phone-wide SignalStrength text, when available, takes precedence over the
            // per-cell text.
            if (mSS != null) {
                mSPV = mSS.toString();
            }

            bundle.putString(BroadcastKeys.getSignalStringKey(), mSPV);

            // buildSignalBundle returns an empty bundle unless rssi is still the error or default
            // code, so this merge only fills gaps. When it does fill, its RSSI and ASU entries
            // overwrite those written above.
            if (Build.VERSION.SDK_INT > 27) {
                final Bundle signalBundle = buildSignalBundle(rssi, mSS, TECH);
                bundle.putAll(signalBundle);
            }

        } catch (Exception e) {
            // On an exception the bundle keeps the entries added so far and RSSI is forced to the
            // error code; a bundle is returned, not null.
            Logger.log(LogLevel.WARNING.secondaryCode, TAG, "Error to retrieve RSSI: " + e.getMessage(), e);
            rssi = TUException.getErrorCode();
            bundle.putInt(BroadcastKeys.getRssiKey(), rssi);
        }

        return bundle;
    }

    /**
     * Single-SIM counterpart of getSignalBundleByCell. It matches cells by cell id and area code
     * only, and never returns null: a technology mismatch, or a non-empty cell list without a
     * match, both give a bundle holding only the RSSI error code.
     */
    @SuppressLint("MissingPermission")
    protected static Bundle getSignalBundleByTime(final Context thisContext, final TelephonyManager telephonyManager,
                                                  final int lastInsertedTech, final long lastConnectionStartTimestamp,
                                                  final int lastCID, final int lastLAC) {


        /*==============================Preliminary Vars===============================*/
        int rssi;
        String mSPV = String.valueOf(TUException.getDefaultCode());
        rssi = TUException.getDefaultCode();
        final Bundle bundle = new Bundle();
        /*=====================================================================*/

        try {

            NetworkType TECH;

            // The technology comes from the manager on every API level, unlike the multi-SIM path,
            // which uses the active network's subtype below API 28.
            TECH = getTechnology(telephonyManager.getNetworkType());

            //Technology mismatch
            if (TECH != NetworkType.fromRepNumber(lastInsertedTech)) {
                bundle.putInt(BroadcastKeys.getRssiKey(), TUException.getErrorCode());
                return bundle;
            }

            SignalStrength mSS = null;

            boolean rssFound = false;

            if (Build.VERSION.SDK_INT > 27) {
                mSS = telephonyManager.getSignalStrength();
            } else {
                // Below API 28 the SignalStrength comes from SignalUtils, looked up by the
                // connection start time, instead of from the manager.
                mSS = SignalUtils.getSignalStrength(lastConnectionStartTimestamp);
            }

            List<CellInfo> mobileInfo = null;
            if (DeviceUtils.hasLocationPermission(thisContext)) {
                mobileInfo = telephonyManager.getAllCellInfo();
            }

            //<editor-fold desc="RSRP/ARSSNR tech search algorithm">
            final int techCategory = getTechCategory(TECH);

            if (mobileInfo != null && mobileInfo.size() > 0) {

                for (final CellInfo cellInfo : mobileInfo) {

                    if (cellInfo.isRegistered()) {

                        if (cellInfo instanceof CellInfoLte) {
                            if ((techCategory == TYPE_LTE_FAMILY || techCategory == TYPE_NONE) && ((CellInfoLte) cellInfo).getCellIdentity().getCi() == lastCID && ((CellInfoLte) cellInfo).getCellIdentity().getTac() == lastLAC) {
                                return buildLteBundle(mSS, ((CellInfoLte) cellInfo).getCellSignalStrength(), false);
                            }
                        } else if (Build.VERSION.SDK_INT > 17 && cellInfo instanceof CellInfoWcdma) {
                            if ((techCategory == TYPE_UMTS_FAMILY || techCategory == TYPE_NONE) && ((CellInfoWcdma) cellInfo).getCellIdentity().getCid() == lastCID && ((CellInfoWcdma) cellInfo).getCellIdentity().getLac() == lastLAC) {
                                rssFound = true;
                                CellSignalStrengthWcdma signalStrengthWCDMA = ((CellInfoWcdma) cellInfo).getCellSignalStrength();
                                rssi = signalStrengthWCDMA.getDbm();
                                bundle.putInt(BroadcastKeys.getSignalLevelKey(), signalStrengthWCDMA.getLevel());
                                bundle.putInt(BroadcastKeys.getAsuLevelKey(), signalStrengthWCDMA.getAsuLevel());

                                // Unlike the multi-SIM path, the -113 dBm fallback applies on
                                // every API level, using whichever SignalStrength was obtained
                                // above.
                                if (rssi <= -113) {
                                    rssi = getGsmDbm(mSS);
                                }

                                if (mSS == null) {
                                    mSPV = signalStrengthWCDMA.toString();
                                }

                                break;
                            }
                        } else if (cellInfo instanceof CellInfoGsm) { // GSM
                            if ((techCategory == TYPE_GSM_FAMILY || techCategory == TYPE_NONE) && ((CellInfoGsm) cellInfo).getCellIdentity().getCid() == lastCID && ((CellInfoGsm) cellInfo).getCellIdentity().getLac() == lastLAC) {
                                rssFound = true;
                                CellSignalStrengthGsm signalStrengthGSM = ((CellInfoGsm) cellInfo).getCellSignalStrength();
                                rssi = signalStrengthGSM.getDbm();
                                bundle.putInt(BroadcastKeys.getSignalLevelKey(), signalStrengthGSM.getLevel());
                                bundle.putInt(BroadcastKeys.getAsuLevelKey(), signalStrengthGSM.getAsuLevel());
                                // Only the GSM branch stores a bit error rate, taken from the
                                // phone-wide SignalStrength and limited to 0 to 7 by
                                // getGsmBitErrorRate.
                                bundle.putInt(BroadcastKeys.getBitErrorRateKey(), getGsmBitErrorRate(mSS));

                                if (Build.VERSION.SDK_INT > 25) {
                                    bundle.putInt(BroadcastKeys.getTimingAdvanceKey(), signalStrengthGSM.getTimingAdvance());
                                }
                                if (mSS == null) {
                                    mSPV = signalStrengthGSM.toString();
                                }
                                break;
                            }
                        } else if (cellInfo instanceof CellInfoCdma) {
                            // CDMA cells are matched on base station id and network id only; the
                            // system id is not checked on this path.
                            if ((techCategory == TYPE_CDMA_FAMILY || techCategory == TYPE_NONE) && ((CellInfoCdma) cellInfo).getCellIdentity().getBasestationId() == lastCID && ((CellInfoCdma) cellInfo).getCellIdentity().getNetworkId() == lastLAC) {
                                rssFound = true;
                                CellSignalStrengthCdma signalStrengthCdma = ((CellInfoCdma) cellInfo).getCellSignalStrength();
                                bundle.putAll(buildCdmaBundle(signalStrengthCdma, TECH));
                                rssi = bundle.getInt(BroadcastKeys.getRssiKey());
                                if (mSS == null) {
                                    mSPV = signalStrengthCdma.toString();
                                }
                                break;
                            }
                        }
                    }
                }

                if (!rssFound) {
                    bundle.putInt(BroadcastKeys.getRssiKey(), TUException.getErrorCode());
                    return bundle;
                }
            }
            //</editor-fold>

            if (rssi >= 0) {
                // Zero or positive values are not valid dBm readings, so they become the error
                // code; this also rejects a zero reading copied from buildCdmaBundle.
                rssi = TUException.getErrorCode();
            }

            bundle.putInt(BroadcastKeys.getRssiKey(), rssi);

            if (mSS != null)
                mSPV = mSS.toString();

            bundle.putString(BroadcastKeys.getSignalStringKey(), mSPV);
            // Unlike the multi-SIM path, this merge runs on every API level, so it can overwrite
            // RSSI and ASU whenever rssi is the error or default code.
            final Bundle signalBundle = buildSignalBundle(rssi, mSS, TECH);
            bundle.putAll(signalBundle);
        } catch (Exception e) {
            Logger.log(LogLevel.WARNING.secondaryCode, TAG, "Error to retrieve RSSI: " + e.getMessage(), e);
            rssi = TUException.getErrorCode();
            bundle.putInt(BroadcastKeys.getRssiKey(), rssi);
        }

        return bundle;

    }

    /**
     * Fallback filled from the phone-wide SignalStrength when the cell search produced no RSSI; it
     * returns an empty bundle when rssi is a real reading or mSS is null. CDMA and EVDO read their
     * own dBm and EC/IO, EVDO also SNR; other technologies use the GSM-derived dBm when
     * SignalStrength reports GSM. ASU level is never read and stays the default code.
     */
    private static Bundle buildSignalBundle(int rssi, SignalStrength mSS, NetworkType TECH) {

        final Bundle extras = new Bundle();

        if (rssi == TUException.getErrorCode() || rssi == TUException.getDefaultCode()) {

            int CDECIO = TUException.getDefaultCode();
            int CDSNR = TUException.getDefaultCode();

            int mGSMBER = TUException.getDefaultCode();
            int mASUL = TUException.getDefaultCode();
            int mSL = TUException.getDefaultCode();

            if (mSS != null) {

                // Only the exact CDMA and EVDO technologies take these branches; XRTT and EHRPD
                // fall to the GSM branch, which needs isGsm() to be true.
                if (TECH == NetworkType.CDMA) {
                    rssi = mSS.getCdmaDbm();
                    CDECIO = mSS.getCdmaEcio();
                } else if (TECH == NetworkType.EVDO0 || TECH == NetworkType.EVDOA || TECH == NetworkType.EVDOB) {

                    rssi = mSS.getEvdoDbm();
                    CDECIO = mSS.getEvdoEcio();
                    CDSNR = mSS.getEvdoSnr();

                } else {
                    if (mSS.isGsm()) {
                        rssi = getGsmDbm(mSS);
                        // Bit error rate is only kept for GSM-class technologies, so UMTS and LTE
                        // keep the default code even when isGsm() is true.
                        if (getTechCategory(TECH) == TYPE_GSM_FAMILY) {
                            mGSMBER = getGsmBitErrorRate(mSS);
                        }
                    }
                }

                // getLevel is public from API 23; older versions reach it by reflection, which
                // gives the error code when the call fails or returns an invalid value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mSL = mSS.getLevel();
                } else {
                    //Reflect
                    mSL = reflectSignalValue(mSS, null, "getLevel");
                }

                //check values against their expected ranges
                CDECIO = CDECIO == Integer.MAX_VALUE || CDECIO == -2147483647 ? TUException.getErrorCode() : CDECIO;
                // SNR outside 0 to 8 becomes the error code unless it is still the default code.
                // Example: SNR 9 becomes the error code, SNR 5 is kept. EC/IO values of
                // Integer.MAX_VALUE or -2147483647 likewise become the error code.
                CDSNR = CDSNR != TUException.getDefaultCode() && (CDSNR < 0 || CDSNR > 8) ? TUException.getErrorCode() : CDSNR;

                extras.putInt(BroadcastKeys.getEcioKey(), CDECIO);
                extras.putInt(BroadcastKeys.getSnrKey(), CDSNR);
                extras.putInt(BroadcastKeys.getAsuLevelKey(), mASUL);
                extras.putInt(BroadcastKeys.getSignalLevelKey(), mSL);
                extras.putInt(BroadcastKeys.getBitErrorRateKey(), mGSMBER);
                extras.putInt(BroadcastKeys.getRssiKey(), rssi);
            }
        }

        return extras;
    }

    /**
     * Builds the CDMA signal bundle from a CellInfoCdma strength, choosing CDMA, EVDO or generic
     * getters by TECH. RSSI starts as the error code but every branch overwrites it.
     */
    private static Bundle buildCdmaBundle(CellSignalStrengthCdma signalStrengthCdma, NetworkType TECH) {

        int rssi = TUException.getErrorCode();
        int CDECIO = TUException.getDefaultCode();
        int CDSNR = TUException.getDefaultCode();
        int mSL = TUException.getDefaultCode();
        int mASUL = TUException.getDefaultCode();

        // EHRPD and XRTT reach the generic branch, so they get no EC/IO or SNR and keep the
        // default code for both.
        if (TECH == NetworkType.CDMA) {
            //CDMA, get cdma level
            rssi = signalStrengthCdma.getCdmaDbm();
            CDECIO = signalStrengthCdma.getCdmaEcio();
            mSL = signalStrengthCdma.getCdmaLevel();
        } else if (TECH == NetworkType.EVDO0 || TECH == NetworkType.EVDOA || TECH == NetworkType.EVDOB) {
            //EVDO store respectively
            rssi = signalStrengthCdma.getEvdoDbm();
            CDECIO = signalStrengthCdma.getEvdoEcio();
            CDSNR = signalStrengthCdma.getEvdoSnr();
            mSL = signalStrengthCdma.getEvdoLevel();
        } else {
            rssi = signalStrengthCdma.getDbm();
            mSL = signalStrengthCdma.getLevel();
        }


        // A zero dBm from the CDMA or EVDO getter is treated as no reading and replaced by the
        // generic getDbm.
        if (rssi == 0) {
            rssi = signalStrengthCdma.getDbm();
        }

        mASUL = signalStrengthCdma.getAsuLevel();

        //check values against their expected ranges
        CDECIO = CDECIO == Integer.MAX_VALUE || CDECIO == -2147483647 ? TUException.getErrorCode() : CDECIO;
        // Same range rules as buildSignalBundle: EC/IO sentinels and SNR outside 0 to 8 become the
        // error code, while default codes pass through.
        CDSNR = CDSNR != TUException.getDefaultCode() && (CDSNR < 0 || CDSNR > 8) ? TUException.getErrorCode() : CDSNR;


        final Bundle cdmaBundle = new Bundle();
        cdmaBundle.putInt(BroadcastKeys.getRssiKey(), rssi);
        cdmaBundle.putInt(BroadcastKeys.getEcioKey(), CDECIO);
        cdmaBundle.putInt(BroadcastKeys.getSnrKey(), CDSNR);
        cdmaBundle.putInt(BroadcastKeys.getAsuLevelKey(), mASUL);
        cdmaBundle.putInt(BroadcastKeys.getSignalLevelKey(), mSL);

        return cdmaBundle;
    }

    /**
     * Builds the LTE bundle with RSRP, RSRQ, RSSNR, CQI, timing advance and levels; every value
     * starts at the error code so unreadable ones stay marked. mSS here is the signal text, not a
     * SignalStrength, and prefers the phone-wide text over the cell's.
     */
    private static Bundle buildLteBundle(final SignalStrength lastKnownSignalStrength, final CellSignalStrengthLte lteCellSignal, boolean isMultiSIMPhone) {
        int RSRP = TUException.getErrorCode();
        int RSRQ = TUException.getErrorCode();
        int ARSSNR = TUException.getErrorCode();

        int CQI = TUException.getErrorCode();
        int TA = TUException.getErrorCode();

        int mASL = TUException.getErrorCode();
        int mSL = TUException.getErrorCode();
        String mSS = String.valueOf(TUException.getErrorCode());

        final Bundle bundle = new Bundle();

        //Get ss and lte cell strength for reflection
        if (lastKnownSignalStrength != null)
            mSS = lastKnownSignalStrength.toString();
        else if (lteCellSignal != null)
            mSS = lteCellSignal.toString();
        //Pre API 26

        if (Build.VERSION.SDK_INT < 26) {

            // Below API 26 the LTE values are read by reflection, first from the phone-wide
            // SignalStrength, skipped for multi-SIM callers, and then from the cell strength for
            // any value still missing.
            if (!isMultiSIMPhone) {
                //Reflection on SS = RSRP, RSSNR, RSRQ
                RSRP = reflectSignalValue(lastKnownSignalStrength, null, "getLteRsrp");
                RSRQ = reflectSignalValue(lastKnownSignalStrength, null, "getLteRsrq");
                ARSSNR = reflectSignalValue(lastKnownSignalStrength, null, "getLteRssnr");
                CQI = reflectSignalValue(lastKnownSignalStrength, null, "getLteCqi");
            }

            // RSRP falls back to the cell's getDbm, while RSSNR is also retried when the
            // SignalStrength reflection returned -200.
            if (RSRP == TUException.getErrorCode() && lteCellSignal != null) {
                RSRP = lteCellSignal.getDbm();
            }
            if (RSRQ == TUException.getErrorCode()) {
                RSRQ = reflectSignalValue(null, lteCellSignal, "getRsrq");
            }

            if (ARSSNR == TUException.getErrorCode() || ARSSNR == -200) {
                ARSSNR = reflectSignalValue(null, lteCellSignal, "getRssnr");
            }


        } else if (lteCellSignal != null) {

            // From API 26 the getters are called directly; a null lteCellSignal leaves these four
            // at the error code.
            RSRP = lteCellSignal.getRsrp();
            RSRQ = lteCellSignal.getRsrq();
            ARSSNR = lteCellSignal.getRssnr();
            CQI = lteCellSignal.getCqi();

        }

        TA = lteCellSignal != null ? lteCellSignal.getTimingAdvance() : TA;
        mASL = lteCellSignal.getAsuLevel();
        mSL = lteCellSignal.getLevel();

        // RSRP is stored under the RSSI key as well, so LTE connections report RSRP as their RSSI.
        bundle.putInt(BroadcastKeys.getRssiKey(), RSRP); //RSSI
        bundle.putInt(BroadcastKeys.getRsrpKey(), RSRP);
        bundle.putInt(BroadcastKeys.getRsrqKey(), RSRQ);
        bundle.putInt(BroadcastKeys.getRssnrKey(), ARSSNR);
        bundle.putInt(BroadcastKeys.getCqiKey(), CQI);
        bundle.putInt(BroadcastKeys.getTimingAdvanceKey(), TA);
        bundle.putInt(BroadcastKeys.getSignalLevelKey(), mSL);
        bundle.putInt(BroadcastKeys.getAsuLevelKey(), mASL);
        bundle.putString(BroadcastKeys.getSignalStringKey(), mSS);

        return bundle;
    }

    /**
     * Invokes the first public method named methodName, on css when it is non-null and otherwise
     * on ss; with both null it returns the error code without searching. Integer.MAX_VALUE or
     * INVALID_SIGNAL results, a missing method, or any exception, such as a non-int return, give
     * the error code.
     */
    private static int reflectSignalValue(final SignalStrength ss, final CellSignalStrengthLte css, final String methodName) {

        int ret = TUException.getErrorCode();

        try {

            final Method[] methods;

            if (css == null && ss != null)
                methods = SignalStrength.class.getMethods();
            else if (css != null)
                methods = CellSignalStrengthLte.class.getMethods();
            else
                return ret;

            for (final Method method : methods) {

                if (method.getName().equals(methodName)) {
                    if (css == null) {
                        ret = (int) method.invoke(ss);
                    } else {
                        ret = (int) method.invoke(css);
                    }

                    // The search stops at the first name match, so an invalid result from that
                    // method is not retried on any other method.
                    if (ret != Integer.MAX_VALUE && ret != INVALID_SIGNAL) {
                        return ret;
                    }

                    return TUException.getErrorCode();
                }

            }

        } catch (Exception ex) {

            ret = TUException.getErrorCode();
            Logger.log(LogLevel.ERROR.secondaryCode, TAG, "Get Cell Signal failed: " + ex.getMessage(), ex);

        }

        return ret;

    }

    /**
     * Converts the GSM signal strength, an ASU value, to dBm as 2 × ASU − 113. Example: ASU 15
     * gives -83 dBm and ASU 0 gives -113. A value of 99, a non-GSM SignalStrength or null input
     * give the error code.
     */
    private static int getGsmDbm(SignalStrength ss) {
        int mLevel = TUException.getErrorCode();

        if (ss != null) {
            if ((ss.getGsmSignalStrength() != 99) && ss.isGsm())
                mLevel = ss.getGsmSignalStrength() * 2 - 113;

        }

        return mLevel;
    }

    /**
     * Valid GSM bit error rates are 0 to 7; anything outside, or a null SignalStrength, gives the
     * error code.
     */
    private static int getGsmBitErrorRate(SignalStrength ss) {
        int mBER = TUException.getErrorCode();

        if (ss != null) {
            mBER = ss.getGsmBitErrorRate();
            if (mBER < 0 || mBER > 7)
                mBER = TUException.getErrorCode();

        }

        return mBER;
    }


    /**
     * Returns the WiFi frequency, or the error code when the manager is null or no valid value is
     * read. Without WifiInfo access it defers to WifiUtils. From API 21 WifiInfo supplies it
     * directly and only positive values are kept; before that, with location permission, the scan
     * results are searched for the connected BSSID.
     */
    protected static int getWifiFrequency(final Context thisContext, final WifiManager manager) {

        int frequency = TUException.getErrorCode();

        if (manager != null) {

            if (!DeviceUtils.canAccessWifiInfo()) {

                frequency = WifiUtils.getFrequency();

            } else {

                WifiInfo connection = manager.getConnectionInfo();

                if (connection != null) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (connection.getFrequency() > 0) {
                            frequency = connection.getFrequency();
                        }
                    } else if (DeviceUtils.hasLocationPermission(thisContext)) {
                        try {

                            List<ScanResult> sr = manager.getScanResults();

                            String bssid = connection.getBSSID();

                            if (sr != null && sr.size() != 0 && bssid != null) {

                                // Returns the first scan result with a matching BSSID and a
                                // positive frequency; if none matches, the error code is returned.
                                for (int i = 0; i < sr.size(); i++) {

                                    if (bssid.equals(sr.get(i).BSSID) && sr.get(i).frequency > 0) {
                                        return sr.get(i).frequency;
                                    }

                                }
                            }
                        } catch (Exception e) {
                            Logger.log(LogLevel.WARNING.primaryCode, TAG, "Cannot retrieve WIFI frequency.", e);
                        }
                    }
                }
            }
        }
        return frequency;
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    // Creates a connection report and sends it when it is valid
    static ConnectionReport createConnectionReport(final Context thisContext, final ConnectionContainer connInfo,
                                                   final boolean isOnWiFi, final boolean userConsent, final long timestamp) {

        // Returns the built report, or null when neither branch applies; an invalid report is
        // still returned but not sent. canReport is only evaluated when the feature flag is on,
        // because && stops early. WiFi reports carry BSSID and SSID, and mobile reports carry the
        // cell identifiers.
        ConnectionReport report = null;

        boolean withinReportingLimit = FeatureFlags.isReportingEnabled() && ConnectionReport.canReport(thisContext, isOnWiFi, timestamp);

        if (withinReportingLimit && ConfigStore.getInstance(thisContext).isWifiReportingEnabled() &&
                isOnWiFi) {

            //WiFi connection, check config flag and that on wifi
            report = new ConnectionReport(userConsent, connInfo.getBssid(), connInfo.getSsid(), thisContext, timestamp);

            // Sending happens here, inside creation, so callers receive a report that has already
            // been sent when it was valid.
            if (report.isValid()) {
                ReportSender.send(report, "CONNECTION_REPORTING_WIFI");
            }

        } else if (withinReportingLimit && ConfigStore.getInstance(thisContext).isMobileReportingEnabled() &&
                !isOnWiFi) {

            //Cellular connection, check config flag and that on cell
            report = new ConnectionReport(userConsent, connInfo.getCellId(), connInfo.getLac(), connInfo.getPci(), connInfo.getPsc(), connInfo.getMcc(), connInfo.getMnc(), thisContext, timestamp);

            if (report.isValid()) {
                ReportSender.send(report, "CONNECTION_REPORTING_MOBILE");
            }
        }

        return report;
    }

    /**
     * True only when the active network is a connected mobile network; mobile networks that are
     * not the active one are ignored. Failures are logged and give false.
     */
    @SuppressLint("MissingPermission")
    protected static boolean isOnMobile(final Context thisContext) {
        try {

            final ConnectivityManager connManager = (ConnectivityManager) thisContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo mMobile = connManager != null ? connManager.getActiveNetworkInfo() : null;

            if (mMobile != null) {

                if (mMobile.getType() == ConnectivityManager.TYPE_MOBILE) {
                    //service is enabled and connected
                    if (mMobile.isConnected()) {
                        //service is connected and on
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            Logger.log(LogLevel.WARNING.primaryCode, TAG, "Error verify if on Mobile: " + ex.getMessage(), ex);
        }
        return false;
    }

    /**
     * Same rule as isOnMobile applied to WiFi: only the active network counts, and failures give
     * false.
     */
    @SuppressLint("MissingPermission")
    protected static boolean isOnWifi(final Context thisContext) {
        boolean isOn = false;
        try {
            final ConnectivityManager conn = (ConnectivityManager) thisContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo wifiNetwork = conn != null ? conn.getActiveNetworkInfo() : null;

            if (wifiNetwork != null) {
                if (wifiNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                    isOn = wifiNetwork.isConnected();
            }
        } catch (Exception e) {
            Logger.log(LogLevel.WARNING.primaryCode, TAG, "Error recognize if on WIFI connection: " + e.getMessage(), e);
        }
        return isOn;
    }

    /**
     * Classifies connectivity into a ConnectionState. When nothing is connected it separates no
     * radio, no service and call-only service, roaming or not, for devices with a phone radio
     * whose data SIM has an MCC or MNC. When connected it maps the active network type. A null
     * ConnectivityManager or a failing active-network lookup gives UNKNOWN.
     */
    protected static ConnectionState getConnectivityState(final Context thisContext) {

        ConnectionState isOn = ConnectionState.NONE;

        // Make sure there is cell reg before attempting to get MNCMCC
        boolean hasCellReg = false;
        TelephonyManager telephonyManager = (TelephonyManager) thisContext.getSystemService(
                Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) { //0
                hasCellReg = true;
            }
        }

        if (hasCellReg) { //Device has cellular capabilities,
            //Check if there's an associated MCC/MNC
            if (ConfigLoader.getDataSim(thisContext).getMcc() < 0 && ConfigLoader.getDataSim(thisContext).getMnc() < 0) {
                hasCellReg = false;
            } else {
                hasCellReg = true;
            }
        }

        final ConnectivityManager connManager = (ConnectivityManager) thisContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            isOn = ConnectionState.UNKNOWN;
        } else {

            //Getting the active network can fail
            final NetworkInfo mMobile;
            try {
                mMobile = connManager.getActiveNetworkInfo();
            } catch (Exception ex) {
                return ConnectionState.UNKNOWN;
            }

            if (mMobile == null || !mMobile.isConnected()) { //Device is not connected to anything

                // getAirplaneMode returns 2 when airplane mode is on, so call-only states are only
                // reported when it is off or cannot be read.
                if (hasCellReg && getAirplaneMode(thisContext) != 2) {

                    // With several SIMs on API 28 and above, a manager bound to the data SIM's
                    // subscription replaces reflection, so the multi-SIM flag passed to getMccMnc
                    // is cleared.
                    boolean gettingDefaultSimRssi = ConfigLoader.isMultiSim(thisContext);
                    if (Build.VERSION.SDK_INT > 27 && ConfigLoader.getSimCount(thisContext) > 1) {
                        gettingDefaultSimRssi = false;
                        telephonyManager = telephonyManager.createForSubscriptionId(ConfigLoader.getDataSim(thisContext).getSubscriptionId());
                    }

                    if ((telephonyManager == null)) {
                        isOn = ConnectionState.UNKNOWN;
                    } else {

                        final boolean locPermission = DeviceUtils.hasLocationPermission(thisContext);
                        final boolean inRoaming = telephonyManager.isNetworkRoaming();
                        final int networkType = telephonyManager.getNetworkType();
                        // getServiceStateInfo returns [state, duplex mode]; only the state is used
                        // here.
                        final int serviceState = ConnectionInformation.getServiceStateInfo(thisContext)[0];
                        final int mCC = ConnectionInformation.getMccMnc(telephonyManager, locPermission, ConnectionInformation.getTechnology(networkType), gettingDefaultSimRssi, ConfigLoader.getDataSim(thisContext))[0];

                        //If mcc < 0 then no service || service in emergency calls only
                        if (serviceState != ServiceState.STATE_IN_SERVICE && networkType == 0 && mCC < 0) {
                            // NO_SERVICE needs all three: not in service, network type 0 and a
                            // negative MCC. If any one fails, call-only service is reported, with
                            // roaming taken from the telephony manager.
                            isOn = ConnectionState.NO_SERVICE;
                        } else {
                            if (inRoaming) {
                                isOn = ConnectionState.CALL_SERVICE_ONLY_ROAMING;
                            } else {
                                isOn = ConnectionState.CALL_SERVICE_ONLY;
                            }
                        }
                    }

                } else {
                    isOn = ConnectionState.NONE;
                }

            } else {

                // When connected, roaming comes from the active NetworkInfo, not from the
                // telephony manager.
                final boolean inRoaming = mMobile.isRoaming();

                // All mobile sub-types (default, DUN, HIPRI, MMS, SUPL) map to MOBILE or
                // MOBILE_ROAMING, WiMAX is reported as WIFI, Ethernet as UNKNOWN, and any other
                // type as NONE.
                switch (mMobile.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:

                        if (!inRoaming) {
                            isOn = ConnectionState.MOBILE;
                        } else {
                            isOn = ConnectionState.MOBILE_ROAMING;
                        }

                        break;
                    case ConnectivityManager.TYPE_WIFI:

                        if (!inRoaming) {
                            isOn = ConnectionState.WIFI;
                        } else {
                            isOn = ConnectionState.WIFI_ROAMING;
                        }

                        break;
                    case ConnectivityManager.TYPE_ETHERNET:
                        isOn = ConnectionState.UNKNOWN;
                        break;
                    case ConnectivityManager.TYPE_MOBILE_DUN:

                        if (!inRoaming) {
                            isOn = ConnectionState.MOBILE;
                        } else {
                            isOn = ConnectionState.MOBILE_ROAMING;
                        }

                        break;
                    case ConnectivityManager.TYPE_MOBILE_HIPRI:

                        if (!inRoaming) {
                            isOn = ConnectionState.MOBILE;
                        } else {
                            isOn = ConnectionState.MOBILE_ROAMING;
                        }

                        break;
                    case ConnectivityManager.TYPE_MOBILE_MMS:

                        if (!inRoaming) {
                            isOn = ConnectionState.MOBILE;
                        } else {
                            isOn = ConnectionState.MOBILE_ROAMING;
                        }

                        break;
                    case ConnectivityManager.TYPE_MOBILE_SUPL:

                        if (!inRoaming) {
                            isOn = ConnectionState.MOBILE;
                        } else {
                            isOn = ConnectionState.MOBILE_ROAMING;
                        }

                        break;

                    case ConnectivityManager.TYPE_WIMAX:

                        if (!inRoaming) {
                            isOn = ConnectionState.WIFI;
                        } else {
                            isOn = ConnectionState.WIFI_ROAMING;
                        }

                        break;
                    default:
                        isOn = ConnectionState.NONE;
                        break;
                }
            }
        }
        return isOn;
    }

    /**
     * Builds the signal bundle for the given state. For NONE and UNKNOWN every value keeps the
     * default code. WiFi reads link speed and RSSI from WifiInfo; cellular reads through
     * getSignalBundleByCell on multi-SIM devices or getSignalBundleByTime otherwise, then
     * range-checks the results. Every exit carries the same integer keys, and only the
     * no-WiFi-access exit omits the signal string.
     */
    protected static Bundle getConnectionBundle(final Context thisContext, final ConnectionState connState, final int lastSeenTech,
                                                final long lastConnectionStartTimestamp, int mcc, int mnc, int cid, int lac) {

        /*==============================Preliminary Vars===============================*/
        int linkSpeed = TUException.getDefaultCode();
        int rssi = TUException.getDefaultCode();

        int RSRP = TUException.getDefaultCode();
        int RSRQ = TUException.getDefaultCode();
        int ARSNR = TUException.getDefaultCode();
        int CQI = TUException.getDefaultCode();
        int TA = TUException.getDefaultCode();

        int CDECIO = TUException.getDefaultCode();
        int CSNR = TUException.getDefaultCode();

        int bitErrorRate = TUException.getDefaultCode();
        int mSL = TUException.getDefaultCode();
        int mASUL = TUException.getDefaultCode();

        String mSPV = String.valueOf(TUException.getDefaultCode()); //Very large string output

        Bundle bundle;
        /*=====================================================================*/
        //Get signal info for mobile or wifi network

        if (connState != ConnectionState.NONE && connState != ConnectionState.UNKNOWN) {
            try {

                if (connState == ConnectionState.WIFI || connState == ConnectionState.WIFI_ROAMING) {

                    // Without WifiInfo access, all-default values are returned at once, skipping
                    // the final RSSI range check.
                    if (!DeviceUtils.canAccessWifiInfo()) {

                        bundle = new Bundle();
                        bundle.putInt(BroadcastKeys.getLinkSpeedKey(), linkSpeed);
                        bundle.putInt(BroadcastKeys.getRssiKey(), rssi);
                        bundle.putInt(BroadcastKeys.getRsrpKey(), RSRP);
                        bundle.putInt(BroadcastKeys.getRsrqKey(), RSRQ);
                        bundle.putInt(BroadcastKeys.getRssnrKey(), ARSNR);
                        bundle.putInt(BroadcastKeys.getCqiKey(), CQI);
                        bundle.putInt(BroadcastKeys.getTimingAdvanceKey(), TA);
                        bundle.putInt(BroadcastKeys.getEcioKey(), CDECIO);
                        bundle.putInt(BroadcastKeys.getSnrKey(), CSNR);
                        bundle.putInt(BroadcastKeys.getBitErrorRateKey(), bitErrorRate);
                        bundle.putInt(BroadcastKeys.getAsuLevelKey(), mASUL);
                        bundle.putInt(BroadcastKeys.getSignalLevelKey(), mSL);
                        return bundle;
                    } else {
                        //Wifi Version
                        rssi = linkSpeed = TUException.getErrorCode();
                        // Both values start at the error code, so if the active network is no
                        // longer WiFi or WifiInfo is null they report a failed read rather than
                        // the default.
                        final WifiManager wifi = (WifiManager) thisContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                        if (wifi != null && isOnWifi(thisContext)) {
                            final WifiInfo conInfo = wifi.getConnectionInfo();
                            if (conInfo != null) {
                                linkSpeed = conInfo.getLinkSpeed();
                                rssi = conInfo.getRssi();
                            }

                            // A negative link speed and an RSSI at or below -127 dBm are treated
                            // as unavailable and become the error code.
                            if (linkSpeed < 0) {
                                linkSpeed = TUException.getErrorCode();
                            }
                            if (rssi <= -127) {
                                rssi = TUException.getErrorCode();
                            }
                        }
                    }
                } else {
                    //Using cell info
                    TelephonyManager telephonyManager = (TelephonyManager) thisContext.getSystemService(Context.TELEPHONY_SERVICE);

                    // Multi-SIM devices use the cell-matching path with the stored MCC, MNC, cell
                    // id and LAC; on API 28 and above the manager is bound to the default SIM's
                    // subscription first.
                    if (telephonyManager != null && ConfigLoader.isMultiSim(thisContext)) {

                        Bundle signalReturned = null;

                        if (Build.VERSION.SDK_INT > 27) {
                            telephonyManager = telephonyManager.createForSubscriptionId(ConfigLoader.getDefaultSim(thisContext).getSubscriptionId());
                        }

                        if (telephonyManager != null) {
                            signalReturned = ConnectionInformation.getSignalBundleByCell(thisContext, telephonyManager, lastSeenTech, mcc, mnc, cid, lac);
                        }
                        // A null result, from a technology mismatch or no matching cell, leaves
                        // every value at the default code. Keys missing from a result keep their
                        // defaults, except RSSI, which falls back to the error code.
                        if (signalReturned != null) {
                            rssi = signalReturned.getInt(BroadcastKeys.getRssiKey(), TUException.getErrorCode());
                            RSRP = signalReturned.getInt(BroadcastKeys.getRsrpKey(), RSRP);
                            RSRQ = signalReturned.getInt(BroadcastKeys.getRsrqKey(), RSRQ);
                            ARSNR = signalReturned.getInt(BroadcastKeys.getRssnrKey(), ARSNR);
                            CQI = signalReturned.getInt(BroadcastKeys.getCqiKey(), CQI);
                            TA = signalReturned.getInt(BroadcastKeys.getTimingAdvanceKey(), TA);
                            CDECIO = signalReturned.getInt(BroadcastKeys.getEcioKey(), CDECIO);
                            CSNR = signalReturned.getInt(BroadcastKeys.getSnrKey(), CSNR);
                            bitErrorRate = signalReturned.getInt(BroadcastKeys.getBitErrorRateKey(), bitErrorRate);
                            mASUL = signalReturned.getInt(BroadcastKeys.getAsuLevelKey(), mASUL);
                            mSL = signalReturned.getInt(BroadcastKeys.getSignalLevelKey(), mSL);

                            mSPV = signalReturned.getString(BroadcastKeys.getSignalStringKey(), mSPV);
                        }
                    } else if (telephonyManager != null) {

                        // getSignalBundleByTime never returns null, so no check is needed here;
                        // keys it did not set keep the current defaults.
                        Bundle signalReturned = ConnectionInformation.getSignalBundleByTime(thisContext, telephonyManager, lastSeenTech, lastConnectionStartTimestamp, cid, lac);
                        rssi = signalReturned.getInt(BroadcastKeys.getRssiKey(), rssi);
                        RSRP = signalReturned.getInt(BroadcastKeys.getRsrpKey(), RSRP);
                        RSRQ = signalReturned.getInt(BroadcastKeys.getRsrqKey(), RSRQ);
                        ARSNR = signalReturned.getInt(BroadcastKeys.getRssnrKey(), ARSNR);
                        CQI = signalReturned.getInt(BroadcastKeys.getCqiKey(), CQI);
                        TA = signalReturned.getInt(BroadcastKeys.getTimingAdvanceKey(), TA);
                        CDECIO = signalReturned.getInt(BroadcastKeys.getEcioKey(), CDECIO);
                        CSNR = signalReturned.getInt(BroadcastKeys.getSnrKey(), CSNR);
                        bitErrorRate = signalReturned.getInt(BroadcastKeys.getBitErrorRateKey(), bitErrorRate);
                        mASUL = signalReturned.getInt(BroadcastKeys.getAsuLevelKey(), mASUL);
                        mSL = signalReturned.getInt(BroadcastKeys.getSignalLevelKey(), mSL);

                        mSPV = signalReturned.getString(BroadcastKeys.getSignalStringKey(), mSPV);

                    }

                    //Clean up all values
                    if (mASUL != TUException.getDefaultCode() && (mASUL < 0 || mASUL > 99))
                        mASUL = TUException.getErrorCode();

                    // Out-of-range values become the error code while untouched default codes pass
                    // through: ASU (checked above) 0 to 99, level 0 to 4, timing advance 0 to 219.
                    // Example: level 5 becomes the error code, level 3 stays.
                    if (mSL != TUException.getDefaultCode() && (mSL < 0 || mSL > 4))
                        mSL = TUException.getErrorCode();

                    if (TA != TUException.getDefaultCode() && (TA < 0 || TA > 219))
                        TA = TUException.getErrorCode();

                    // The LTE ranges only apply when RSRP was set: RSRP -140 to -44, RSRQ -20 to
                    // -3, RSSNR -200 to 300, CQI 0 to 15. Example: RSRP -150 becomes the error
                    // code while RSRQ -10 stays. Within this block a default-code RSRQ, RSSNR or
                    // CQI is also checked against its range.
                    if (RSRP != TUException.getDefaultCode()) {
                        RSRP = RSRP > -44 || RSRP < -140 ? TUException.getErrorCode() : RSRP;
                        RSRQ = RSRQ > -3 || RSRQ < -20 ? TUException.getErrorCode() : RSRQ;
                        ARSNR = ARSNR > 300 || ARSNR < -200 ? TUException.getErrorCode() : ARSNR;
                        CQI = CQI < 0 || CQI > 15 ? TUException.getErrorCode() : CQI;
                    }

                }

                // Applies to WiFi and cellular alike: zero or positive values and values below
                // -160 dBm become the error code. Example: -95 stays; 0 and -170 become the error
                // code.
                rssi = rssi >= 0 || rssi < -160 ? TUException.getErrorCode() : rssi; //Negative low db


            } catch (Exception ex) {
                // The exception is logged, and the values gathered so far are still packed into
                // the bundle below.
                Logger.log(LogLevel.ERROR.primaryCode, TAG, "Exception while getting RSSI.", ex);
            }
        }

        bundle = new Bundle();
        bundle.putInt(BroadcastKeys.getLinkSpeedKey(), linkSpeed);
        bundle.putInt(BroadcastKeys.getRssiKey(), rssi);
        bundle.putInt(BroadcastKeys.getRsrpKey(), RSRP);
        bundle.putInt(BroadcastKeys.getRsrqKey(), RSRQ);
        bundle.putInt(BroadcastKeys.getRssnrKey(), ARSNR);
        bundle.putInt(BroadcastKeys.getCqiKey(), CQI);
        bundle.putInt(BroadcastKeys.getTimingAdvanceKey(), TA);
        bundle.putInt(BroadcastKeys.getEcioKey(), CDECIO);
        bundle.putInt(BroadcastKeys.getSnrKey(), CSNR);
        bundle.putInt(BroadcastKeys.getBitErrorRateKey(), bitErrorRate);
        bundle.putInt(BroadcastKeys.getAsuLevelKey(), mASUL);
        bundle.putInt(BroadcastKeys.getSignalLevelKey(), mSL);
        bundle.putString(BroadcastKeys.getSignalStringKey(), mSPV);

        return bundle;
    }

    /**
     * Groups technologies into the cell classes used to filter CellInfo entries. IWLAN counts as
     * LTE, IDEN as GSM and TD_SCDMA as UMTS. UNKNOWN and anything unlisted give TYPE_NONE.
     */
    protected static int getTechCategory(final NetworkType connectionTechnology) {
        switch (connectionTechnology) {
            case LTE:
                return TYPE_LTE_FAMILY;
            case LTE_CA:
                return TYPE_LTE_FAMILY;
            case HSPA:
                return TYPE_UMTS_FAMILY;
            case HSPAP:
                return TYPE_UMTS_FAMILY;
            case HSDPA:
                return TYPE_UMTS_FAMILY;
            case HSUPA:
                return TYPE_UMTS_FAMILY;
            case UMTS:
                return TYPE_UMTS_FAMILY;
            case EDGE:
                return TYPE_GSM_FAMILY;
            case GPRS:
                return TYPE_GSM_FAMILY;
            case GSM:
                return TYPE_GSM_FAMILY;
            case IDEN:
                return TYPE_GSM_FAMILY;
            case IWLAN:
                return TYPE_LTE_FAMILY;
            case CDMA:
                return TYPE_CDMA_FAMILY;
            case EHRPD:
                return TYPE_CDMA_FAMILY;
            case EVDO0:
                return TYPE_CDMA_FAMILY;
            case EVDOA:
                return TYPE_CDMA_FAMILY;
            case EVDOB:
                return TYPE_CDMA_FAMILY;
            case XRTT:
                return TYPE_CDMA_FAMILY;
            case TD_SCDMA:
                return TYPE_UMTS_FAMILY;
            default:
                return TYPE_NONE;
        }

    }

    /**
     * Returns TECH unchanged when it is already UNKNOWN's rep number or the cell class is 0
     * (TYPE_NONE); otherwise it becomes UNKNOWN's rep number when the technology's category
     * differs from the cell class. Example: an LTE rep number with cell class TYPE_UMTS_FAMILY
     * becomes UNKNOWN.
     */
    public static int correctTechnology(final int cellClass, int TECH) {
        if (TECH != NetworkType.UNKNOWN.getRepNumber() && cellClass != 0) {
            // Make sure correct TECH is used if the levels don't match
            if (getTechCategory(NetworkType.fromRepNumber(TECH)) != cellClass) {

                TECH = NetworkType.UNKNOWN.getRepNumber();

            }

        }

        return TECH;

    }

    /**
     * Returns the operator name for the data SIM. A subscription id on dataSIM is used directly.
     * Otherwise, when the default SIM has MCC/MNC and carries data, the plain operator name is
     * returned; failing that, above API 23 the default SIM's subscription id is tried. With no id,
     * the error-code string is returned.
     */
    public static String getOperatorNameForSim(final Context context, final TelephonyManager telephonyManager, final SimInfo dataSIM) {

        String carrier = String.valueOf(TUException.getErrorCode());

        int subId = -1;

        if (dataSIM.hasSubscriptionId()) {
            subId = dataSIM.getSubscriptionId();
        } else if (ConfigLoader.getDefaultSim(context).hasMccMnc() && ConfigLoader.getDefaultSim(context).isDataSim()) { // default SIM


            carrier = ConnectionInformation.getOperatorName(telephonyManager);
            if (carrier == null) {
                carrier = String.valueOf(TUException.getErrorCode());
            }

            return carrier;
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                subId = ConfigLoader.getDefaultSim(context).getSubscriptionId(); // default sim
            }
        }

        if (subId == -1) {
            carrier = String.valueOf(TUException.getErrorCode());
        } else {
            // The name is read by reflection for the chosen subscription; a null result becomes
            // the error-code string.
            carrier = SimInfo.invokeTelephonyMethod(telephonyManager, "getNetworkOperatorName", subId);

            if (carrier == null) {

                carrier = String.valueOf(TUException.getErrorCode());

            }
        }

        return carrier;
    }

    /**
     * Reads the SIM's network type by reflection using its subscription id; a SIM without an id,
     * or a null reflection result, gives NETWORK_TYPE_UNKNOWN. The reflected value arrives as a
     * string and is parsed to an int.
     */
    public static int getNetworkTypeForSim(final TelephonyManager telephonyManager, final SimInfo dataSIM) {

        int NETWORK_TYPE = TelephonyManager.NETWORK_TYPE_UNKNOWN;

        int subId = -1;

        if (dataSIM.hasSubscriptionId()) {
            subId = dataSIM.getSubscriptionId();

            String reflection = SimInfo.invokeTelephonyMethod(telephonyManager, "getNetworkType", subId);

            if (reflection != null) {
                NETWORK_TYPE = Integer.parseInt(reflection);
            }
        }

        return NETWORK_TYPE;
    }

    /**
     * Builds a CellIdentity for the serving cell from the given MCC and MNC. The first registered
     * CellInfo whose type fits TECH's category, or any type when the category is TYPE_NONE, and
     * whose operator codes match supplies area code, cell id, PCI or PSC, ARFCN and cell class.
     * Without location permission, or with an MCC or MNC equal to the error code, only MCC and MNC
     * are set.
     */
    @SuppressLint("MissingPermission")
    public static CellIdentity buildCellIdentity(final List<CellInfo> mobileInfo, final TelephonyManager telManager,
                                                 final boolean locPermission, final int mcc, final int mnc,
                                                 final NetworkType TECH, final boolean multisim) {

        final CellIdentity CI = new CellIdentity(mcc, mnc);

        //Check for location permission & that mCC or mNC aren't set to their error value
        if (locPermission && mcc != TUException.getErrorCode() && mnc != TUException.getErrorCode()) {

            if (mobileInfo != null && mobileInfo.size() > 0) {

                // Take the first registered cell that matches the technology and MCC/MNC

                final int techCategory = ConnectionInformation.getTechCategory(TECH);

                for (final CellInfo cellInfo : mobileInfo) {
                    if (cellInfo instanceof CellInfoLte && cellInfo.isRegistered()) {
                        if ((techCategory == TYPE_LTE_FAMILY || techCategory == TYPE_NONE) && ((CellInfoLte) cellInfo).getCellIdentity().getMcc() == mcc && ((CellInfoLte) cellInfo).getCellIdentity().getMnc() == mnc) {

                            CI.setLac(((CellInfoLte) cellInfo).getCellIdentity().getTac());
                            CI.setCellId(((CellInfoLte) cellInfo).getCellIdentity().getCi());
                            CI.setPci(((CellInfoLte) cellInfo).getCellIdentity().getPci());

                            // Bandwidth needs API 28 and above, and the ARFCN values need API 25
                            // and above; on older versions those fields keep the CellIdentity's
                            // initial values.
                            if (Build.VERSION.SDK_INT > 27) {
                                CI.setBandwidth(((CellInfoLte) cellInfo).getCellIdentity().getBandwidth());
                            }

                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                CI.setArfcn(((CellInfoLte) cellInfo).getCellIdentity().getEarfcn());
                            }

                            CI.setCellClass(TYPE_LTE_FAMILY);
                            break;
                        }
                    } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && cellInfo instanceof CellInfoWcdma && cellInfo.isRegistered()) {
                        if ((techCategory == TYPE_UMTS_FAMILY || techCategory == TYPE_NONE) && ((CellInfoWcdma) cellInfo).getCellIdentity().getMcc() == mcc && ((CellInfoWcdma) cellInfo).getCellIdentity().getMnc() == mnc) {

                            CI.setLac(((CellInfoWcdma) cellInfo).getCellIdentity().getLac());
                            CI.setCellId(((CellInfoWcdma) cellInfo).getCellIdentity().getCid());
                            CI.setPsc(((CellInfoWcdma) cellInfo).getCellIdentity().getPsc());
                            CI.setPci(TUException.getDefaultCode());

                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                CI.setArfcn(((CellInfoWcdma) cellInfo).getCellIdentity().getUarfcn());
                            }

                            CI.setCellClass(TYPE_UMTS_FAMILY);
                            break;
                        }
                    } else if (cellInfo instanceof CellInfoGsm && cellInfo.isRegistered()) {
                        if ((techCategory == TYPE_GSM_FAMILY || techCategory == TYPE_NONE) && ((CellInfoGsm) cellInfo).getCellIdentity().getMcc() == mcc && ((CellInfoGsm) cellInfo).getCellIdentity().getMnc() == mnc) {

                            CI.setLac(((CellInfoGsm) cellInfo).getCellIdentity().getLac());
                            CI.setCellId(((CellInfoGsm) cellInfo).getCellIdentity().getCid());
                            CI.setPsc(((CellInfoGsm) cellInfo).getCellIdentity().getPsc());
                            CI.setPci(TUException.getDefaultCode());

                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                CI.setArfcn(((CellInfoGsm) cellInfo).getCellIdentity().getArfcn());
                                CI.setBsic(((CellInfoGsm) cellInfo).getCellIdentity().getBsic());

                            }
                            CI.setCellClass(TYPE_GSM_FAMILY);
                            break;
                        }

                    } else if (cellInfo instanceof CellInfoCdma && cellInfo.isRegistered()) {
                        // A CDMA cell only matches when MCC is the default code, the value
                        // getMccMnc sets for CDMA, and the system id equals MNC.
                        if ((techCategory == TYPE_CDMA_FAMILY || techCategory == TYPE_NONE) && mcc == TUException.getDefaultCode() && ((CellInfoCdma) cellInfo).getCellIdentity().getSystemId() == mnc) {

                            CI.setLac(((CellInfoCdma) cellInfo).getCellIdentity().getNetworkId());
                            CI.setCellId(((CellInfoCdma) cellInfo).getCellIdentity().getBasestationId());
                            CI.setPci(TUException.getDefaultCode());

                            CI.setCellClass(TYPE_CDMA_FAMILY);
                            break;
                        }
                    }
                }

                // When the cell list was non-empty but neither area code nor cell id moved off the
                // error code, the identity is returned without trying the legacy lookup.
                if (CI.getLac() == TUException.getErrorCode() &&
                        CI.getCellId() == TUException.getErrorCode()) {
                    return CI;
                }

            }

            //Legacy cell location lookup
            final boolean triggerLegacyGetCellLocation = !multisim && (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) &&
                    (mobileInfo == null || CI.getLac() ==
                            TUException.getErrorCode() || CI.getCellId() ==
                            TUException.getErrorCode());

            // The legacy getCellLocation path only runs on single-SIM calls below API 21 when the
            // cell list was missing or a field is still the error code.
            if (triggerLegacyGetCellLocation) {
                try {

                    final CellLocation loc = telManager.getCellLocation();

                    if (loc instanceof GsmCellLocation) {

                        CI.setLac(((GsmCellLocation) loc).getLac());
                        CI.setCellId(((GsmCellLocation) loc).getCid());

                        // For LTE the PCI is set to the error code and the PSC is left unset;
                        // other technologies take the PSC from the location.
                        if (TECH == NetworkType.LTE || TECH == NetworkType.LTE_CA) {
                            CI.setPci(TUException.getErrorCode());
                        } else {
                            //LTE doesn't use PSC
                            CI.setPsc(((GsmCellLocation) loc).getPsc());
                        }

                        // TYPE_NONE is used because GsmCellLocation does not say which technology
                        // the cell belongs to, so correctTechnology leaves the technology
                        // unchanged for it.
                        CI.setCellClass(TYPE_NONE);

                    } else if (loc instanceof CdmaCellLocation) {

                        CI.setLac(((CdmaCellLocation) loc).getNetworkId());
                        CI.setCellId(((CdmaCellLocation) loc).getBaseStationId());
                        CI.setCellClass(TYPE_CDMA_FAMILY);
                    }

                } catch (Exception ex) {
                    Logger.log(LogLevel.INFO.secondaryCode, TAG, "TelephonyManager.getCellLocation failure: " + ex.getMessage(), ex);
                }

                // A default-code MCC with a non-negative MNC is the CDMA pattern produced by
                // getMccMnc, so the class is set to CDMA even when the legacy lookup failed.
                if (mcc == TUException.getDefaultCode() && mnc >= 0 && CI.getCellClass() != TYPE_CDMA_FAMILY)
                    CI.setCellClass(TYPE_CDMA_FAMILY);

            }

        }

        return CI;

    }

    /**
     * Returns [downstream, upstream] kbps estimates for the active network from
     * NetworkCapabilities. Below API 23, or when the manager, active network or capabilities are
     * null, both stay at the default code.
     */
    protected static int[] getBandwidthKbps(final Context context) {

        final int[] ret = new int[]{TUException.getDefaultCode(), TUException.getDefaultCode()};

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            final ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connManager != null) {

                final Network activeNetwork = connManager.getActiveNetwork();

                if (activeNetwork != null) {

                    final NetworkCapabilities caps = connManager.getNetworkCapabilities(activeNetwork);

                    if (caps != null) {

                        ret[0] = caps.getLinkDownstreamBandwidthKbps();
                        ret[1] = caps.getLinkUpstreamBandwidthKbps();

                    }

                }

            }

        }

        return ret;

    }

    // 0 = unknown, 1 = disconnected, 2 = connected
    protected static int getDataNetworkState(final Context context) {

        // Reports the state from the VPN network info: 0 below API 21 or when the manager or that
        // info is null, otherwise 2 if connected and 1 if not.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return 0;
        }

        final ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null) {
            return 0;
        }
        final NetworkInfo net = conn.getNetworkInfo(ConnectivityManager.TYPE_VPN);

        if (net == null) {
            return 0;
        }

        return net.isConnected() ? 2 : 1;

    }

    /**
     * Returns [service state, duplex mode]. Below API 26 or without phone-state permission, values
     * cached by SignalUtils are used only on single-SIM devices, so multi-SIM devices get default
     * codes. Otherwise the manager supplies the state, bound to the data SIM on API 28 and above
     * when there are several SIMs.
     */
    protected static int[] getServiceStateInfo(final Context thisContext) {

        int state = TUException.getDefaultCode();
        int duplexMode = TUException.getDefaultCode();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !DeviceUtils.hasPhoneStatePermission(thisContext)) {
            if (ConfigLoader.getSimCount(thisContext) == 1) {
                state = SignalUtils.getServiceState();
                duplexMode = SignalUtils.getDuplexMode();
            }

            return new int[]{state, duplexMode};

        }

        TelephonyManager telephonyManager = (TelephonyManager) thisContext.getSystemService(Context.TELEPHONY_SERVICE);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && ConfigLoader.getSimCount(thisContext) > 1) {
            telephonyManager = telephonyManager.createForSubscriptionId(ConfigLoader.getDataSim(thisContext).getSubscriptionId());
        }

        if (telephonyManager != null) {
            ServiceState servState = telephonyManager.getServiceState();
            if (servState != null) {
                state = servState.getState();
                //DUPLEX_MODE_FDD = 1;
                //	DUPLEX_MODE_TDD = 2;
                if (Build.VERSION.SDK_INT > 27) {
                    // Duplex mode is only read on API 28 and above; earlier versions return it as
                    // the default code.
                    duplexMode = servState.getDuplexMode();
                }
            }
        }

        return new int[]{state, duplexMode};

    }

    /**
     * Returns 1 when airplane mode is off, 2 when it is on, and 0 when the setting cannot be read;
     * getConnectivityState only checks for 2.
     */
    protected static int getAirplaneMode(final Context context) {

        int settingEnabled = 0;
        try {
            // Read airplane mode on or off
            settingEnabled = Settings.Global.getInt(
                    context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0);

            if (settingEnabled == 0) {

                return 1;

            } else {
                return 2;
            }

        } catch (Exception e) {
            // Setting could not be read, 0 is returned
        }

        return settingEnabled;
    }

    /**
     * Checks whether a stored cell row still describes the serving cell by rebuilding the cell
     * identity and comparing cell id, LAC, corrected technology, PCI, PSC and BSSID as strings. A
     * missing manager, a default SIM without MCC/MNC on multi-SIM devices, a null bound manager or
     * a null ConnectivityManager all return true, so the row counts as matching.
     */
    protected static boolean isCellMatching(final Context context, final String CID, final String LAC, final String cellTech,
                                            final String PCI, final String PSC, final String BSSID) {

        //see if cell is registered
        //TELEPHONY MANAGER
        boolean locPermission = DeviceUtils.hasLocationPermission(context);
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        List<CellInfo> mobileInfo = null;

        if (telephonyManager == null) {
            return true;
        } else {
            if (locPermission) {
                try {
                    // A failure here is logged and leaves mobileInfo null, which sends
                    // buildCellIdentity toward its legacy lookup where that path is enabled.
                    mobileInfo = telephonyManager.getAllCellInfo();
                } catch (Exception ex) {
                    Logger.log(LogLevel.INFO.primaryCode, TAG, "TelephonyManager.getAllCellInfo() threw exception: ", ex);
                }
            }

            NetworkType TECH;
            int[] MCCMNC;
            SimInfo dataSIM = null;
            boolean gettingDefaultSIMRSSI = false;
            int networkType = telephonyManager.getNetworkType();

            if (ConfigLoader.isMultiSim(context)) { // need to use non-default SIM

                if (!ConfigLoader.getDefaultSim(context).hasMccMnc()) {
                    // default sim MNC or MCC is not set
                    // cannot determine mcc/mnc
                    return true;
                }

                // On API 28 and above a manager bound to the data SIM reads MCC/MNC directly.
                // Older versions keep the shared manager and use getMccMnc's reflection path with
                // the data SIM, taking the network type from the active network or, if unknown,
                // from getNetworkTypeForSim.
                if (Build.VERSION.SDK_INT > 27) {
                    final TelephonyManager serviceTM = telephonyManager.createForSubscriptionId(ConfigLoader.getDataSim(context).getSubscriptionId());

                    if (serviceTM != null) {
                        networkType = serviceTM.getNetworkType();

                        MCCMNC = getMccMnc(serviceTM, locPermission, getTechnology(networkType), gettingDefaultSIMRSSI, null);

                    } else {
                        return true;
                    }
                } else {

                    gettingDefaultSIMRSSI = true;
                    dataSIM = ConfigLoader.getDataSim(context);

                    final ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (conn == null) {
                        return true;
                    }

                    final NetworkInfo netInfo = conn.getActiveNetworkInfo();
                    final int netType = netInfo != null ? netInfo.getSubtype() : TelephonyManager.NETWORK_TYPE_UNKNOWN;

                    if (netType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                        networkType = getNetworkTypeForSim(telephonyManager, dataSIM);
                    } else {
                        networkType = netType;
                    }

                    MCCMNC = getMccMnc(telephonyManager, locPermission, getTechnology(networkType), gettingDefaultSIMRSSI, dataSIM);
                }
            } else {
                MCCMNC = getMccMnc(telephonyManager, locPermission, getTechnology(networkType), gettingDefaultSIMRSSI, null);
            }

            // TECH uses whichever network type was chosen above, so on multi-SIM devices it
            // reflects the data SIM.
            TECH = getTechnology(networkType);

            CellIdentity CI = buildCellIdentity(mobileInfo, telephonyManager, locPermission, MCCMNC[0], MCCMNC[1], TECH, gettingDefaultSIMRSSI);

            // correctTechnology turns the technology into UNKNOWN when the found cell's class
            // disagrees with it, so a row stored with the raw technology would not match in that
            // case.
            final int correctedTech = ConnectionInformation.correctTechnology(CI.getCellClass(), ConnectionInformation.getTechnology(networkType).getRepNumber());

            boolean cellMatching = true;
            String singleServingCellId = String.valueOf(CI.getCellId());
            String lac = String.valueOf(CI.getLac());
            String pci = String.valueOf(CI.getPci());
            String psc = String.valueOf(CI.getPsc());
            String TECHRep = String.valueOf(correctedTech);
            // filteredBssid is always the default-code string, so a match needs BSSID to hold that
            // same string.
            String filteredBssid = String.valueOf(TUException.getDefaultCode());
            String jsonRowBssid = BSSID;

            // One differing field is enough for false. All comparisons are plain string equality,
            // so a stored CID of "0012" does not match a serving cell id of 12.
            if (!CID.equals(singleServingCellId) ||
                    !cellTech.equals(TECHRep) ||
                    !jsonRowBssid.equals(filteredBssid) || !PCI.equals(pci) ||
                    !LAC.equals(lac) || !PSC.equals(psc)) {
                cellMatching = false;
            }

            return cellMatching;
        }
    }
}
