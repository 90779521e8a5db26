/* Stand-in for Google Mobile Ads' Ad Manager (DoubleClick) request (the ad SDK is not rebuilt here); see AdRequest. */
package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

import java.util.List;
import java.util.Map;

public class PublisherAdRequest extends AdRequest {
    protected PublisherAdRequest(List<String> keywords, Map<Class<?>, Bundle> extras) {
        super(keywords, extras);
    }

    public static class Builder extends AdRequest.Builder {
        @Override
        public PublisherAdRequest build() { return new PublisherAdRequest(keywords, extras); }
    }
}
