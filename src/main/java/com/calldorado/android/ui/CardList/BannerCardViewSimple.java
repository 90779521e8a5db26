package com.calldorado.android.ui.CardList;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Card body for a banner ad: a centred container the ad view is added to.
 */
public class BannerCardViewSimple extends FrameLayout {
    private final FrameLayout adviewContainer;

    public BannerCardViewSimple(Context context) {
        super(context);
        adviewContainer = new FrameLayout(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        adviewContainer.setLayoutParams(lp);
    }

    public ViewGroup getAdviewContainer() {
        return adviewContainer;
    }
}
