package com.calldorado.data;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.Serializable;

/** One phone number of a search result, with its type (e.g. "mobile"). */
public class Phone implements Serializable {
    private String number;
    private String type;

    public String getNumber() { return number; }

    public void setNumber(String number) { this.number = number; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    /** The search has the number that was looked up. */
    public static boolean hasPhoneNumber(Search search) {
        return search != null && !TextUtils.isEmpty(search.getPhoneNumber());
    }

    /** The search has that number in the local format. */
    public static boolean hasFormattedNumber(Search search) {
        return search != null && !TextUtils.isEmpty(search.getFormattedNumber());
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("number", number);
            json.put("type", type);
        } catch (org.json.JSONException ignored) {
        }
        return json;
    }

    static Phone fromJson(JSONObject json) {
        Phone phone = new Phone();
        phone.number = json.optString("number", null);
        phone.type = json.optString("type", null);
        return phone;
    }
}
