/*
 * Opens a new support info dialog on each tap, built from the activity's adResultSet as it is at
 * tap time, not as it was when the listener was made.
 */
package com.calldorado.android.ui;

import android.view.View;

final class SupportInfoClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SupportInfoClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        new SupportInfoDialog(this.activity, this.activity.adResultSet).show();
    }
}
