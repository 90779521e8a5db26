package com.calldorado.android.ui;

import android.view.View;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;

/**
 * Forwards the application, title and text view captured at creation to
 * SettingsActivity.onItemClicked. Later changes to them are not seen.
 */
final class VersionRowClickListener implements View.OnClickListener {
    final SettingsActivity activity;
    final CalldoradoApplication application;
    final TextView versionText;
    final String title;

    VersionRowClickListener(SettingsActivity settingsActivity, CalldoradoApplication calldoradoApplication, String title, TextView textView) {
        this.activity = settingsActivity;
        this.application = calldoradoApplication;
        this.title = title;
        this.versionText = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingsActivity.onItemClicked(this.activity, this.application, this.title, this.versionText);
    }
}
