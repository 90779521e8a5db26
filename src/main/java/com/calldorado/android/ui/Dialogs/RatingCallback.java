package com.calldorado.android.ui.Dialogs;

/**
 * Result of DialogHandler.showRatingDialog: submit the score, or go on to write a review.
 */
public interface RatingCallback {
    void onRatingSubmitted(float score);

    void onWriteReview(float score);
}
