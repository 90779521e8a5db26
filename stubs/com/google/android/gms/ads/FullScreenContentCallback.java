/* Stand-in for Google Mobile Ads' FullScreenContentCallback (the ad SDK is not rebuilt here): empty callbacks that callers override. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {}

    public void onAdDismissedFullScreenContent() {}
}
