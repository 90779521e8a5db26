/*
 * Wraps a Pacemaker and an SdkPackageList into one JSON object under the keys "pacemaker" and
 * "packageInfo". Each part is optional. fromJson leaves an absent part null, and toJson leaves out
 * a null part, so a round trip keeps which parts are present.
 */
package com.calldorado.data;

import org.json.JSONException;
import org.json.JSONObject;

/** The pacemaker message between SDK apps: the sender's pacemaker and its package list. */
public class PacemakerPayload {

    private Pacemaker pacemaker;
    private SdkPackageList packageInfo;

    public Pacemaker getPacemaker() {
        return pacemaker;
    }

    public void setPacemaker(Pacemaker pacemaker) {
        this.pacemaker = pacemaker;
    }

    public SdkPackageList getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(SdkPackageList packageInfo) {
        this.packageInfo = packageInfo;
    }

    public static PacemakerPayload fromJson(JSONObject json) {
        PacemakerPayload payload = new PacemakerPayload();
        // A key whose value is missing or not an object leaves that field null, so callers must
        // null-check both getters.
        JSONObject pacemaker = json.optJSONObject("pacemaker");
        if (pacemaker != null) {
            payload.pacemaker = Pacemaker.fromJson(pacemaker);
        }
        JSONObject packageInfo = json.optJSONObject("packageInfo");
        if (packageInfo != null) {
            payload.packageInfo = SdkPackageList.fromJson(packageInfo);
        }
        return payload;
    }

    public static JSONObject toJson(PacemakerPayload payload) {
        JSONObject json = new JSONObject();
        try {
            // Null fields are skipped rather than written as JSON null, so the receiver's fromJson
            // sees the key as absent.
            if (payload.pacemaker != null) {
                json.put("pacemaker", Pacemaker.toJson(payload.pacemaker));
            }
            if (payload.packageInfo != null) {
                json.put("packageInfo", SdkPackageList.toJson(payload.packageInfo));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
