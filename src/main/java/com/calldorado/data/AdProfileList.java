package com.calldorado.data;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/** The profiles of one zone, in the order the waterfall tries them. */
public class AdProfileList extends ArrayList<AdProfile> {

    /** Readies the list for a new waterfall run. */
    public void prepare() {
        for (AdProfile p : this) {
            if (p != null) p.resetLoad();
        }
    }

    public static AdProfileList fromJson(JSONArray array) {
        AdProfileList list = new AdProfileList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                if (array.optJSONObject(i) != null) list.add(AdProfile.fromJson(array.optJSONObject(i)));
            }
        }
        return list;
    }

    public static JSONArray toJson(AdProfileList list) {
        JSONArray array = new JSONArray();
        for (AdProfile p : list) array.put(AdProfile.toJson(p));
        return array;
    }
}
