/*
 * Reports a dialog's positive button press to the activity's web page by calling dialogResponse
 * with true, posted to the UI thread where the web view is used.
 */
package com.calldorado.permissions;

import android.content.DialogInterface;

final class DialogPositiveListener implements DialogInterface.OnClickListener {
    final DynamicOptIn activity;

    DialogPositiveListener(DynamicOptIn activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        final DynamicOptIn activity = this.activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Concatenation turns the boolean into the script literal, giving
                // dialogResponse(true); the null callback discards any result.
                activity.webView.evaluateJavascript("dialogResponse(" + true + ")", null);
            }
        });
    }
}
