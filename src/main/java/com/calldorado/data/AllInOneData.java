package com.calldorado.data;

/**
 * Ad targeting data about the user, from the host app ("developer") or other sources.
 */
public class AllInOneData {
    public String birthDate;
    public String gender;
    public String education;
    public String maritalStatus;
    public String householdIncome;
    public String parentalStatus;
    public String interests;
    public String ageRange;
    public String city;
    public String country;
    public String zipCode;
    public String ethnicity;
    public String homeOwnership;
    public String income;
    public String keywords;
    public String language;
    public String marriedProbability;
    public String occupation;
    public String parentProbability;
    public String politics;
    public String religion;

    public AllInOneData() {
    }

    /** The age and gender another SDK app hands over for targeting. */
    public AllInOneData(String age, String gender) {
        this.ageRange = age;
        this.gender = gender;
    }
}
