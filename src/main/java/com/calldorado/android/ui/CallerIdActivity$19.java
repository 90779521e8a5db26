package com.calldorado.android.ui;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.util.MessageUtil;

final class CallerIdActivity$19
        implements Runnable
{
    final CallerIdActivity activity;

    CallerIdActivity$19(CallerIdActivity paramCallerIdActivity) {
        activity = paramCallerIdActivity;
    }

    @Override
    public final void run()
    {
        // The banner and follow-up call happen only in staging mode, and only while the activity
        // and root layout exist.
        if ((activity != null) && (activity.rootLayout != null) && (CalldoradoApplication.getInstance(activity).getClientConfig().isStagingMode()))
        {
            MessageUtil.showMessage(activity, activity.rootLayout, "STAGING MODE ENABLED!");
            CallerIdActivity.markStagingShown(activity);
        }
    }
}
