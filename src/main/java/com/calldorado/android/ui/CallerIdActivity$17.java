package com.calldorado.android.ui;

import android.content.Intent;
import android.view.View;

final class CallerIdActivity$17
        implements View.OnClickListener
{
    final CallerIdActivity activity;

    CallerIdActivity$17(CallerIdActivity paramCallerIdActivity) {
        activity = paramCallerIdActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        try
        {
            // Muted: just go back. Otherwise open the host app flagged as an icon click and close
            // this screen.
            if (activity.isMuted) {
                activity.onBackPressed();
            } else {
                // Null without a launcher entry; the failure is caught and printed below.
                Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                launchIntent.putExtra("onAppIconClick", true);
                activity.startActivity(launchIntent);
                activity.finish();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
