/*
 * Turns touches on the WIC window into fling dismissal, drags, swipe actions and taps. ACTION_DOWN
 * records the window's x and y and the raw touch point. ACTION_MOVE moves the window vertically
 * through the shared layoutParams and the inner layout horizontally through translationX, locking
 * one axis once the other passes TAP_MAX_DELTA. ACTION_UP uses the final translation to minimize,
 * expand, dismiss or snap back. Snapping back saves the vertical position to the client config,
 * and a release within 10 px of the old position toggles minimized.
 */
package com.calldorado.android.ui.wic;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.ui.wic.animation.AnimationCompat;
import com.calldorado.util.CalldoradoUtils;

/**
 * This class is responsible for the touch listening of the window manager WIC layout.
 */
public class WicTouchListener implements View.OnTouchListener {
    private static final String logTag = WicTouchListener.class.getSimpleName();

    private final GestureDetector gestureDetector;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private RelativeLayout container;
    private WICLayoutType layoutType;
    private int screenHeight;
    private int screenWidth;
    private WICController controller;

    /**
     * Raw screen coordinates of the ACTION_DOWN touch; every later offset in the gesture is
     * measured from these.
     */
    private float mTouchStartInWindowManagerX;
    private float mTouchStartInWindowManagerY;
    /**
     * Window y and x captured at ACTION_DOWN. Start y plus the vertical delta becomes
     * layoutParams.y, and start x plus the horizontal delta becomes translationX.
     */
    private int mWindowManagerStartY;
    private int mWindowManagerStartX;
    /**
     * Drag distance in px beyond which a move counts as a drag along that axis and locks the other
     * axis.
     */
    private int TAP_MAX_DELTA;
    private Context context;

    /**
     * Axis locks for the current gesture, set during ACTION_MOVE and cleared at ACTION_UP.
     * Horizontal movement stops vertical window movement, and vertical movement freezes the
     * horizontal translation at 0.
     */
    private boolean mWindowManagerMovedHorizontally = false;
    private boolean mWindowManagerMovedVertically = false;
    /**
     * Minimized state of a WICLayoutA, loaded from config in the constructor and flipped and
     * persisted by toggleMinimized.
     */
    private boolean minimized;

    /**
     * Edge flags recomputed on each move and read at ACTION_UP to decide whether a fixed edge
     * position is saved.
     */
    private boolean wicDraggedToTop;

    private boolean wicDraggedToBottom;
    /**
     * Keeps the move statistic to at most one per listener instance, since nothing resets it.
     */
    private boolean statsSent;


