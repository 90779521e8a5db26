/* Stand-in for Flurry's FlurryGender targeting value (the ad SDK is not rebuilt here). */
package com.flurry.android.ads;

public enum FlurryGender { UNKNOWN, MALE, FEMALE }
