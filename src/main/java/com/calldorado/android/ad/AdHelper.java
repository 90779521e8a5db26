/*
 * Keeps a device location in static fields, refreshed from the platform LocationManager at most
 * once every 15 minutes, and also offers a rounded-background helper for views and a call that
 * releases the loader of the business bottom ad result. refreshLocation checks the refresh
 * interval once without a lock and again while holding the lock on the given context. Callers that
 * wait on the same context then return instead of repeating a refresh another thread just made.
 * getLastLocation returns whatever the latest successful provider lookup stored, which can still
 * be null.
 */
package com.calldorado.android.ad;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;

public class AdHelper {

    private static final String TAG = AdHelper.class.getSimpleName();
    /**
     * Milliseconds of the last refresh that found a provider; starting at 0 lets the first call
     * pass the interval check.
     */
    private static long lastLocationTime = 0;
    /**
     * Can stay null after a refresh, because the last known location of the chosen provider may
     * not exist.
     */
    private static Location lastLocation = null;

    public static Location getLastLocation()
    {
        return lastLocation;
    }

    /*
     * Refreshes the cached last known location, at most once every 15 minutes
     */
    public static void refreshLocation(Context context) {

        Logger.debug(TAG, "Trying to refresh location");

        if (context == null) {
            Logger.debug(TAG, "Context not set - quit location refresh");
            return;
        }
        // 1000 * 60 * 15 is 900000 ms. A refresh stamped at time t blocks every call until t +
        // 900000.
        if (lastLocationTime + 1000 * 60 * 15 > System.currentTimeMillis()) { //  15 minutes
            Logger.debug(TAG, "It's not time yet for refreshing the location");
            return;
        }

        synchronized (context) {
            // Repeated under the lock, so a thread that waited here does not refresh again right
            // after another thread finished.
            if (lastLocationTime + 1000 * 60 * 15 > System.currentTimeMillis()) { //  15 minutes
                Logger.debug(TAG, "Another thread updated the loation already");
                return;
            }

            boolean coarsePerm = false;
            boolean finePerm = false;

            try {
                coarsePerm = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                finePerm = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            } catch (Exception e) {
                return;
            }

            if (!coarsePerm && !finePerm) {
                Logger.debug(TAG, "No permissions for requesting the location");
                return;
            }

            final LocationManager locationManager =
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                Logger.debug(TAG, "Unable to fetch a location manager");
                return;
            }

            String bestProvider = null;
            Criteria criteria = new Criteria();
            // Coarse accuracy is tried first. Fine accuracy is tried only when coarse yields no
            // enabled provider or coarse permission is missing.
            criteria.setCostAllowed(false);

            try {
                if (coarsePerm) {
                    criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                    bestProvider = locationManager.getBestProvider(criteria, true);
                }
                if (bestProvider == null) {
                    if (finePerm) {
                        criteria.setAccuracy(Criteria.ACCURACY_FINE);
                        bestProvider = locationManager.getBestProvider(criteria, true);
                    }
                }
            } catch (NullPointerException e) {
                return;
            }

            if (bestProvider == null) {
                Logger.debug(TAG, "Unable to fetch a location provider");
                return;
            }

            // The time is stamped before the read, so even a null location blocks further
            // refreshes for 15 minutes.
            lastLocationTime = System.currentTimeMillis();
            lastLocation = locationManager.getLastKnownLocation(bestProvider);
            if (lastLocation != null) {
                Logger.debug(TAG, "Latitude = " + lastLocation.getLatitude());
                Logger.debug(TAG, "Longtitude = " + lastLocation.getLongitude());
            }
        }
    }

    /**
     * Key under which the business bottom ad result is looked up in the ad manager's results, as
     * releaseBottomAd does.
     */
    public static String getBusinessBottomKey() {
        return "completed_in_phonebook_business_bottom";
    }

    /**
     * Applies a rounded background to a view using shape drawables
     */
    public static void applyRoundedBackground(View view, int color, float radius) {
        GradientDrawable draw = new GradientDrawable();
        draw.setShape(GradientDrawable.RECTANGLE);
        // Eight values give the x and y radius for each of the four corners, all set to the same
        // radius.
        draw.setCornerRadii(new float[]{
                radius, radius,
                radius, radius,
                radius, radius,
                radius, radius});
        draw.setColor(color);
        draw.setStroke(3, Color.TRANSPARENT);

        view.setBackgroundDrawable(draw);
    }

    public static void releaseBottomAd(Context mContext) {
        AdManager adManager = CalldoradoApplication.getInstance(mContext).getAdManager();
        // Each link of the chain is null-checked first, so release runs only when a manager, its
        // results, the keyed result and its loader all exist.
        if (adManager != null && adManager.getAdResults() != null && adManager.getAdResults().getByKey(AdHelper.getBusinessBottomKey()) != null && adManager.getAdResults().getByKey(AdHelper.getBusinessBottomKey()).getAdLoader() != null) {
            CalldoradoApplication.getInstance(mContext).getAdManager().getAdResults().getByKey(AdHelper.getBusinessBottomKey()).getAdLoader().release();
        }
    }


}
