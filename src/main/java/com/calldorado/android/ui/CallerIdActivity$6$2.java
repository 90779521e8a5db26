package com.calldorado.android.ui;

import app.callerid.AppStrings;

import com.calldorado.android.Logger;
import com.calldorado.android.notifications.ReminderTask;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.util.MessageUtil;

final class CallerIdActivity$6$2
        implements DialogHandler.ReminderCallback
{
    final CallerIdActivity$6 this$1;

    CallerIdActivity$6$2(CallerIdActivity$6 param6) {
        this$1 = param6;
    }

    @Override
    public final void onCancel() {}

    @Override
    public final void onTimeSelected(long paramLong)
    {
        Logger.log(CallerIdActivity.TAG2, new StringBuilder("millis ").append(paramLong).toString());
        // The reminder is built for the number at phone index 0, the picked time and the current
        // search, then confirmed to the user.
        new ReminderTask(this$1.activity, this$1.activity.getPhone(0).getNumber(), paramLong, this$1.activity.search).execute();
        MessageUtil.showMessage(this$1.activity, this$1.activity.rootLayout, AppStrings.getInstance(this$1.activity).reminderConfirmation);
    }
}
