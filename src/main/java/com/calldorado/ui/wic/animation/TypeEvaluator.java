package com.calldorado.ui.wic.animation;

/**
 * Computes the value between a start and an end value for an animation fraction; the platform's
 * android.animation.TypeEvaluator, so an implementation can be handed to a ValueAnimator.
 */
public interface TypeEvaluator<T> extends android.animation.TypeEvaluator<T> {
    @Override
    T evaluate(float fraction, T startValue, T endValue);
}
