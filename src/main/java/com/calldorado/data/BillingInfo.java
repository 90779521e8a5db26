/*
 * Keeps the store SKUs that turn the ads off. It offers them as a comma-joined string and converts
 * them to and from JSON under the key skus.
 */
package com.calldorado.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The store products (SKUs) that, once bought, turn the SDK's ads off. */
public class BillingInfo {
    private final List<String> skus = new ArrayList<>();

    public List<String> getSkus() { return skus; }

    /** The skus as one comma list. */
    public String getSku() {
        StringBuilder sb = new StringBuilder();
        for (String sku : skus) {
            // A separator is added only once the builder already has text. For example, ["a","b"]
            // gives "a,b", an empty list gives "", and ["","b"] gives "b".
            sb.append(sb.length() > 0 ? "," : "").append(sku);
        }
        return sb.toString();
    }

    public static JSONObject toJson(BillingInfo info) {
        JSONObject json = new JSONObject();
        try {
            json.put("skus", new JSONArray(info.skus));
        } catch (JSONException ignored) {
        }
        return json;
    }

    public static BillingInfo fromJson(JSONObject json) {
        BillingInfo info = new BillingInfo();
        JSONArray array = json.optJSONArray("skus");
        // A missing skus array leaves the list empty. Each element is read through optString, so
        // non-string elements become their text form.
        for (int i = 0; array != null && i < array.length(); i++) {
            info.skus.add(array.optString(i));
        }
        return info;
    }
}
