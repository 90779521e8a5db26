package com.calldorado.android;

import app.callerid.PrefsStore;
import com.calldorado.data.AdConfig2;
import java.util.Date;

/**
 * Holds client settings as in-memory fields. Each setter shown here also passes the new value to
 * saveValue under a string key. Getters read only the field and never consult storage.
 */
public class ClientConfig {
	/**
	 * Both counters are static, so every ClientConfig instance shares them, and every accessor
	 * call advances one or both. Each update takes a non-negative sum modulo 128, so the counters
	 * stay within 0..127. For example, with guardCounter at 100, getTutelaEnabled computes 100 +
	 * 41 = 141, and 141 % 128 gives 13 for opCounterB.
	 */
	private static int guardCounter = 0;
	private static int opCounterB;
	private String installId = "";
	private int launchCount = 0;
	private final Object lock = new Object();
	boolean firstRun = true;
	private int retentionDays = 30;
	private String clientToken = "";
	private boolean sharedMoved = false;
	private boolean askedPermission = false;
	private boolean statsEnabled = true;
	private String apiKey = "";
	private boolean wasLastCallRecorded = false;
	private boolean webOptInFailed = false;
	private long deleteDataStatId = 0L;
	private AdConfig2 configRecord = null;
	private int windowLocation = 1;
	private boolean configFetched = false;
	private boolean tutelaEnabled = false;
	private String tutelaConditions = "";
	private boolean isBlockingActivated = false;
	private boolean hasCalldoradoStartBeenCalled = false;
	private int ringerVolume = 0;
	private int statBundleSize = 30;
	private boolean consentGiven = true;
	private boolean isOptinReady = false;
	private long lastSyncTime = 0L;
	private int sendStatsLimit = 150;
	/**
	 * This starts as null, unlike the other string settings, which start empty.
	 * getTenjinCampaignId returns null until a value has been set.
	 */
	private String tenjinCampaignId = null;
	private boolean tenjinCampaignIdSent = false;
	private String tenjinConditions = "";
	private boolean hasTenjinRunOnce = false;
	private boolean preventAcIfBlocked = false;
	/**
	 * The default is 3000, returned by getAftercallDelayThreshold until a setter call replaces it.
	 */
	private long aftercallDelayThreshold = 3000L;
	private boolean interstitialLoadSuccess = false;
	/**
	 * This is written only by setResumeDelay, which never passes it to saveValue.
	 */
	private long backoffMillis = 2000L;
	private boolean optInHasBeenShown = false;
	private boolean sdkIsInitialized = false;
	private boolean isPermissionCheckRunning = false;
	private long startTiming = 0L;
	private long handler = 0L;
	private boolean resumeSync = true;
	private String neverAskAgainTemp = "";
	private long endTiming = 0L;
	private long initTiming = 0L;
	private long optinTiming = 0L;
	private long webTiming = 0L;
	private boolean firstTimeDialogShown = false;
	/**
	 * The default is -1, and getStatus returns this field as it stands.
	 */
	private int networkType = -1;
	private PrefsStore preferences;
	private Date lastUpdated;
	private boolean blockEnabled;
	private int serverBlockControl;
	private boolean blockIsMuteEnabled;
	private String howToBlock;
	private boolean willBlockHidden;
	private boolean willBlockInternationals;
	private boolean cacheEnabled;
	private int dialogCount;
	private int counter;
	private int aftercallTextAndIconColor;
	private int aftercallBgLeftColor;
	private int aftercallBgRightColor;
	private String carouselItems;
	private String clientGuideStatus;
	private boolean dataCleared;
	private boolean tenjinEnabled;

	public final boolean getTutelaEnabled() {
		// The counter parity decides only which switch or if branch runs. The value of the field
		// read or written is the same on every path.
		int op = guardCounter + 41;
		opCounterB = op % 128;
		if (op % 2 == 0) {
		}
		boolean ret = tutelaEnabled;
		int next = guardCounter + 87;
		opCounterB = next % 128;
		switch (next % 2 == 0 ? 0 : 1) {
			case 1:
				break;
			default:
				int trap = 13 / 0;
		}
		return ret;
	}

	public final void setTutelaEnabled(boolean tutelaEnabled) {
		int op = guardCounter + 85;
		opCounterB = op % 128;
		if (op % 2 == 0) {
		}
		// The field is assigned before saveValue runs. If the save throws, memory already holds
		// the new value while storage may not.
		this.tutelaEnabled = tutelaEnabled;
		saveValue("tutelaEnabled", tutelaEnabled);
		int next = opCounterB + 97;
		guardCounter = next % 128;
		if (next % 2 != 0) {
		}
	}

