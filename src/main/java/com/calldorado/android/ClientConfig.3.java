package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;

import app.callerid.FollowUpList;
import app.callerid.PrefsStore;

import com.calldorado.android.ui.CardList.CardItem;
import com.calldorado.data.AdConfig;
import com.calldorado.util.ContentSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import org.json.JSONObject;

public class ClientConfig {

    // ---- Cryptography ----------
    private static final byte[] keyBytes = null;
    private static int seed;
    private static int opCounter = 0;
    private static int opCounterB;
    // ----------------------------

    private static final String logTag;

    // rest of the class declarations
    private PrefsStore preferences;
    private String logLevel = "";
    private int frequencyRange = 0;
    private boolean enableLogServer = true;
    private int coreRefreshInterval = 0;
    boolean enabled = true;
    boolean showHeaderView = true;
    boolean showActionBar = false;
    boolean showNoResult = false;
    private FollowUpList followUpLists;
    private CardItem cardLists;
    private int abGroup = 1;
    private int pendingCommFailed = 0;
    private int windowLocation = 1;
    private int serverAddressPointer = 0;
    private long clientTimeout = 0L;
    private long lastRun = 0L;
    private Date delayDate;
    private boolean noNetwork = false;
    private boolean postLoading = true;
    private Context context = null;
    private String serverMessage = "";
    private boolean isOnline = true;

    private void migrateSharedPrefs() {
        ContentSettings.initialize(context);
        SharedPreferences prefs;
        prefs = context.getSharedPreferences("calldorado", Context.MODE_PRIVATE);

        SharedPreferences.Editor prefsEditor = preferences.edit();

        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            // Only int, String, boolean, long and float values are copied; values of any other
            // type are not carried over and are removed by the clear below.
            if (value instanceof Integer) {
                // A key already present in the new store is overwritten by the old value.
                prefsEditor.putInt(key, (Integer) value);
            } else if (value instanceof String) {
                prefsEditor.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                prefsEditor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Long) {
                prefsEditor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                prefsEditor.putFloat(key, (Float) value);
            }
        }
        prefsEditor.putBoolean("hasMigrated", true);
        // The flag is committed synchronously in the same commit as the copied values, and this
        // happens before the old file is cleared. An interruption between the two leaves the data
        // in both stores, not in neither.
        prefsEditor.commit();

