/*
 * Shows a draggable floating badge in one overlay window and a close target anchored to the bottom
 * in a second overlay window, and removes both on a tap, fling, drop in the close band, home press
 * or screen lock. create builds and adds both windows, restoring the last saved vertical position
 * from the client config, and installs a touch listener that moves the badge within edge limits
 * and, on release, opens CallerIdActivity, destroys, quits or slides to the nearer side through
 * animateToEdge. All state is static and shared: the views, layout params, window managers and
 * edges set by create are read by the listener, the animation runnables, detectQuit and
 * removeWindowManagersAndViews2, which nulls the views so create can run again.
 * scheduleLockscreenCheck polls the keyguard and calls destroy once the device is locked, and
 * destroy clears the flag that keeps that polling alive.
 */
package com.calldorado.android.search_dialog;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.R;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.util.PermissionUtil;

import java.util.Calendar;

public class SearchBadge {
    static final String TAG = SearchBadge.class.getSimpleName();
    /**
     * Position of the badge window. Its x and y are checked against the four edge fields, are
     * changed by drags and by animateToEdge, and are saved on a drag release.
     */
    static WindowManager.LayoutParams badgeLayoutParams;
    private static WindowManager closeWindowManager;
    static WindowManager windowManager;

    /**
     * Both views are null until create succeeds and again after removeWindowManagersAndViews2.
     * create refuses to build a second badge while badgeView is non-null.
     */
    public static View closeView;
    public static View badgeView;

    /**
     * Set true by create, and set back to false only when removing the badge window succeeds.
     */
    public static boolean isShowing = false;

    static ImageView closeImage;
    static ImageView badgeImage;

    /**
     * Pixels moved per animation frame. animateToEdge starts it at 1 dp and doubles it on every
     * frame.
     */
    static int animationStepSize;
    /**
     * Limits for badgeLayoutParams, computed in create as offsets on either side of zero from the
     * screen size and the badge view's size. ACTION_MOVE clamps the badge to all four, and
     * animateToEdge stops at the left or right one.
     */
    static int leftEdge;
    static int rightEdge;
    static int bottomEdge;
    static int topEdge;

    static boolean keepCloseViewHidden = false;
    /**
     * Set when a release lands in the quit band. While it is true, a pending edge slide stops.
     */
    static boolean inQuitArea = false;
    static boolean closeAreaTouched = false;
    private static WindowManager.LayoutParams closeLayoutParams;

    /**
     * Cleared by destroy so that a lockscreen poll that is already posted, or one scheduled later,
     * does nothing. create sets it again.
     */
    private static boolean shouldRunLockscreenCheck = true;

