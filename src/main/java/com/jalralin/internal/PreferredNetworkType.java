package com.jalralin.internal;

/**
 * Lists preferred network modes with Unknown first; the constants are plain, so declaration order
 * alone fixes each ordinal.
 */
public enum PreferredNetworkType
{
    Unknown,
    WCDMA_PREF,
    GSM_ONLY,
    WCDMA_ONLY,
    GSM_UMTS,
    CDMA,
    CDMA_NO_EVDO,
    EVDO_NO_CDMA,
    GLOBAL,
    LTE_CDMA_EVDO,
    LTE_GSM_WCDMA,
    LTE_CDMA_EVDO_GSM_WCDMA,
    LTE_ONLY,
    LTE_WCDMA,

    /**
     * The TDSCDMA group follows the LTE group, and new members added at the end leave all earlier
     * ordinals unchanged.
     */
    TDSCDMA_ONLY,
    TDSCDMA_WCDMA,
    LTE_TDSCDMA,
    TDSCDMA_GSM,
    LTE_TDSCDMA_GSM,
    TDSCDMA_GSM_WCDMA,
    LTE_TDSCDMA_WCDMA,
    LTE_TDSCDMA_GSM_WCDMA,
    TDSCDMA_CDMA_EVDO_GSM_WCDMA,
    LTE_TDSCDMA_CDMA_EVDO_GSM_WCDMA,
}
