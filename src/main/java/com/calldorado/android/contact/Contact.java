package com.calldorado.android.contact;

/**
 * A contact found in the phone book: its id, display name and the number it was found by. The
 * second and third constructor arguments (type and lookup key) are not kept.
 */
public class Contact {

    private final int id;
    private final String name;
    private final String phone;

    public Contact(int id, int type, String lookupKey, String name, String phone) {
        this.id = id;
        this.name = name;
        this.phone = phone;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
