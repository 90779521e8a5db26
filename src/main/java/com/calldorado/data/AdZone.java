/*
 * Pairs a zone name with its ordered profile list. It converts both to and from JSON, delegating
 * the profiles to AdProfileList under the key profiles.
 */
package com.calldorado.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** A place in the screens that shows ads (e.g. the after-call bottom banner), with its waterfall. */
public class AdZone implements Serializable {
    private final String name;
    /**
     * Starts empty, so a new zone returns a usable list from getAdProfiles. setAdProfiles replaces
     * the whole list.
     */
    private AdProfileList adProfiles = new AdProfileList();

    public AdZone(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public AdProfileList getAdProfiles() { return adProfiles; }

    public void setAdProfiles(AdProfileList adProfiles) { this.adProfiles = adProfiles; }

    public static AdZone fromJson(JSONObject json) {
        AdZone zone = new AdZone(json.optString("name", null));
        // A missing profiles array gives an empty list, because AdProfileList.fromJson accepts
        // null.
        zone.adProfiles = AdProfileList.fromJson(json.optJSONArray("profiles"));
        return zone;
    }

    public static JSONObject toJson(AdZone zone) {
        JSONObject json = new JSONObject();
        try {
            // A null name is left out by put and comes back as null from fromJson.
            json.put("name", zone.name).put("profiles", AdProfileList.toJson(zone.adProfiles));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return "AdZone{name=" + name + ", profiles=" + adProfiles + "}";
    }
}
