/*
 * Caches one Pacemaker in memory and mirrors it as JSON in private preferences, so the value
 * survives a restart. Both methods lock the store, so a read never runs in the middle of a set.
 */
package callerid;

import android.content.Context;
import android.content.SharedPreferences;

import com.calldorado.data.Pacemaker;

import org.json.JSONException;
import org.json.JSONObject;

/** Keeps the newest pacemaker message across restarts (preferences "cdo_pacemaker"). */
public class PacemakerStore {

    private final SharedPreferences preferences;
    private Pacemaker pacemaker;

    public PacemakerStore(Context context) {
        preferences = context.getSharedPreferences("cdo_pacemaker", Context.MODE_PRIVATE);
    }

    public synchronized Pacemaker getPacemaker() {
        if (pacemaker == null) {
            String json = preferences.getString("pacemaker", null);
            try {
                // A missing key or unparsable JSON leaves the field null, so the next call reads
                // the preferences again.
                pacemaker = json == null ? null : Pacemaker.fromJson(new JSONObject(json));
            } catch (JSONException e) {
                pacemaker = null;
            }
        }
        return pacemaker;
    }

    public synchronized void setPacemaker(Pacemaker pacemaker) {
        this.pacemaker = pacemaker;
        // apply writes in the background; putString with a null value acts as remove, so a null
        // pacemaker clears the key.
        preferences.edit().putString("pacemaker", pacemaker == null ? null : Pacemaker.toJson(pacemaker).toString()).apply();
    }
}
