/* Stand-in for MoPub's MoPubErrorCode (the ad SDK is not rebuilt here). */
package com.mopub.mobileads;

public enum MoPubErrorCode { MISSING_AD_UNIT_ID, NO_FILL }
