package com.calldorado.android.ui.Dialogs;

import android.app.Dialog;

/**
 * Result of DialogHandler.showIdentifyContactDialog: the name entered; the callback decides
 * whether to dismiss the dialog.
 */
public interface ContactNameCallback {
    void onNameEntered(Dialog dialog, String name);
}
