package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.calldorado.data.AllInOneData;
import com.google.gson.Gson;

/**
 * Targeting data for the ad requests, kept across restarts: the age/gender record given by the
 * developer, the server or another SDK app (stored under "allInOne"), and the phone numbers
 * another SDK app hands over.
 */
public class TargetingManager {

    private static final String TAG = TargetingManager.class.getSimpleName();
    public static final String ALL_IN_ONE = "allInOne";
    private static final String PREFS = "cdo_targeting";

    private final SharedPreferences prefs;
    private String source;

    public TargetingManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized void setTargetingData(AllInOneData targetingData) {
        save(targetingData, ALL_IN_ONE);
    }

    /** Like setTargetingData, noting where the data came from ("developer", "server", ...). */
    public synchronized void setTargetingData(AllInOneData targetingData, String from) {
        source = from;
        save(targetingData, ALL_IN_ONE);
        Logger.debug(TAG, "Targeting data set by " + from);
    }

    public synchronized String getSource() {
        return source;
    }

    public synchronized void save(AllInOneData targetingData, String key) {
        prefs.edit().putString(key, targetingData == null ? null : new Gson().toJson(targetingData)).apply();
    }

    public synchronized AllInOneData load(String key) {
        String json = prefs.getString(key, null);
        return json == null ? null : new Gson().fromJson(json, AllInOneData.class);
    }

    public AllInOneData getData(String key) {
        return load(key);
    }

    /** A JSON array of numbers, kept across restarts. */
    public void setPhoneNumbers(String phoneNumbers) {
        prefs.edit().putString("phoneNumbers", phoneNumbers).apply();
    }
}