    public static void create(final Activity activity) {
        Logger.debug(TAG, "SearchBadge.create()");


        // Guard against adding a second badge: the views are non-null only between a successful
        // create and their removal.
        if (badgeView != null) {
            Logger.debug(TAG, "wicRootView not null, returning");
            return;
        }

        if (!PermissionUtil.canDrawOverlays(activity)) {
            Logger.debug(TAG, "no overlay permission, returning");
            return;
        }

        if (!CalldoradoApplication.getInstance(activity).getClientConfig().getBadgeEnable()) {
            Logger.debug(TAG, "disabled from server, returning");
            return;
        }

        // Must run before the edge calculations below, because they read the cached screen size.
        ScreenMetrics.init(activity);
        shouldRunLockscreenCheck = true;

        homeKeyWatcher = new HomeKeyWatcher(activity);
        // Pressing home fades the badge out, and the badge is torn down only when that fade ends.
        homeKeyWatcher.setOnHomePressedListener(new HomeKeyWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                Animation fadeOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.cdo_fade_out);
                fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        stopWatchingHomeButton();
                        destroy();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                badgeImage.setAnimation(fadeOutAnimation);
            }
        });
        // If watching fails to start, the exception is only printed and the badge is still shown.
        try {
            homeKeyWatcher.startWatch();
        } catch (Exception e) {
            e.printStackTrace();
        }

        isShowing = true;
        badgeView = new BadgeView(activity);
        closeView = new CloseView(activity);
        // The views are found by fixed ids, and the listeners below use these images without null
        // checks.
        closeImage = closeView.findViewById(1004);
        badgeImage = badgeView.findViewById(1001);

        Animation fadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.cdo_fade_in);
        // When the fade-in ends, the badge starts an endless pulse that shrinks to 90% about its
        // centre and back. The second setDuration call replaces the first, so each half-cycle
        // lasts 500 ms.
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (badgeImage != null) {
                    Logger.debug(TAG, "wicPulseAnimation shouldAnimate=" + true);
                    float fromScale = 1.0f;
                    float toScale = 0.9f;
                    Animation scaleAnimation = new ScaleAnimation(fromScale, toScale, fromScale,
                            toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    scaleAnimation.setDuration(300);
                    scaleAnimation.setDuration(500);
                    scaleAnimation.setRepeatCount(Animation.INFINITE);
                    scaleAnimation.setRepeatMode(Animation.REVERSE);
                    scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    badgeImage.startAnimation(scaleAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        badgeImage.setAnimation(fadeInAnimation);

        ClientConfig clientConfig = CalldoradoApplication.getInstance(activity).getClientConfig();

        // Example with a 1080x1920 screen and a 200x200 badge view: rightEdge = 540 - 100 = 440,
        // leftEdge = 540 - 1080 + 100 = -440, topEdge = 960 - 1920 + 200 = -760, bottomEdge = 960
        // - 200 = 760. The badge view's size is read here, before the view is added to a window.
        rightEdge = (ScreenMetrics.getScreenWidth() / 2) - (badgeView.getWidth() / 2);
        leftEdge = (ScreenMetrics.getScreenWidth() / 2) - (ScreenMetrics.getScreenWidth()) + (badgeView.getWidth() / 2);
        topEdge = (ScreenMetrics.getScreenHeight() / 2) - ScreenMetrics.getScreenHeight() + (badgeView.getHeight());
        bottomEdge = (ScreenMetrics.getScreenHeight() / 2) - badgeView.getHeight();

        Logger.debug(TAG, "rightEdge = " + rightEdge + ",      leftEdge = " +
                leftEdge + ",        topEdge = " +
                topEdge + ",        bottomEdge = " +
                bottomEdge);

        // A blend ratio of -1 means no position has ever been saved on a release. The badge then
        // goes to the default spot: at the right edge, 120 dp above bottomEdge.
        if (clientConfig.getBlendRatio() == -1) {
            Logger.debug(TAG, "badgePosition = -1");
            //We have never moved the WIC. No need to restore its old position
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            // The arguments are width, height, x, y, window type, flags and pixel format.
            // FLAG_NOT_FOCUSABLE leaves key input with other windows. With density 2, 120 dp is
            // 240 px, so a bottomEdge of 760 gives y = 520.
            badgeLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    rightEdge, bottomEdge - (activity != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, activity.getResources().getDisplayMetrics())) : 0),
                    CalldoradoUtils.getMaxDateYear(),
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            // The blend ratio holds the raw screen Y of the last drag release, and the layout mode
            // holds the window y the badge had then. The raw Y is checked against the close band
            // before the saved window y is reused.
            float currentY = clientConfig.getBlendRatio();
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int maxY = size.y;

            Logger.debug(TAG, "maxY = " + String.valueOf(maxY));

            int closeAreaHeight = CalldoradoUtils.dpToPx(120, activity);
            Logger.debug(TAG, "closeAreaHeight = " + String.valueOf(closeAreaHeight));

            // Example: a display height of 1920 and 120 dp = 240 px give a limit of 1680. A saved
            // raw Y of 1700 is then in the close area, so the default y is used instead of the
            // saved one.
            int closeareaLimit = maxY - closeAreaHeight;
            Logger.debug(TAG, "CloseareaLimit = " + String.valueOf(closeareaLimit));


            Logger.debug(TAG, "currentY = " + String.valueOf(currentY));

            boolean inCloseArea = false;
            if (currentY > closeareaLimit) {
                inCloseArea = true;
            }
            Logger.debug(TAG, "inCloseArea " + String.valueOf(inCloseArea));
            int badgeY = inCloseArea ? bottomEdge - (activity != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, activity.getResources().getDisplayMetrics())) : 0) : clientConfig.getLayoutMode();
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            // x is always reset to rightEdge; only y is restored.
            badgeLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    rightEdge, badgeY,
                    CalldoradoUtils.getMaxDateYear(),
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }

        windowManager.addView(badgeView, badgeLayoutParams);

        closeWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Arguments are width, height, window type, flags and pixel format. Gravity BOTTOM anchors
        // the target to the screen's bottom, and FLAG_NOT_TOUCH_MODAL passes touches outside it to
        // the windows behind. The target is added once and stays GONE until a touch starts on the
        // badge.
        closeLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                CalldoradoUtils.getMaxDateYear(),
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        closeLayoutParams.gravity = Gravity.BOTTOM;
        closeWindowManager.addView(closeView, closeLayoutParams);
        closeWindowManager.updateViewLayout(closeView, closeLayoutParams);
        closeView.setVisibility(View.GONE);

        badgeImage.setOnTouchListener(new View.OnTouchListener() {
            // Window position and raw touch point captured at ACTION_DOWN. ACTION_MOVE adds the
            // finger's raw displacement to this start, so the badge follows the finger without
            // jumping.
            private int startX;
            private int startY;

            // Clock time of the press. On release it separates taps and flings from drags.
            private long touchDownTime;
            private float touchDownRawX;
            private float touchDownRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = badgeLayoutParams.x;
                        startY = badgeLayoutParams.y;

                        touchDownRawX = event.getRawX();
                        touchDownRawY = event.getRawY();

                        touchDownTime = Calendar.getInstance().getTimeInMillis();

                        // Unless the close target is meant to stay hidden, it is shown with a 300
                        // ms grow-in from zero size, pivoting on its bottom centre.
                        if (keepCloseViewHidden) {
                            if (closeView != null) {
                                closeView.setVisibility(View.GONE);
                            }
                        } else {
                            closeView.setVisibility(View.VISIBLE);
                            Animation fadeInAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
                            fadeInAnimation.setDuration(300);
                            closeImage.startAnimation(fadeInAnimation);
                        }

                        if (event.getRawY() <= ScreenMetrics.getScreenHeight() - badgeImage.getHeight()) {
                            closeAreaTouched = true;
                        }
                        // Returning true on DOWN is what lets this listener receive the MOVE and
                        // UP events of the same gesture.
                        return true;
                    case MotionEvent.ACTION_UP:
                        long touchDownTimeDiff = Calendar.getInstance().getTimeInMillis() - touchDownTime;

                        float x = event.getRawX();
                        float xDiff = x - touchDownRawX;

                        // Simple single tap, or a short press that is not a fling
                        if (touchDownTimeDiff < 100 || (Math.abs(xDiff) < 150 && touchDownTimeDiff < 200)) {
                            // Examples: an 80 ms press opens the activity whatever the movement, a
                            // 150 ms press that moved 100 px opens it, and a 150 ms press that
                            // moved 300 px does not. The badge is destroyed in either case, even
                            // if starting the activity throws.
                            try {
                                homeKeyWatcher.stopWatch();
                                Intent intent = new Intent(activity, CallerIdActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                activity.startActivityIfNeeded(intent, 0);

                                // close WIC
                                destroy();
                            } catch (Exception e) {
                                // In case of emergency...
                                destroy();
                                e.printStackTrace();
                            }
                        }

                        // Did we fling the view?
                        if (Math.abs(xDiff) > 150 && touchDownTimeDiff < 200) {
                            // Any release under 200 ms with a horizontal move other than exactly
                            // 150 px ends here, and the position is not saved. A move of exactly
                            // 150 px matches neither branch and is handled as a drag release.
                            stopWatchingHomeButton();
                            destroy();
                            return true;

                        } else if (Math.abs(xDiff) < 150 && touchDownTimeDiff < 200) {
                            stopWatchingHomeButton();
                            destroy();
                            return true;
                        }

                        // Only drag releases reach this point. The raw Y and the window y are
                        // saved so the next create can restore the vertical position.
                        clientConfig.setBlendRatio(event.getRawY());
                        clientConfig.setLayoutMode(badgeLayoutParams.y);

                        if (!keepCloseViewHidden) {
                            // A drop in the bottom band removes both windows and sets inQuitArea.
                            // animateToEdge, called below, then returns without moving anything.
                            if (detectQuit((int) event.getRawX(), (int) event.getRawY())) {
                                inQuitArea = true;
                                stopWatchingHomeButton();
                                removeWindowManagersAndViews2();
                            } else {
                                inQuitArea = false;
                            }

                            if (closeView != null) {
                                closeView.setVisibility(View.VISIBLE);
                            }

                        }

                        // The close target is hidden again on every drag release. closeView is
                        // already null if the badge was just quit, hence the check.
                        if (closeView != null) {
                            closeView.setVisibility(View.GONE);
                        }

                        if (event.getRawY() <= ScreenMetrics.getScreenHeight() - badgeImage.getHeight()) {
                            closeAreaTouched = true;
                        }

                        // The badge slides to the side where the finger was released, and a
                        // release exactly at the centre goes right. Example with width 1080: a raw
                        // X of 539 slides left and 540 slides right.
                        int screenCenterX = ScreenMetrics.getScreenWidth() / 2;
                        // Left side
                        if (screenCenterX > (int) event.getRawX()) {
                            Logger.debug(TAG, "ACTION UP - RUN LEFT");
                            animateToEdge(activity, true);
                            return true;
                        }
                        // Right side
                        else if (screenCenterX <= (int) event.getRawX()) {
                            Logger.debug(TAG, "ACTION UP - RUN RIGHT");
                            animateToEdge(activity, false);
                            return true;
                        }

                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Example: start x 0 and a finger moved from raw X 300 to 900 give x =
                        // 600, which is clamped to the rightEdge of 440 from the 1080-wide
                        // example.
                        badgeLayoutParams.x = startX + (int) (event.getRawX() - touchDownRawX);
                        badgeLayoutParams.y = startY + (int) (event.getRawY() - touchDownRawY);

                        if (badgeLayoutParams.x > rightEdge) {
                            badgeLayoutParams.x = rightEdge;
                        } else if (badgeLayoutParams.x < leftEdge) {
                            badgeLayoutParams.x = leftEdge;
                        }
                        if (badgeLayoutParams.y < topEdge) {
                            badgeLayoutParams.y = topEdge;
                        } else if (badgeLayoutParams.y > bottomEdge) {
                            badgeLayoutParams.y = bottomEdge;
                        }

                        windowManager.updateViewLayout(badgeView, badgeLayoutParams);

                        if (event.getRawY() >= ScreenMetrics.getScreenHeight() - badgeImage.getHeight()) {
                            if (!closeAreaTouched) {

                            }
                        } else {
                            closeAreaTouched = true;
                        }
                        return true;
                }
                // Other actions, such as ACTION_CANCEL, are not consumed.
                return false;
            }
        });
    }

    // Slides the badge horizontally to the left or right screen edge, doubling the step each frame
    static void animateToEdge(final Context context, boolean goLeft) {
        // Skipped when the badge is gone or the release was in the quit band. The runnables check
        // inQuitArea and badgeView again on each frame, so a quit or destroy during the slide
        // stops them.
        if (badgeView != null && badgeImage != null && !inQuitArea) {
            Logger.debug(TAG, "Animating to left edge " + goLeft + ", windowParams.x=" + badgeLayoutParams.x);
            // new Handler() binds to the calling thread's Looper. That is the UI thread when the
            // call comes from the touch listener.
            final Handler animationHandler = new Handler();
            animationStepSize = context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics())) : 0;

            if (goLeft) {
                animationHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example at density 1, starting from x = 0 with leftEdge = -440: steps of
                        // 1, 2, 4 up to 256 give x = -511 after nine frames posted 16 ms apart,
                        // and then the condition fails and the loop stops.
                        if (badgeLayoutParams.x > leftEdge && !inQuitArea) {
                            Logger.debug(TAG, "AnimationStepSize=" + animationStepSize);
                            badgeLayoutParams.x = badgeLayoutParams.x - animationStepSize;
                            animationStepSize = animationStepSize * 2;

                            if (badgeView != null) {
                                windowManager.updateViewLayout(badgeView, badgeLayoutParams);

                                animationHandler.postDelayed(this, 16);
                            }
                        } else {
                            // When the slide finishes, the step is left at 15 dp. The next call to
                            // animateToEdge resets it to 1 dp before using it.
                            animationStepSize = context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics())) : 0;
                        }
                    }
                }, 16);
            } else {
                animationHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Mirror of the left slide, ending once x reaches or passes rightEdge.
                        if (badgeLayoutParams.x < rightEdge && !inQuitArea) {
                            badgeLayoutParams.x = badgeLayoutParams.x + animationStepSize;
                            animationStepSize = animationStepSize * 2;

                            if (badgeView != null) {
                                windowManager.updateViewLayout(badgeView, badgeLayoutParams);
                                animationHandler.postDelayed(this, 16);
                            }
                        } else {
                            animationStepSize = context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics())) : 0;
                        }
                    }
                }, 16);
            }
        }
    }

    /**
     * Removes both overlay windows and drops the view references so create can build a new badge.
     * A failure, such as removing a view that is not attached, is logged rather than thrown, and
     * isShowing stays true if removing the badge fails. Calling this again after the views are
     * null only resets them.
     */
    static void removeWindowManagersAndViews2() {
        Logger.debug(TAG, "removeWindowManagersAndViews()");

        if (badgeView != null) {
            try {
                windowManager.removeViewImmediate(badgeView);

                isShowing = false;
            } catch (IllegalArgumentException e) {
                Logger.error(TAG, "IllegalArgumentException", e);
            } catch (Exception e) {
                Logger.error(TAG, "Exception", e);
            }
        }
        if (closeView != null) {
            try {
                closeWindowManager.removeViewImmediate(closeView);
            } catch (IllegalArgumentException e) {
                Logger.error(TAG, "IllegalArgumentException", e);
            } catch (Exception e) {
                Logger.error(TAG, "Exception", e);
            }
        }
        // Release references
        badgeView = null;
        closeView = null;
    }

    /**
     * Set by create; null before the first create.
     */
    static HomeKeyWatcher homeKeyWatcher;

    /**
     * Any exception raised while stopping is only printed.
     */
    public static void stopWatchingHomeButton() {
        Logger.debug(TAG, "stopWatchingHomeButton()");

        try {
            if (homeKeyWatcher != null) {
                homeKeyWatcher.stopWatch();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is cleared first, so a lockscreen poll that is already posted ends without
     * rescheduling. Nulling the handler reference does not remove that posted runnable. A second
     * call finds the views already null and only logs.
     */
    public static void destroy() {
        shouldRunLockscreenCheck = false;
        if (lockscreenHandler != null) {
            lockscreenHandler = null;
        }

        removeWindowManagersAndViews2();
    }

    /**
     * Replaced by a new Handler on every poll, and nulled by destroy.
     */
    public static Handler lockscreenHandler;

    /**
     * After delay ms, checks whether the device is locked. If it is, the badge is destroyed; if
     * not, the check repeats every 1000 ms. Nothing is posted once shouldRunLockscreenCheck is
     * false, and the runnable reads the flag again, so a destroy between posting and running stops
     * it.
     */
    public static void scheduleLockscreenCheck(final Context context, int delay) {
        Logger.debug(TAG, "shouldRunLockscreenCheck = " + shouldRunLockscreenCheck);
        if(shouldRunLockscreenCheck) {
            lockscreenHandler = new Handler();
            lockscreenHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (context != null && shouldRunLockscreenCheck) {
                        KeyguardManager keyguardManager =
                                (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

                        // isKeyguardLocked exists only from API 16, so on older devices the poll
                        // ends after this run without doing anything.
                        if (Build.VERSION.SDK_INT >= 16) {
                            if (keyguardManager != null) {
                                boolean isLocked = keyguardManager.isKeyguardLocked();
                                Logger.debug(TAG, "isLocked=" + isLocked);

                                if (isLocked) {

                                    stopWatchingHomeButton();
                                    destroy();
                                } else {
                                    scheduleLockscreenCheck(context, 1000);
                                }
                            } else {
                                Logger.debug(TAG, "keyguardManager==null");
                            }
                        }
                    } else {
                        Logger.debug(TAG, "context is null, shouldRunLockscreenCheck = "
                                + shouldRunLockscreenCheck);
                    }
                }
            }, delay);
        }
    }


    /**
     * Only the y coordinate decides. The quit band is the bottom strip of the screen, one
     * badge-image height tall. Example: with a screen height of 1920 and an image height of 200,
     * any y of 1720 or more counts as a quit.
     */
    private static boolean detectQuit(int x, int y) {
        Logger.debug(TAG, "detectQuit()");

        if (y >= ScreenMetrics.getScreenHeight() - badgeImage.getHeight()) {
            return true;
        }
        return false;
    }

}
