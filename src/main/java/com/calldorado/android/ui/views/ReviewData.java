package com.calldorado.android.ui.views;

/**
 * The user's review of a caller: the star rating and an optional comment.
 */
public class ReviewData {
    private int rating;
    private String comment = "";

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
