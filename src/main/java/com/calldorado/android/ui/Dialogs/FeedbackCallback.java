package com.calldorado.android.ui.Dialogs;

/**
 * Result of DialogHandler.showFeedbackDialog: the review text the user entered.
 */
public interface FeedbackCallback {
    void onFeedbackEntered(String feedback);
}
