/*
 * Holds the parts of a postal address and converts them to and from JSON under keys equal to the
 * field names. Both conversions are package-private and are called from Item's toJson and fromJson
 * for each address in its list.
 */
package com.calldorado.data;

import org.json.JSONObject;

import java.io.Serializable;

/** A postal address of a search result. */
public class Address implements Serializable {
    private String street;
    private String streetSuffix;
    private String poBox;
    private String postalCode;
    private String city;
    private String state;
    private String country;
    private String countryIso;

    /**
     * These static accessors take the address as an argument and dereference it directly, so
     * passing null throws NullPointerException.
     */
    public static String getStreet(Address address) { return address.street; }

    public static String getStreetSuffix(Address address) { return address.streetSuffix; }

    public void setStreet(String street) { this.street = street; }

    public void setPoBox(String poBox) { this.poBox = poBox; }

    public String getPostalCode() { return postalCode; }

    public void setPostalCode(String postalCode) { this.postalCode = postalCode; }

    public String getCity() { return city; }

    public void setCity(String city) { this.city = city; }

    public String getState() { return state; }

    public void setState(String state) { this.state = state; }

    public String getCountry() { return country; }

    public void setCountry(String country) { this.country = country; }

    public String getCountryIso() { return countryIso; }

    /**
     * Null fields are left out of the object by put. fromJson turns absent keys back into null, so
     * nulls survive a round trip rather than becoming empty strings.
     */
    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("street", street).put("streetSuffix", streetSuffix).put("poBox", poBox)
                    .put("postalCode", postalCode).put("city", city).put("state", state)
                    .put("country", country).put("countryIso", countryIso);
        } catch (org.json.JSONException ignored) {
        }
        return json;
    }

    static Address fromJson(JSONObject json) {
        Address a = new Address();
        // The null fallback keeps absent keys null. A present key is read as a string even when
        // the JSON holds a number.
        a.street = json.optString("street", null);
        a.streetSuffix = json.optString("streetSuffix", null);
        a.poBox = json.optString("poBox", null);
        a.postalCode = json.optString("postalCode", null);
        a.city = json.optString("city", null);
        a.state = json.optString("state", null);
        a.country = json.optString("country", null);
        a.countryIso = json.optString("countryIso", null);
        return a;
    }
}
