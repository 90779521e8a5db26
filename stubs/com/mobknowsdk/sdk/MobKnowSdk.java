/* Stand-in for the MobKnow (Mars Media) SDK (not rebuilt here): keeps the switch and key it is given. */
package com.mobknowsdk.sdk;

import android.content.Context;

public final class MobKnowSdk {
    private static boolean enabled;
    private static String key;

    private MobKnowSdk() {}

    public static void setApp(Context context, String enabled) { MobKnowSdk.enabled = Boolean.parseBoolean(enabled); }

    public static void setKey(String key) { MobKnowSdk.key = key; }
}
