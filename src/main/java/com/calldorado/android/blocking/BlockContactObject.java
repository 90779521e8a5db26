package com.calldorado.android.blocking;

/** One row of the block-from-contacts list: a contact's number, its country prefix and name, and whether it is blocked. */
public class BlockContactObject {

    private final String prefix;
    private final String phoneNumber;
    private final String name;
    private boolean blocked;

    public BlockContactObject(String prefix, String phoneNumber, String name, boolean blocked) {
        this.prefix = prefix;
        this.phoneNumber = phoneNumber == null ? "" : phoneNumber;
        this.name = name;
        this.blocked = blocked;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getName() {
        return name;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }
}