    /**
     * Creates the touch listener for the WIC
     *
     * @param context       Context used in the class
     * @param wicDetector   GestureDetector to detect which type of gesture the user performed
     * @param windowManager WindowManager to use
     * @param lp            LayoutParams for the WindowManager
     * @param container     RelativeLayout used in the class
     * @param controller    Instance of the WICController to use
     */
    public WicTouchListener(Context context, GestureDetector wicDetector, WindowManager windowManager,
                            WindowManager.LayoutParams lp, RelativeLayout container, WICLayoutType layoutType, WICController controller) {
        this.context = context;
        gestureDetector = wicDetector;
        this.windowManager = windowManager;
        layoutParams = lp;
        this.container = container;
        this.layoutType = layoutType;
        this.controller = controller;
        // 50 dp rounded up to whole pixels, e.g. 100 px at density 2.0. With a null context it is
        // 0, so any movement passes the threshold.
        this.TAP_MAX_DELTA = (context != null)
                ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics())) : 0;
        // Screen size is captured once per listener and used for the bottom-edge check and the
        // half-screen swipe threshold.
        Display display = windowManager.getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        // Minimized state loaded from the client config, so the listener starts in the state last
        // persisted by toggleMinimized.
        minimized = CalldoradoApplication.getInstance(this.context).getConfig().isWicMinimized();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean consumed = false;

        // A fling recognized by the gesture detector ends handling here. For WICLayoutA the
        // dismiss event name follows the minimized, custom-view or expanded state. The event is
        // consumed without running the drag and release logic below.
        if (gestureDetector.onTouchEvent(event)) {
            Logger.debug(logTag, "RETURNING WIC FLING");
            if (layoutType instanceof WICLayoutA) {
                if (minimized) {
                    StatsReceiver.broadCastWicClickEvent(context, "wic_a_minimized_dismiss");
                } else if (layoutType instanceof WICLayoutA && ((WICLayoutA) layoutType).hasDisplayCustomView()) {
                    StatsReceiver.broadCastWicClickEvent(context, "wic_a_customized_dismiss");
                } else {
                    StatsReceiver.broadCastWicClickEvent(context, "wic_a_expanded_dismiss");
                }
            }
            else {
                StatsReceiver.broadCastWicClickEvent(context, "wic_dismiss");
            }
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mWindowManagerStartY = layoutParams.y;
                mTouchStartInWindowManagerY = event.getRawY();
                mWindowManagerStartX = layoutParams.x;
                mTouchStartInWindowManagerX = event.getRawX();

                // WICLayoutA turns transparent while being dragged; ACTION_UP reverts it.
                if (layoutType instanceof WICLayoutA) {
                    ((WICLayoutA) layoutType).setTransparentOnDrag();
                }
                consumed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // With no layout there is nothing to translate, so the move is left unconsumed.
                if (layoutType == null) {
                    consumed = false;
                    break;
                }

                // Vertical drags move the whole window. For example, start y 200 and a finger 80
                // px lower give layoutParams.y 280, applied by updateViewLayout below.
                if (!mWindowManagerMovedHorizontally) {
                    layoutParams.y = mWindowManagerStartY + (int) (event.getRawY() - mTouchStartInWindowManagerY);
                }

                if (!mWindowManagerMovedVertically) {
                    // WICLayoutA follows only rightward drags; a leftward or zero delta leaves its
                    // translation unchanged. For example, start x 5 and a delta of 40 give
                    // translationX 45.
                    if (layoutType instanceof WICLayoutA) {
                        if ((int) (event.getRawX() - mTouchStartInWindowManagerX) > 0)
                        {
                            if (AnimationCompat.USE_COMPAT) {
                                AnimationCompat.forView(layoutType).setTranslationX(mWindowManagerStartX + (int) (event.getRawX() - mTouchStartInWindowManagerX));
                            } else {
                                layoutType.setTranslationX(mWindowManagerStartX + (int) (event.getRawX() - mTouchStartInWindowManagerX));
                            }
                        }
                    } else {
                        if (AnimationCompat.USE_COMPAT) {
                            AnimationCompat.forView(layoutType).setTranslationX(mWindowManagerStartX + (int) (event.getRawX() - mTouchStartInWindowManagerX));
                        } else {
                            layoutType.setTranslationX(mWindowManagerStartX + (int) (event.getRawX() - mTouchStartInWindowManagerX));
                        }
                    }

                }

                // Locks are set after this move is applied, so the event that crosses
                // TAP_MAX_DELTA still moves both axes once.
                if (Math.abs((int) event.getRawX() - (int) mTouchStartInWindowManagerX) > TAP_MAX_DELTA) {
                    mWindowManagerMovedHorizontally = true;
                }

                // Crossing the vertical threshold snaps the horizontal translation back to 0 and
                // keeps it there for the rest of the gesture.
                if (Math.abs((int) event.getRawY() - (int) mTouchStartInWindowManagerY) > TAP_MAX_DELTA) {
                    mWindowManagerMovedVertically = true;
                    if (AnimationCompat.USE_COMPAT) {
                        AnimationCompat.forView(layoutType).setTranslationX(0);
                    } else {
                        layoutType.setTranslationX(0);
                    }

                }

                try {
                    if (container != null) {
                        int[] containerLocation = new int[2];
                        container.getLocationOnScreen(containerLocation);

                        // Requires exact pixel equality. Top means the container's screen top
                        // equals the status bar height. Bottom means its top plus the layout
                        // height equals screenHeight. Any other position clears both flags.
                        if (containerLocation[1] == CalldoradoUtils.getStatusBarHeight(context)) {
                            wicDraggedToTop = true;
                        } else if (containerLocation[1] + layoutType.getHeight() == screenHeight) {
                            wicDraggedToBottom = true;
                        } else {
                            wicDraggedToTop = false;
                            wicDraggedToBottom = false;
                        }

                        Logger.info(logTag, "lp.y=" + layoutParams.y + ", wicDraggedToTop=" + wicDraggedToTop + ", wicDraggedToBottom=" + wicDraggedToBottom);
                        // Pushes the new y to the window. An IllegalArgumentException, which
                        // updateViewLayout throws for a view not attached to the window manager,
                        // is logged and the gesture continues.
                        windowManager.updateViewLayout(container, layoutParams);
                    }
                } catch (IllegalArgumentException e) {
                    Logger.error(logTag, "windowManager IllegalArgumentException ", e);
                }
                consumed = true;
                break;
            case MotionEvent.ACTION_UP:
                if (layoutType instanceof WICLayoutA) {
                    ((WICLayoutA) layoutType).revertTransparentcy();
                }

                // A swipe counts as left when the translation's text holds a minus sign, which
                // also counts -0.0 as left.
                boolean leftswipe = false;
                float posx = 0;
                if (AnimationCompat.USE_COMPAT) {
                    posx = AnimationCompat.forView(layoutType).getTranslationX();
                } else {
                    posx = layoutType.getTranslationX();
                }

                if (String.valueOf(posx).contains("-")) {
                    leftswipe = true;
                }

                // Release thresholds for a 600 px wide layout: a minimized WICLayoutA needs more
                // than 200 px (a third) and an expanded one more than 100 px (a sixth). Any other
                // layout needs more than half the screen width with under 150 dp of vertical
                // drift. Otherwise the view snaps back.
                if ((layoutType instanceof WICLayoutA) && minimized &&
                        Math.abs(((AnimationCompat.USE_COMPAT)
                                ? AnimationCompat.forView(layoutType).getTranslationX() : layoutType.getTranslationX())) > (int) layoutType.getWidth() / 3) {
                    // Minimized: a left swipe expands and snaps back, and a right swipe asks the
                    // controller to destroy the WIC.
                    if (leftswipe) {
                        toggleMinimized();
                        WicAnimations.animateReturn(layoutType);
                    } else {
                        controller.destroy(false, "swipe right");
                    }
                } else if ((layoutType instanceof WICLayoutA && !minimized)
                        && Math.abs((AnimationCompat.USE_COMPAT)
                        ? AnimationCompat.forView(layoutType).getTranslationX() : layoutType.getTranslationX()) > (int) layoutType.getWidth() / 6) {
                    // Expanded: a left swipe only snaps back, and a right swipe minimizes and then
                    // snaps back.
                    if (leftswipe) {
                        WicAnimations.animateReturn(layoutType);
                    } else {
                        toggleMinimized();
                        WicAnimations.animateReturn(layoutType);
                    }
                } else if (Math.abs((AnimationCompat.USE_COMPAT)
                        ? AnimationCompat.forView(layoutType).getTranslationX() : layoutType.getTranslationX())
                        > (int) (screenWidth / 2) && Math.abs((int) event.getRawY() - (int) mTouchStartInWindowManagerY) <
                        ((context != null) ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150,
                                context.getResources().getDisplayMetrics())) : 0)) {
                    // The view slides off in the swipe direction, and the controller is destroyed
                    // only after that animation ends.
                    WicAnimations.slideOffScreen(layoutType, leftswipe, new WicAnimations.AnimationEndCallback() {
                        @Override
                        public void onComplete() {
                            controller.destroy(false, "swipe lefter or right");
                        }
                    });
                } else {
                    // Snap-back path, also taken by plain vertical drags and taps.
                    WicAnimations.animateReturn(layoutType);

                    // Reads the previous stored position from the slot saveWindowPosition will
                    // write, so the old and new values can be compared below.
                    boolean isPhoneLocked = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
                    ClientConfig config = CalldoradoApplication.getInstance(context.getApplicationContext()).getConfig();
                    Logger.info(logTag, "isPhoneLocked " + isPhoneLocked);
                    int cfgWindowLastLocation;
                    if (isPhoneLocked && Build.VERSION.SDK_INT >= 23) {
                        cfgWindowLastLocation = config.getWindowLastWicLocationOnLockedScreen();
                    } else {
                        cfgWindowLastLocation = config.getWindowLocation();
                    }

                    // A drag to the top or bottom edge is compared using the stored edge position
                    int currentPosition;
                    // Edge drags store half the screen height instead of layoutParams.y, negative
                    // for the top, e.g. -960 or 960 on a 1920 px screen.
                    if (wicDraggedToTop) {
                        Logger.info(logTag, "WIC SCREEN save top position at 0");
                        saveWindowPosition(-(screenHeight / 2));
                        currentPosition = -(screenHeight / 2);
                    } else if (wicDraggedToBottom) {
                        Logger.info(logTag, "WIC SCREEN save bottom position at " + (screenHeight - (layoutType.getHeight() + CalldoradoUtils.getStatusBarHeight(context))));
                        saveWindowPosition(screenHeight / 2);
                        currentPosition = screenHeight / 2;
                    } else {
                        currentPosition = layoutParams.y;
                        try {
                            saveWindowPosition(currentPosition);
                            Logger.info(logTag, "WIC SCREEN current position at " + currentPosition);
                        } catch (IllegalArgumentException e) {
                            Logger.error(logTag, "windowManager IllegalArgumentException ", e);
                        }
                    }

                    // A release within 10 px of the previous stored position counts as a tap and
                    // toggles minimized. For example, with 300 stored, 306 toggles and 320 counts
                    // as a move.
                    if (Math.abs(cfgWindowLastLocation - currentPosition) <= 10) {
                        toggleMinimized();
                    } else {
                        // Move event name follows the same minimized, custom-view or expanded
                        // split used for dismissal.
                        if (!statsSent) {
                            if (layoutType instanceof WICLayoutA) {

                                if (minimized) {
                                    StatsReceiver.broadCastWicClickEvent(context, "wic_a_minimized_move");
                                } else if (layoutType instanceof WICLayoutA && ((WICLayoutA) layoutType).hasDisplayCustomView()) {
                                    StatsReceiver.broadCastWicClickEvent(context, "wic_a_customized_move");
                                } else {
                                    StatsReceiver.broadCastWicClickEvent(context, "wic_a_expanded_move");
                                }
                            }
                            else {
                                StatsReceiver.broadCastWicClickEvent(context, "wic_click_move");
                            }

                            statsSent = true;
                        }
                    }
                    // Records in the config that the stored location was set by a WIC drag.
                    CalldoradoApplication.getInstance(context.getApplicationContext()).getConfig().setWindowLastLocationSetFromWic(true);
                }
                // Cleared on every release, so the next WicLayoutListener uses the stored position
                // instead of 0.
                CalldoradoApplication.getInstance(context).getConfig().clearFirstTimeWic();
                // Unlocks both axes so the next gesture starts fresh.
                mWindowManagerMovedVertically = false;
                mWindowManagerMovedHorizontally = false;
                consumed = true;
                break;
            default:
                break;
        }

        return consumed;
    }


    /**
     * Saves the latest position of the window.
     *
     * @param y the y position to save
     */
    private void saveWindowPosition(int y) {

        // Writes to the lock-screen slot only when the phone is locked on API 23+, matching the
        // reads in onTouch and WicLayoutListener.
        boolean isPhoneLocked = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
        if (isPhoneLocked && Build.VERSION.SDK_INT >= 23) { // android 6+
            CalldoradoApplication.getInstance(context.getApplicationContext()).getConfig().setWindowLastWicLocationOnLockedScreen(y);
        } else {
            CalldoradoApplication.getInstance(context.getApplicationContext()).getConfig().setWindowLocation(y);
        }
    }


    /**
     * Called when a wicA item needs to be expanded or minimized.
     */
    private void toggleMinimized() {
        // Only WICLayoutA has a minimized state; for other layouts nothing happens. The flag is
        // flipped, persisted, applied to the view, and then a statistic named for the new state is
        // broadcast.
        if (layoutType instanceof WICLayoutA) {
            minimized = !minimized;
            CalldoradoApplication.getInstance(context.getApplicationContext()).getConfig().setWicMinimized(minimized);

            if (layoutType instanceof WICLayoutA)
                ((WICLayoutA) layoutType).minimizeOrExpand(minimized);

            if (minimized) {
                StatsReceiver.broadCastWicClickEvent(context, "wic_a_minimized");
            } else {
                if (layoutType instanceof WICLayoutA && ((WICLayoutA) layoutType).hasDisplayCustomView()) {
                    StatsReceiver.broadCastWicClickEvent(context, "wic_a_customized");
                } else {
                    StatsReceiver.broadCastWicClickEvent(context, "wic_a_expanded");
                }

            }
        }
    }


}