	public final String getTutelaConditions() {
		int op = guardCounter + 21;
		opCounterB = op % 128;
		if (op % 2 == 0) {
		}
		String ret = tutelaConditions;
		int next = opCounterB + 71;
		guardCounter = next % 128;
		if (next % 2 != 0) {
		}
		return ret;
	}

	public final void setTutelaConditions(String tutelaConditions) {
		int op = opCounterB + 59;
		guardCounter = op % 128;
		// Both branches assign the same field and save under the same key. The stored result
		// therefore does not depend on which branch the counter selects.
		switch (op % 2 != 0 ? 0 : 1) {
			case 1:
				this.tutelaConditions = tutelaConditions;
				saveValue("tutelaConditions", tutelaConditions);
				break;
			default:
				this.tutelaConditions = tutelaConditions;
				saveValue("tutelaConditions", tutelaConditions);
				((ClientConfig) null).super$hashCode();
		}
	}

	public final String getTenjinCampaignId() {
		int op = guardCounter + 91;
		opCounterB = op % 128;
		if (op % 2 == 0) {
		}
		String ret = tenjinCampaignId;
		int next = guardCounter + 63;
		opCounterB = next % 128;
		switch (next % 2 == 0 ? 1 : 0) {
			case 0:
				break;
			default:
				int trap = 74 / 0;
		}
		return ret;
	}

	public final void setTenjinCampaignId(String tenjinCampaignId) {
		int op = opCounterB + 51;
		guardCounter = op % 128;
		switch (op % 2 != 0 ? 1 : 0) {
			case 1:
				this.tenjinCampaignId = tenjinCampaignId;
				saveValue("tenjinCampaignId", tenjinCampaignId);
				((ClientConfig) null).super$hashCode();
				break;
			default:
				this.tenjinCampaignId = tenjinCampaignId;
				saveValue("tenjinCampaignId", tenjinCampaignId);
				break;
		}
		int next = guardCounter + 99;
		opCounterB = next % 128;
		switch (next % 2 == 0 ? 20 : 51) {
			case 51:
				break;
			default:
				int trap = 72 / 0;
		}
	}

	public final boolean isTenjinCampaignIdSent() {
		int op = opCounterB + 87;
		guardCounter = op % 128;
		boolean ret;
		switch (op % 2 != 0 ? 16 : 29) {
			case 16:
				ret = tenjinCampaignIdSent;
				int length = ((Object[]) null).length;
				break;
			default:
				ret = tenjinCampaignIdSent;
				break;
		}
		int next = opCounterB + 71;
		guardCounter = next % 128;
		if (next % 2 != 0) {
		}
		return ret;
	}

	/**
	 * Nothing in this class sets this flag back to false once marked. The saved value under
	 * "tenjinCampaignIdSent" is always true.
	 */
	public final void markTenjinCampaignIdSent() {
		int op = guardCounter + 13;
		opCounterB = op % 128;
		if (op % 2 == 0) {
		}
		tenjinCampaignIdSent = true;
		saveValue("tenjinCampaignIdSent", true);
		int next = opCounterB + 17;
		guardCounter = next % 128;
		if (next % 2 != 0) {
		}
	}

	public final boolean isTenjinEnabled() {
		int op = opCounterB + 71;
		guardCounter = op % 128;
		if (op % 2 != 0) {
		}
		boolean ret = tenjinEnabled;
		int next = guardCounter + 1;
		opCounterB = next % 128;
		switch (next % 2 == 0 ? 92 : 63) {
			case 63:
				break;
			default:
				int length = ((Object[]) null).length;
		}
		return ret;
	}

	/**
	 * This is stored under "isTenjinEnabled", not the field name. Renaming the key would detach
	 * previously saved values.
	 */
	public final void setTenjinEnabled(boolean tenjinEnabled) {
		int op = guardCounter + 31;
		opCounterB = op % 128;
		if (op % 2 == 0) {
		}
		this.tenjinEnabled = tenjinEnabled;
		saveValue("isTenjinEnabled", tenjinEnabled);
		int next = guardCounter + 53;
		opCounterB = next % 128;
		if (next % 2 == 0) {
		}
	}

