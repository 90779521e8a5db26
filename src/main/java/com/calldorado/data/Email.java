/*
 * Holds one e-mail address and its type. It converts them to and from JSON through package-private
 * methods that Item calls for each entry of its e-mail list.
 */
package com.calldorado.data;

import org.json.JSONObject;

import java.io.Serializable;

/** One e-mail address of a search result, with its type. */
public class Email implements Serializable {
    private String address;
    private String type;

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // A null address or type is left out of the object by put, and fromJson reads it back
            // as null.
            json.put("address", address);
            json.put("type", type);
        } catch (org.json.JSONException ignored) {
        }
        return json;
    }

    static Email fromJson(JSONObject json) {
        Email email = new Email();
        email.address = json.optString("address", null);
        email.type = json.optString("type", null);
        return email;
    }
}
