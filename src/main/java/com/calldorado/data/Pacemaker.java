/*
 * Converts a pacemaker between its in-memory form and JSON with two fields: "date" in epoch
 * milliseconds and "entries" as an array of PacemakerEntry objects. fromJson and toJson are
 * inverses for well-formed input. The entries list is mutable and is handed out by reference, so
 * callers fill it in directly.
 */
package com.calldorado.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Which SDK app on the device leads caller ID, as a dated list of per-app settings. The newest
 * one wins when apps exchange it.
 */
public class Pacemaker {

    private Date date = new Date();
    private final List<PacemakerEntry> entries = new ArrayList<>();

    public Date getDate() {
        return date;
    }

    public List<PacemakerEntry> getEntries() {
        return entries;
    }

    public static Pacemaker fromJson(JSONObject json) {
        Pacemaker pacemaker = new Pacemaker();
        // A missing "date" falls back to the time of parsing, so an undated pacemaker counts as
        // brand new.
        pacemaker.date = new Date(json.optLong("date", System.currentTimeMillis()));
        JSONArray array = json.optJSONArray("entries");
        // A missing or non-array "entries" gives an empty list, and array elements that are not
        // objects are skipped.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject entry = array.optJSONObject(i);
            if (entry != null) {
                pacemaker.entries.add(PacemakerEntry.fromJson(entry));
            }
        }
        return pacemaker;
    }

    public static JSONObject toJson(Pacemaker pacemaker) {
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (PacemakerEntry entry : pacemaker.entries) {
                array.put(entry.toJson());
            }
            json.put("date", pacemaker.date.getTime()).put("entries", array);
        } catch (JSONException e) {
            // On a JSONException the partly filled object is still returned.
            e.printStackTrace();
        }
        return json;
    }
}
