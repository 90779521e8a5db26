package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;

import app.callerid.PrefsStore;

import com.calldorado.data.Search;

/**
 * Holds client settings in fields and copies each setter's value into SharedPreferences. Setters
 * assign the field before saving, so the in-memory value stays set even when saving fails.
 */
public class ClientConfig {
	private static int flowCounter = 0;
	private static int flowState;
	private static final String TAG = ClientConfig.class.getSimpleName();
	private Search search;
	private Search savedSearch;
	private final Object lock = new Object();
	boolean enabled = true;
	private int searchUrlTimeout = 0;
	private int wicOverlayTimeout = 30;
	private boolean shouldRequestPermissionsOnlyOnce = false;
	private int maxUiDelay = 1000;
	private int fbClickZone = 0;
	private int searchThrottle = 4;
	private String targetingPriority = "";
	private int communicationRetryCount = 2;
	private boolean sharedMoved = false;
	private boolean askedPermission = false;
	private boolean inline = false;
	private boolean newXmlLoaded = false;
	private String accountId = "";
	private boolean refreshAfterCallView = false;
	private String apid = null;
	private int trueCallerIterations = 0;
	private Object searchLock = new Object();
	private Object retryLock = new Object();
	private int sleepTime = 0;
	private int sleepCount = 0;
	private long clientTimeout = 0L;
	private long lastRun = 0L;
	private int retryTime = 0;
	private int retryCount = 2;
	private int abGroup = 1;
	private boolean noNetwork = false;
	private boolean postLoading = true;
	private Context context = null;
	private boolean showOptInDialog = true;
	private String appName = "calldorado";
	private boolean wicBlockPressed = false;
	private boolean marsMediaEnabled = false;
	private boolean kill = false;
	private int infoCardDisplay = 0;
	private PrefsStore preferences;
	private boolean isUpdateAvailable;
	private long lastFetchTime;
	private int searchCount;
	private boolean isWicPreview;
	private String dialogType;
	private boolean plusAd;
	private boolean prioAd;
	private boolean debug;
	private int currentTooltipCount;
	private boolean contactImage;
	private boolean hasShare;
	private boolean adPrioManagerEnabled;

	public final void setCurrentTooltipCount(int count) {
		currentTooltipCount = count;
		saveValue("currentTooltipCount", count);
	}

	public final int getFbClickZone() {
		return fbClickZone;
	}

	public final void setFbClickZone(int zone) {
		fbClickZone = zone;
		saveValue("fbClickZone", zone);
	}

	public final int getInfoCardDisplay() {
		return infoCardDisplay;
	}

	public final void setInfoCardDisplay(int infoCardDisplay) {
		this.infoCardDisplay = infoCardDisplay;
		saveValue("infoCardDisplay", infoCardDisplay);
	}

	public final int getSearchThrottle() {
		return searchThrottle;
	}

	public final void setSearchThrottle(int searchThrottle) {
		this.searchThrottle = searchThrottle;
		saveValue("searchThrottle", searchThrottle);
	}

	// Allows at most searchThrottle searches per minute; the count resets once a minute has passed
	public final boolean isSearchAllowed() {
		long now = System.currentTimeMillis();
		// lastFetchTime moves only when a search is allowed, so the minute counts from the last
		// allowed search. With searchThrottle 4 and searches at 0, 10, 20 and 30 s, a fifth at 40
		// s is refused with 20 sec left, and the next is allowed after 90 s.
		long elapsed = now - lastFetchTime;
		LogUtil.debug(TAG, "Settings searchCount=" + searchCount);
		// The test is strictly greater than, so at exactly 60000 ms the count is kept.
		if (elapsed > 60000L) {
			searchCount = 0;
			saveValue("searchCount", 0);
			LogUtil.debug(TAG, "Resetting searchCount=" + searchCount);
		}
		if (searchCount < searchThrottle) {
			// Pre-increment, so the saved count includes this search.
			saveValue("searchCount", ++searchCount);
			lastFetchTime = now;
			saveValue("lastSearch", now);
			return true;
		}
		// With searchThrottle at 0 or below every call is refused. Remaining can then be negative,
		// and it is logged unconverted, in milliseconds.
		long remaining = 60000L - elapsed;
		if (remaining > 0L) {
			remaining /= 1000L;
		}
		LogUtil.warn(TAG, "Time until next possible search: " + remaining + " sec");
		return false;
	}

