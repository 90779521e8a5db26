package com.calldorado.android.ui;

import android.view.View;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;

/**
 * Forwards the application, value and text view captured at creation to
 * SettingsActivity.onItemClicked. Later changes to them are not seen.
 */
final class VersionRowClickListener implements View.OnClickListener {
    final SettingsActivity this$0;
    final CalldoradoApplication val$application;
    final TextView val$textView;
    final String val$value;

    VersionRowClickListener(SettingsActivity settingsActivity, CalldoradoApplication calldoradoApplication, String str, TextView textView) {
        this.this$0 = settingsActivity;
        this.val$application = calldoradoApplication;
        this.val$value = str;
        this.val$textView = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingsActivity.onItemClicked(this.this$0, this.val$application, this.val$value, this.val$textView);
    }
}
