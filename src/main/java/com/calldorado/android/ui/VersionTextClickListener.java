package com.calldorado.android.ui;

import android.view.View;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;

/**
 * Same forwarding as the other item listeners. Application, title and text view are fixed when the
 * listener is created.
 */
final class VersionTextClickListener implements View.OnClickListener {
    final SettingsActivity activity;
    final CalldoradoApplication application;
    final TextView versionText;
    final String title;

    VersionTextClickListener(SettingsActivity settingsActivity, CalldoradoApplication calldoradoApplication, String title, TextView textView) {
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
