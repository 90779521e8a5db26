/*
 * Stand-in for Flurry's FlurryAgent (the analytics/ad SDK is not rebuilt here). build keeps the API
 * key and listener; onStartSession starts a session once a key is set and tells the listener.
 * The release version is the one the callers are written for.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private static String apiKey;
    private static FlurryAgentListener listener;
    private static boolean sessionStarted;

    private FlurryAgent() {}

    public static String getReleaseVersion() { return "8.2.0"; }

    public static void onStartSession(Context context) {
        if (apiKey == null || sessionStarted) return;
        sessionStarted = true;
        if (listener != null) listener.onSessionStarted();
    }

    public static class Builder {
        private FlurryAgentListener listener;

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withIncludeBackgroundSessionsInMetrics(boolean include) { return this; }

        public Builder withCaptureUncaughtExceptions(boolean capture) { return this; }

        public Builder withContinueSessionMillis(long millis) { return this; }

        public Builder withLogLevel(int level) { return this; }

        public Builder withLogEnabled(boolean enabled) { return this; }

        public void build(Context context, String apiKey) {
            FlurryAgent.apiKey = apiKey;
            FlurryAgent.listener = this.listener;
        }
    }
}
