/* Stand-in for Google Mobile Ads' newer Ad Manager request (the ad SDK is not rebuilt here); see AdRequest. */
package com.google.android.gms.ads.admanager;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

import java.util.List;
import java.util.Map;

public class AdManagerAdRequest extends AdRequest {
    protected AdManagerAdRequest(List<String> keywords, Map<Class<?>, Bundle> extras) {
        super(keywords, extras);
    }

    public static class Builder extends AdRequest.Builder {
        @Override
        public AdManagerAdRequest build() { return new AdManagerAdRequest(keywords, extras); }
    }
}