        // empty old prefs
        SharedPreferences.Editor oldPrefsEditor = prefs.edit();
        oldPrefsEditor.clear();
        oldPrefsEditor.apply();
    }

    private void migrateScreenConfig() {
        try {
            SharedPreferences prefs;
            prefs = context.getSharedPreferences("screen_config", Context.MODE_PRIVATE);

            SharedPreferences.Editor prefsEditor = preferences.edit();

            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();

                if (value instanceof Integer) {
                    prefsEditor.putInt(key, (Integer) value);
                } else if (value instanceof String) {
                    prefsEditor.putString(key, (String) value);
                } else if (value instanceof Boolean) {
                    prefsEditor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Long) {
                    prefsEditor.putLong(key, (Long) value);
                } else if (value instanceof Float) {
                    prefsEditor.putFloat(key, (Float) value);
                }
            }

            // the settings file name prefix is looked up reflectively from encoded names
            String settingsPrefix;
            try {
                byte first = (byte) (seed & 1);
                Class<?> targetClass = Class.forName(decodeString(first, first, keyBytes[38]));
                byte second = keyBytes[38];
                settingsPrefix = (String) targetClass
                        .getMethod(decodeString(second, second, (byte) (second + 1)), (Class<?>[]) null)
                        .invoke(context, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    // Reflective invoke wraps failures, so the underlying cause is rethrown when
                    // present; otherwise the original throwable propagates.
                    throw cause;
                }
                throw e;
            }

            // Entries from this file go into the same editor after the screen_config entries, so
            // on a shared key the value from this file wins.
            SharedPreferences settingsPrefs = context.getSharedPreferences(settingsPrefix + "settings",
                    Context.MODE_PRIVATE);

            for (Map.Entry<String, ?> entry : settingsPrefs.getAll().entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();

                if (value instanceof Integer) {
                    prefsEditor.putInt(key, (Integer) value);
                } else if (value instanceof String) {
                    prefsEditor.putString(key, (String) value);
                } else if (value instanceof Boolean) {
                    prefsEditor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Long) {
                    prefsEditor.putLong(key, (Long) value);
                } else if (value instanceof Float) {
                    prefsEditor.putFloat(key, (Float) value);
                }
            }

            prefsEditor.putBoolean("hasMigratedScreenConf", true);
            prefsEditor.commit();

            // empty old prefs
            SharedPreferences.Editor oldPrefsEditor = prefs.edit();
            oldPrefsEditor.clear();
            oldPrefsEditor.apply();

            // empty old prefs
            oldPrefsEditor = settingsPrefs.edit();
            oldPrefsEditor.clear();
            oldPrefsEditor.apply();
        } catch (Throwable thrown) {
            // Any failure lands here before the commit below, so nothing is written and
            // hasMigratedScreenConf stays unset.
            throw rethrow$(thrown);
        }
    }

    public static String getAppId() {
        return "YOUR_APP_ID";
    }

    public final int getUseAb() {
        return abGroup;
    }

    public final void setUseAb(int abGroup) {
        this.abGroup = abGroup;
        saveValue("useAb", abGroup);
    }

    public final boolean isPostLoading() {
        return postLoading;
    }

    public final void setPostLoading(boolean postLoading) {
        this.postLoading = postLoading;
        saveValue("cfgPostLoading", postLoading);
    }

    public final void applyConfigString(String configString) {
        if (configString != null) {
            if (!configString.isEmpty()) {
                String[] configSplit = configString.split(";");

                for (int i = 0, configSplitLength = configSplit.length; i < configSplitLength; i++) {
                    String string = configSplit[i];

                    String[] setting = string.split("=");
                    // Pieces without exactly one "=" are skipped, as are names not matched below.
                    // Matching is case-sensitive.
                    if (setting.length == 2) {
                        String name = setting[0];
                        // Only the exact text "1" means true. For example,
                        // "showheaderview=1;showactionbar=0" sets the header on and the action bar
                        // off, and "true" would count as false.
                        boolean value = setting[1].equals("1");

                        switch (name) {
                            case "showheaderview":
                                showHeaderView = value;
                                saveValue("showHeaderView", value);
                                break;
                            case "showactionbar":
                                showActionBar = value;
                                saveValue("showActionBar", value);
                                break;
                            case "shownoresult":
                                showNoResult = value;
                                saveValue("showNoResult", value);
                                break;
                            default:
                                break;
                        }
                    }

                }

            }
        }
    }

    public final FollowUpList getFollowUpLists() {
        // This always reads the stored JSON rather than the field. A missing key gives "", which
        // JSONObject rejects, so an empty FollowUpList is returned.
        String followUpLists1 = preferences.getString("FollowUpLists", "");
        try {
            if (followUpLists1 == null) {
                throw new Exception();
            }
            return FollowUpList.fromJson(new JSONObject(followUpLists1));
        } catch (Exception ignored) {
            return new FollowUpList();
        }
    }

    public final void setFollowUpLists(FollowUpList followUpLists) {
        this.followUpLists = followUpLists;

        // A null list is stored as a null value.
        saveValue("FollowUpLists", (followUpLists == null ? null : FollowUpList.toJson(followUpLists).toString()));
    }

    public final CardItem getCardLists() {
        return cardLists;
    }

    public final void setCardLists(CardItem cardLists) {
        this.cardLists = cardLists;

        saveValue("CardLists", (cardLists == null ? null : CardItem.toJson(cardLists).toString()));
    }

    public final boolean isNoNetwork() {
        return noNetwork;
    }

    public final void clearNoNetwork() {
        noNetwork = false;
        saveValue("noNetwork", Boolean.FALSE);
    }

    public final void resetServerAddresses(boolean fromClient) {
        if (fromClient) {
            // This replaces the shared address before the single-entry list is built from it.
            CalldoradoApplication.serverAddress = "https://traffic.example";
        }

        ArrayList<String> array = new ArrayList<>();
        array.add(CalldoradoApplication.serverAddress);
        setServerAddress(new AdConfig("0", "0", array));

        // The list now holds one entry, so the pointer must return to 0.
        serverAddressPointer = 0;
        saveValue("serverAdressesPointer", serverAddressPointer);
    }

    public final void incrementPendingCommFailed() {
        pendingCommFailed++;

        Logger.debug(logTag, "pendingCommFailed" + pendingCommFailed);
        // On the 11th failure the counter goes back to 0 and the addresses are reset. The counter
        // is saved after that, so the stored value is 0.
        if (pendingCommFailed > 10) {
            pendingCommFailed = 0;
            resetServerAddresses(true);
        }
        saveValue("pendingCommFailedNew", pendingCommFailed);
    }

    public final void resetPendingCommFailed() {
        pendingCommFailed = 0;
        saveValue("pendingCommFailedNew", pendingCommFailed);
    }

    public final long getClientTimeout() {
        return clientTimeout;
    }

    public final void setClientTimeout(long clientTimeout) {
        this.clientTimeout = clientTimeout;

        saveValue("clientTimeout", clientTimeout);
    }

    public final long getLastRun() {
        return lastRun;
    }

    public final void setLastRun(long lastRun) {
        this.lastRun = lastRun;

        saveValue("lastRun", lastRun);
    }

    public final Date getDelay() {
        Date date = Calendar.getInstance(TimeZone.getDefault()).getTime();
        // With no stored delay this is Long.MAX_VALUE, a date far in the future.
        date.setTime(preferences.getLong("delay", Long.MAX_VALUE));
        // A fresh Date is returned, so callers cannot change it.
        Date returnDate = new Date(date.getTime());
        return returnDate;
    }

    public final void setDelay(Date date) {
        // The copy keeps the caller's later changes out of the field. A null date throws here.
        this.delayDate = new Date(date.getTime());
        saveValue("delay", date.getTime());
    }

    public final int getWindowLocation() {
        return windowLocation;
    }

    public final void setWindowLocation(int windowLocation) {
        this.windowLocation = windowLocation;
        saveValue("cfgWindowLocation", windowLocation);
        // This records that the location was chosen explicitly and not left at the default.
        saveValue("cfgWindowLocationSetByUser", Boolean.TRUE);
    }
}
