package com.calldorado.android.ui;

import android.content.Context;
import android.util.TypedValue;

public class DimensionUtils {
    private static final String TAG = DimensionUtils.class.getSimpleName();

    /**
     * Converts a fixed 65 dp to pixels, rounding up; at density 1.5 that is ceil(97.5) = 98. A
     * null context gives 0.
     */
    public static int dpToPx(Context context) {
        return context != null ? (int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                65,
                context.getResources().getDisplayMetrics()
        )) : 0;
    }
}
