/*
 * Holds the server's XML configuration and its version. It converts them to and from JSON under
 * the keys xml and version.
 */
package com.calldorado.data;

import org.json.JSONException;
import org.json.JSONObject;

/** The look-and-feel configuration from the server: an XML document and its version. */
public class ConfigResponse {
    private final String xml;
    private final String version;

    public ConfigResponse(String xml, String version) {
        this.xml = xml;
        this.version = version;
    }

    public String getXml() { return xml; }

    public String getVersion() { return version; }

    public static JSONObject toJson(ConfigResponse config) {
        JSONObject json = new JSONObject();
        try {
            json.put("xml", config.xml).put("version", config.version);
        } catch (JSONException ignored) {
        }
        return json;
    }

    public static ConfigResponse fromJson(JSONObject json) {
        // Absent keys give an empty XML and the version "0" rather than null, so neither getter
        // returns null for parsed input.
        return new ConfigResponse(json.optString("xml", ""), json.optString("version", "0"));
    }
}
