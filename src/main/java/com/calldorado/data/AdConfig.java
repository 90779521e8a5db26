/*
 * Holds a server address list with its id and version. It converts the list to and from JSON under
 * the keys id, version and addresses.
 */
package com.calldorado.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The server addresses the SDK talks to, with the id and version of that list. */
public class AdConfig {
    private final String id;
    private final String version;
    private final ArrayList<String> addresses;

    public AdConfig(String id, String version, ArrayList<String> addresses) {
        this.id = id;
        this.version = version;
        // A null list becomes an empty one, so getAddresses never returns null.
        this.addresses = addresses != null ? addresses : new ArrayList<String>();
    }

    public ArrayList<String> getAddresses() { return addresses; }

    public static JSONObject toJson(AdConfig config) {
        JSONObject json = new JSONObject();
        try {
            // With org.json, put with a null id or version leaves that key out, and fromJson reads
            // the missing key back as null.
            json.put("id", config.id).put("version", config.version).put("addresses", new JSONArray(config.addresses));
        } catch (JSONException ignored) {
        }
        return json;
    }

    public static AdConfig fromJson(JSONObject json) {
        ArrayList<String> addresses = new ArrayList<>();
        JSONArray array = json.optJSONArray("addresses");
        // A missing addresses array leaves the list empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            addresses.add(array.optString(i));
        }
        // An absent id or version comes back as null, not as an empty string.
        return new AdConfig(json.optString("id", null), json.optString("version", null), addresses);
    }
}
