package com.calldorado.android.ui;

import app.callerid.AppStrings;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.android.ui.Dialogs.FeedbackCallback;
import com.calldorado.android.ui.Dialogs.RatingCallback;
import com.calldorado.android.ui.views.ReviewData;
import com.calldorado.util.MessageUtil;

final class CallerIdActivity$6$5
        implements RatingCallback
{
    final CallerIdActivity$6 this$1;
    final ReviewData ratingView;

    CallerIdActivity$6$5(CallerIdActivity$6 param6, ReviewData paramReviewData) {
        this$1 = param6;
        ratingView = paramReviewData;
    }

    @Override
    public final void onRatingSubmitted(float paramFloat)
    {
        // The float rating is truncated: 3.7 stars is stored as 3.
        ratingView.setRating((int)paramFloat);
        // Submitting without writing stores the review with an empty comment.
        this$1.activity.insertReviewEvent(ratingView.getRating(), "");
        MessageUtil.showMessage(this$1.activity, this$1.activity.rootLayout, AppStrings.getInstance(this$1.activity).feedbackThanks);
        if (this$1.activity.manualSearch) {
            StatsReceiver.broadCastAfterCallClickEvent(this$1.activity, "search_click_rate_submit");
        } else {
            StatsReceiver.broadCastAfterCallClickEvent(this$1.activity, "aftercall_click_rate_submit");
        }
    }

    @Override
    public final void onWriteReview(float paramFloat)
    {
        // The rating is stored first so the feedback callback can read it when the comment
        // arrives.
        ratingView.setRating((int)paramFloat);
        DialogHandler.showFeedbackDialog(this$1.activity, this$1.activity.manualSearch, new FeedbackCallback()
        {
            @Override
            public final void onFeedbackEntered(String paramAnonymousString)
            {
                ratingView.setComment(paramAnonymousString);
                // The review is recorded only when feedback is entered, not when the dialog opens.
                this$1.activity.insertReviewEvent(ratingView.getRating(), ratingView.getComment());
                MessageUtil.showMessage(this$1.activity, this$1.activity.rootLayout, AppStrings.getInstance(this$1.activity).feedbackThanks);
            }
        });
        // The write-review stat is sent only for manual search; after-call sends none.
        if (this$1.activity.manualSearch) {
            StatsReceiver.broadCastAfterCallClickEvent(this$1.activity, "search_click_rate_write_review");
        }
    }
}
