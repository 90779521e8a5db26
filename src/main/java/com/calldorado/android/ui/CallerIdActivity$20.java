package com.calldorado.android.ui;

import com.google.android.material.appbar.AppBarLayout;

final class CallerIdActivity$20
        implements AppBarLayout.OnOffsetChangedListener
{
    final CallerIdActivity activity;

    CallerIdActivity$20(CallerIdActivity paramCallerIdActivity) {
        activity = paramCallerIdActivity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout paramAppBarLayout, int paramInt)
    {
        // Collapse fraction from 0 (expanded) to 1 (fully collapsed): offset -150 over a 300 px
        // range gives 0.5.
        float f = (float) Math.abs(paramInt) / paramAppBarLayout.getTotalScrollRange();
        CallerIdActivity.fadeExpandedCard(activity, f);
        CallerIdActivity.fadeInCollapsedBar(activity, f);
    }
}
