/* Stand-in for Smaato's UserSettings (the ad SDK is not rebuilt here): the targeting values of a banner request. */
package com.smaato.soma.internal.requests.settings;

public class UserSettings {
    public enum Gender { UNSET, MALE, FEMALE }

    private double latitude, longitude;
    private Gender userGender = Gender.UNSET;
    private int age;
    private String keywordList;

    public void setLatitude(double latitude) { this.latitude = latitude; }

    public void setLongitude(double longitude) { this.longitude = longitude; }

    public void setUserGender(Gender gender) { userGender = gender; }

    public void setAge(int age) { this.age = age; }

    public void setKeywordList(String keywords) { keywordList = keywords; }
}
