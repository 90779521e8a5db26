/*
 * Handles a dialog's positive button by posting dialogResponse(true) to the opt-in page on the
 * activity's UI thread, ignoring the button index.
 */
package com.calldorado.permissions;

import android.content.DialogInterface;

final class PositiveDialogListener implements DialogInterface.OnClickListener {

    final DynamicOptIn optIn;

    PositiveDialogListener(DynamicOptIn optIn) {
        this.optIn = optIn;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        optIn.runOnUiThread(new DialogResponseRunnable(optIn, true));
    }
}
