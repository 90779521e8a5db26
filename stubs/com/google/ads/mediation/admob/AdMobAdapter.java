/* Stand-in for Google Mobile Ads' AdMob mediation adapter class (the ad SDK is not rebuilt here): only its class is used, as the key of a request's extras bundle. */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
