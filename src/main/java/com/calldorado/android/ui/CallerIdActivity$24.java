package com.calldorado.android.ui;

import android.content.Intent;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.ui.CardViews.CardCallerInfo;
import com.calldorado.android.ui.debugDialogItems.DebugActivity;

final class CallerIdActivity$24
        implements CardCallerInfo.AcContentViewListener
{
    final CallerIdActivity activity;

    CallerIdActivity$24(CallerIdActivity paramCallerIdActivity) {
        activity = paramCallerIdActivity;
    }

    @Override
    public final void onPhoneIconClicked()
    {
        // Calls the screen's main number; the stat name separates manual search from after-call.
        activity.callNumber(activity.phoneNumber);
        if (activity.manualSearch) {
            StatsReceiver.broadCastAfterCallClickEvent(activity, "search_click_call");
        } else {
            StatsReceiver.broadCastAfterCallClickEvent(activity, "aftercall_click_call");
        }
    }

    @Override
    public final void onContactViewClicked()
    {
        // Outside debug mode a tap on the contact view does nothing; debug info is attached only
        // when an ad manager exists.
        if (activity.application.getClientConfig().isDebugMode())
        {
            Intent localIntent = new Intent(activity, DebugActivity.class);
            localIntent.addFlags(343932928);
            if (activity.adManager != null) {
                localIntent.putExtra("AD_DEBUG_BROADCAST_EXTRA", activity.adManager.getDebugInfo());
            }
            activity.startActivity(localIntent);
        }
    }
}
