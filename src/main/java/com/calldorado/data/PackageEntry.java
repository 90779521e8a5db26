package com.calldorado.data;

import org.json.JSONException;
import org.json.JSONObject;

/** One SDK app known to this one: its client id and when it was last heard from. */
public class PackageEntry {

    private final String clid;
    private long timestamp;

    public PackageEntry(String clid, long timestamp) {
        this.clid = clid;
        this.timestamp = timestamp;
    }

    public String getClid() {
        return clid;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    static PackageEntry fromJson(JSONObject json) {
        return new PackageEntry(json.optString("clid", null), json.optLong("timestamp"));
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("clid", clid).put("timestamp", timestamp);
    }
}
