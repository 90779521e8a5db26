/*
 * Shows an interstitial ad that a loader has prepared for a source, with loadingLayout shown while
 * it waits, and can restart the app at its launcher activity. showInterstitial checks the loaded
 * and failed flags, shows the layout, and 500 ms later either shows the ad and hides the layout
 * when the ad closes, or hides the layout. TimeoutRunnable polls the same flags and shares
 * retryCount and maxRetries, and it sets interstitialFailed when retries run out.
 */
package com.calldorado.android.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.ad.interstitial.InterstitialCallback;
import com.calldorado.android.ad.interstitial.InterstitialLoader;
import com.calldorado.android.ad.interstitial.InterstitialManager;

public class BaseActivity extends AppCompatActivity {

    private final long timeoutMillis;
    protected LinearLayout loadingLayout;
    protected boolean interstitialLoaded = false;
    protected boolean interstitialFailed = false;
    protected boolean resumed = false;
    protected boolean interstitialShown = false;
    static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Package-private so TimeoutRunnable can update them. retryCount starts at 0, and maxRetries
     * stays 0 until onCreate reads it from config.
     */
    int retryCount = 0, maxRetries;

    public BaseActivity() {
        super();
        timeoutMillis = 1000L;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate, with the activity passed as context. TimeoutRunnable stops
        // retrying once retryCount reaches this value.
        maxRetries = CalldoradoApplication.getInstance(this).getConfig().getMaxInterstitialRetries();
        resumed = true;
    }

    /**
     * Only logs while interstitialLoaded is false. Otherwise it needs a loader for source whose
     * interstitial exists and is not yet shown, and also interstitialFailed unset, before it shows
     * loadingLayout and schedules the delayed check. When there is no loader or the ad is absent
     * or already shown, the layout is hidden instead.
     */
    protected final void showInterstitial(String source){
        if(!interstitialLoaded){
            Logger.i(TAG, "Enter interstitial still loading, skipping onResume try");
        } else {
            final InterstitialLoader isl = InterstitialManager.getInstance(this).getLoader(source);
            // The null checks run first, so isShown is called only on an interstitial that exists.
            if(isl != null && isl.getInterstitial() != null && !isl.getInterstitial().isShown()){
                if(interstitialFailed){
                    Logger.w(TAG, "Interstitial already failed, skipping onResume tries");
                } else {
                    Logger.d(TAG, "Setting interstitial loading layout visible");

                    if (loadingLayout != null) {
                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                    // Give the loader a moment before showing the result or hiding the loading layout
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isl != null){
                                if(isl.hasResult()){
                                    Logger.d(TAG," isl has a result");
                                    // The callback is set before show, so closing the ad hides the
                                    // layout; the failed and loaded events do nothing here.
                                    isl.setCallback(new InterstitialCallback() {
                                        @Override
                                        public void onAdFailed(int statusCode) {}

                                        @Override
                                        public void onAdClosed() {
                                            Logger.d(TAG, "onAdClosed removing layout");

                                            if(loadingLayout != null) loadingLayout.setVisibility(View.GONE);

                                        }

                                        @Override
                                        public void onAdLoaded() {
                                        }
                                    });
                                    isl.show();
                                } else {
                                    Logger.d(TAG," isl has no result, removing layout");
                                    if(loadingLayout != null) loadingLayout.setVisibility(View.GONE);

                                }
                                Logger.d(TAG, " isl " + isl.toString());
                            } else {
                                Logger.d(TAG, "InterstitialSerialLoader is null, not showing anything new");
                                if(loadingLayout != null) loadingLayout.setVisibility(View.GONE);
                            }
                        }
                    }, 500L);
                }
            } else {
                // Reached when there is no loader, no interstitial, or the interstitial is already
                // showing.
                Logger.w(TAG, "Interstitial already shown or not ready!");
                if(loadingLayout != null){
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;

    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so the flag is already false while the rest of the pause
        // runs.
        resumed = false;
        super.onPause();
    }

    /**
     * Gets this package's launch intent, adds the launcher category and CLEAR_TOP, and starts it.
     * If the package has no launch intent, the thrown exception is caught and printed, and only a
     * warning is logged.
     */
    protected final void startLauncherActivity() {
        Intent launchIntent = null;
        PackageManager packageManager = this.getPackageManager();
        try {
            String packageName = this.getPackageName();
            launchIntent = packageManager.getLaunchIntentForPackage(packageName);

            // Throwing sends the missing-intent case into the catch; launchIntent stays null, so
            // the warning branch below runs.
            if (launchIntent == null)
                throw new PackageManager.NameNotFoundException();

            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // With CLEAR_TOP, if the launcher activity is already in the task, the activities
            // above it are finished instead of a new copy being stacked.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (launchIntent != null) {
            startActivity(launchIntent);
        } else {
            Logger.w(TAG, "startLauncherActivity is null");
        }
    }

}
