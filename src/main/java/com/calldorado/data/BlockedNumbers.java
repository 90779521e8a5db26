package com.calldorado.data;

import android.content.Context;

import com.calldorado.android.blocking.BlockDbHandler;
import com.calldorado.android.blocking.BlockObject;
import com.calldorado.util.CalldoradoUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The block list as the in-call overlay's Block button sees it: full number to contact name. It
 * is kept in the block database (BlockDbHandler), the list that BlockingController checks on the
 * next call.
 */
public class BlockedNumbers {

    private final Context context;
    private final HashMap<String, String> numbers = new HashMap<>();

    public BlockedNumbers(Context context) {
        this.context = context;
    }

    /**
     * The stored entries, keyed by "+", calling code and number ("+4512345678"), together with
     * the numbers put in since the last save; callers put into this map and then save it.
     */
    public HashMap<String, String> getNumbers() {
        for (BlockObject blockObject : new BlockDbHandler(context).getAllBlocked()) {
            numbers.put("+" + blockObject.getPrefix() + blockObject.getPhoneNo(), blockObject.getContactName());
        }
        return numbers;
    }

    /**
     * Stores each number as a single number (type 4) under its calling code; a number without one
     * gets the device's. Entries already on the list stay as they are.
     */
    public void saveNumbers(Map<String, String> map) {
        BlockDbHandler handler = new BlockDbHandler(context);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String[] parts = CalldoradoUtils.cleanNumber(context, entry.getKey());
            if (!parts[0].isEmpty()) {
                handler.addBlocked(new BlockObject(parts[1], parts[0], 4, entry.getValue()));
            }
        }
        // The next getNumbers reads the list again, with changes made elsewhere.
        numbers.clear();
    }
}
