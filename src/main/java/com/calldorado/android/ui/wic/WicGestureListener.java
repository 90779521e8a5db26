package com.calldorado.android.ui.wic;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Feeds the WIC's GestureDetector. Only a fast horizontal fling is consumed: WicTouchListener
 * treats every event the detector accepts as a dismiss, so all other gestures return false.
 */
public class WicGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final WICLayoutType layoutType;
    private final GestureCallback callback;
    private final int minFlingVelocity;

    public WicGestureListener(Context context, WICLayoutType layoutType, GestureCallback callback) {
        this.layoutType = layoutType;
        this.callback = callback;
        // Well above the system's minimum, so a slow drag that ends in a small flick still moves
        // the WIC instead of dismissing it.
        this.minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity() * 8;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Layout "a" can only be swiped off to the right.
        boolean rightOnly = layoutType instanceof WICLayoutA;
        if (Math.abs(velocityX) > minFlingVelocity && Math.abs(velocityX) > Math.abs(velocityY)
                && (!rightOnly || velocityX > 0)) {
            if (callback != null) {
                callback.onFling();
            }
            return true;
        }
        return false;
    }

    public interface GestureCallback {
        void onFling();
    }
}
