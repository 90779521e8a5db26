package com.calldorado.configs;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;

/**
 * The SDK's grouped configuration, handed out by CalldoradoApplication.getConfigs().
 */
public class Configs {

    private final Context context;

    public Configs(Context context) {
        this.context = context;
    }

    /** The SDK runs with its debug configuration (more logging in the ad SDKs). */
    public boolean isDebugEnabled() {
        return CalldoradoApplication.getInstance(context).getClientConfig().isDebugMode();
    }
}
