package com.calldorado.data;

import org.json.JSONObject;

/** The server's list of configuration changes, kept as it was sent. */
public class ChangeList {
    private final JSONObject json;

    public ChangeList(JSONObject json) {
        this.json = json;
    }

    public static JSONObject toJson(ChangeList value) {
        return value.json;
    }

    public static ChangeList fromJson(JSONObject json) {
        return new ChangeList(json);
    }
}
