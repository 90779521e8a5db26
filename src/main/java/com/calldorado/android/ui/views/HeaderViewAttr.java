package com.calldorado.android.ui.views;

import android.graphics.Typeface;

/**
 * Look of the SDK's top bar (HeaderView): title style and size in sp, bar height in dp.
 */
public class HeaderViewAttr {
    private final int typefaceStyle = Typeface.BOLD;
    private final int textSize = 18;
    private final int height = 56;

    public int getTypefaceStyle() {
        return typefaceStyle;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getHeight() {
        return height;
    }
}
