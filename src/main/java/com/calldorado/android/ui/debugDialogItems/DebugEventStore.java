/*
 * load reads the JSON array under key "events" back into NetworkEvent objects, and save replaces
 * that whole array with the given list. createRootView only builds a full-size white ScrollView
 * for the pages to fill.
 */
package com.calldorado.android.ui.debugDialogItems;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callerid.DebugEventList;
import app.callerid.NetworkEvent;

/**
 * Keeps the debug network log across restarts (JSON in the "cdo_debug_events" preferences) and
 * builds the scrolling root that the debug pages put their rows in.
 */
public final class DebugEventStore {

    private static final String PREFS = "cdo_debug_events";
    private static final String KEY = "events";

    private DebugEventStore() {
    }

    public static DebugEventList load(Context context) {
        DebugEventList events = new DebugEventList();
        try {
            // With nothing saved yet, the default "[]" yields an empty list.
            JSONArray array = new JSONArray(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // Missing string fields read as "" and a missing time reads as 0, while details
                // stays null when absent.
                events.add(new NetworkEvent(o.optString("id"), o.optString("type"), o.optString("message"),
                        o.has("details") ? o.optString("details") : null, o.optLong("time")));
            }
        } catch (JSONException e) {
            // A damaged log starts again empty.
        }
        return events;
    }

    public static void save(Context context, DebugEventList events) {
        JSONArray array = new JSONArray();
        try {
            for (NetworkEvent event : events) {
                // JSONObject.put with a null value removes the key, so a null details is left out
                // and load gives null back.
                array.put(new JSONObject().put("id", event.getId()).put("type", event.getType())
                        .put("message", event.getMessage()).put("details", event.getDetails())
                        .put("time", event.getTime()));
            }
        } catch (JSONException e) {
            // On a JSON error nothing is written, and the stored log keeps its earlier contents.
            return;
        }
        // apply writes to disk in the background, but the in-memory preferences see the new value
        // at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, array.toString()).apply();
    }

    public static ViewGroup createRootView(Context context) {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.setBackgroundColor(Color.WHITE);
        return scrollView;
    }
}
