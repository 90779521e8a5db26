/* Stand-in for Flurry's FlurryAdErrorType (the ad SDK is not rebuilt here): the step that failed. */
package com.flurry.android.ads;

public enum FlurryAdErrorType { FETCH, RENDER, CLICK }
