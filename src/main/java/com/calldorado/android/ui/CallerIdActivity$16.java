package com.calldorado.android.ui;

import android.view.View;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.Logger;
import com.calldorado.android.ui.CardList.Card;

final class CallerIdActivity$16
        implements View.OnClickListener
{
    final CallerIdActivity activity;
    final int count;
    final Card card;

    CallerIdActivity$16(CallerIdActivity paramCallerIdActivity, int paramInt, Card paramCard) {
        activity = paramCallerIdActivity;
        count = paramInt;
        card = paramCard;
    }

    @Override
    public final void onClick(View paramView)
    {
        // count is only logged; the call uses the card's own number.
        Logger.log(CallerIdActivity.TAG2, new StringBuilder("count ").append(count).toString());
        activity.callNumber(card.getNumber());
        // The stat name separates a manual search screen from an after-call screen.
        if (activity.manualSearch) {
            StatsReceiver.broadCastAfterCallClickEvent(activity, "search_click_call_ab");
        } else {
            StatsReceiver.broadCastAfterCallClickEvent(activity, "aftercall_click_call_ab");
        }
    }
}
