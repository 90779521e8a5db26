/*
 * Fills the ad-zone storage in two steps. The shipped asset JSON is stored synchronously, but only
 * when no zone list is stored yet. Then, if serverUrl is set, a background fetch replaces it. Both
 * sources go through read, which turns a stream into a JSONObject, and store, which sets the zone
 * list from the "zones" array and passes the whole object to loadBpid.
 */
package com.calldorado.android.ad;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.data.ZoneList;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Gets the ad zones and their waterfalls: the config shipped with the SDK (assets
 * cdo_ad_zones.json) until the server at CalldoradoApplication.serverUrl has sent its own.
 */
public class AdLoader {
    private static final String TAG = AdLoader.class.getSimpleName();
    static final String DEFAULT_ZONES = "cdo_ad_zones.json";
    private final Context context;

    public AdLoader(Context context) {
        this.context = context;
    }

    /** Stores the shipped zones at once when none are stored, then asks the server in the background. */
    public void requestAdList(String from) {
        Logger.debug(TAG, "requestAdList from " + from);
        AdBannerStorage storage = CalldoradoApplication.getInstance(context).getAdBannerStorage();
        // Zones that are already stored are kept here, and the server fetch below runs either way.
        if (storage.getAdZoneList() == null) {
            try (InputStream in = context.getAssets().open(DEFAULT_ZONES)) {
                store(read(in));
            } catch (IOException | JSONException e) {
                Logger.error(TAG, "Default ad zones not read: " + e);
            }
        }
        // Copied to a final local, so the thread uses the value read now.
        final String url = CalldoradoApplication.serverUrl;
        if (url != null && !url.isEmpty()) {
            // Each call starts a new thread and returns no result; failures are only logged.
            new Thread(() -> {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    try (InputStream in = connection.getInputStream()) {
                        store(read(in));
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException | JSONException e) {
                    Logger.warn(TAG, "Ad zones not fetched from " + url + ": " + e);
                }
            }).start();
        }
    }

    public ZoneList getAdZones() {
        return CalldoradoApplication.getInstance(context).getAdBannerStorage().getAdZoneList();
    }

    private void store(JSONObject json) throws JSONException {
        AdBannerStorage storage = CalldoradoApplication.getInstance(context).getAdBannerStorage();
        // getJSONArray throws if "zones" is missing, so nothing is stored and the exception
        // reaches the caller's catch.
        storage.setAdZoneList(ZoneList.fromJson(json.getJSONArray("zones")));
        storage.loadBpid(json);
    }

    private static JSONObject read(InputStream in) throws IOException, JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at end of stream; the > 0 test also stops on a zero-byte read.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new JSONObject(out.toString("UTF-8"));
    }
}
