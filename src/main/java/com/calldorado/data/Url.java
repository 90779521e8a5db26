/*
 * Maps a link and its type to and from a two-key JSON object. It is Serializable so it can travel
 * inside a Search.
 */
package com.calldorado.data;

import org.json.JSONObject;

import java.io.Serializable;

/** A web link of a search result; type "business" marks a work site. */
public class Url implements Serializable {
    private String url;
    private String type;

    public String getUrl() { return url; }

    public String getType() { return type; }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url).put("type", type);
        } catch (org.json.JSONException ignored) {
        }
        return json;
    }

    static Url fromJson(JSONObject json) {
        Url u = new Url();
        // Missing keys give null rather than "".
        u.url = json.optString("url", null);
        u.type = json.optString("type", null);
        return u;
    }
}