	public final String getTargetingPriority() {
		return targetingPriority;
	}

	public final void setTargetingPriority(String targetingPriority) {
		this.targetingPriority = targetingPriority;
		// Saved under this key exactly as spelled. Renaming the key leaves earlier saved values
		// under the old one.
		saveValue("targetingPriotrity", targetingPriority);
	}

	public final int getMaxUiDelay() {
		return maxUiDelay;
	}

	public final void setMaxUiDelay(int delay) {
		maxUiDelay = delay;
		saveValue("maxUiDelay", delay);
	}

	public final int getCommunicationRetryCount() {
		return communicationRetryCount;
	}

	public final void setCommunicationRetryCount(int communicationRetryCount) {
		this.communicationRetryCount = communicationRetryCount;
		saveValue("communicationRetryCount", communicationRetryCount);
	}

	public final boolean isInline() {
		return inline;
	}

	public final void setInline(boolean inline) {
		this.inline = inline;
		saveValue("inline", inline);
	}

	public final boolean hasAskedPermission() {
		return askedPermission;
	}

	/**
	 * This setter can only raise the flag. It takes no argument.
	 */
	public final void setAskedPermission() {
		askedPermission = true;
		saveValue("askedPermission", Boolean.TRUE);
	}

	public final boolean isNewXmlLoaded() {
		return newXmlLoaded;
	}

	public final void setNewXmlLoaded() {
		newXmlLoaded = true;
		saveValue("newXmlLoaded", Boolean.TRUE);
	}

	public final boolean hasShare() {
		return hasShare;
	}

	public final void setHasShare(boolean hasShare) {
		this.hasShare = hasShare;
		saveValue("hasshare", hasShare);
	}

	public final boolean isSharedMoved() {
		return sharedMoved;
	}

	public final void setSharedMoved() {
		sharedMoved = true;
		saveValue("sharedMoved", sharedMoved);
	}

	public final boolean isContactImage() {
		return contactImage;
	}

	public final void setContactImage(boolean contactImage) {
		this.contactImage = contactImage;
		saveValue("contactimage", contactImage);
	}

	public final void setWicBlockPressed() {
		wicBlockPressed = true;
		saveValue("wicBlockPressed", Boolean.TRUE);
	}

	public final int getWicOverlayTimeout() {
		return wicOverlayTimeout;
	}

	public final String getAccountId() {
		return accountId;
	}

	public final void setAccountId(String accountId) {
		this.accountId = accountId;
		saveValue("accountID", accountId);
	}

	// Stores the value under the key by its type; any failure is ignored
	private void saveValue(String key, Object value) {
		try {
			// If preferences is null the exception is caught here. The field keeps its new value,
			// but nothing is stored.
			SharedPreferences.Editor editor = preferences.edit();
			if (value instanceof Integer) {
				editor.putInt(key, ((Integer) value).intValue());
			} else if (value instanceof String) {
				editor.putString(key, (String) value);
			} else if (value instanceof Boolean) {
				editor.putBoolean(key, (Boolean) value);
			} else if (value instanceof Long) {
				editor.putLong(key, ((Long) value).longValue());
			} else if (value instanceof Float) {
				editor.putFloat(key, ((Float) value).floatValue());
			}
			// apply returns at once and writes to disk in the background, without reporting a
			// failure.
			editor.apply();
		} catch (Exception e) {
		}
	}

	public final boolean isAdPrioManagerEnabled() {
		return adPrioManagerEnabled;
	}

	public final void setAdPrioManagerEnabled(boolean adPrioManagerEnabled) {
		this.adPrioManagerEnabled = adPrioManagerEnabled;
		saveValue("adPrioManagerEnabled", adPrioManagerEnabled);
	}

	public final boolean isWicPreview() {
		return isWicPreview;
	}

	public final boolean isMarsMediaEnabled() {
		return marsMediaEnabled;
	}

	public final void setMarsMediaEnabled(boolean marsMediaEnabled) {
		this.marsMediaEnabled = marsMediaEnabled;
		// The stored key differs from the field name. Readers of the saved value must use this
		// key.
		saveValue("p3Enabled", marsMediaEnabled);
	}

	public final boolean isKill() {
		return kill;
	}
}
