/*
 * Shows a WebPageDialog for the given URL over the activity, then stretches its window to the full
 * pixel size of the default display; as a Runnable it can be posted to the UI thread.
 */
package com.calldorado.permissions;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.calldorado.android.ui.WebPageDialog;

final class WebPageDialogRunnable implements Runnable {

    final DynamicOptIn activity;
    final String url;

    WebPageDialogRunnable(DynamicOptIn activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        WebPageDialog wpd = new WebPageDialog(activity, url);
        wpd.show();

        // The size is set after show so it replaces whatever size the dialog took when shown.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        //noinspection deprecation
        int width = display.getWidth();
        //noinspection deprecation
        int height = display.getHeight();
        wpd.getWindow().setLayout(width, height);
    }
}
