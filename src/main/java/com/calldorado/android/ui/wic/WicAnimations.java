package com.calldorado.android.ui.wic;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.calldorado.android.ui.wic.animation.Animator;
import com.calldorado.android.ui.wic.animation.AnimationCompat;
import com.calldorado.android.ui.wic.animation.PropertyAnimator;

/**
 * This class is responsible for WIC animations.
 */
public class WicAnimations {
    private static final String logTag = WicAnimations.class.getSimpleName();

    /**
     * Notified when a fade-in animation has ended.
     */
    private static AnimationEndCallback fadeInCallback;

    /**
     * Called when a WIC item needs to be slided off screen.
     * The view is swept off-screen to the left if {@code isLeftSwipe} is set, otherwise to the right.
     *
     * @param view                  This is the view that will be animated
     * @param isLeftSwipe           If set, then the 'slide-off' animation will be right to left. Otherwise left to right.
     * @param animationEndCallback  A callback that will be fired once the animation has completed.
     *                              This is used to clean up the view after the animation has been done.
     */
    public static void slideOffScreen(final View view, boolean isLeftSwipe, final AnimationEndCallback animationEndCallback) {
        // The target is one full view width off-screen, to the left when negative.
        float translation = (isLeftSwipe) ? -view.getWidth() : view.getWidth();

        // Starts from getX, which is the left position plus the current translation, not from
        // translationX alone.
        Animator animator = PropertyAnimator.ofFloat(view, "translationX", (AnimationCompat.USE_COMPAT)
                ? AnimationCompat.forView(view).getX() : view.getX(), translation);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback runs only from onAnimationEnd. Cancel does nothing of its own, and
                // a null callback is allowed.
                if (animationEndCallback != null) {
                    animationEndCallback.onComplete();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Called on touch events when a WIC item is reset to its original location.
     *
     * @param view  The view that will be animated
     */
    public static void animateReturn(final View view) {
        // WICLayoutA snaps back instantly with duration 0. Other views animate back from their
        // current X over 150 ms.
        if (view instanceof WICLayoutA) {
            PropertyAnimator propAnimator = PropertyAnimator.ofFloat(view, "translationX", 0);
            propAnimator.setDuration(0).start();
        } else {
            PropertyAnimator propAnimator = PropertyAnimator.ofFloat(view, "translationX", (AnimationCompat.USE_COMPAT)
                    ? AnimationCompat.forView(view).getX() : view.getX(), 0);
            propAnimator.setDuration(150).start();
        }

    }

    /**
     * Called when a WIC item needs to be slided in screen.
     *
     * @param view  The view that will be animated
     */
    public static void animateSlideIn(final View view, final WICController controller) {
        // Placing the view one width to the right hides it before it slides in. For example, with
        // width 600 and left 0 the slide starts at translationX 600.
        float viewWidth = (int) view.getWidth();
        if (AnimationCompat.USE_COMPAT) {
            AnimationCompat.forView(view).setX(viewWidth);
        } else {
            view.setX(viewWidth);
        }

        // Slides back to translationX 0 over 300 ms.
        PropertyAnimator propAnimator = PropertyAnimator.ofFloat(view, "translationX", (AnimationCompat.USE_COMPAT)
                ? AnimationCompat.forView(view).getX() : view.getX(), 0);
        propAnimator.setDuration(300);
        propAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.calldorado.android.ui.wic.animation.Animator animation) {

            }

            @Override
            public void onAnimationEnd(com.calldorado.android.ui.wic.animation.Animator animation) {
                // For WICLayoutA, the controller's animation flag is set unless the search flag
                // and isDoAnimation are both true. Other views leave the controller unchanged.
                if (view instanceof WICLayoutA) {
                    if (controller.getSearchFlag() && ((WICLayoutA) view).isDoAnimation()) {
                        WicAnimations.noOp();
                    } else {
                        controller.setAnimationFlag(true);
                    }
                }
            }

            @Override
            public void onAnimationCancel(com.calldorado.android.ui.wic.animation.Animator animation) {

            }

            @Override
            public void onAnimationRepeat(com.calldorado.android.ui.wic.animation.Animator animation) {

            }
        });
        propAnimator.start();
    }

    /**
     * Called when a view needs to be shown with a fade-in animation.
     *
     * @param view  The view that will be animated
     */
    public static void fadeIn(final View view) {
        PropertyAnimator propAnimator = PropertyAnimator.ofFloat(view, "alpha", (AnimationCompat.USE_COMPAT)
                ? AnimationCompat.forView(view).getAlpha() : view.getAlpha(), 1);
        // The listener only fires fadeInCallback when it is non-null.
        final PropertyAnimator newAnim =  propAnimator;
        newAnim.setInterpolator(new DecelerateInterpolator());


        newAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.calldorado.android.ui.wic.animation.Animator animation) {

            }

            @Override
            public void onAnimationEnd(com.calldorado.android.ui.wic.animation.Animator animation) {
                if (fadeInCallback != null) {
                    fadeInCallback.onComplete();
                }
            }

            @Override
            public void onAnimationCancel(com.calldorado.android.ui.wic.animation.Animator animation) {

            }

            @Override
            public void onAnimationRepeat(com.calldorado.android.ui.wic.animation.Animator animation) {

            }
        });
        // A duration of 0 makes alpha jump to 1 at once instead of fading.
        newAnim.setDuration(00).start();

    }

    /**
     * Called when "swipe" on a WIC item is performed. A WICLayoutA view is swept off-screen to the right,
     * any other view to the left.
     *
     * @param view                  The view that will be animated
     * @param animationEndCallback  A callback that will be fired once the animation has completed.
     *                              This is used to clean up the view after the animation has been done.
     */
    public static void swipeOffScreen(View view, final AnimationEndCallback animationEndCallback) {
        PropertyAnimator propAnimator;

        if (view instanceof WICLayoutA) {
            propAnimator = PropertyAnimator.ofFloat(view, "translationX", (AnimationCompat.USE_COMPAT)
                    ? AnimationCompat.forView(view).getX() : view.getX(), view.getWidth());
        } else {
            propAnimator = PropertyAnimator.ofFloat(view, "translationX", (AnimationCompat.USE_COMPAT)
                    ? AnimationCompat.forView(view).getX() : view.getX(), -view.getWidth());
        }

        propAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationEndCallback != null) {
                    animationEndCallback.onComplete();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // 300 ms, the same as the slide-in.
        propAnimator.setDuration(300);
        propAnimator.start();
    }

    /**
     * A simple interface that defines a handle to be called when animations end.
     */
    public interface AnimationEndCallback {
        void onComplete();
    }

    public static void noOp() {

    }

}
