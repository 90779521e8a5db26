/*
 * Holds one waterfall entry. fromJson reads the configured fields from short JSON keys (adsize,
 * adunit, nofill, network and so on) with defaults for absent ones, and toJson writes the same
 * keys back, so these fields survive a round trip. The load fields (state, request and response
 * times, network info, trigger) are never serialized. The waterfall sets them through the setters,
 * resetLoad clears the state and times before a new run, and getStartTime, getEndTime and
 * getDuration format them for the debug screens.
 */
package com.calldorado.data;

import android.content.Context;

import com.calldorado.android.ad.AdLoadState;
import com.calldorado.android.ad.AdResultSet;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * One ad network entry of a zone's waterfall: which provider to ask, with which ids and size, and
 * how long a filled result stays usable. The load fields are filled in while the waterfall runs
 * and shown on the debug screens.
 */
public class AdProfile implements Serializable {
    private String id;
    private String name;
    private String provider;
    private String adSize;
    private String adUnitId;
    private String publisherId;
    private String apiKey;
    private String adKey;
    private String adDimension;
    private String config;
    private int clickZone;
    private boolean usingFixedIds;
    private boolean testAdEnabled;
    private boolean nfEnabled;
    /**
     * Enabled unless the JSON "network" key says false.
     */
    private boolean networkEnabled = true;
    /** How long a filled result may wait in the ad buffer, in ms. */
    private long timeout = 60 * 60 * 1000L;
    /** Delay before the next timed reload, in ms. */
    private long delay = 30 * 60 * 1000L;

    /**
     * Kept as the string form of the enum value, so setLoadState accepts any string.
     */
    private String loadState = String.valueOf(AdLoadState.NOT_REQUESTED);
    private long requestTime;
    private long responseTime;
    private boolean loadFinished;
    private String networkState;
    private String networkDetailedState;
    private String activeNetworkInfo;
    private int downstreamBandwidth;
    private AdResultSet.LoadTrigger loadTrigger;

    public static AdProfile fromJson(JSONObject json) {
        AdProfile p = new AdProfile();
        // A missing id gets a random UUID, so two parses of the same id-less JSON give profiles
        // with different ids. Once written back by toJson, that id stays fixed.
        p.id = json.optString("id", UUID.randomUUID().toString());
        p.provider = json.optString("provider", null);
        // The name falls back to the provider, which may itself be null.
        p.name = json.optString("name", p.provider);
        p.adSize = json.optString("adsize", null);
        p.adUnitId = json.optString("adunit", null);
        p.publisherId = json.optString("publisher", null);
        p.apiKey = json.optString("apikey", null);
        p.adKey = json.optString("adkey", null);
        p.adDimension = json.optString("dimension", null);
        p.config = json.optString("config", null);
        p.clickZone = json.optInt("clickzone", 0);
        p.usingFixedIds = json.optBoolean("fixedids", false);
        p.testAdEnabled = json.optBoolean("test", false);
        p.nfEnabled = json.optBoolean("nofill", false);
        p.networkEnabled = json.optBoolean("network", true);
        // The timeout and delay keep their field defaults (one hour and thirty minutes in ms) when
        // the keys are absent.
        p.timeout = json.optLong("timeout", p.timeout);
        p.delay = json.optLong("delay", p.delay);
        return p;
    }

