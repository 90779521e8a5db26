/* Stand-in for Flurry's FlurryAgentListener (the analytics/ad SDK is not rebuilt here). */
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}
