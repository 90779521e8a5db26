package com.calldorado.android.ui.debugDialogItems;

/**
 * One row of the local stats table on the debug stats page: an event name and its count.
 */
public class DebugStatEntry {

    private final String name;
    private final String value;

    public DebugStatEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
