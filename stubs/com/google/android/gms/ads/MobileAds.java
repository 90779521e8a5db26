/* Stand-in for Google Mobile Ads' MobileAds (the ad SDK is not rebuilt here): remembers the app id it was started with. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static String applicationId;

    public static void initialize(Context context, String appId) { applicationId = appId; }
}
