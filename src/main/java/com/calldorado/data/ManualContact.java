package com.calldorado.data;

import org.json.JSONException;
import org.json.JSONObject;

/** A name the user gave a caller on the after-call screen, sent to the server as a suggestion. */
public class ManualContact {
    private String name;
    private String phoneNumber;

    public void setName(String name) { this.name = name; }

    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }

    public static JSONObject toJson(ManualContact contact) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", contact.name).put("phoneNumber", contact.phoneNumber);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
