package com.calldorado.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The SDK apps on this device that this one has heard from, with the time the list was made.
 * Stored by ClientConfig and sent along with the pacemaker message.
 */
public class SdkPackageList {

    private Date date = new Date();
    private final List<PackageEntry> entries = new ArrayList<>();

    public Date getDate() {
        return date;
    }

    /** The entry of the app with this client id, or null. */
    public PackageEntry getEntry(String clid) {
        for (PackageEntry entry : entries) {
            if (entry.getClid() != null && entry.getClid().equals(clid)) {
                return entry;
            }
        }
        return null;
    }

    public static SdkPackageList fromJson(JSONObject json) {
        SdkPackageList info = new SdkPackageList();
        info.date = new Date(json.optLong("date", System.currentTimeMillis()));
        JSONArray array = json.optJSONArray("entries");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject entry = array.optJSONObject(i);
            if (entry != null) {
                info.entries.add(PackageEntry.fromJson(entry));
            }
        }
        return info;
    }

    public static JSONObject toJson(SdkPackageList info) {
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (PackageEntry entry : info.entries) {
                array.put(entry.toJson());
            }
            json.put("date", info.date.getTime()).put("entries", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
