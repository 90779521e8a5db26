/* Stand-in for Facebook Audience Network's Ad interface (the ad SDK is not rebuilt here). */
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void loadAd();

    void destroy();
}
