package com.calldorado.android.ad.adaptor;

import android.content.Context;

/** Lays out a Google native app-install ad, as ContentAdWrapper does a content ad. */
public class InstallAdWrapper extends ContentAdWrapper {

    public InstallAdWrapper(Context context) {
        super(context);
    }
}
