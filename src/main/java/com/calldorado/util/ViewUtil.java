package com.calldorado.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * View helpers for the SDK's themed views.
 */
public class ViewUtil {
    /** Tints the drawable (a view's background) with the colour; null is ignored. */
    public static void changeDrawableColor(Drawable drawable, int color) {
        if (drawable != null) {
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
