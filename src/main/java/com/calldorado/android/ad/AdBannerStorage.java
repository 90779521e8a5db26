/*
 * Holds the ad zone list and the bpid string, keeping each in memory and in the private
 * "calldorado.banners" preferences file. Getters load lazily from preferences when the in-memory
 * value is null, and setters write both places. Zone state and bpid state are guarded by separate
 * locks, so updating one never blocks readers of the other. toJson rebuilds a JSON view straight
 * from the stored preference strings rather than from the in-memory list.
 */
package com.calldorado.android.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.calldorado.android.Logger;
import com.calldorado.data.AdZone;
import com.calldorado.data.ZoneList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the data container for the ads
 */
public class AdBannerStorage {
	private static final String TAG = AdBannerStorage.class.getSimpleName();
	private Context context = null;
	
	private String bpid = null;
	private final Object bpidLock = new Object();

	private final Object zoneLock = new Object();
	private ZoneList adZoneList = null;

	
	public AdBannerStorage(Context context) {
		this.context = context;
	}

	/**
	 * "ret" is always 0. Profiles and zones appear only when their stored strings are non-empty,
	 * and a parse failure is only printed, so a partly filled object is returned.
	 */
	public final JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		
		SharedPreferences prefs = context.getSharedPreferences(
				"calldorado.banners", Context.MODE_PRIVATE);
		
		try {
			jsonObject.put("ret", 0);
			jsonObject.put("bpid", getBpid());
			
			String profileList = prefs.getString("adProfiles", "");
			if (! profileList.isEmpty()) {
				// Profiles and zones are both stored as JSON arrays.
				jsonObject.put("profiles", new JSONArray(profileList));
			}
			
			String zoneList = prefs.getString("adZones", "");
			Logger.debug(TAG, "s=" + zoneList);
			if (zoneList != null && ! zoneList.isEmpty()) {
				jsonObject.put("zones", new JSONArray(zoneList));
			} else {
				
				Logger.warn(TAG, "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * sets adZonelist
	 *
	 * @param adZones
	 *            The new list of AdZones
	 */
	public final void setAdZoneList(ZoneList adZones) {
		synchronized (zoneLock) {
			// The previous list is cleared before it is replaced, so anyone still holding that old
			// reference sees it empty.
			if (adZoneList != null) {
				adZoneList.clear();
			}

			adZoneList = adZones;

			SharedPreferences.Editor prefsEditor = context
					.getSharedPreferences("calldorado.banners",
							Context.MODE_PRIVATE).edit();

			if (adZoneList != null) {
				Logger.debug(TAG,"Ad zone list size = "+adZoneList.size());

				prefsEditor.putString(
						"adZones",
						String.valueOf(ZoneList.toJson(context, adZoneList)));
			} else {
				Logger.warn(TAG, "New adZoneList is null");
				// A null string is stored under "adZones", so the next lazy load in getAdZoneList
				// reads null and leaves the list null.
				prefsEditor.putString("adZones", null);
			}

			// apply writes to disk asynchronously, but the in-memory list is updated right away.
			prefsEditor.apply();
		}
	}

	/**
	 * Method used to get adZonesList
	 */
	public final ZoneList getAdZoneList() {
		synchronized (zoneLock) {
			
			// The list loads from preferences only while the in-memory list is null. A stored
			// string that fails to parse leaves it null, so the next call tries again.
			if (adZoneList == null) {
				SharedPreferences prefs = context.getSharedPreferences(
						"calldorado.banners", Context.MODE_PRIVATE);
				
				try {
					String s = prefs.getString("adZones", null);
					Logger.debug(TAG, "s=" + s);
					if (s != null) {
						adZoneList = ZoneList.fromJson(new JSONArray(s));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					adZoneList = null;
				}
			}
			
			if (adZoneList != null) {
				for (AdZone zone : adZoneList) {
					Logger.debug(TAG, zone.toString()+"");
				}
			} else {
				Logger.warn(TAG, "Zonelist is null");
			}
		}
		
		// Returned outside the lock, so a concurrent setAdZoneList may replace the list right
		// after this returns.
		return adZoneList;
	}

	/**
	 * Drops the list held in memory, so the next read takes what the waterfall editor stored.
	 */
	public final void pause() {
		synchronized (zoneLock) {
			adZoneList = null;
		}
	}

	/**
	 * Reads the bpid from the given JSON object and stores it
	 * 
	 * @param jsonObject
	 */
	public final void loadBpid(JSONObject jsonObject) {
		String bpid = null;
		
		try {
			// When the key is missing, getString throws, and bpid is stored as null, which setBpid
			// persists as an empty string.
			bpid = jsonObject.getString("bpid");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		setBpid(bpid);
		Logger.debug(TAG, "bpid = " + bpid);
	}

	/**
	 * Stores the bpid in memory and in the preferences.
	 * 
	 * @param bpid
	 */
	public final void setBpid(String bpid) {
		synchronized (bpidLock) {
			this.bpid = bpid;

			SharedPreferences.Editor prefsEditor = context
					.getSharedPreferences("calldorado.banners",
							Context.MODE_PRIVATE).edit();

			// null is persisted as "", which getBpid later maps to "0".
			if (bpid != null) {
				prefsEditor.putString("bpid", bpid);
			} else {
				prefsEditor.putString("bpid", "");
			}
			// commit writes synchronously, unlike apply in setAdZoneList, so the bpid is on disk
			// before this returns.
			prefsEditor.commit();
		}
	}

	/**
	 * Returns the bpid, "0" when none is stored
	 */
	public final String getBpid() {
		synchronized (bpidLock) {
			// The value is read from preferences only when the in-memory value is null. An absent
			// or empty stored value becomes "0" and is cached, so later calls skip preferences
			// until setBpid changes it.
			if (bpid == null) {
				bpid = context.getSharedPreferences("calldorado.banners",
						Context.MODE_PRIVATE).getString("bpid", "");

				if (bpid.isEmpty()) {
					bpid = "0";
				}
			}
		}

		return bpid;
	}


	/**
	 * Unlike getAdZoneList, this always re-reads the stored string and replaces the in-memory
	 * list, under the zone lock.
	 */
	public final void reloadAdZoneList() {
		synchronized (zoneLock) {
			SharedPreferences prefs = context.getSharedPreferences("calldorado.banners",
					Context.MODE_PRIVATE);

			String zonesString = prefs.getString("adZones", null);

			JSONArray adZonesJson = null;

			try {
				// When the stored string is missing it is not parsed, and when it is invalid
				// parsing fails; either way adZonesJson stays null before being passed to
				// ZoneList.fromJson.
				if (zonesString != null) {
					adZonesJson = new JSONArray(zonesString);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			adZoneList = ZoneList.fromJson(adZonesJson);
			Logger.info(TAG, "reloadAdZoneList " + adZoneList.toString());
		}
		System.gc();
	}
}
