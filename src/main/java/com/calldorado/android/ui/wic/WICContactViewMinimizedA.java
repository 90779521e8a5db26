package com.calldorado.android.ui.wic;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.calldorado.android.ui.QuickActionView;
import com.calldorado.data.Search;
import com.calldorado.util.CalldoradoUtils;

/**
 * Minimised bubble of WIC layout "a" (50dp wide): the avatar, or the app icon, plus the host's
 * action custom view. Tapping it is handled by the WIC's touch listener, which expands the card.
 */
public class WICContactViewMinimizedA extends WICContactViewExpandedA {

    private final ImageView appIcon;

    public WICContactViewMinimizedA(Context context, String name, Search search, View customView, boolean open, boolean isSpam,
                                    QuickActionView.QuickActionListener listener) {
        super(context, name, null, search, customView, open, isSpam, listener);
        textLl.setVisibility(GONE);
        buttonLl.setVisibility(GONE);
        appIcon = new ImageView(context);
        appIcon.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
        appIcon.setVisibility(GONE);
        int size = CalldoradoUtils.dpToPx(24, context);
        outerLl.addView(appIcon, new LayoutParams(size, size));
    }

    @Override
    public void setWicContactView(boolean open) {
        this.open = open;
    }

    /** Replaces the avatar by the app icon, centred in the bubble or at its start. */
    public void addAppIconCentered(boolean centered) {
        avatar.getImageView().setVisibility(GONE);
        appIcon.setVisibility(VISIBLE);
        outerLl.setGravity(centered ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
    }
}
