/*
 * Answers a yes/no dialog about the draw-over-apps permission by sending the user to the system
 * screen where that permission is granted.
 */
package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.calldorado.android.Logger;
import com.calldorado.util.CalldoradoUtils;

final class OverlayPermissionDialogCallback implements CalldoradoUtils.DialogCallback {
    final SettingsActivity activity;

    OverlayPermissionDialogCallback(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // com.calldorado.util.CalldoradoUtils.DialogCallback
    public final void onYesClicked(Dialog dialog) {
        SettingsActivity settingsActivity = this.activity;
        // That settings action exists only from API 23, so on older versions yes just closes the
        // dialog. The result comes back to the activity with request code 58.
        if (Build.VERSION.SDK_INT >= 23) {
            settingsActivity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + settingsActivity.getPackageName())), 58);
        }
        dialog.dismiss();
    }

    @Override // com.calldorado.util.CalldoradoUtils.DialogCallback
    public final void onNoClicked(Dialog dialog) {
        // Only logs, and unlike onYesClicked it does not dismiss the dialog itself.
        Logger.debug(SettingsActivity.TAG, "callback no on delete info dialog  = cancel");
    }
}
