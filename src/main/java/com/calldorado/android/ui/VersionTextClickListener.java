package com.calldorado.android.ui;

import android.view.View;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;

/**
 * Same forwarding as the other item listeners. Application, value and text view are fixed when the
 * listener is created.
 */
final class VersionTextClickListener implements View.OnClickListener {
    final SettingsActivity this$0;
    final CalldoradoApplication val$application;
    final TextView val$textView;
    final String val$value;

    VersionTextClickListener(SettingsActivity settingsActivity, CalldoradoApplication calldoradoApplication, String str, TextView textView) {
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
