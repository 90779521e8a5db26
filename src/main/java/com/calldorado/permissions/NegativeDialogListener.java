/*
 * Handles a dialog's negative button by posting dialogResponse(false) to the opt-in page on the
 * activity's UI thread, ignoring the button index.
 */
package com.calldorado.permissions;

import android.content.DialogInterface;

final class NegativeDialogListener implements DialogInterface.OnClickListener {

    final DynamicOptIn optIn;

    NegativeDialogListener(DynamicOptIn optIn) {
        this.optIn = optIn;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        optIn.runOnUiThread(new DialogResponseRunnable(optIn, false));
    }
}
