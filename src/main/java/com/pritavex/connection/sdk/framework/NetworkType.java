package com.pritavex.connection.sdk.framework;

import android.util.SparseArray;

/**
 * Enum used to represent cellular network types by representation number.
 */
enum NetworkType {

    /**
     * Representation numbers run 0 to 19 and must stay distinct; UNKNOWN is 0.
     */
    UNKNOWN(0),
    GPRS(1),
    EDGE(2),
    UMTS(3),
    CDMA(4),
    EVDO0(5),
    EVDOA(6),
    XRTT(7),
    HSDPA(8),
    HSUPA(9),
    HSPA(10),
    IDEN(11),
    EVDOB(12),
    LTE(13),
    EHRPD(14),
    HSPAP(15),
    GSM(16),
    TD_SCDMA(17),
    IWLAN(18),
    LTE_CA(19);

    private static final SparseArray<NetworkType> byRepNumber;

    static {
        NetworkType[] types = values();
        byRepNumber = new SparseArray<NetworkType>(types.length);
        for (NetworkType type : types) {
            // A duplicate number throws inside the static initializer, so loading the enum fails
            // instead of one constant silently replacing another.
            if (byRepNumber.get(type.repNumber) != null) {
                throw new RuntimeException(
                        "Duplicate representation number " + type.repNumber + " for " + type.name() + ", already assigned to " + byRepNumber
                                .get(type.repNumber).name());
            }
            byRepNumber.put(type.repNumber, type);
        }
    }

    /**
     * Constructor that assigns a representation number.
     *
     * @param repResource Representation number
     */
    NetworkType(int repResource) {
        this.repNumber = repResource;
    }

    /**
     * Look up the type for a representation number.
     *
     * @return The matching type, or null if there is none
     */
    protected static NetworkType fromRepNumber(int userTypeRepNumber) {
        // Returns null for numbers not listed, for example 20 or -1.
        return byRepNumber.get(userTypeRepNumber);
    }

    private final int repNumber;

    /**
     * Getter for representation number
     *
     * @return The representation number
     */
    protected final int getRepNumber () { return repNumber; }
}
