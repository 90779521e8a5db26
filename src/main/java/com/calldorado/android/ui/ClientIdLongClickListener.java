/*
 * Copies the client ID to the system clipboard on a long press and confirms with a short toast.
 */
package com.calldorado.android.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

final class ClientIdLongClickListener implements View.OnLongClickListener {
    final String clientId;
    final SettingsActivity activity;

    ClientIdLongClickListener(SettingsActivity settingsActivity, String clientId) {
        this.activity = settingsActivity;
        this.clientId = clientId;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        ((ClipboardManager) this.activity.context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("ClientID", this.clientId));
        Toast.makeText(this.activity.context, "Client ID is copied to clipboard", Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so no ordinary click is delivered for the same
        // touch.
        return true;
    }
}
