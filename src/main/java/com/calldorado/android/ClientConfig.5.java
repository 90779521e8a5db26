package com.calldorado.android;

import android.content.Context;

import app.callerid.PrefsStore;
import com.calldorado.data.AdConfig2;
import com.calldorado.data.BillingInfo;
import com.calldorado.data.ChangeList;
import com.calldorado.data.PackageInfo2;
import com.calldorado.data.Setting;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientConfig {
	
	private static final String logTag;
	private static int guardCounter = 0;

	private static int opCounterB;

	private static final byte[] keyBytes = null;
	private static int seed;

	private boolean nativeAction = true;
	private int sstId = 0;
	private final Object configLock = new Object();

	boolean enabled = true;
	boolean showHeaderView = true;

	private int cstId = 0;
	private int sclId = 0;
	private int wicDisplayTime = 30;
	private String clientToken = "";
	private boolean shouldRequestPermissionsOnlyOnce = false;

	private boolean statsEnabled = true;
	private String statsUrl = "https://stats.sdk.example/r/Report.ashx";
	private AdConfig2 configRecord = null;

	private final Object fieldLock = new Object();
	private int lastErrorCode = -1;

	private boolean windowLastLocationSetFromWic = false;
	private boolean backFromAppSettings = false;
	private boolean cfgNotAskWicPermissionAgain = false;
	private boolean wicPermissionDeniedBefore = false;

	private boolean autoRetry = true;
	private boolean userOptOut = true;

	private int serverAddressPointer = 0;
	private String deviceId = "0";
	private String guid = "0";
	private int connectTimeoutMs = 10000;
	private int ctTimeout = 34000;
	private int pidTimeoutMs = 11000;
	private int cfgPtTimeout = -1;
	private int pingIntervalMs = 4000;

	private boolean bannerTesting = true;
	private boolean cfgQwcb = false;

	private BillingInfo billingInfo = null;
	private Object lockA2 = new Object();
	private PackageInfo2 packageInfo = null;
	private Object changeListLock = new Object();
	private ChangeList changeList = null;

	private final Object lockB = new Object();
	private Setting settingA = null;
	private final Object defaultSettingsLock = new Object();
	private Setting defaultSettings = null;

	private boolean bypassActionRec = false;
	private String externalPermissionsString;

	private int tooltipCounter;
	private int currentTooltipCount;

	private PrefsStore preferences;
	private boolean refreshAfterCallView;



	/**
	 * Like the other setters here, this updates the field first and then persists it under its
	 * key.
	 */
	public final void setWindowLastLocationSetFromWic(boolean set) {
		windowLastLocationSetFromWic = set;
		saveValue("cfgWindowLastLocationSetFromWIC", set);
	}

	/**
	 * Parsed from preferences on first use and then cached. A missing or empty string, or one that
	 * fails to parse, leaves the cache null, so the next call tries again.
	 */
	public final BillingInfo getBillingInfo() {
		synchronized (configLock) {
			if (billingInfo == null) {
				try {
					String jsonString = preferences.getString("billingInfo", "");
					if (!(jsonString == null || jsonString.isEmpty())) {
						billingInfo = BillingInfo.fromJson(new JSONObject(jsonString));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					billingInfo = null;
				}
			}
		}

		// Read outside the lock. A concurrent setBillingInfo may replace the value between the
		// unlock and this return.
		return billingInfo;
	}

	public final void setBillingInfo(BillingInfo billingInfo) {
		synchronized (configLock) {
			this.billingInfo = billingInfo;

			// Null is persisted as an empty string, which the getter treats as absent.
			if (this.billingInfo != null) {
				saveValue("billingInfo", String.valueOf(BillingInfo.toJson(billingInfo)));
			} else {
				saveValue("billingInfo", "");
			}
		}
	}
	
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append("Entire client config:\n");

		// Copied into a TreeMap so entries print sorted by key and the dump order is stable
		// between calls.
		Map<String, ?> allEntries = new TreeMap<String, Object>(preferences.getAll());
		for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
			stringBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("\n");
		}			
		
		return stringBuilder.toString();
	}

	/**
	 * Same lazy load and retry-on-null rule as getBillingInfo, guarded by lockA2.
	 */
	public final PackageInfo2 getPackageInfo() {
		synchronized (lockA2) {
			if (packageInfo == null) {
				try {
					String jsonString = preferences.getString("packageInfo", "");
					if (!(jsonString == null || jsonString.isEmpty())) {
						packageInfo = PackageInfo2.fromJson(new JSONObject(jsonString));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					packageInfo = null;
				}
			}
		}

		return packageInfo;
	}

	public final void setPackageInfo(PackageInfo2 packageInfo) {

		synchronized (lockA2) {
			this.packageInfo = packageInfo;

			if (this.packageInfo != null) {
				saveValue("packageInfo", String.valueOf(PackageInfo2.toJson(packageInfo)));
			} else {
				saveValue("packageInfo", "");
			}
		}

	}

	/**
	 * Same lazy load and retry-on-null rule as getBillingInfo, guarded by changeListLock.
	 */
	public final ChangeList getChangeList() {
		synchronized (changeListLock) {
			if (changeList == null) {
				try {
					String jsonString = preferences.getString("changeList", "");
					if (!(jsonString == null || jsonString.isEmpty())) {
						changeList = ChangeList.fromJson(new JSONObject(jsonString));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					changeList = null;
				}
			}
		}

		return changeList;
	}

	public final void setChangeList(ChangeList changeList) {
		synchronized (changeListLock) {
			this.changeList = changeList;

			if (this.changeList != null) {
				saveValue("changeList", String.valueOf(ChangeList.toJson(changeList)));
			} else {
				saveValue("changeList", "");
			}
		}
	}

	public final int getSclId() {
		return sclId;
	}

	public final void setSclId(int sclId) {
		this.sclId = sclId;
		saveValue("SCLID", sclId);
	}

	public final int getCstId() {
		return cstId;
	}

	public final void setCstId(int cstid) {
		this.cstId = cstid;
		saveValue("cstid", cstid);
	}

	public final int getSstId() {
		return sstId;
	}

	public final void setSstId(int sstid) {
		this.sstId = sstid;
		saveValue("sstid", sstid);
	}



	/**
	 * Lazily loaded from the "noShowList" key under fieldLock. A missing or unparsable value
	 * returns null and is retried on the next call.
	 */
	public final AdConfig2 getNoShowList() {
		synchronized (fieldLock) {
			if (configRecord == null) {
				try {
					String jsonString = preferences.getString("noShowList", "");
					if (!(jsonString == null || jsonString.isEmpty())) {
						configRecord = AdConfig2.fromJson(new JSONObject(jsonString));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					configRecord = null;
				}
			}
		}

		return configRecord;

	}



	/**
	 * Built once from preferences. Later calls return the cached object until
	 * setSettingsFromSource replaces it.
	 */
	public final Setting getSettings() {
		synchronized (lockB) {
			if (settingA == null) {
				Logger.log("ServerConfig", "getting Settings from shared preferences..");

				// These keys are shared with getDefaultSettings and setDefaultSettings. Here a
				// missing key reads as true, while getDefaultSettings reads the call-type keys as
				// false.
				boolean isWic = preferences.getBoolean("wic", true);
				boolean isWicC = preferences.getBoolean("wic_in_contacts", true);

				boolean isRC = preferences.getBoolean("redial", true);
				boolean isRCC = preferences.getBoolean("redial_in_contacts", true);

				boolean isMC = preferences.getBoolean("missed_call", true); 
				boolean isMCC = preferences.getBoolean("missed_call_in_contacts", true);

				boolean isCC = preferences.getBoolean("completed_call", true);	
				boolean isCCC = preferences.getBoolean("completed_call_in_contacts", true);

				boolean isSUC = preferences.getBoolean("unknown_caller", true);
				boolean isLE = preferences.getBoolean("location_enabled", true);
				boolean isTE = preferences.getBoolean("tutorials_enabled", true);

				Logger.log("ServerConfig", "getSetting() -isWic : " + isWic + ", isWicC :" + isWicC +
						", isRC : "  +isRC + ", isRCC : " + isRCC + ", isMC : " + isMC + ", isMCC : " + isMCC +
						", isCC : " + isCC +  ", isCCC : " + isCCC + ", isSUC : " + isSUC +
						", isLE : " + isLE + ", isTE = " + isTE);
				this.settingA = new Setting(isWic, isWicC, isRC, isRCC, isMC,
						isMCC, isCC, isCCC, isSUC, isLE, isTE);
			}
		}

		return this.settingA;
	}

	/**
	 * A null setting throws here, before the lock is taken and before anything is saved.
	 */
	public final void setSettingsFromSource(Setting setting, String source) {
		Logger.log(logTag, "Setting from " + source + ", as = " + setting.toString() );
		
		synchronized (lockB) {
			this.settingA = setting;
			saveValue("wic", Boolean.valueOf(setting.isWic()));
			saveValue("wic_in_contacts",
					Boolean.valueOf(setting.isWicInContacts()));

			saveValue("redial", Boolean.valueOf(setting.isNoAnswer()));
			saveValue("redial_in_contacts",
					Boolean.valueOf(setting.isNoAnswerInContacts()));

			saveValue("missed_call", Boolean.valueOf(setting.isMissedCall()));
			saveValue("missed_call_in_contacts",
					Boolean.valueOf(setting.isMissedCallInContacts()));

			saveValue("completed_call",
					Boolean.valueOf(setting.isCompletedCall()));
			saveValue("completed_call_in_contacts",
					Boolean.valueOf(setting.isCompletedCallInContacts()));

			saveValue("unknown_caller",
					Boolean.valueOf(setting.isUnknownCaller()));
			
			saveValue("location_enabled",
					Boolean.valueOf(setting.isLocationEnabled()));
			
			saveValue("tutorials_enabled",
					Boolean.valueOf(setting.isTutorialsEnabled()));	

		}

	}

	public final Setting getDefaultSettings() {
		synchronized (defaultSettingsLock) {
			if (defaultSettings == null) {
				// A missing call-type key reads as false here, but as true in getSettings. The
				// same stored state can therefore yield two different Setting objects.
				boolean isWic = preferences.getBoolean("wic", false);
				boolean isWicC = preferences.getBoolean("wic_in_contacts",
						false);

				boolean isRC = preferences.getBoolean("redial", false);
				boolean isRCC = preferences.getBoolean("redial_in_contacts",
						false);

				boolean isMC = preferences.getBoolean("missed_call", false);
				boolean isMCC = preferences.getBoolean("missed_call_in_contacts",
						false);

				boolean isCC = preferences.getBoolean("completed_call", false);
				boolean isCCC = preferences.getBoolean(
						"completed_call_in_contacts", false);

				boolean isSUC = preferences.getBoolean("unknown_caller", true);
				boolean isLE = preferences.getBoolean("location_enabled", true);
				boolean isTE = preferences.getBoolean("tutorials_enabled", true);

				this.defaultSettings = new Setting(isWic, isWicC, isRC, isRCC, isMC,
						isMCC, isCC, isCCC, isSUC, isLE, isTE);
			}
		}

		return defaultSettings;
	}

	public final void setDefaultSettings(Setting defaultSetting) {

		synchronized (defaultSettingsLock) {
			this.defaultSettings = defaultSetting;
			// Writes the same keys as setSettingsFromSource, so whichever setter runs last decides
			// what both getters read. The in-memory settingA is left untouched.
			saveValue("wic", Boolean.valueOf(defaultSetting.isWic()));
			saveValue("wic_in_contacts",
					Boolean.valueOf(defaultSetting.isWicInContacts()));

			saveValue("redial", Boolean.valueOf(defaultSetting.isNoAnswer()));
			saveValue("redial_in_contacts",
					Boolean.valueOf(defaultSetting.isNoAnswerInContacts()));

			saveValue("missed_call", Boolean.valueOf(defaultSetting.isMissedCall()));
			saveValue("missed_call_in_contacts",
					Boolean.valueOf(defaultSetting.isMissedCallInContacts()));

			saveValue("completed_call",
					Boolean.valueOf(defaultSetting.isCompletedCall()));
			saveValue("completed_call_in_contacts",
					Boolean.valueOf(defaultSetting.isCompletedCallInContacts()));

			saveValue("unknown_caller",
					Boolean.valueOf(defaultSetting.isUnknownCaller()));
			
			// Always stored as true, whatever defaultSetting holds for these two flags.
			saveValue("location_enabled", Boolean.valueOf(true));
			saveValue("tutorials_enabled", Boolean.valueOf(true));

		}
	}

	public final boolean getStatsEnabled() {
		return statsEnabled;
	}
	public final void setStatsEnabled(boolean statsEnabled) {
		this.statsEnabled = statsEnabled;
		saveValue("stats_enabled", statsEnabled);
	}

	public final String getStatsUrl() {
		return statsUrl;
	}

	public final void setStatsUrl(String statsUrl) {
		this.statsUrl = statsUrl;	
		saveValue("statsUrl", statsUrl);
	}


	public final void setBypassActionRec(boolean bypassActionRec) {
		this.bypassActionRec = bypassActionRec;
		saveValue("bypassActionRec", bypassActionRec);
	}

	public final boolean getBypassActionRec() {
		return bypassActionRec;
	}

	/**
	 * The Boolean is unboxed, so passing null throws before anything is saved.
	 */
	public final void setShouldRequestPermissionsOnlyOnce(Boolean bool) {
		this.shouldRequestPermissionsOnlyOnce = bool;
		saveValue("shouldRequestPermissionsOnlyOnce", bool);
	}
	
	public final boolean isShouldRequestPermissionsOnlyOnce() {
		return this.shouldRequestPermissionsOnlyOnce;
	}

	// Resolves a class and a no-argument method from encoded names and stores the method's result
	public final void savePackageName(Context context) {
	    try {
		Object packageName;

		try {
		    byte b0 = (byte) (seed & 1);
		    Class<?> myClass = Class.forName(decryptString(b0, b0, keyBytes[38]));

		    byte b = (byte) keyBytes[38];
		    Method myMethod = myClass.getMethod(decryptString(b, b, (byte)(b+1)));
		    packageName = myMethod.invoke(context);
		} catch (Throwable e) {
		    // Unwraps the cause so that, for an exception thrown inside the invoked method, the
		    // caller sees that exception and not the reflection wrapper. A throwable with no cause
		    // is rethrown as is.
		    Throwable cause = e.getCause();
		    if (cause != null)
			throw cause;
		    else
			throw e;
		}

		// Stored only after the reflective call returns. Any failure above skips the save.
		saveValue("packageName", packageName);
	    } catch (Throwable undeclared) {
		// Every throwable, checked or not, leaves through rethrow$, so this method declares no
		// checked exceptions.
		throw rethrow$(undeclared);
	    }

	}

	/**
	 * A null or empty list stores null. Otherwise each entry is followed by ';', so [a, b] becomes
	 * "a;b;", the form getDevPermissions splits.
	 */
	public final void setExternalPermissions(ArrayList<String> external) {
		String str = null;
		if (external != null) {
			if (external.size() != 0) {
				str = "";
				for (int i = 0; i < external.size(); i++) {
					str = str + external.get(i) + ";";
				}
			}
		}
		Logger.log(logTag, "saving external dev string: " + str);
		saveValue("externalPermissionsString", str);
	}

	// Splits the ';'-terminated permission string into a list, consuming the stored string
	public final ArrayList<String> getDevPermissions() {
		Logger.log(logTag, "getting devPrmissions");
		ArrayList<String> devPermissions = new ArrayList<>();
		// Reads only the field, never preferences. When the field is null, null is returned rather
		// than an empty list.
		if (externalPermissionsString != null) {
			Logger.log(logTag, "exPermissions not null"
					+ "      externalPermissionsString.contains(';')?"
					+ externalPermissionsString.contains(";"));
			// Consumes externalPermissionsString as it goes. For "a;b;" this returns [a, b] and
			// leaves the field as "b;", so a second call returns [b]. A segment after the last ';'
			// is dropped: "a;b" yields only [a].
			while (externalPermissionsString.contains(";")) {
				if (externalPermissionsString.indexOf(";") > 0) {

					int sp = externalPermissionsString.indexOf(";");
					if (sp < externalPermissionsString.length()) {
						Logger.log(logTag, "adding '" + externalPermissionsString.substring(0, sp) + "' to devPermissions");
						devPermissions.add(externalPermissionsString
								.substring(0, sp));
						if (externalPermissionsString.length() > sp + 1) {
							externalPermissionsString = externalPermissionsString
									.substring(sp + 1);
							Logger.log(logTag, "new string:" 
									+ externalPermissionsString);
						} else {
							break;
						}
					}
				}
			}
		} else {
			Logger.log(logTag, "exPermissions = null");
			return null;
		}
		return devPermissions;
	}

	public final int getTooltipCounter() {
		return tooltipCounter;
	}
	public final void setTooltipCounter(int count) {
		tooltipCounter = count;
		saveValue("tooltipCounter", tooltipCounter);
	}

	public final int getDialogCount() {
		return currentTooltipCount;
	}

}
