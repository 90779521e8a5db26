/*
 * Reports a dialog's negative button press to the page in the activity's web view by calling its
 * dialogResponse function with false, posted to the UI thread.
 */
package com.calldorado.permissions;

import android.content.DialogInterface;

final class DialogNegativeListener implements DialogInterface.OnClickListener {

    final DynamicOptIn activity;

    DialogNegativeListener(DynamicOptIn activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final DynamicOptIn activity = this.activity;
        // The web view is touched only from the UI thread, so the script call is posted there
        // instead of running on the click callback directly.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                activity.webView.evaluateJavascript("dialogResponse(" + false + ")", null);
            }
        });
    }
}
