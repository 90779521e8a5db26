package com.calldorado.data;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The overlay's block list under the names WICLayoutA uses; see BlockedNumbers. */
public class BlockDatasource extends BlockedNumbers {

    public BlockDatasource(Context context) {
        super(context);
    }

    public HashMap<String, String> getBlockedNumbers() {
        return getNumbers();
    }

    public void setBlockedNumbers(Map<String, String> map) {
        saveNumbers(map);
    }
}
