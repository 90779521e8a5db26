/*
 * Mirrors the platform SupplicantState constants under the same names and adds Unknown as the
 * first member. fromSupplicantState converts a platform value by matching each name explicitly,
 * rather than by ordinal or valueOf, so the two enums' ordinals need not line up.
 */
package com.jalralin.internal;

import android.net.wifi.SupplicantState;

public enum WifiSupplicantState
{
    Unknown,
    DISCONNECTED,
    INTERFACE_DISABLED,
    INACTIVE,
    SCANNING,
    AUTHENTICATING,
    ASSOCIATING,
    ASSOCIATED,
    FOUR_WAY_HANDSHAKE,
    GROUP_HANDSHAKE,
    COMPLETED,
    DORMANT,
    UNINITIALIZED,
    INVALID,
    ;

    /**
     * Thirteen cases map each platform state to the constant of the same name; for example,
     * COMPLETED returns COMPLETED. A null argument makes the switch throw NullPointerException.
     */
    public static WifiSupplicantState fromSupplicantState(SupplicantState supplicantState)
    {
        switch(supplicantState)
        {
            case ASSOCIATED:
                return ASSOCIATED;

            case ASSOCIATING:
                return ASSOCIATING;

            case AUTHENTICATING:
                return AUTHENTICATING;

            case COMPLETED:
                return COMPLETED;

            case DISCONNECTED:
                return DISCONNECTED;

            case DORMANT:
                return DORMANT;

            case FOUR_WAY_HANDSHAKE:
                return FOUR_WAY_HANDSHAKE;

            case GROUP_HANDSHAKE:
                return GROUP_HANDSHAKE;

            case INACTIVE:
                return INACTIVE;

            case INTERFACE_DISABLED:
                return INTERFACE_DISABLED;

            case INVALID:
                return INVALID;

            case SCANNING:
                return SCANNING;

            case UNINITIALIZED:
                return UNINITIALIZED;

            // Any platform state without a case above becomes Unknown instead of throwing.
            default:
                return Unknown;
        }
    }
}