	public final String getTenjinConditions() {
		int op = opCounterB + 15;
		guardCounter = op % 128;
		if (op % 2 != 0) {
		}
		String ret = tenjinConditions;
		int next = guardCounter + 111;
		opCounterB = next % 128;
		if (next % 2 == 0) {
		}
		return ret;
	}

	public final void setTenjinConditions(String tenjinConditions) {
		int op = guardCounter + 63;
		opCounterB = op % 128;
		switch (op % 2 == 0 ? 56 : 4) {
			case 56:
				this.tenjinConditions = tenjinConditions;
				saveValue("tenjinConditions", tenjinConditions);
				int trap = 11 / 0;
				break;
			default:
				this.tenjinConditions = tenjinConditions;
				saveValue("tenjinConditions", tenjinConditions);
				break;
		}
		int next = opCounterB + 71;
		guardCounter = next % 128;
		if (next % 2 != 0) {
		}
	}

	public final void setPreventAcIfBlocked(boolean preventAcIfBlocked) {
		int op = guardCounter + 11;
		opCounterB = op % 128;
		switch (op % 2 == 0 ? 1 : 0) {
			case 0:
				this.preventAcIfBlocked = preventAcIfBlocked;
				saveValue("preventAcIfBlocked", preventAcIfBlocked);
				break;
			default:
				this.preventAcIfBlocked = preventAcIfBlocked;
				saveValue("preventAcIfBlocked", preventAcIfBlocked);
				int length = ((Object[]) null).length;
		}
	}

	public final boolean isPreventAcIfBlocked() {
		int op = guardCounter + 43;
		opCounterB = op % 128;
		boolean ret;
		switch (op % 2 == 0 ? 39 : 12) {
			case 39:
				ret = preventAcIfBlocked;
				int trap = 69 / 0;
				break;
			default:
				ret = preventAcIfBlocked;
				break;
		}
		return ret;
	}

	/**
	 * This reads the field sendStatsLimit, which defaults to 150. The setter saves it under
	 * "sendStatsLimit", not under a key matching the method name.
	 */
	public final int getLimitOfStatsBeforeSending() {
		int op = opCounterB + 93;
		guardCounter = op % 128;
		int ret;
		switch (op % 2 != 0 ? 4 : 51) {
			case 4:
				ret = sendStatsLimit;
				int length = ((Object[]) null).length;
				break;
			default:
				ret = sendStatsLimit;
				break;
		}
		int next = opCounterB + 99;
		guardCounter = next % 128;
		if (next % 2 != 0) {
		}
		return ret;
	}

	/**
	 * The value is saved without a range check, so zero or negative limits are stored as given.
	 */
	public final void setLimitOfStatsBeforeSending(int l) {
		int op = opCounterB + 115;
		guardCounter = op % 128;
		switch (op % 2 != 0 ? 74 : 34) {
			case 74:
				this.sendStatsLimit = l;
				saveValue("sendStatsLimit", l);
				int length = ((Object[]) null).length;
				break;
			default:
				this.sendStatsLimit = l;
				saveValue("sendStatsLimit", l);
				break;
		}
	}

	public final long getAftercallDelayThreshold() {
		int op = guardCounter + 7;
		opCounterB = op % 128;
		long ret;
		switch (op % 2 == 0 ? 79 : 32) {
			case 79:
				ret = aftercallDelayThreshold;
				int trap = 73 / 0;
				break;
			default:
				ret = aftercallDelayThreshold;
				break;
		}
		return ret;
	}

	/**
	 * The value is stored as given with no lower bound. The same key "aftercallDelayThreshold" is
	 * used in both branches.
	 */
	public final void setAftercallDelayThreshold(long aftercallDelayThreshold) {
		int op = guardCounter + 37;
		opCounterB = op % 128;
		switch (op % 2 == 0 ? 64 : 97) {
			case 64:
				this.aftercallDelayThreshold = aftercallDelayThreshold;
				saveValue("aftercallDelayThreshold", aftercallDelayThreshold);
				int trap = 86 / 0;
				break;
			default:
				this.aftercallDelayThreshold = aftercallDelayThreshold;
				saveValue("aftercallDelayThreshold", aftercallDelayThreshold);
				break;
		}
	}

