/* Stand-in for Flurry's FlurryAdTargeting (the ad SDK is not rebuilt here): the targeting values of one request. */
package com.flurry.android.ads;

public class FlurryAdTargeting {
    private boolean testAds;
    private float latitude, longitude;
    private FlurryGender gender = FlurryGender.UNKNOWN;
    private int age = -1;

    public void setEnableTestAds(boolean enable) { testAds = enable; }

    public void setLocation(float latitude, float longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void setGender(FlurryGender gender) { this.gender = gender; }

    public void setAge(int age) { this.age = age; }
}
