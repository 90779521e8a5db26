package com.calldorado.android.ad.adaptor;

import android.content.Context;

import com.calldorado.data.AdProfile;

/**
 * The "admobnativeexpress" provider. Google ended its native express format, so the profile is
 * served by AdmobNativeLoader; this only notes the profile.
 */
public class AdmobNativeExpressAdaptor {
    private final AdProfile profile;

    public AdmobNativeExpressAdaptor(Context context, AdProfile profile) {
        this.profile = profile;
    }
}
