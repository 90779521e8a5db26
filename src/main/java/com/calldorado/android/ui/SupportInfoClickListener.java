package com.calldorado.android.ui;

import android.view.View;

final class SupportInfoClickListener implements View.OnClickListener {
    final SettingsActivity this$0;

    SupportInfoClickListener(SettingsActivity settingsActivity) {
        this.this$0 = settingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Reads adResultSet at click time, so the dialog shows its current value.
        new SupportInfoDialog(this.this$0, this.this$0.adResultSet).show();
    }
}
