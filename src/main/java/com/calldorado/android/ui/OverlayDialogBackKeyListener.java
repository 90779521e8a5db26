/*
 * Intercepts key events for a dialog so that BACK goes through SettingsActivity.handleBackKey
 * before the dialog closes.
 */
package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class OverlayDialogBackKeyListener implements DialogInterface.OnKeyListener {
    final SettingsActivity activity;
    final Dialog dialog;

    OverlayDialogBackKeyListener(SettingsActivity settingsActivity, Dialog dialog) {
        this.activity = settingsActivity;
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // BACK runs handleBackKey with wicCheckBox, then dismisses.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SettingsActivity.handleBackKey(this.activity, this.activity.wicCheckBox);
            this.dialog.dismiss();
        }
        // True is returned for every key, not only BACK, so the dialog's own key handling never
        // runs while this listener is set.
        return true;
    }
}
