package com.calldorado.android.blocking;

import java.util.Comparator;

/**
 * One call-log row: its date text, call type and number. The contacts screen reuses it with the
 * contact name in the date field; rows with the same date and number are equal.
 */
public class CallLogObject {

    /** Orders rows by call type, so a stable sort keeps the date order within one type. */
    public static final Comparator<CallLogObject> DEFAULT_ORDER = new Comparator<CallLogObject>() {
        @Override
        public int compare(CallLogObject one, CallLogObject other) {
            return Integer.compare(one.type, other.type);
        }
    };

    private final String date;
    private final int type;
    private final String number;

    public CallLogObject(String date, int type, String number) {
        this.date = date;
        this.type = type;
        this.number = number;
    }

    public String getDate() {
        return date;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CallLogObject)) {
            return false;
        }
        CallLogObject other = (CallLogObject) o;
        return type == other.type && String.valueOf(date).equals(String.valueOf(other.date))
                && String.valueOf(number).equals(String.valueOf(other.number));
    }

    @Override
    public int hashCode() {
        return (String.valueOf(date) + '\n' + number).hashCode() * 31 + type;
    }
}
