package com.calldorado.android.ui.wic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calldorado.android.ui.QuickActionView;
import com.calldorado.data.Search;
import com.calldorado.util.CalldoradoUtils;

/**
 * Card of WIC layout "a" that hosts the host app's display custom view above the caller rows,
 * its action custom view below them, and the app icon.
 */
public class WICContactViewCustomizedA extends WICContactViewExpandedA {

    private final FrameLayout displaySlot;
    private final ImageView appIcon;

    public WICContactViewCustomizedA(Context context, String number, Search search, View customView, boolean open, boolean isSpam,
                                     QuickActionView.QuickActionListener listener) {
        super(context, number, search, customView, open, isSpam, listener);
        displaySlot = new FrameLayout(context);
        addView(displaySlot, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        appIcon = new ImageView(context);
        appIcon.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
        appIcon.setVisibility(GONE);
        int size = CalldoradoUtils.dpToPx(24, context);
        addView(appIcon, new LayoutParams(size, size));
    }

    public void removeCustomViews() {
        displaySlot.removeAllViews();
        removeCustomView();
    }

    public void addCustomViewAction(View view) {
        addCustomView(view);
    }

    public void addCustomViewDisplay(View view) {
        detach(view);
        displaySlot.addView(view);
    }

    /** Shows the app icon, centred or at the start of the card. */
    public void addAppIconCentered(boolean centered) {
        ((LayoutParams) appIcon.getLayoutParams()).gravity = centered ? Gravity.CENTER_HORIZONTAL : Gravity.START;
        appIcon.setVisibility(VISIBLE);
        appIcon.requestLayout();
    }

    /** Rounded white card behind the caller rows, or none. */
    public void setBackgrounds(boolean rounded) {
        if (rounded) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(CalldoradoUtils.dpToPx(5, context));
            outerLl.setBackground(bg);
        } else {
            outerLl.setBackground(null);
        }
    }
}
