package app.callerid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The follow-up lists that the server sends with the settings, kept by ClientConfig under
 * "FollowUpLists" as the JSON they came in.
 */
public class FollowUpList {

    private JSONObject json = new JSONObject();

    public static FollowUpList fromJson(JSONObject json) {
        FollowUpList list = new FollowUpList();
        list.json = json;
        return list;
    }

    public static JSONObject toJson(FollowUpList list) {
        try {
            return new JSONObject(list.json.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
