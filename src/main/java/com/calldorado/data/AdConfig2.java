package com.calldorado.data;

import org.json.JSONObject;

/** The list of zones and providers where no ad is shown, as the server sent it. */
public class AdConfig2 {
    private final JSONObject json;

    public AdConfig2(JSONObject json) {
        this.json = json;
    }

    public static JSONObject toJson(AdConfig2 value) {
        return value.json;
    }

    public static AdConfig2 fromJson(JSONObject json) {
        return new AdConfig2(json);
    }
}
