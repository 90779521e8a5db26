/*
 * Keeps the app's ad zones in a list, finds them by name, and converts the whole list to and from
 * a JSON array through AdZone's converters.
 */
package com.calldorado.data;

import android.content.Context;

import org.json.JSONArray;

import java.util.ArrayList;

/** The ad zones of the app, stored as a JSON array of zones. */
public class ZoneList extends ArrayList<AdZone> {

    public AdZone getZone(String name) {
        for (AdZone zone : this) {
            // Returns the first zone whose name matches exactly, so a duplicate later in the list
            // is never found. A null name always gives null.
            if (zone != null && name != null && name.equals(zone.getName())) return zone;
        }
        return null;
    }

    public boolean containsZone(String name) { return getZone(name) != null; }

    public void removeZone(String name) { remove(getZone(name)); }

    /** A null array gives an empty list. */
    public static ZoneList fromJson(JSONArray array) {
        ZoneList list = new ZoneList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Array elements that are not JSON objects are skipped instead of becoming null
                // zones.
                if (array.optJSONObject(i) != null) list.add(AdZone.fromJson(array.optJSONObject(i)));
            }
        }
        return list;
    }

    public static JSONArray toJson(Context context, ZoneList list) {
        JSONArray array = new JSONArray();
        for (AdZone zone : list) array.put(AdZone.toJson(zone));
        return array;
    }
}
