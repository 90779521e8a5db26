/*
 * Sends a yes or no answer to the opt-in page by running dialogResponse(true) or
 * dialogResponse(false) in the activity's WebView.
 */
package com.calldorado.permissions;

final class DialogResponseRunnable implements Runnable {

    final boolean response;
    final DynamicOptIn optIn;

    DialogResponseRunnable(DynamicOptIn optIn, boolean response) {
        this.optIn = optIn;
        this.response = response;
    }

    @Override
    public final void run() {
        optIn.webView.evaluateJavascript("dialogResponse(" + response + ")",
                null);
    }
}
