package com.calldorado.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.calldorado.android.Logger;
import com.calldorado.android.R;
import com.calldorado.util.CalldoradoUtils;

/**
 * Disables home key functionality
 */
public class HomeKeyLocker
{

    private static final String TAG = HomeKeyLocker.class.getSimpleName();
    private OverlayDialog dialog;

    /**
     * Keeps at most one overlay. Calling this while an overlay is showing reuses the existing
     * dialog.
     */
    public void lockHomeKey(Activity activity)
    {
        if (dialog == null)
        {
            dialog = new OverlayDialog(activity, R.style.AlertDialogCustom);
            dialog.show();
        }
        Logger.d(TAG, "Locking Homekey - dialog = " + dialog);
    }

    /**
     * Only logs when no overlay is showing. Clearing the field lets a later lockHomeKey create a
     * fresh dialog.
     */
    public void unlockHomeKey()
    {
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
        Logger.d(TAG, "Unlocking Homekey - dialog = " + dialog);
    }

    private final static class OverlayDialog extends AlertDialog
    {

        /**
         * A zero-size, undimmed window at the bottom, using the window type from
         * getOverlayWindowType. It is not cancelable, so back does not remove it.
         */
        public OverlayDialog(Activity activity, int theme)
        {
            super(activity, theme);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.type = CalldoradoUtils.getOverlayWindowType();
            params.dimAmount = 0.0f;
            params.width = 0;
            params.height = 0;
            params.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(params);
            // The 0xFFFFFF mask rewrites every flag in the low 24 bits, so among those only the
            // two named flags remain set.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    0xFFFFFF);
            setOwnerActivity(activity);
            setCancelable(false);
        }

        /**
         * Consumes every touch without passing it on to child views.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev)
        {
            return true;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            View view = new FrameLayout(getOwnerActivity() == null ? getContext() : getOwnerActivity());
            view.setBackgroundColor(Color.TRANSPARENT);
            setContentView(view);
        }
    }

}
