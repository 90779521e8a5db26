/*
 * Wraps a platform animator so callers deal only with this type. addListener turns each platform
 * callback into an AnimatorListener call that receives this wrapper rather than the platform
 * object, and start hands off to the platform animator. Subclasses pass in the concrete platform
 * animator through the constructor and configure it through the protected field.
 */
package com.calldorado.android.ui.wic.animation;

import android.animation.AnimatorListenerAdapter;

/**
 * Animation handle used by the WIC and its dialogs: listeners and start, on top of the platform
 * android.animation.Animator that does the work.
 */
public abstract class Animator {

    protected final android.animation.Animator animator;

    protected Animator(android.animation.Animator animator) {
        this.animator = animator;
    }

    public void addListener(final AnimatorListener listener) {
        // Each call registers its own adapter and none is removed here, so adding the same
        // listener twice makes it fire twice. Every callback passes Animator.this, so a listener
        // can compare the argument with the wrapper it registered on.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                listener.onAnimationStart(Animator.this);
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                listener.onAnimationEnd(Animator.this);
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                listener.onAnimationCancel(Animator.this);
            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                listener.onAnimationRepeat(Animator.this);
            }
        });
    }

    public void start() {
        animator.start();
    }

    public interface AnimatorListener {
        void onAnimationStart(Animator animation);

        void onAnimationEnd(Animator animation);

        void onAnimationCancel(Animator animation);

        void onAnimationRepeat(Animator animation);
    }
}
