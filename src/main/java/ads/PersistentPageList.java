/*
 * Keeps page entries in a list that mirrors itself, as a JSON array, into the private "cdo_pager"
 * preferences file under the constructor's key. The constructor loads any stored array; each
 * overridden add, set and remove rewrites the whole array after changing the list, and add(entry)
 * inserts at the front.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.calldorado.android.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersistentPageList extends ArrayList<PageEntry> {
    private static final String TAG = "mJj";
    private SharedPreferences prefs;
    private Context context;
    private String storageKey;

    public PersistentPageList(Context context, String storageKey) {
        this.context = context;
        this.storageKey = storageKey;
        prefs = context.getSharedPreferences("cdo_pager", Context.MODE_PRIVATE);
        loadFromPrefs();
    }

    private void loadFromPrefs() {
        SharedPreferences prefs = context.getSharedPreferences("cdo_pager", Context.MODE_PRIVATE);

        String jsonString = prefs.getString(storageKey, null);

        // A missing key leaves the list empty, as on first use.
        if (jsonString == null) {
            return;
        }
        loadFromJson(jsonString);
    }

    private String toJsonString() {
        JSONArray j = new JSONArray();

        for (PageEntry pageEntry : this) {
            JSONObject o = new JSONObject();
            try {
                // These keys must match the ones loadFromJson reads; if a put fails, the partly
                // filled object is still appended.
                o.put("color", pageEntry.getColor());
                o.put("title", pageEntry.getTitle());
                o.put("date", pageEntry.getDate());
                o.put("id", pageEntry.getId());


            } catch (JSONException e) {
                e.printStackTrace();
            }

            j.put(o);
        }

        Logger.log(TAG, "toJsonString: " + j.toString());
        return j.toString();
    }

    public void save() {
        String json = toJsonString();
        SharedPreferences.Editor editor = prefs.edit();
        // apply() updates the preferences in memory at once and writes to disk in the background.
        editor.putString(storageKey, json).apply();
    }

    @Override
    public boolean remove(Object o) {
        boolean result = super.remove(o);

        save();
        return result;
    }

    @Override
    public PageEntry set(int index, PageEntry element) {
        // An out-of-range index throws in super.set before save runs, so nothing is written then.
        PageEntry result = super.set(index, element);
        save();
        return result;
    }

    private void loadFromJson(String jsonString) {
        // clear() is not overridden, so it writes nothing; text that is not a JSON array leaves
        // the list empty.
        clear();

        JSONArray json;
        try {
            json = new JSONArray(jsonString);
        } catch (JSONException e) {
            return;
        }

        for (int i = 0; i < json.length(); i++) {
            try {
                JSONObject o = json.getJSONObject(i);
                // Every loaded entry gets false for its last constructor argument, since that
                // value is not stored. Appended as stored, without a save per entry.
                super.add(new PageEntry(o.getString("title"), o.getLong("date"), o.getInt("color"), o.getInt("id"), false));
            } catch (JSONException e) {
                // entries that are not valid page objects are skipped
            }
        }
    }

    @Override
    public PageEntry remove(int index) {
        // An index at or past the end gives null instead of throwing; a negative index still
        // reaches super.remove and throws.
        if (index >= size()) {
            return null;
        }

        PageEntry result = super.remove(index);
        save();
        return result;
    }

    @Override
    public void add(int index, PageEntry element) {
        super.add(index, element);
        save();
    }

    @Override
    public boolean add(PageEntry entry) {
        // Adding B to [A] gives [B, A], which is saved and later reloaded in that order.
        add(0, entry);
        return true;
    }
}
