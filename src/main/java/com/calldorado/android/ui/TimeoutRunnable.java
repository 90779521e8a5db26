/*
 * Each run reads the activity's interstitial flags once. While the ad is not loaded and retries
 * remain, the run posts a fresh instance of itself one second later. When retries run out, it adds
 * one to the config's timeout count, hides loadingLayout and sets interstitialFailed, and after
 * that showInterstitial no longer shows the layout.
 */
package com.calldorado.android.ui;

import android.os.Handler;
import android.view.View;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;

// Polls the interstitial state, retrying until it is loaded or the retry limit is reached
final class TimeoutRunnable implements Runnable {
    final BaseActivity activity;
    final CalldoradoApplication application;

    TimeoutRunnable(BaseActivity activity, CalldoradoApplication application){
    this.activity = activity;
    this.application = application;
    }
    @Override
    public final void run() {
    // A failed flag ends polling without scheduling another run.
    if(activity.interstitialFailed){
        Logger.d(BaseActivity.TAG, "interstitial timed out");
    }else{
        Logger.d(BaseActivity.TAG, "Loaded = " + activity.interstitialLoaded);
        // With maxRetries 3, the runs see retryCount 0, 1 and 2, each schedules one more run, and
        // the fourth run sees 3 and times out about three seconds after the first. With maxRetries
        // 0, the first run times out at once.
        if (!activity.interstitialLoaded && activity.retryCount < activity.maxRetries) {
            activity.retryCount++;
            BaseActivity currentActivity = activity;
            CalldoradoApplication currentApplication = CalldoradoApplication.getInstance(currentActivity);

            new Handler().postDelayed(new TimeoutRunnable(currentActivity, currentApplication), 1000L);

            Logger.d(BaseActivity.TAG, "Not loaded. Trying again as the " +
                    activity.retryCount + " time out of " +
                    activity.maxRetries);
        } else if(!activity.interstitialLoaded){
            application.getConfig().setInterstitialTimeoutCount(
                    application.getConfig().getInterstitialTimeoutCount() + 1);
            // There is no null check, so loadingLayout must be assigned before any run reaches
            // this branch.
            activity.loadingLayout.setVisibility(View.GONE);
            activity.interstitialFailed = true;

            Logger.w(BaseActivity.TAG, "Interstitial timed out, removing loadscreen");
        } else {
            Logger.d(BaseActivity.TAG, "Interstitial loaded");
        }
        }
        }
}
