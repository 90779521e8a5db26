package com.calldorado.android.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.Logger;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.data.AdOverlay;
import com.calldorado.data.WicPositionManager;

import java.util.Iterator;

/**
 * Runs once the ad container has been laid out, so its height is known, and lays a clickable strip
 * over its bottom part.
 */
final class CallerIdActivity$11
        implements ViewTreeObserver.OnGlobalLayoutListener
{
    final CallerIdActivity activity;
    final AdResultSet adResult;

    CallerIdActivity$11(CallerIdActivity paramCallerIdActivity, AdResultSet paramAdResultSet) {
        activity = paramCallerIdActivity;
        adResult = paramAdResultSet;
    }

    @Override
    public final void onGlobalLayout()
    {
        // Defaults when no overlay matches: zero height and zero delay, so the empty strip is
        // removed on the next loop pass.
        int i = 0;
        double d1 = 0.0D;

        WicPositionManager localWicPositionManager = WicPositionManager.getInstance(activity);
        if ((!localWicPositionManager.isEmpty()) && (adResult != null) && (adResult.getProfileModel() != null) && (adResult.getProfileModel().getProviderName() != null))
        {
            String provider = adResult.getProfileModel().getProviderName().toLowerCase();
            // Look up the overlay settings that belong to the ad's provider
            AdOverlay localAdOverlay = null;
            if (provider != null)
            {
                Iterator<AdOverlay> localIterator = localWicPositionManager.iterator();
                while (localIterator.hasNext())
                {
                    AdOverlay overlay = localIterator.next();
                    // The first overlay whose provider matches, ignoring case, wins; an overlay
                    // with a null provider never matches.
                    if (provider.equalsIgnoreCase(overlay.getProviderName()))
                    {
                        localAdOverlay = overlay;
                        break;
                    }
                }
            }
            if (localAdOverlay != null)
            {
                i = localAdOverlay.getTimeToDismiss();
                d1 = localAdOverlay.getPercentageToCover();
            }
        }
        final FrameLayout layout = new FrameLayout(activity);
        int k = activity.adContainer.getHeight();
        double onePercent = activity.adContainer.getHeight() / 100.0F;
        // The value is used as a fraction of the container height: 500 px times 0.2 gives a 100 px
        // strip.
        double d2 = k * d1;

        Logger.log(CallerIdActivity.TAG2, new StringBuilder("Adoverlay: timeToDismiss = ").append(i).append(",  percentageToCover = ").append(d1).toString());
        Logger.log(CallerIdActivity.TAG2, new StringBuilder("Adoverlay: currentHeight = ").append(k).append(",  onePercent = ").append(onePercent).append(", heightOfOverlay = ").append(d2).toString());
        // Full width (-1), anchored to the bottom (80).
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, (int)d2);
        localLayoutParams.gravity = 80;
        if (activity.clientConfig.isDebugMode()) {
            layout.setBackgroundColor(Color.parseColor("#88ff0000"));
        }
        // Being clickable, the strip takes the taps that would otherwise reach the ad beneath.
        layout.setClickable(true);
        layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View paramAnonymousView)
            {
                StatsReceiver.broadCastNoShow(activity, "mrect_overlay_clicked");
                Logger.log(CallerIdActivity.TAG2, "Overlay stat recorded");
            }
        });
        activity.adContainer.addView(layout, localLayoutParams);
        // Remove the overlay again once its display time has passed
        new Handler(activity.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public final void run()
            {
                activity.adContainer.removeView(layout);
            }
        }, i);
        // Unregistering keeps this to one overlay per registration; the removal method exists from
        // API 16.
        if (Build.VERSION.SDK_INT >= 16) {
            activity.adContainerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
