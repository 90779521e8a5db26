package com.calldorado.manual_search;

/**
 * A phone number to look up with Calldorado.search.
 */
public class CDOPhoneNumber {
    private final String phoneNumber;

    public CDOPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
