package com.calldorado.util;

import android.telephony.PhoneNumberUtils;

import java.util.Locale;

/**
 * Formats the caller's number for the WIC.
 */
public class WicPermissionUtil {
    /** The number in the style of the device's country; unchanged when it can't be formatted. */
    public static String formatPhoneNumber(String number) {
        if (number == null) {
            return null;
        }
        String formatted = PhoneNumberUtils.formatNumber(number, Locale.getDefault().getCountry());
        return formatted != null ? formatted : number;
    }
}
