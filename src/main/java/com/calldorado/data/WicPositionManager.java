package com.calldorado.data;

import android.content.Context;

import java.util.ArrayList;

/** The ad overlays of the after-call screen, one per provider; empty until some are set. */
public class WicPositionManager extends ArrayList<AdOverlay> {
    private static WicPositionManager instance;

    public static synchronized WicPositionManager getInstance(Context context) {
        if (instance == null) {
            instance = new WicPositionManager();
        }
        return instance;
    }
}
