/*
 * Caches the window manager, display metrics and default display taken from a context so other
 * classes can read the screen size in pixels. init must run first, or both getters throw
 * NullPointerException because displayMetrics is still null.
 */
package com.calldorado.android.search_dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenMetrics {

    private static WindowManager windowManager;
    private static DisplayMetrics displayMetrics;
    private static Display display;

    public static void init(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = context.getResources().getDisplayMetrics();
        display = windowManager.getDefaultDisplay();
    }

    public static int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        return displayMetrics.heightPixels;
    }

}
