/*
 * The star look comes from the setters, and setupStars then builds the five ImageViews; setters
 * called afterwards do not restyle stars that already exist. Star taps and direct calls both go
 * through setScore, which clamps, rounds, repaints and notifies the callback.
 */
package com.calldorado.android.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five star images. Tapping star n sets the score to n; the stars up to the score
 * show the "on" image.
 */
public class CustomRatingBar extends LinearLayout {
    private static final int MAX_STARS = 5;
    private Drawable starOn;
    private Drawable starOff;
    private int starPadding;
    private boolean halfStars;
    private float score;
    private IRatingBarCallbacks callbacks;
    private final ImageView[] stars = new ImageView[MAX_STARS];

    public CustomRatingBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setStarOnResource(Drawable drawable) {
        starOn = drawable;
    }

    public void setStarOffResource(Drawable drawable) {
        starOff = drawable;
    }

    public void setStarPadding(int padding) {
        starPadding = padding;
    }

    public void setHalfStars(boolean halfStars) {
        this.halfStars = halfStars;
    }

    public void setOnScoreChanged(IRatingBarCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public float getScore() {
        return score;
    }

    public void setupStars() {
        removeAllViews();
        for (int i = 0; i < MAX_STARS; i++) {
            final int index = i;
            ImageView star = new ImageView(getContext());
            // The padding is split between both sides, so neighbouring stars end up starPadding
            // apart.
            star.setPadding(starPadding / 2, 0, starPadding / 2, 0);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setScore(index + 1);
                }
            });
            stars[i] = star;
            addView(star);
        }
        // Before setupStars the array holds nulls, which refreshStars skips.
        refreshStars();
    }

    public void setScore(float score) {
        // Clamps to the range 0 to 5, so -1 becomes 0 and 7 becomes 5.
        float s = Math.max(0, Math.min(MAX_STARS, score));
        // Rounds to halves or to whole stars: 3.7 gives 3.5 with half stars and 4 without.
        this.score = halfStars ? Math.round(s * 2) / 2f : Math.round(s);
        refreshStars();
        if (callbacks != null) {
            // Fires on every call, including taps that leave the score unchanged.
            callbacks.onScoreChanged(this.score);
        }
    }

    private void refreshStars() {
        for (int i = 0; i < MAX_STARS; i++) {
            if (stars[i] != null) {
                // Star i is on when i < score, so 3.5 lights stars 0 to 3, four in all.
                stars[i].setImageDrawable(i < score ? starOn : starOff);
            }
        }
    }

    public interface IRatingBarCallbacks {
        void onScoreChanged(float score);
    }
}
