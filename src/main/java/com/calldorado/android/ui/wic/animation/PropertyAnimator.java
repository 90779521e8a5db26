/*
 * Builds a float property animation by handing the target, property name and values straight to
 * ObjectAnimator.ofFloat. The caller can then set the duration (chainable) and the interpolator on
 * that platform animator before start.
 */
package com.calldorado.android.ui.wic.animation;

import android.animation.ObjectAnimator;
import android.view.animation.Interpolator;

/**
 * Animates one float property of a target (e.g. "translationX", "alpha") through
 * android.animation.ObjectAnimator.
 */
public class PropertyAnimator extends Animator {

    private PropertyAnimator(ObjectAnimator animator) {
        super(animator);
    }

    public static PropertyAnimator ofFloat(Object target, String propertyName, float... values) {
        return new PropertyAnimator(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    /**
     * Returns this so the duration can be chained right after ofFloat.
     */
    public PropertyAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }
}
