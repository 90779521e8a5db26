package com.calldorado.util;

import android.graphics.Color;

/**
 * Colour helpers for the SDK's themed views.
 */
public class CustomizationUtil {
    /** Scales the red, green and blue parts by factor, e.g. 0.7 gives a darker shade. */
    public static int manipulateColor(int color, float factor) {
        return Color.argb(Color.alpha(color),
                Math.min(255, Math.round(Color.red(color) * factor)),
                Math.min(255, Math.round(Color.green(color) * factor)),
                Math.min(255, Math.round(Color.blue(color) * factor)));
    }
}
