/*
 * Shows a MessageDialog with the given message over the opt-in activity, then sizes the dialog
 * window to the default display's width and height in pixels, so the shown dialog fills the
 * screen.
 */
package com.calldorado.permissions;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.calldorado.android.ui.MessageDialog;

final class FullScreenDialogRunnable implements Runnable {

    final String message;
    final DynamicOptIn optIn;

    FullScreenDialogRunnable(DynamicOptIn optIn, String message) {
        this.optIn = optIn;
        this.message = message;
    }

    @Override
    public final void run() {
        Dialog dialog = new MessageDialog(optIn, message);

        dialog.show();
        Display display = ((WindowManager) optIn.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        dialog.getWindow().setLayout(width, height);
    }
}
