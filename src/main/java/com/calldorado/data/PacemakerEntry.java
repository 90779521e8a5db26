package com.calldorado.data;

import org.json.JSONException;
import org.json.JSONObject;

/** The settings that the pacemaker message hands to one SDK app, found by its package name. */
public class PacemakerEntry {

    private final String packageName;
    private final String config;

    public PacemakerEntry(String packageName, String config) {
        this.packageName = packageName;
        this.config = config;
    }

    public String getPackageName() {
        return packageName;
    }

    /** The settings string the app applies through ClientConfig.applyConfigString. */
    public String getConfig() {
        return config;
    }

    static PacemakerEntry fromJson(JSONObject json) {
        return new PacemakerEntry(json.optString("packageName", null), json.optString("config", null));
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("packageName", packageName).put("config", config);
    }
}