	public final void setInterstitialLoadSuccess(boolean interstitialLoadSuccess) {
		int op = guardCounter + 125;
		opCounterB = op % 128;
		switch (op % 2 == 0 ? 0 : 1) {
			case 1:
				this.interstitialLoadSuccess = interstitialLoadSuccess;
				saveValue("interstitialLoadSuccess", interstitialLoadSuccess);
				break;
			default:
				this.interstitialLoadSuccess = interstitialLoadSuccess;
				saveValue("interstitialLoadSuccess", interstitialLoadSuccess);
				int trap = 77 / 0;
		}
	}

	// Only kept in memory, not persisted
	public final void setResumeDelay(long l) {
		int op = guardCounter + 11;
		opCounterB = op % 128;
		switch (op % 2 == 0 ? 0 : 1) {
			case 1:
				backoffMillis = l;
				break;
			default:
				backoffMillis = l;
				int length = ((Object[]) null).length;
		}
		int next = guardCounter + 101;
		opCounterB = next % 128;
		switch (next % 2 != 0 ? 0 : 1) {
			case 1:
				((ClientConfig) null).super$hashCode();
				break;
			default:
				break;
		}
	}

	public final boolean isOptInHasBeenShown() {
		int op = opCounterB + 113;
		guardCounter = op % 128;
		if (op % 2 != 0) {
		}
		boolean ret = optInHasBeenShown;
		int next = guardCounter + 123;
		opCounterB = next % 128;
		switch (next % 2 == 0 ? 0 : 1) {
			case 0:
				((ClientConfig) null).super$hashCode();
				break;
			default:
				break;
		}
		return ret;
	}

	public final void setOptInHasBeenShown(boolean optInHasBeenShown) {
		int op = guardCounter + 85;
		opCounterB = op % 128;
		if (op % 2 == 0) {
		}
		this.optInHasBeenShown = optInHasBeenShown;
		saveValue("optInHasBeenShown", optInHasBeenShown);
		int next = opCounterB + 29;
		guardCounter = next % 128;
		switch (next % 2 != 0 ? 10 : 70) {
			case 70:
				break;
			default:
				((ClientConfig) null).super$hashCode();
		}
	}

	/**
	 * This returns the PrefsStore reference held in preferences, not the consentGiven flag.
	 * Callers receive the same object this class holds.
	 */
	public final PrefsStore getConsent() {
		int op = opCounterB + 7;
		guardCounter = op % 128;
		PrefsStore ret;
		switch (op % 2 != 0 ? 20 : 93) {
			case 20:
				ret = this.preferences;
				int length = ((Object[]) null).length;
				break;
			default:
				ret = this.preferences;
				break;
		}
		return ret;
	}

	/**
	 * The timing getters and setters here follow the same pattern: each setter saves under a key
	 * equal to its field name. Those keys are "startTiming", "endTiming", "initTiming",
	 * "optinTiming" and "webTiming".
	 */
	public final long getStartTiming() {
		int op = guardCounter + 85;
		opCounterB = op % 128;
		long ret;
		switch (op % 2 == 0 ? 46 : 44) {
			case 46:
				ret = startTiming;
				int trap = 83 / 0;
				break;
			default:
				ret = startTiming;
				break;
		}
		int next = opCounterB + 45;
		guardCounter = next % 128;
		if (next % 2 != 0) {
		}
		return ret;
	}

	public final void setStartTiming(long startTiming) {
		int op = opCounterB + 49;
		guardCounter = op % 128;
		if (op % 2 != 0) {
		}
		this.startTiming = startTiming;
		saveValue("startTiming", startTiming);
		int next = guardCounter + 79;
		opCounterB = next % 128;
		switch (next % 2 == 0 ? 18 : 52) {
			case 18:
				int trap = 10 / 0;
				break;
			default:
				break;
		}
	}

	/**
	 * This reports the in-memory flag only. After markSdkInitialized it stays true for the life of
	 * this object.
	 */
	public final boolean isSdkInitialized() {
		int op = guardCounter + 85;
		opCounterB = op % 128;
		if (op % 2 == 0) {
		}
		boolean ret = sdkIsInitialized;
		int next = opCounterB + 101;
		guardCounter = next % 128;
		if (next % 2 != 0) {
		}
		return ret;
	}

	/**
	 * This only sets the flag to true, and the class offers no way to clear it.
	 */
	public final void markSdkInitialized() {
		int op = guardCounter + 51;
		opCounterB = op % 128;
		switch (op % 2 == 0 ? 46 : 80) {
			case 46:
				sdkIsInitialized = true;
				saveValue("sdkIsInitialized", true);
				break;
			default:
				sdkIsInitialized = true;
				saveValue("sdkIsInitialized", true);
				break;
		}
		int next = opCounterB + 15;
		guardCounter = next % 128;
		if (next % 2 != 0) {
		}
	}

