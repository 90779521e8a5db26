package com.calldorado.util;

import android.text.TextUtils;

import com.calldorado.manual_search.CDOPhoneNumber;
import com.calldorado.manual_search.CDOSearchProcessListener;

/**
 * Checks on phone numbers given to the SDK.
 */
public class PhoneNumberChecks {
    /**
     * A search needs a number of digits (with +, spaces, dashes, dots or brackets between them);
     * otherwise the listener, if any, gets the error and true is returned.
     */
    public static boolean hasInputErrors(CDOPhoneNumber number, CDOSearchProcessListener listener) {
        String error = null;
        if (number == null || TextUtils.isEmpty(number.getPhoneNumber())) {
            error = "ERROR_PHONE_NUMBER_EMPTY";
        } else if (!number.getPhoneNumber().matches("\\+?[0-9 ().\\-]*[0-9][0-9 ().\\-]*")) {
            error = "ERROR_PHONE_NUMBER_INVALID";
        }
        if (error != null && listener != null) {
            listener.onSearchFailed(error);
        }
        return error != null;
    }

    /** No number, or one the network withholds (no digits in it). */
    public static boolean isHiddenNumber(String number) {
        return number == null || !number.matches(".*[0-9].*");
    }
}
