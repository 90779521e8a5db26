/*
 * Holds the static entry points behind the SDK's public facade: consent and targeting storage,
 * settings, broadcasts to the host app, manual number search, call blocking, colours and the
 * caller-ID screen for the last call. Most methods read or write the shared client configuration
 * held by the application singleton, so calls made here change state that later calls and other
 * components read. Manual search first needs a completed handshake, then either builds a result
 * from the local contacts or broadcasts an encrypted number for a server search. Showing the last
 * call prefers a stored search over the call log or the remembered number. Two broadcast methods
 * resolve their target package reflectively from names decoded out of a private byte table.
 */
package com.calldorado;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import androidx.core.content.PermissionChecker;
import android.widget.Toast;

import app.callerid.AppStrings;
import app.callerid.BlockCallback;
import app.callerid.BlockMethodResolver;
import app.callerid.PriorityBroadcaster;
import ads.ManualSearchHandler;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ad.AdLoadingJobService;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.ad.AdTargetingUtils;
import com.calldorado.android.blocking.BlockDbHandler;
import com.calldorado.android.blocking.BlockObject;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.data.AllInOneData;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.calldorado.data.ReEngagement;
import com.calldorado.data.Search;
import com.calldorado.manual_search.CDOPhoneNumber;
import com.calldorado.manual_search.CDOSearchProcessListener;
import com.calldorado.manual_search.LoadingActivity;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.util.CipherHelper;
import com.calldorado.util.HexEncoder;
import com.calldorado.util.PermissionUtil;
import com.calldorado.util.PhoneNumberChecks;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class CalldoradoHelper {
    /**
     * Byte table read only by decodeString; the static initializer fills it before any method can
     * reach the reflective lookups.
     */
    private static byte[] encodedData;
    private static int decoderShift;
    private static final String TAG;
    /**
     * Message of the last dependency check; checkDependencies resets it and each case overwrites
     * it, so it holds one message at a time, never a list.
     */
    private static String dependencyError;

    static {
        // The table is filled first so that it already exists when sendPriorities or
        // setupDynamicReengagement call decodeString.
        initEncodedData();
        TAG = CalldoradoHelper.class.getSimpleName();
        dependencyError = "";
    }

    /**
     * Builds a comma-terminated list of accepted conditions from the entries mapped to true, for
     * example "eula,privacy," when both are true; the order follows the map's iteration order.
     */
    protected static void acceptConditions(Context context, Map<Calldorado.Condition, Boolean> map) {
        String conditions = "";
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<Calldorado.Condition, Boolean> entry : map.entrySet()) {
                if (entry.getValue().booleanValue()) {
                    if (entry.getKey() == Calldorado.Condition.EULA) {
                        conditions = conditions + "eula,";
                        // The stored config still holds the old EULA state at this point because
                        // saving happens after the loop, so the stat fires only on the first
                        // acceptance and not on repeats.
                        if (!CalldoradoApplication.getInstance(context).getConfig().isEulaAccepted()) {
                            StatsReceiver.broadcastStats(context, "dev_eula_accepted", null);
                        }
                    }
                    if (entry.getKey() == Calldorado.Condition.PRIVACY_POLICY) {
                        conditions = conditions + "privacy,";
                    }
                }
            }
        }
        // Consent is updated and the string saved whatever the map holds; a null or empty map, or
        // one with only false values, saves an empty string.
        CalldoradoUtils.updateConsentState(context, true, false);
        CalldoradoUtils.saveAcceptedConditions(context, conditions);
    }

    /**
     * Returns an empty map when nothing was ever saved; otherwise each flag is a substring test on
     * the saved string, so "eula," yields EULA true and PRIVACY_POLICY false.
     */
    protected static Map<Calldorado.Condition, Boolean> getAcceptedConditions(Context context) {
        HashMap<Calldorado.Condition, Boolean> hashMap = new HashMap<>();
        ClientConfig config = CalldoradoApplication.getInstance(context).getConfig();
        if (config.getAcceptedConditions() != null) {
            hashMap.put(Calldorado.Condition.EULA, Boolean.valueOf(config.getAcceptedConditions().contains("eula")));
            hashMap.put(Calldorado.Condition.PRIVACY_POLICY, Boolean.valueOf(config.getAcceptedConditions().contains("privacy")));
        }
        return hashMap;
    }

    protected static void setTargetingOptions(Context context, HashMap<Calldorado.TargetingOption, String> hashMap) {
        // Birth date and gender are only checked here; a bad value produces a warning but is still
        // stored unchanged below.
        String birthDate = hashMap == null ? null : hashMap.get(Calldorado.TargetingOption.BirthDate);
        if (birthDate != null && AdTargetingUtils.parseBirthDate(birthDate) == null) {
            Logger.w("NMB targeting", "Birthday cannot be parsed into a Calendar object. Please review the format of the birthday parameter");
        }
        String gender = hashMap == null ? null : hashMap.get(Calldorado.TargetingOption.Gender);
        if (gender != null && !gender.equals("male") && !gender.equals("female")) {
            Logger.w("NMB targeting", "Gender has to be either 'male' or 'female'. Please review the format of the gender parameter");
        }
        // A null map leaves the data null, and the null is still passed on with the "developer"
        // source tag.
        AllInOneData allInOneData = null;
        if (hashMap != null) {
            allInOneData = new AllInOneData();
            allInOneData.birthDate = hashMap.get(Calldorado.TargetingOption.BirthDate);
            allInOneData.gender = hashMap.get(Calldorado.TargetingOption.Gender);
            allInOneData.education = hashMap.get(Calldorado.TargetingOption.Education);
            allInOneData.maritalStatus = hashMap.get(Calldorado.TargetingOption.MaritalStatus);
            allInOneData.householdIncome = hashMap.get(Calldorado.TargetingOption.HouseholdIncome);
            allInOneData.parentalStatus = hashMap.get(Calldorado.TargetingOption.ParentalStatus);
            allInOneData.interests = hashMap.get(Calldorado.TargetingOption.Interests);
        }
        CalldoradoApplication.getInstance(context).getTargetingManager().setTargetingData(allInOneData, "developer");
    }

    protected static void openSettings(Context context) {
        boolean hasInterstitial = false;
        try {
            // Any failure while reading the ad zone config counts as no interstitial.
            hasInterstitial = CalldoradoApplication.getInstance(context).getAdManager().getZoneConfig().containsZone("settings_enter_interstitial");
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        }
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.addFlags(343932928);
        // The fixed launch flags are always set; NO_HISTORY is added on top only when no settings
        // interstitial is configured, so with an interstitial the settings screen stays in the
        // back stack.
        if (!hasInterstitial) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        Logger.d(TAG, "hasInterstitialOnSettingsEnter=" + hasInterstitial + ", flags: " + intent.getFlags());
        context.startActivity(intent);
    }

    /**
     * Packs the eleven feature switches into extras of a single priority intent, limits it to the
     * package found by reflection, and sends it through PriorityBroadcaster on every API level.
     */
    protected static void sendPriorities(Context context, boolean wic, boolean wicInContacts, boolean redial, boolean redialInContacts, boolean missedCall, boolean missedCallInContacts, boolean completedCall, boolean completedCallInContacts, boolean unknownCaller, boolean locationEnabled, boolean tutorials) {
        try {
            Intent intent = new Intent("com.calldorado.android.intent.PRIORITY");
            intent.putExtra("wic", wic);
            intent.putExtra("wic_in_contacts", wicInContacts);
            intent.putExtra("redial", redial);
            intent.putExtra("redial_in_contacts", redialInContacts);
            intent.putExtra("missed_call", missedCall);
            intent.putExtra("missed_call_in_contacts", missedCallInContacts);
            intent.putExtra("completed_call", completedCall);
            intent.putExtra("completed_call_in_contacts", completedCallInContacts);
            intent.putExtra("unknown_caller", unknownCaller);
            intent.putExtra("location_enabled", locationEnabled);
            intent.putExtra("tutorials", tutorials);
            Context applicationContext = context.getApplicationContext();
            String targetPackage;
            // Class and method are looked up reflectively from encoded names
            try {
                // Both decodeString calls take their arguments from the same two table entries;
                // the first call yields a class name, the second a no-argument method name invoked
                // on the application context, whose String result becomes the target package.
                byte first = (byte) encodedData[38];
                byte second = (byte) (first + 1);
                Class<?> targetClass = Class.forName(decodeString(first, second, (byte) second));
                byte third = (byte) (encodedData[8] - 1);
                byte fourth = (byte) encodedData[38];
                targetPackage = (String) targetClass.getMethod(decodeString(third, fourth, (byte) fourth), null).invoke(applicationContext, null);
            } catch (Throwable e) {
                // Reflection wraps failures of the invoked method; rethrowing the cause passes the
                // method's own exception out instead of the wrapper.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            intent.setPackage(targetPackage);
            PriorityBroadcaster.sendToReceivers(context, intent);
        } catch (Throwable thrown) {
            // Whatever was thrown, including checked throwables, leaves this method unchanged and
            // undeclared through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends the re-engagement field's name, deeplink, message, image data and date range to the
     * package resolved by the same reflective lookup as sendPriorities.
     */
    protected static void setupDynamicReengagement(Context context, Calldorado.ReEngagementField reEngagementField) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.calldorado.android.intent.DYNAMIC_RE_ENGAGEMENT");
            Context applicationContext = context.getApplicationContext();
            String targetPackage;
            // Class and method are looked up reflectively from encoded names
            try {
                byte first = (byte) encodedData[38];
                byte second = (byte) (first + 1);
                Class<?> targetClass = Class.forName(decodeString(first, second, (byte) second));
                byte third = (byte) (encodedData[8] - 1);
                byte fourth = (byte) encodedData[38];
                targetPackage = (String) targetClass.getMethod(decodeString(third, fourth, (byte) fourth), null).invoke(applicationContext, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            intent.setPackage(targetPackage);
            intent.putExtra("name", reEngagementField.getFieldName());
            intent.putExtra("url", reEngagementField.getDeeplinkUrl());
            intent.putExtra("message", reEngagementField.getMessage());
            intent.putExtra("image_id", reEngagementField.getImageId());
            intent.putExtra("image", reEngagementField.getImageByteArray());
            intent.putExtra("start_date", reEngagementField.getStartDate());
            intent.putExtra("end_date", reEngagementField.getEndDate());
            // The "from" extra tags this broadcast's origin for receivers.
            intent.putExtra("from", "setupDynamicReengagement");
            // From API 26 the broadcast goes through PriorityBroadcaster; older versions use a
            // plain context broadcast.
            if (Build.VERSION.SDK_INT >= 26) {
                PriorityBroadcaster.sendToReceivers(context, intent);
            } else {
                context.sendBroadcast(intent);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A null re-engagement still sends the broadcast, with an empty name and no log line; unlike
     * the methods above, no target package is set.
     */
    public static void broadcastDynamicReEngagementShown(Context context, ReEngagement reEngagement) {
        Intent intent = new Intent();
        intent.setAction("com.calldorado.android.intent.DYNAMIC_RE_ENGAGEMENT_SHOWN");
        intent.putExtra("reEngagementName", reEngagement != null ? reEngagement.getName() : "");
        if (reEngagement != null) {
            Logger.i(Calldorado.class.getSimpleName(), "broadcastDynamicReEngagementShown reEngagement=" + reEngagement.toString());
        }
        if (Build.VERSION.SDK_INT >= 26) {
            PriorityBroadcaster.sendToReceivers(context, intent);
        } else {
            context.sendBroadcast(intent);
        }
    }

    public static void sendCallRecording(Context context, String phoneNumber, String name, boolean isStart) {
        Intent intent = new Intent();
        intent.setAction("com.calldorado.android.intent.CALL_RECORDING");
        // The recording broadcast is limited to this app's own package, and "fromCdo" marks it as
        // coming from the WIC button path.
        intent.setPackage(context.getPackageName());
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("name", name);
        intent.putExtra("fromCdo", true);
        intent.putExtra("isStart", isStart);
        if (Build.VERSION.SDK_INT >= 26) {
            PriorityBroadcaster.sendToReceivers(context, intent);
        } else {
            context.sendBroadcast(intent);
        }
        Logger.d(TAG, "Wic Call recording button receiver send");
    }

    /**
     * Both start variants run the same permission-handler initialisation; this one passes no
     * bundle.
     */
    protected static void startCalldorado(Activity activity) {
        Logger.d(TAG, "running standard nimbus setup");
        CalldoradoPermissionHandler.initCalldorado(activity, false, null, null);
    }

    protected static void startCalldoradoWithBundle(Activity activity, Bundle bundle) {
        Logger.d(TAG, "running standard nimbus setup");
        CalldoradoPermissionHandler.initCalldorado(activity, false, null, bundle);
    }

    /**
     * Shows the opt-in screen alone with the same false flag and null argument as the start
     * methods.
     */
    protected static void showStandAloneOptin(Activity activity) {
        CalldoradoPermissionHandler.showStandAloneOptin(activity, false, null);
    }

    /**
     * A manual search either answers from the local contacts, when WRITE_CONTACTS is granted and a
     * local result is built, or broadcasts the encrypted number for a server search. The listener,
     * or a LoadingActivity when there is no listener, receives the outcome.
     */
    public static void search(Activity activity, CDOPhoneNumber cdoPhoneNumber, CDOSearchProcessListener searchProcessListener) {
        Contact contact = null;
        // Input errors end the search here; any report to the listener is made inside
        // hasInputErrors.
        if (PhoneNumberChecks.hasInputErrors(cdoPhoneNumber, searchProcessListener)) {
            Logger.w(TAG, "Phone input errors");
            return;
        }
        CalldoradoApplication.initialize(null, false);
        ClientConfig config = CalldoradoApplication.getInstance(activity).getConfig();
        if (config.isHandshakeDone()) {
            Logger.i(TAG, "Starting search - handshake ok");
            // The manual-search flag is set before canSearchManually is asked, so the rate check
            // runs with this search counted as manual.
            config.setManualSearch(true);
            Logger.i(TAG, "canSearchManually = " + config.canSearchManually());
            if (config.canSearchManually()) {
                Search search;
                if (PermissionUtil.hasPermission(activity, "android.permission.WRITE_CONTACTS")) {
                    String phoneNumber = cdoPhoneNumber.getPhoneNumber();
                    String searchNumber = "";
                    // A new search looks its number up anew, as a new call does.
                    ContactApi.getApi().reset();
                    try {
                        // The cleaned number is tried first; a NullPointerException from cleaning
                        // or lookup is swallowed and leaves contact null, which falls through to
                        // the raw-number lookup.
                        searchNumber = CalldoradoUtils.cleanNumber(activity, cdoPhoneNumber.getPhoneNumber())[0];
                        Logger.d(TAG, "cleanNumber = " + searchNumber);
                        contact = ContactApi.getApi().getContactByPhone(activity, searchNumber);
                    } catch (NullPointerException ignored) {
                    }
                    boolean isContact;
                    // A contact counts only with a non-empty name; when the cleaned lookup fails,
                    // the raw input number is tried and used as the search number whether or not
                    // it matches.
                    if (contact != null && contact.getName() != null && !contact.getName().isEmpty()) {
                        isContact = true;
                    } else {
                        contact = ContactApi.getApi().getContactByPhone(activity, cdoPhoneNumber.getPhoneNumber());
                        if (contact != null && contact.getName() != null && !contact.getName().isEmpty()) {
                            searchNumber = phoneNumber;
                            isContact = true;
                        } else {
                            searchNumber = phoneNumber;
                            isContact = false;
                        }
                    }
                    Logger.d(TAG, "isContact = " + isContact);
                    // fromContact builds the local result from the contact, which may be null, and
                    // the chosen number; a null result sends the code into the server-search
                    // branch.
                    search = Search.fromContact(activity, contact, searchNumber);
                } else {
                    search = null;
                }
                // No local result, either because WRITE_CONTACTS is missing or because fromContact
                // returned null, leads to a server search.
                if (search == null) {
                    Logger.d(TAG, "contactSearch==null making a serversearch");
                    Intent intent = new Intent();
                    byte[] randomBytes = CipherHelper.randomBytes();
                    // The number is encrypted with fresh random bytes that travel with it as the
                    // "iv" extra, and the ciphertext is sent hex-encoded.
                    byte[] encrypted = CipherHelper.encrypt(cdoPhoneNumber.getPhoneNumber().getBytes(), randomBytes);
                    intent.putExtra("iv", randomBytes);
                    intent.putExtra("phone", HexEncoder.encode(encrypted));
                    intent.putExtra("isAb", false);
                    intent.putExtra("manualSearch", true);
                    intent.setAction("com.calldorado.android.intent.SEARCH");
                    intent.setPackage(activity.getPackageName());
                    // Without a listener, a loading screen is opened with LOCAL_CONTACT false to
                    // show progress; with one, the listener is registered to receive the result.
                    if (searchProcessListener == null) {
                        Logger.d(TAG, "searchProcessListener is null");
                        Intent loadingIntent = new Intent(activity, LoadingActivity.class);
                        loadingIntent.putExtra("LOCAL_CONTACT", false);
                        activity.startActivity(loadingIntent);
                    } else {
                        ManualSearchHandler.getInstance(activity).setSearchProcessListener(searchProcessListener);
                    }
                    // The searched number is stored with the search handler and the call callback
                    // before the broadcast goes out.
                    ManualSearchHandler.getInstance(activity).setSearchNumber(cdoPhoneNumber.getPhoneNumber());
                    new BlockCallback(activity).setPhoneNumber(cdoPhoneNumber.getPhoneNumber());
                    activity.sendBroadcast(intent);
                    return;
                }
                Logger.d(TAG, "contactSearch=" + search.toString());
                // The local result is stored in the config first, because onLocalSearch and the
                // block resolver run after it and work on this stored search.
                CalldoradoApplication.getInstance(activity).getConfig().storeSearch(search);
                ManualSearchHandler.getInstance(activity).setSearchNumber(cdoPhoneNumber.getPhoneNumber());
                new BlockCallback(activity).setPhoneNumber(cdoPhoneNumber.getPhoneNumber());
                CalldoradoApplication.getInstance(activity).getSearchHandler().onLocalSearch(activity);
                BlockMethodResolver.getInstance(activity).onSearchResult(Search.getContactNumber(search), Search.getContactName(search));
                // Without a listener the loading screen opens with LOCAL_CONTACT true and the
                // method stops; with one, the listener gets sent and success events at once.
                if (searchProcessListener == null) {
                    Intent loadingIntent = new Intent(activity, LoadingActivity.class);
                    loadingIntent.putExtra("LOCAL_CONTACT", true);
                    activity.startActivity(loadingIntent);
                    return;
                }
                ManualSearchHandler.getInstance(activity).setSearchProcessListener(searchProcessListener);
                ManualSearchHandler.getInstance(activity).notifySearchSent();
                ManualSearchHandler.getInstance(activity).notifySearchSuccess(true);
                return;
            }
            // Reached when the manual rate limit is exhausted; the exception exists only to print
            // a stack trace, and the listener receives the fixed error code.
            try {
                throw new Exception("Search too fast - limited to " + config.getManualSearchLimit() + " a minute.");
            } catch (Exception e) {
                e.printStackTrace();
                if (searchProcessListener != null) {
                    searchProcessListener.onSearchFailed("ERROR_SEARCH_LIMIT_PER_MINUTE_REACHED");
                    return;
                }
                return;
            }
        }
        // Before the handshake, the search is dropped. The exception is caught here, and the
        // listener, if any, gets its message.
        Logger.w(TAG, "Not starting search - handshake not performed");
        // The thrown and caught exception carries the message handed to the listener.
        try {
            throw new RuntimeException("Please initialize before searching");
        } catch (RuntimeException e) {
            if (searchProcessListener != null) {
                searchProcessListener.onSearchFailed(e.getMessage());
            }
        }
    }

    /**
     * Logs a warning when the account or ap ID is missing or empty, then checks that the needed
     * libraries can be loaded; failures are recorded in dependencyError and the exceptions go no
     * further than this class.
     */
    public static void softCheck(Activity activity) {
        CalldoradoApplication application = CalldoradoApplication.getInstance(activity);
        String accountId = application.getConfig().getAccountId();
        String apId = application.getConfig().getApId();
        Logger.d(TAG, "SoftCheck()   accountId = " + accountId + ",      apId = " + apId);
        if (accountId == null || accountId.isEmpty() || apId == null || apId.isEmpty()) {
            Logger.w("Nimbus", "Unless running " + XMLAttributes.getInstance(activity).getAppName() + " for the first time, please check Build.Gradle for having setup Nimbus IDs correctly.");
        }
        // Runs before the two checks below, which overwrite dependencyError only when their class
        // is absent.
        checkDependencies();
        if (!isClassPresent("androidx.recyclerview.widget.RecyclerView", "recyclerview")) {
            dependencyError = "Nimbus Exception: RecyclerView is not available. Please add library ../recyclerview to project";
            try {
                throw new RuntimeException(dependencyError);
            } catch (Exception ignored) {
            }
        }
        if (!isClassPresent("android.support.v7.appcompat.R", "appcompat_v7")) {
            dependencyError = "Nimbus Exception: AppCompat_v7 is not available. Please add library ../appcompat_v7 to project";
            try {
                throw new RuntimeException(dependencyError);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Each coordinate in the fixed comma-separated list is mapped by its group prefix to a short
     * provider key, and then one class of that provider is loaded to test whether the library is
     * present.
     */
    private static void checkDependencies() {
        dependencyError = "";
        List<String> asList = Arrays.asList("com.google.android.gms:play-services-ads:17.1.1,com.facebook.android:audience-network-sdk:4.99.3,com.mopub:mopub-sdk-banner:4.15.0,com.smaato:soma:6.1.1,com.flurry.android:ads:8.2.0".split(","));
        ArrayList<String> dependencyList = new ArrayList<>();
        dependencyList.addAll(asList);
        Logger.d(TAG, "dependencyList.size() = " + dependencyList.size() + ",     dependencyList = " + dependencyList.toString());
        for (String dependency : dependencyList) {
            String version = "";
            // version keeps the text from the first colon to the end of the coordinate.
            if (dependency != null && dependency.contains(":")) {
                version = dependency.substring(dependency.indexOf(":"));
            }
            if (dependency.startsWith("com.facebook")) {
                dependency = "facebook";
            } else if (dependency.startsWith("com.google.android.gms:play-services-ads")) {
                dependency = "dfp";
            } else if (dependency.startsWith("com.mopub")) {
                dependency = "mopub";
            } else if (dependency.startsWith("com.smaato")) {
                dependency = "smaato";
            } else if (dependency.startsWith("com.flurry")) {
                dependency = "flurry";
            }
            Logger.d(TAG, "dependency name = " + dependency);
            boolean found;
            // Each known provider sets its message before the class test, so dependencyError ends
            // up holding the message of the last provider checked whether it was found or not.
            switch (dependency) {
                case "dfp":
                    dependencyError = "Missing dependency discovered. Please add following dependency to Gradle file: "
                            + "compile 'com.google.android.gms:play-services-ads" + version + "'";
                    found = isClassPresent("com.google.android.gms.ads.doubleclick.PublisherAdView", dependency);
                    break;
                case "facebook":
                    dependencyError = "Missing dependency discovered. Please add following dependency to Gradle file: "
                            + "compile 'com.facebook.android:audience-network-sdk" + version + "'";
                    found = isClassPresent("com.facebook.ads.NativeAd", dependency);
                    break;
                case "mopub":
                    dependencyError = "Missing dependency discovered. Please add following dependency to Gradle file: "
                            + "compile 'com.mopub:mopub-sdk-banner" + version + "'";
                    found = isClassPresent("com.mopub.mobileads.MoPubView", dependency);
                    break;
                case "smaato":
                    dependencyError = "Missing dependency discovered. Please add following dependency to Gradle file: "
                            + "compile 'com.smaato:soma" + version + "'";
                    found = isClassPresent("com.smaato.soma.BannerView", dependency);
                    break;
                case "flurry":
                    dependencyError = "Missing dependency discovered. Please add following dependency to Gradle file: "
                            + "compile 'com.flurry.android:ads" + version + "' and  compile 'com.flurry.android:analytics" + version + "'";
                    found = isClassPresent("com.flurry.android.FlurryAgent", dependency);
                    break;
                // An unrecognised key counts as found and is never reported.
                default:
                    dependencyError = "Unknown dependency. A case for this particular dependency should be set up by the Nimbus team. Provider = " + dependency;
                    found = true;
                    break;
            }
            // A missing class is logged with its message; the exception thrown next is caught at
            // once.
            if (!found) {
                Logger.w(TAG, "Exception thrown: " + dependencyError);
                try {
                    throw new RuntimeException(dependencyError);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Presence means Class.forName succeeds in this class's loader; any exception, including a
     * missing class, gives false.
     */
    private static boolean isClassPresent(String className, String dependencyName) {
        try {
            Logger.d(TAG, "Testing for dependency: " + dependencyName + " by checking presence of class: " + className);
            Class.forName(className);
            return true;
        } catch (Exception ignored) {
            Logger.d(TAG, "Failed to find local class: " + className);
            return false;
        }
    }

    /**
     * Sets the enabled flag and the value independently, so a disabled option still stores the
     * given value.
     */
    protected static void setCustomOption(Context context, boolean enabled, String value) {
        CalldoradoApplication application = CalldoradoApplication.getInstance(context);
        application.getConfig().setCustomOptionEnabled(enabled);
        application.getConfig().setCustomOptionValue(value);
    }

    /**
     * On any failure the result is two empty strings; on success it is whatever cleanNumber
     * returns.
     */
    protected static String[] getCleanNumber(Context context, String number) {
        String[] result = {"", ""};
        try {
            return CalldoradoUtils.cleanNumber(context, number);
        } catch (Exception ignored) {
            return result;
        }
    }

    protected static void blockNumber(Context context, String prefix, String number, String name) {
        BlockDbHandler blockDbHandler = new BlockDbHandler(context);
        // Number blocks are stored with type code 4, and unblockNumber must build its object with
        // the same code to match the entry.
        BlockObject blockObject = new BlockObject(prefix, number, 4, name);
        try {
            // The existence check keeps a repeated call from storing a duplicate; database errors
            // are printed and otherwise ignored.
            if (!blockDbHandler.isBlocked(blockObject)) {
                blockDbHandler.addBlocked(blockObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected static void unblockNumber(Context context, String prefix, String number) {
        BlockDbHandler blockDbHandler = new BlockDbHandler(context);
        // The name is null here, so matching in isBlocked depends on prefix, number and type code
        // alone.
        BlockObject blockObject = new BlockObject(prefix, number, 4, null);
        try {
            if (blockDbHandler.isBlocked(blockObject)) {
                Logger.d(TAG, "Removing blocked number fro NMB");
                blockDbHandler.removeBlocked(blockObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected static void blockPrefix(Context context, String prefix, String number) {
        BlockDbHandler blockDbHandler = new BlockDbHandler(context);
        // Prefix blocks use type code 3, so they are stored separately from number blocks with the
        // same prefix and number.
        BlockObject blockObject = new BlockObject(prefix, number, 3, null);
        try {
            if (!blockDbHandler.isBlocked(blockObject)) {
                blockDbHandler.addBlocked(blockObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any value other than Mute, including null, stores "HangUp".
     */
    protected static void setBlockType(Context context, Calldorado.BlockType blockType) {
        ClientConfig config = CalldoradoApplication.getInstance(context).getConfig();
        if (blockType == Calldorado.BlockType.HangUp) {
            config.setBlockMethod("HangUp");
        } else if (blockType == Calldorado.BlockType.Mute) {
            config.setBlockMethod("Mute");
        } else {
            config.setBlockMethod("HangUp");
        }
    }

    protected static void setBlockHidden(Context context, boolean enabled) {
        CalldoradoApplication.getInstance(context).getConfig().setBlockHidden(enabled);
    }

    protected static void setBlockInternational(Context context, boolean enabled) {
        CalldoradoApplication.getInstance(context).getConfig().setBlockInternational(enabled);
    }

    protected static ArrayList<String> getBlockedNumbers(Context context) {
        List<BlockObject> blockedList = new BlockDbHandler(context).getAllBlocked();
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < blockedList.size(); i++) {
            // Each entry is formatted as "prefix;number;name", with a literal "null" when no name
            // is stored, for example "45;12345678;null".
            String entry = blockedList.get(i).getPrefix() + ";" + blockedList.get(i).getPhoneNo() + ";";
            if (blockedList.get(i).getContactName() == null) {
                arrayList.add(entry + "null");
            } else {
                arrayList.add(entry + blockedList.get(i).getContactName());
            }
        }
        return arrayList;
    }

    /**
     * Does nothing while call blocking is disabled in the config.
     */
    protected static void blockCurrentCall(Context context) {
        if (CalldoradoApplication.getInstance(context).getConfig().isCallBlockingEnabled()) {
            CalldoradoApplication.getInstance(context);
            BlockMethodResolver resolver = BlockMethodResolver.getInstance(context);
            String blockMethod = CalldoradoApplication.getInstance(context).getConfig().getBlockMethod();
            Logger.d(TAG, "blockMethod = " + blockMethod);
            // Only the exact stored string "HangUp" ends the call; any other or missing method
            // mutes it.
            if ("HangUp".equals(blockMethod)) {
                resolver.endCall();
            } else {
                resolver.mute(true);
            }
        }
    }

    public static String getSdkVersion(Context context) {
        CalldoradoApplication.getInstance(context);
        return CalldoradoApplication.getSdkVersion();
    }

    protected static void showDeleteInfoDialog(final Activity activity) {
        // The cancel label is upper-cased before display, while the other texts are shown as
        // stored.
        CalldoradoUtils.showConfirmDialog(activity, AppStrings.getInstance(activity).deleteDataTitle, AppStrings.getInstance(activity).deleteDataMessage, AppStrings.getInstance(activity).deleteDataConfirm, AppStrings.getInstance(activity).deleteDataCancel.toUpperCase(), new CalldoradoUtils.DialogCallback() {
            @Override
            public final void onYesClicked(Dialog dialog) {
                Logger.d(CalldoradoHelper.TAG, "callback yes on delete info dialog  = delete");
                // Confirming only dismisses the dialog and broadcasts the consent-revoked stat.
                dialog.dismiss();
                StatsReceiver.broadcastStats(activity, "user_consent_revoked_by_user", null);
            }

            @Override
            public final void onNoClicked(Dialog dialog) {
                // Cancel dismisses only a dialog that is still showing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Logger.d(CalldoradoHelper.TAG, "callback no on delete info dialog  = cancel");
            }
        });
    }

    protected static boolean hasConsent(Context context) {
        return CalldoradoUtils.hasConsent(context);
    }

    protected static void showConsentScreen(Activity activity) {
        CalldoradoUtils.showConsentScreen(activity);
    }

    /**
     * Any failure while storing colours is replaced by a generic RuntimeException, so the original
     * cause is not passed on.
     */
    protected static void setAftercallColors(Context context, int primaryColor, int secondaryColor, int tertiaryColor) {
        try {
            ClientConfig config = CalldoradoApplication.getInstance(context).getConfig();
            config.setAftercallPrimaryColor(primaryColor);
            config.setAftercallSecondaryColor(secondaryColor);
            config.setAftercallTertiaryColor(tertiaryColor);
        } catch (Exception ignored) {
            throw new RuntimeException("Failed to set colors for Nimbus aftercall.");
        }
    }

    protected static void setWicColors(Context context, int primaryColor, int secondaryColor) {
        try {
            ClientConfig config = CalldoradoApplication.getInstance(context).getConfig();
            config.setWicPrimaryColor(primaryColor);
            config.setWicSecondaryColor(secondaryColor);
        } catch (Exception ignored) {
            throw new RuntimeException("Failed to set colors for Nimbus WIC.");
        }
    }

    /**
     * The stat name is broadcast under the fixed "inapp" tag.
     */
    protected static void sendInAppStat(Context context, String stat) {
        StatsReceiver.broadcastStats(context, stat, "inapp");
    }

    /**
     * Opens the caller-ID screen for the most recent call. It uses, in this order, the last stored
     * search, the previous stored search, the newest call-log number, and the number kept in the
     * block callback, and shows a toast only when none of these gives anything.
     */
    public static final void showLastCallInfo(final Activity activity) {
        boolean isContact = true;
        CalldoradoApplication.initialize(null, false);
        CalldoradoApplication application = CalldoradoApplication.getInstance(activity);
        Search previousSearch = application.getConfig().getPreviousSearch();
        Search lastSearch = application.getConfig().getLastSearch();
        BlockCallback callInfo = application.getBlockCallback();
        String phoneNumber = callInfo.getPhoneNumber();
        Logger.d(TAG, "phoneNumber 1 = " + phoneNumber);
        // Without READ_CONTACTS, four permissions are requested and the method returns; it runs
        // again only when both READ_CONTACTS and READ_PHONE_STATE are granted in the callback.
        if (PermissionChecker.checkSelfPermission(activity, "android.permission.READ_CONTACTS") != 0) {
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add("android.permission.READ_PHONE_STATE");
            permissions.add("android.permission.CALL_PHONE");
            permissions.add("android.permission.WRITE_CONTACTS");
            permissions.add("android.permission.READ_CONTACTS");
            Calldorado.requestPermissions(activity, permissions, new Calldorado.CalldoradoPermissionCallback() {
                @Override
                public final void onInitDone(String[] permissionNames, int[] permissionResponse) {
                    if (PermissionChecker.checkSelfPermission(activity, "android.permission.READ_CONTACTS") == 0 && PermissionChecker.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE") == 0) {
                        CalldoradoHelper.showLastCallInfo(activity);
                    }
                }
            });
            return;
        }
        Contact contact = null;
        try {
            // Same two-step lookup as in search: first the cleaned number, swallowing a
            // NullPointerException, then the raw number; isContact becomes false only when both
            // give no named contact.
            String cleanNumber = CalldoradoUtils.cleanNumber(activity, phoneNumber)[0];
            Logger.d(TAG, "cleanNumber = " + cleanNumber);
            contact = ContactApi.getApi().getContactByPhone(activity, cleanNumber);
        } catch (NullPointerException ignored) {
        }
        if (contact == null || contact.getName() == null || contact.getName().isEmpty()) {
            Contact fallbackContact = ContactApi.getApi().getContactByPhone(activity, phoneNumber);
            if (fallbackContact == null || fallbackContact.getName() == null || fallbackContact.getName().isEmpty()) {
                isContact = false;
            }
        }
        // Call type is 2 for an incoming call and 3 otherwise; startCallerIdWithSearch derives the
        // isIncoming extra from the value 2.
        int callType = callInfo.isIncoming() ? 2 : 3;
        Logger.d(TAG, "isContact = " + isContact + " callType = " + callType);
        if (lastSearch != null) {
            startCallerIdWithSearch(activity, lastSearch, application, isContact, callType, callInfo);
        } else if (previousSearch != null) {
            startCallerIdWithSearch(activity, previousSearch, application, isContact, callType, callInfo);
        } else if (PermissionChecker.checkSelfPermission(activity, "android.permission.READ_CALL_LOG") == 0) {
            Cursor cursor = null;
            try {
                cursor = activity.getApplicationContext().getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{"number"}, null, null, "date DESC");
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex("number");
                    if (cursor.moveToFirst()) {
                        phoneNumber = cursor.getString(columnIndex);
                        Logger.i(TAG, "phoneNumber 2 =" + phoneNumber);
                    }
                } else {
                    Logger.e(TAG, "Cursor was null, not querying");
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                } else {
                    Logger.e(TAG, "Cursor was null, not closing");
                }
            }
            Calldorado.search(activity, new CDOPhoneNumber(phoneNumber));
        } else if (phoneNumber == null || phoneNumber.isEmpty()) {
            Toast.makeText(activity, "No information about last call available", Toast.LENGTH_SHORT).show();
        } else {
            Calldorado.search(activity, new CDOPhoneNumber(phoneNumber));
        }
    }

    /**
     * Schedules ad loading, then builds the extras that the caller-ID screen reads from the
     * search, the call callback and the contact flag, and passes them to startCallerIdActivity.
     */
    private static void startCallerIdWithSearch(Context context, Search search, CalldoradoApplication calldoradoApplication, boolean isContact, int callType, BlockCallback blockCallback) {
        // From API 23 ad loading is scheduled as a job; older versions start the loading service
        // directly.
        if (Build.VERSION.SDK_INT >= 23) {
            AdLoadingJobService.scheduleAdLoadingJob(context, "SEARCH_INTENT");
        } else {
            AdLoadingService.startLoading(context, "SEARCH_INTENT");
        }
        Bundle bundle = new Bundle();
        Logger.d(TAG, "callType = " + callType);
        bundle.putInt("callType", callType);
        bundle.putBoolean("completedCall", blockCallback.isCompletedCall());
        // The call time is formatted as hours and minutes in the default locale, for example
        // 14:05.
        bundle.putString("time", new SimpleDateFormat("HH:mm", Locale.getDefault()).format(Long.valueOf(blockCallback.getCallTime())));
        bundle.putBoolean("outgoing", !blockCallback.isIncoming());
        bundle.putBoolean("isBusiness", false);
        bundle.putBoolean("usePostLoading", true);
        bundle.putBoolean("isIncoming", callType == 2);
        // A known contact, a null search or any status other than 100 picks 2 for a completed
        // call, 3 for an incoming one and 4 otherwise; only a non-contact with status 100 gets 6.
        bundle.putInt("screen_type", isContact || search == null || search.getStatusCode().intValue() != 100 ? blockCallback.isCompletedCall() ? 2 : blockCallback.isIncoming() ? 3 : 4 : 6);
        // A null search falls back to the stored last search, and if that gives no JSON, a
        // placeholder is built below.
        if (search == null) {
            search = calldoradoApplication.getConfig().getLastSearch();
            JSONObject searchJson = Search.toJson(calldoradoApplication.getConfig().getLastSearch());
            if (searchJson != null) {
                bundle.putString("search", searchJson.toString());
            } else {
                // The placeholder holds one item with one phone set to the call's number and
                // status code 0, so the screen always receives a search with a number.
                Search placeholderSearch = new Search();
                Item item = new Item();
                ArrayList<Phone> phones = new ArrayList<>();
                Phone phone = new Phone();
                phone.setNumber(blockCallback.getPhoneNumber());
                phones.add(phone);
                item.setPhones(phones);
                ArrayList<Item> items = new ArrayList<>();
                items.add(item);
                placeholderSearch.setItems(items);
                placeholderSearch.setStatusCode(0);
                Logger.d(TAG, "ss= " + placeholderSearch.toString());
                bundle.putString("search", Search.toJson(placeholderSearch).toString());
            }
        } else {
            Logger.d(TAG, "search= " + search.toString());
            // A search without its own phone number takes the call's number before it is
            // serialised.
            if (!search.hasPhoneNumber()) {
                search.setPhoneNumber(blockCallback.getPhoneNumber());
            }
            bundle.putString("search", Search.toJson(search).toString());
        }
        // isBusiness, set false above, is overwritten from the first item only when the search has
        // a result.
        if (search != null) {
            Item firstItem = Search.getFirstItem(search);
            if (firstItem == null || !Search.hasResult(search)) {
                bundle.putBoolean("isBusiness", false);
            } else {
                bundle.putBoolean("isBusiness", firstItem.isBusiness());
            }
        }
        bundle.putBoolean("isInContacts", isContact);
        bundle.putString("from", "generateBundleToActivity");
        bundle.putString("phone", blockCallback.getPhoneNumber());
        startCallerIdActivity(context, bundle);
    }

    /**
     * Adds triggerAcFromHost to the prepared extras and starts the screen only when the stored
     * call state is 0; otherwise a stat records the skip.
     */
    private static void startCallerIdActivity(Context context, Bundle bundle) {
        Logger.i(TAG, "Ad loaded - starting activity!");
        Intent intent = new Intent(context, CallerIdActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("triggerAcFromHost", true);
        if (CalldoradoApplication.getInstance(context.getApplicationContext()).getBlockCallback().getCallState() == 0) {
            try {
                Logger.d(TAG, "Starting calleridactivity");
                StatsReceiver.broadCastStartActivity(context);
                // Start failures are printed and swallowed, so callers never see them.
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e2) {
                e2.printStackTrace();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } else {
            StatsReceiver.broadCastDontStartActivity(context);
            Logger.d(TAG, "Skipping start of activity");
        }
    }

    /**
     * Both bundle methods pass straight through to the client config.
     */
    public static void saveBundle(Context context, Bundle bundle) {
        CalldoradoApplication.getInstance(context).getConfig().saveBundle(bundle);
    }

    public static Bundle getBundle(Context context, Bundle bundle) {
        return CalldoradoApplication.getInstance(context).getConfig().getBundle(bundle);
    }

    // Decodes a string from the encoded table
    private static String decodeString(int base, short seed, byte lengthFactor) {
        byte[] data = encodedData;
        // Reading starts at base * 22 + 4 in the table and the output is lengthFactor * 9 + 14
        // bytes long.
        int start = base * 22 + 4;
        int length = lengthFactor * 9 + 14;
        // The first output byte comes from seed alone; each later byte is the previous value plus
        // the next table byte minus 8.
        int value = 103 - seed * 6;
        byte[] result = new byte[length];
        int last = length - 1;
        int position;
        int cursor;
        // With no table the cursor and first value are shifted, but the loop below still reads the
        // table.
        if (data == null) {
            position = 0;
            cursor = start;
            cursor++;
            value = start + value - 8;
        } else {
            position = 0;
            cursor = start;
        }
        while (true) {
            // The loop stops right after writing the last byte; the String(byte[], int)
            // constructor sets each char's high byte to 0, so every byte maps to one char.
            result[position] = (byte) value;
            if (position == last) {
                return new String(result, 0);
            }
            position++;
            byte next = data[cursor];
            cursor++;
            value = next + value - 8;
        }
    }

    private static void initEncodedData() {
        // The table is read only through decodeString, at offsets computed from its arguments.
        encodedData = new byte[]{75, -122, 115, -3, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7,
                27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
        decoderShift = 32;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to the type variable is erased at run time, so checked throwables
        // pass without being declared; the RuntimeException return type lets callers write "throw
        // sneakyThrow(x)".
        throw (T) thrown;
    }
}