	public final boolean isPermissionCheckRunning() {
		int op = opCounterB + 71;
		guardCounter = op % 128;
		boolean ret;
		switch (op % 2 != 0 ? 1 : 0) {
			case 0:
				ret = isPermissionCheckRunning;
				break;
			default:
				ret = isPermissionCheckRunning;
				int trap = 57 / 0;
		}
		int next = guardCounter + 53;
		opCounterB = next % 128;
		if (next % 2 == 0) {
		}
		return ret;
	}

	/**
	 * This is saved under "permissionCheckRunning", while the field is named
	 * isPermissionCheckRunning.
	 */
	public final void setPermissionCheckRunning(boolean running) {
		int op = opCounterB + 71;
		guardCounter = op % 128;
		switch (op % 2 != 0 ? 46 : 59) {
			case 59:
				isPermissionCheckRunning = running;
				saveValue("permissionCheckRunning", running);
				break;
			default:
				isPermissionCheckRunning = running;
				saveValue("permissionCheckRunning", running);
				int trap = 78 / 0;
		}
	}

	public final long getHandler() {
		int op = opCounterB + 19;
		guardCounter = op % 128;
		if (op % 2 != 0) {
		}
		long ret = handler;
		int next = opCounterB + 57;
		guardCounter = next % 128;
		switch (next % 2 != 0 ? 1 : 0) {
			case 0:
				break;
			default:
				int trap = 6 / 0;
		}
		return ret;
	}

	/**
	 * The long is saved under the key "handler", matching the field name.
	 */
	public final void setHandler(long handler) {
		int op = opCounterB + 53;
		guardCounter = op % 128;
		switch (op % 2 != 0 ? 94 : 51) {
			case 51:
				this.handler = handler;
				saveValue("handler", handler);
				break;
			default:
				this.handler = handler;
				saveValue("handler", handler);
				int trap = 91 / 0;
		}
		int next = guardCounter + 69;
		opCounterB = next % 128;
		if (next % 2 == 0) {
		}
	}

	public final boolean isResumeSync() {
		int op = opCounterB + 63;
		guardCounter = op % 128;
		boolean ret;
		switch (op % 2 != 0 ? 91 : 75) {
			case 91:
				ret = resumeSync;
				((ClientConfig) null).super$hashCode();
				break;
			default:
				ret = resumeSync;
				break;
		}
		int next = guardCounter + 13;
		opCounterB = next % 128;
		if (next % 2 == 0) {
		}
		return ret;
	}

	public final void setResumeSync(boolean resumeSync) {
		int op = opCounterB + 125;
		guardCounter = op % 128;
		if (op % 2 != 0) {
		}
		this.resumeSync = resumeSync;
		saveValue("resumeSync", resumeSync);
		int next = opCounterB + 5;
		guardCounter = next % 128;
		if (next % 2 != 0) {
		}
	}

	public final String getNeverAskAgainTemp() {
		int op = opCounterB + 43;
		guardCounter = op % 128;
		if (op % 2 != 0) {
		}
		String ret = neverAskAgainTemp;
		int next = opCounterB + 63;
		guardCounter = next % 128;
		if (next % 2 != 0) {
		}
		return ret;
	}

	/**
	 * The string is stored as passed, including null or empty values, with no trimming or
	 * validation.
	 */
	public final void setNeverAskAgainTemp(String neverAskAgainTemp) {
		int op = opCounterB + 71;
		guardCounter = op % 128;
		switch (op % 2 != 0 ? 1 : 0) {
			case 0:
				this.neverAskAgainTemp = neverAskAgainTemp;
				saveValue("neverAskAgainTemp", neverAskAgainTemp);
				break;
			default:
				this.neverAskAgainTemp = neverAskAgainTemp;
				saveValue("neverAskAgainTemp", neverAskAgainTemp);
				int trap = 43 / 0;
		}
		int next = guardCounter + 61;
		opCounterB = next % 128;
		if (next % 2 == 0) {
		}
	}

	public final long getEndTiming() {
		int op = opCounterB + 85;
		guardCounter = op % 128;
		if (op % 2 != 0) {
		}
		long ret = endTiming;
		int next = guardCounter + 73;
		opCounterB = next % 128;
		if (next % 2 == 0) {
		}
		return ret;
	}

