/*
 * Places the WIC window once its view tree is first laid out, then hands touch handling to
 * WicTouchListener. On the first onGlobalLayout call it pins the window to the right edge and
 * picks the vertical offset from the stored client configuration. It then pushes the shared
 * layoutParams to the window manager and starts the slide-in animation. The same WindowManager,
 * LayoutParams, container and controller objects go to the touch listener, so later drags keep
 * changing the params chosen here. After that call the listener unregisters itself from the
 * ViewTreeObserver it was given.
 */
package com.calldorado.android.ui.wic;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;

/**
 * This class is responsible for the layout change listening of the window manager WIC layout.
 */
public class WicLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String logTag = WicLayoutListener.class.getSimpleName();

    private final GestureDetector gestureDetector;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private WICController controller;
    private WICLayoutType layoutType;
    private RelativeLayout wicLayout;
    private Context context;

    /**
     * Guards the positioning block so it runs at most once, even if onGlobalLayout fires again
     * before the listener is removed.
     */
    private boolean firstLayoutPending;
    /**
     * The observer this listener is registered on, kept so onGlobalLayout can unregister itself.
     */
    private ViewTreeObserver viewTreeObserver;


    /**
     * Creates the layout listener for the WIC
     *
     * @param context        Context used in the class
     * @param gestureDetector GestureDetector to detect which type of gesture the user performed
     * @param windowManager  WindowManager the WIC layout is shown in
     * @param lp             LayoutParams to use in the class
     * @param wicLayout      RelativeLayout used in the class
     * @param controller     Instance of the WICController to use.
     */
    public WicLayoutListener(Context context, GestureDetector gestureDetector, WindowManager windowManager, WindowManager.LayoutParams lp,
                             RelativeLayout wicLayout, WICLayoutType layoutType, WICController controller, ViewTreeObserver viewTreeObserver) {
        this.context = context;
        this.gestureDetector = gestureDetector;
        this.windowManager = windowManager;
        this.layoutParams = lp;
        this.wicLayout = wicLayout;
        this.layoutType = layoutType;
        this.controller = controller;

        this.firstLayoutPending = true;
        this.viewTreeObserver = viewTreeObserver;

    }


    /**
     * Called when the view tree has been laid out.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {

        if (layoutType != null) {
            if (firstLayoutPending) {
                firstLayoutPending = false;

                Display display = windowManager.getDefaultDisplay();
                int screenHeight = display.getHeight();
                int screenWidth = display.getWidth();
                int layoutHeight = layoutType.getHeight();

                ClientConfig config = CalldoradoApplication.getInstance(context.getApplicationContext()).getConfig();
                Logger.info(logTag, "isCfgWindowLastLocationSetFromWIC() = " + (config.isCallActive()));
                boolean isPhoneLocked = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
                Logger.info(logTag, "isPhoneLocked " + isPhoneLocked);
                int marginInPx = 0;
                if (context != null) {
                    marginInPx = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 20,
                            context.getResources().getDisplayMetrics());
                }
                layoutParams.gravity = Gravity.TOP;
                layoutParams.gravity = Gravity.RIGHT;

                // A 5 px offset from the right edge. WicTouchListener reads it as the start x at
                // ACTION_DOWN and adds the horizontal drag delta to it.
                layoutParams.x = 5;

                // Until a drag has been released the window starts at offset 0. WicTouchListener
                // clears the first-time flag on every ACTION_UP, so later WICs reopen at the
                // stored position.
                if (config.isFirstTimeWic()) {
                    layoutParams.y = 0;
                } else {
                    // The lock-screen slot is used only on API 23+ while the keyguard is active.
                    // saveWindowPosition in WicTouchListener writes by the same rule, so locked
                    // and unlocked states each restore their own position.
                    if (isPhoneLocked && Build.VERSION.SDK_INT >= 23) {
                        layoutParams.y = config.getWindowLastWicLocationOnLockedScreen();
                    } else {
                        layoutParams.y = config.getWindowLocation();
                    }
                }

                Logger.info(logTag, "wic start lp.y = " + layoutParams.y + ", lp.x = " + layoutParams.x + ", cfg.isFirstTimeWic()=" + config.isFirstTimeWic());
                // Applies the x and y chosen above to the attached window before the slide-in
                // starts.
                windowManager.updateViewLayout(wicLayout, layoutParams);

                // Moves the layout in from its own width to translation 0.
                WicAnimations.animateSlideIn(layoutType, controller);


                // The touch listener is attached only after positioning. It shares layoutParams,
                // so drag updates build on the y set above.
                wicLayout.setOnTouchListener(new WicTouchListener(context, gestureDetector, windowManager, layoutParams,
                        wicLayout, layoutType, controller));
            }
        }

        // Runs even when layoutType is null, so the listener is removed after its first callback
        // in every case. isAlive is checked because removing a listener from a dead observer
        // throws.
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            // removeOnGlobalLayoutListener exists from API 16; older versions offer only the
            // deprecated removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT >= 16) {
                viewTreeObserver.removeOnGlobalLayoutListener(this);
            } else {
                viewTreeObserver.removeGlobalOnLayoutListener(this);
            }
        }
    }


}