    public static JSONObject toJson(AdProfile p) {
        JSONObject json = new JSONObject();
        try {
            // Keys must match those read in fromJson. Null string fields are left out by put and
            // read back as null. The load fields are not written, so a restored profile starts as
            // NOT_REQUESTED with zero times.
            json.put("id", p.id).put("name", p.name).put("provider", p.provider).put("adsize", p.adSize)
                    .put("adunit", p.adUnitId).put("publisher", p.publisherId).put("apikey", p.apiKey)
                    .put("adkey", p.adKey).put("dimension", p.adDimension).put("config", p.config)
                    .put("clickzone", p.clickZone).put("fixedids", p.usingFixedIds).put("test", p.testAdEnabled)
                    .put("nofill", p.nfEnabled).put("network", p.networkEnabled)
                    .put("timeout", p.timeout).put("delay", p.delay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public String getProviderName() { return provider; }

    public String getAdSize() { return adSize; }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public String getPublisherId() { return publisherId; }

    public String getApiKey() { return apiKey; }

    public void setApiKey(String apiKey) { this.apiKey = apiKey; }

    public String getAdKey() { return adKey; }

    public String getAdDimension() { return adDimension; }

    public String getConfig() { return config; }

    public int getClickZone() { return clickZone; }

    public boolean isUsingFixedIds() { return usingFixedIds; }

    public boolean isTestAdEnabled() { return testAdEnabled; }

    public void setTestAdEnabled(boolean testAdEnabled) { this.testAdEnabled = testAdEnabled; }

    /** Forced no-fill, set on the waterfall editor to test the next profile. */
    public boolean isNfEnabled() { return nfEnabled; }

    public void setNfEnabled(boolean nfEnabled) { this.nfEnabled = nfEnabled; }

    /**
     * The inverse of the forced no-fill flag.
     */
    public boolean shouldFill() { return !nfEnabled; }

    public boolean isNetworkEnabled() { return networkEnabled; }

    public void setNetworkEnabled(boolean networkEnabled) { this.networkEnabled = networkEnabled; }

    /** A profile names its provider and, unless it uses the fixed test ids, an ad unit. */
    public boolean isValid() {
        // Example: provider "x", usingFixedIds false and adUnitId null is invalid. An empty
        // adUnitId still counts as present, but an empty provider does not.
        return provider != null && !provider.isEmpty() && (usingFixedIds || adUnitId != null);
    }

    /**
     * Returns the stored timeout whatever context or trigger is passed.
     */
    public long getTimeout(Context context, AdResultSet.LoadTrigger trigger) { return timeout; }

    public long getDelayMillis(Context context, AdResultSet.LoadTrigger trigger) { return delay; }

    public String getLoadStatus() { return loadState; }

    public void setLoadState(String loadState) { this.loadState = loadState; }

    public void setRequestTime(long requestTime) { this.requestTime = requestTime; }

    public void setResponseTime(long responseTime) { this.responseTime = responseTime; }

    public void setLoadFinished(boolean loadFinished) { this.loadFinished = loadFinished; }

    public void setNetworkState(String networkState) { this.networkState = networkState; }

    public void setNetworkDetailedState(String networkDetailedState) { this.networkDetailedState = networkDetailedState; }

    public void setActiveNetworkInfo(String activeNetworkInfo) { this.activeNetworkInfo = activeNetworkInfo; }

    public void setDownstreamBandwidth(int downstreamBandwidth) { this.downstreamBandwidth = downstreamBandwidth; }

    public void setLoadTrigger(AdResultSet.LoadTrigger loadTrigger) { this.loadTrigger = loadTrigger; }

    public String getStartTime() { return time(requestTime); }

    public String getEndTime() { return time(responseTime); }

    /**
     * A duration is shown only when both times are set. For example, a request at 1000 and a
     * response at 1750 give "750" (ms). A zero time gives "-".
     */
    public String getDuration() { return requestTime == 0 || responseTime == 0 ? "-" : String.valueOf(responseTime - requestTime); }

    public String getNetwork() { return activeNetworkInfo; }

    public int getKbps() { return downstreamBandwidth; }

    public AdResultSet.LoadTrigger getLoadedFrom() { return loadTrigger; }

    private static String time(long millis) {
        // Zero means the time is not set and shows as "-". Otherwise the time is formatted in the
        // device's default time zone, and the single S prints milliseconds without padding, so 7
        // ms shows as ":7".
        return millis == 0 ? "-" : new SimpleDateFormat("HH:mm:ss:S").format(new Date(millis));
    }

    /** Clears what the previous waterfall run left. */
    void resetLoad() {
        // The network info, bandwidth and trigger are not cleared here, only the state, the two
        // times and the finished flag.
        loadState = String.valueOf(AdLoadState.NOT_REQUESTED);
        requestTime = 0;
        responseTime = 0;
        loadFinished = false;
    }

    @Override
    public String toString() {
        // Prints the ad unit id but not the publisher id, api key or ad key.
        return "AdProfile{name=" + name + ", provider=" + provider + ", adSize=" + adSize + ", adUnitId=" + adUnitId
                + ", test=" + testAdEnabled + ", nofill=" + nfEnabled + ", state=" + loadState
                + ", network=" + networkState + "/" + networkDetailedState + " " + activeNetworkInfo
                + " " + downstreamBandwidth + "Kbps, trigger=" + loadTrigger + "}";
    }
}