	public final void setEndTiming(long endTiming) {
		int op = guardCounter + 123;
		opCounterB = op % 128;
		if (op % 2 == 0) {
		}
		this.endTiming = endTiming;
		saveValue("endTiming", endTiming);
		int next = guardCounter + 103;
		opCounterB = next % 128;
		if (next % 2 == 0) {
		}
	}

	public final long getInitTiming() {
		int op = opCounterB + 31;
		guardCounter = op % 128;
		long ret;
		switch (op % 2 != 0 ? 43 : 68) {
			case 43:
				ret = initTiming;
				int trap = 87 / 0;
				break;
			default:
				ret = initTiming;
				break;
		}
		return ret;
	}

	public final void setInitTiming(long initTiming) {
		int op = opCounterB + 3;
		guardCounter = op % 128;
		switch (op % 2 != 0 ? 0 : 1) {
			case 0:
				this.initTiming = initTiming;
				saveValue("initTiming", initTiming);
				((ClientConfig) null).super$hashCode();
				break;
			default:
				this.initTiming = initTiming;
				saveValue("initTiming", initTiming);
				break;
		}
	}

	public final long getOptinTiming() {
		int op = guardCounter + 49;
		opCounterB = op % 128;
		if (op % 2 == 0) {
		}
		long ret = optinTiming;
		int next = guardCounter + 79;
		opCounterB = next % 128;
		switch (next % 2 == 0 ? 54 : 36) {
			case 36:
				break;
			default:
				int length = ((Object[]) null).length;
		}
		return ret;
	}

	public final void setOptinTiming(long optinTiming) {
		int op = opCounterB + 99;
		guardCounter = op % 128;
		if (op % 2 != 0) {
		}
		this.optinTiming = optinTiming;
		saveValue("optinTiming", optinTiming);
		int next = opCounterB + 23;
		guardCounter = next % 128;
		if (next % 2 != 0) {
		}
	}

	public final long getWebTiming() {
		int op = opCounterB + 95;
		guardCounter = op % 128;
		if (op % 2 != 0) {
		}
		long ret = webTiming;
		int next = guardCounter + 97;
		opCounterB = next % 128;
		switch (next % 2 == 0 ? 40 : 63) {
			case 40:
				int trap = 10 / 0;
				break;
			default:
				break;
		}
		return ret;
	}

	public final void setWebTiming(long webTiming) {
		int op = opCounterB + 121;
		guardCounter = op % 128;
		switch (op % 2 != 0 ? 94 : 11) {
			case 94:
				this.webTiming = webTiming;
				saveValue("webTiming", webTiming);
				int trap = 18 / 0;
				break;
			default:
				this.webTiming = webTiming;
				saveValue("webTiming", webTiming);
				break;
		}
	}

	public final boolean isFirstTimeDialogShown() {
		int op = opCounterB + 99;
		guardCounter = op % 128;
		if (op % 2 != 0) {
		}
		boolean ret = firstTimeDialogShown;
		int next = guardCounter + 67;
		opCounterB = next % 128;
		switch (next % 2 == 0 ? 0 : 1) {
			case 0:
				int trap = 36 / 0;
				break;
			default:
				break;
		}
		return ret;
	}

	/**
	 * This is saved under the snake_case key "first_time_dialog_shown", unlike the camelCase keys
	 * used elsewhere. Code reading the saved value must use this exact spelling.
	 */
	public final void markFirstTimeDialogShown() {
		int op = opCounterB + 33;
		guardCounter = op % 128;
		switch (op % 2 != 0 ? 32 : 36) {
			case 32:
				firstTimeDialogShown = true;
				saveValue("first_time_dialog_shown", true);
				break;
			default:
				firstTimeDialogShown = true;
				saveValue("first_time_dialog_shown", true);
				break;
		}
	}

	/**
	 * This returns networkType, which is -1 until assigned. Callers should treat -1 as the unset
	 * value.
	 */
	public final int getStatus() {
		int op = opCounterB + 45;
		guardCounter = op % 128;
		int ret;
		switch (op % 2 != 0 ? 61 : 25) {
			case 25:
				ret = networkType;
				break;
			default:
				ret = networkType;
				((ClientConfig) null).super$hashCode();
		}
		int next = opCounterB + 67;
		guardCounter = next % 128;
		if (next % 2 != 0) {
		}
		return ret;
	}
}
