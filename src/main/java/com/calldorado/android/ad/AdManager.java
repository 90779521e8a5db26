package com.calldorado.android.ad;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.data.ZoneList;

import java.util.HashMap;

/** The ad zones, and the ad shown in each zone on screen now. */
public class AdManager {
    private final Context context;
    private final AdResults adResults = new AdResults();

    public AdManager(Context context) {
        this.context = context;
    }

    public ZoneList getZoneConfig() {
        return CalldoradoApplication.getInstance(context).getAdBannerStorage().getAdZoneList();
    }

    public AdResults getAdResults() {
        return adResults;
    }

    /** Shown ads by zone name. */
    public static class AdResults extends HashMap<String, AdResultSet> {
        public AdResultSet getByKey(String zone) {
            return get(zone);
        }
    }
}
