package com.calldorado.android.ui;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.calldorado.android.Logger;

final class CallerIdActivity$14
        implements ViewTreeObserver.OnGlobalLayoutListener
{
    final CallerIdActivity activity;

    CallerIdActivity$14(CallerIdActivity paramCallerIdActivity) {
        activity = paramCallerIdActivity;
    }

    @Override
    public final void onGlobalLayout()
    {
        Logger.log(CallerIdActivity.TAG2, "baseMainLayout  onGlobalLayoutListener()");
        CallerIdActivity.padCardListAboveAd(activity);
        CallerIdActivity.postStagingNotice(activity);
        // Unregistering from the root layout on API 16 and up keeps the two calls above from
        // repeating on later layout passes.
        if (Build.VERSION.SDK_INT > 15) {
            activity.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
