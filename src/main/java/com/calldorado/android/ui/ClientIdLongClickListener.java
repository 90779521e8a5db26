package com.calldorado.android.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

final class ClientIdLongClickListener implements View.OnLongClickListener {
    final String val$clientId;
    final SettingsActivity this$0;

    ClientIdLongClickListener(SettingsActivity settingsActivity, String str) {
        this.this$0 = settingsActivity;
        this.val$clientId = str;
    }

    /**
     * Copies the captured client ID as plain text labelled ClientID, then shows a short toast.
     */
    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        ((ClipboardManager) this.this$0.context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("ClientID", this.val$clientId));
        Toast.makeText(this.this$0.context, "Client ID is copied to clipboard", 0).show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
