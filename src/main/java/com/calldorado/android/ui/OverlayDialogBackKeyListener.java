package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class OverlayDialogBackKeyListener implements DialogInterface.OnKeyListener {
    final SettingsActivity this$0;
    final Dialog val$alertDialog;

    OverlayDialogBackKeyListener(SettingsActivity settingsActivity, Dialog dialog) {
        this.this$0 = settingsActivity;
        this.val$alertDialog = dialog;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Key code 4 is BACK. It runs handleBackKey with wicCheckBox, then dismisses.
        if (keyCode == 4) {
            SettingsActivity.handleBackKey(this.this$0, this.this$0.wicCheckBox);
            this.val$alertDialog.dismiss();
        }
        // Returns true for every key, so all key events are consumed and none get default dialog
        // handling.
        return true;
    }
}
