/* Stand-in for Google Mobile Ads' AdRequest (the ad SDK is not rebuilt here): keeps keywords and extras bundles. */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdRequest {
    /** Error code given to AdListener.onAdFailedToLoad when no ad unit id is set. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final List<String> keywords;
    private final Map<Class<?>, Bundle> extras;

    protected AdRequest(List<String> keywords, Map<Class<?>, Bundle> extras) {
        this.keywords = keywords;
        this.extras = extras;
    }

    /** One bundle per adapter class; a later bundle for the same class replaces the earlier one. */
    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) { return extras.get(adapterClass); }

    public static class Builder {
        protected final List<String> keywords = new ArrayList<>();
        protected final Map<Class<?>, Bundle> extras = new HashMap<>();

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle bundle) {
            extras.put(adapterClass, bundle);
            return this;
        }

        public AdRequest build() { return new AdRequest(keywords, extras); }
    }
}
