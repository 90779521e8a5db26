package com.calldorado.android.ui;

import com.calldorado.android.Logger;

final class CallerIdActivity$18
        implements FirstTimeDialog.DismissListener
{
    final CallerIdActivity activity;

    CallerIdActivity$18(CallerIdActivity paramCallerIdActivity) {
        activity = paramCallerIdActivity;
    }

    @Override
    public final void onDismiss()
    {
        // The ad shows only after the first-time dialog closes, followed by the exit interstitial.
        Logger.log(CallerIdActivity.TAG2, "onFirsttimeDialogEnded()");
        activity.onAdFetched("showFirstTimeDialog");
        activity.showInterstitialIfEnabled("aftercall_exit_interstitial");
    }
}
