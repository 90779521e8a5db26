package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import app.callerid.AppStrings;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.ui.Dialogs.ContactNameCallback;
import com.calldorado.data.ManualContact;
import com.calldorado.util.MessageUtil;

final class CallerIdActivity$6$4
        implements ContactNameCallback
{
    final CallerIdActivity$6 this$1;

    CallerIdActivity$6$4(CallerIdActivity$6 param6) {
        this$1 = param6;
    }

    @Override
    public final void onNameEntered(Dialog paramDialog, String paramString)
    {
        // A null or empty name is ignored and the dialog stays open.
        if (!TextUtils.isEmpty(paramString))
        {
            paramDialog.dismiss();
            // The manually entered contact is only broadcast once
            if (!this$1.activity.manualContactSent)
            {
                // The flag is set before the contact is built, so later entries skip the broadcast
                // but still get the thanks message.
                this$1.activity.manualContactSent = true;
                ManualContact localContact = new ManualContact();
                localContact.setName(paramString);
                Logger.log(CallerIdActivity.TAG2, new StringBuilder("Send update contact - Name: ").append(paramString).toString());
                Logger.log(CallerIdActivity.TAG2, new StringBuilder("Send update contact - Phone number: ").append(CalldoradoApplication.getInstance(this$1.activity).getCallInfo().getPhoneNumber()).toString());
                // The number comes from the current call info, not from this screen's fields.
                localContact.setPhoneNumber(CalldoradoApplication.getInstance(this$1.activity).getCallInfo().getPhoneNumber());
                Intent localIntent = new Intent();
                localIntent.setAction("com.calldorado.android.intent.CONTACT_MANUAL");
                // The contact travels as a JSON string under contact-manual-data with the
                // CONTACT_MANUAL action.
                localIntent.putExtra("contact-manual-data", ManualContact.toJson(localContact).toString());
                this$1.activity.sendBroadcast(localIntent);
            }
            MessageUtil.showMessage(this$1.activity, this$1.activity.rootLayout, AppStrings.getInstance(this$1.activity).feedbackThanks);
        }
    }
}
