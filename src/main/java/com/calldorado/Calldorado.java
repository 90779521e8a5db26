package com.calldorado;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.calldorado.analytics.AlarmEventSender;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.analytics.WifiReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ui.views.custom.CalldoradoCustomView;
import com.calldorado.data.Setting;
import com.calldorado.manual_search.CDOPhoneNumber;
import com.calldorado.manual_search.CDOSearchProcessListener;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.stats.PeriodicDauFirstWorker;
import com.calldorado.stats.PeriodicDauSecondWorker;
import com.calldorado.util.ThirdPartyLibraries;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for Calldorado library
 */
public class Calldorado {

    /**
     * The null-context messages are built as MSG1 + method name + MSG2, e.g. "Context of hosting
     * app is null. Calldorado. getUserSettings may not work properly".
     */
    private static final String NULL_EXCEPTION_MSG1 = "Context of hosting app is null. Calldorado. ";
    private static final String NULL_EXCEPTION_MSG2 = " may not work properly";

    /**
     * Passed to setBlockType to choose whether a blocked call is hung up or muted.
     */
    public enum BlockType {HangUp, Mute}

    public enum Condition {
        EULA, PRIVACY_POLICY
    }

    /**
     * Where the opt-in page was opened from; DynamicOptIn reads its ordinal from the "origin" extra.
     */
    public enum OptinSource {
        APP_OPEN, RE_OPTIN_DIALOG, RE_OPTIN_NOTIFICATION, SETTINGS
    }

    /**
     * Starts the SDK without an Activity: initialises it, starts the stats alarm and the daily
     * workers, listens for Wi-Fi and charging, and starts the third-party libraries.
     */
    public static void start(@NonNull Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        CalldoradoPermissionHandler.init(app);
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStartedByManifest) {
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
        PeriodicDauFirstWorker.FirstWorkScheduler.enqueue(app);
        PeriodicDauSecondWorker.SecondWorkScheduler.enqueue(app);
        AlarmEventSender.start(app);
        app.registerReceiver(new WifiReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        app.registerReceiver(new StatsReceiver(), new IntentFilter(Intent.ACTION_POWER_CONNECTED));
        ThirdPartyLibraries libraries = new ThirdPartyLibraries(app, CalldoradoApplication.getInstance(app).getClientConfig());
        libraries.initP3();
        libraries.initTenjin();
        // With no advertising id yet, the Tutela receiver fetches one once the SDK is up.
        libraries.initTutela(CalldoradoApplication.getInstance(app).getAdid(app));
    }

    /**
     * Turns the support e-mail in the settings on or off and sets its address.
     */
    public static void enableSettingsSupport(@NonNull Context context, boolean enabled, String email) {
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        config.setSupportEmailEnabled(enabled);
        config.setSupportEmail(email);
    }

    /**
     * The map is handed over as given; conditions missing from it are not filled in here.
     */
    public static void acceptConditions(@NonNull Context context,
                                        Map<Condition, Boolean> conditionsMap) {
        CalldoradoHelper.acceptConditions(context, conditionsMap);
    }

    public static Map<Condition, Boolean> getAcceptedConditions(@NonNull Context context) {
        return CalldoradoHelper.getAcceptedConditions(context);
    }

    /**
     * Check if it has been detected that the app is running in an EEA country.
     */
    public static boolean isEEAMode(@NonNull Context context) {
        return CalldoradoApplication.getInstance(context).isEEAMode();
    }

    /**
     * Called to supply a custom view within the WIC view
     */
    // Set a custom view for the WIC
    public static void setWicActionCustomView(@NonNull CalldoradoCustomView customView) {
        // The context comes from the custom view itself, so the view must already have one.
        CalldoradoApplication.getInstance(customView.getContext()).setWicActionCustomView(customView);
    }

    /**
     * This displays a custom view that covers the whole topview of the WIC
     */
    public static void setWicDisplayCustomView(@NonNull CalldoradoCustomView customView) {
        // Context is taken from the view, as in setWicActionCustomView.
        CalldoradoApplication.getInstance(customView.getContext()).setWicDisplayCustomView(customView);
    }


    /**
     * This will display a custom view as the aftercall screen when an incoming call ends.
     */
    public static void setAftercallCustomView(@NonNull CalldoradoCustomView customView) {
        // Context is taken from the view, as in setWicActionCustomView.
        CalldoradoApplication.getInstance(customView.getContext()).setAftercallCustomView(customView);
    }

    /**
     * This method returns a Setting object that contains all customizations that can be done by your app
     *
     * @param mContext Context of the presently running app
     */
    public static Setting getUserSettings(@NonNull Context mContext) {
        // The exception is thrown and caught at once, so nothing is reported and a null context
        // still reaches getInstance below. Every check written this way behaves the same.
        if (mContext == null) {
            try {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "getUserSettings" + NULL_EXCEPTION_MSG2);
            } catch (RuntimeException cdrE) {
                // Ignored
            }
        }
        // Reads the current setting through the shared application instance, so the result
        // reflects any earlier changes.
        return CalldoradoApplication.getInstance(mContext).getConfig().getUserSettings();
    }

    /**
     * This method starts Calldorado.
     *
     * @param mActivity  The activity from which it is started
     * @param devPerms   The optional permissions the developer wants the CD lib to help request
     * @param inBundle   The android bundle
     *
     */
    public static void startCalldorado(@NonNull Activity mActivity,
                                       ArrayList<String> devPerms,
                                       Bundle inBundle) {
        if (mActivity == null) {
            try {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "startCalldorado" + NULL_EXCEPTION_MSG2);
            } catch (RuntimeException cdrE) {
                // Ignored
            }
        }
        // Setup runs only when inBundle is null. A non-null bundle turns the whole call into a
        // no-op, so repeated calls with a saved state never start setup twice.
        if (inBundle == null) {
            CalldoradoPermissionHandler.initCalldorado(mActivity, false,
                    devPerms, null);
        }
    }

    /**
     * This method starts Calldorado.
     *
     *
     * @param mActivity         The activity from which it is started
     * @param inBundle          The android bundle
     */
    public static void startCalldorado(@NonNull Activity mActivity,
                                       Bundle inBundle) {
        if (mActivity == null) {
            try {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "startCalldorado" + NULL_EXCEPTION_MSG2);
            } catch (RuntimeException cdrE) {
                // Ignored
            }
        }
        // Same rule: a non-null inBundle skips the standard setup entirely.
        if (inBundle == null) {
            CalldoradoHelper.startCalldorado(mActivity);
        }
    }

    /**
     * This method starts Calldorado.
     *
     *
     * @param mActivity         The activity from which it is started
     * @param extras            Extras passed on to the setup
     * @param inBundle          The android bundle
     */
    public static void startCalldorado(@NonNull Activity mActivity,
                                       Bundle extras, Bundle inBundle) {
        if (mActivity == null) {
            try {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "startCalldorado" + NULL_EXCEPTION_MSG2);
            } catch (RuntimeException cdrE) {
                // Ignored
            }
        }
        // extras are only used on this path; with a non-null inBundle they are ignored.
        if (inBundle == null) {
            CalldoradoHelper.startCalldoradoWithBundle(mActivity, extras);
        }
    }


    /**
     * Set a color palette for the aftercall screen
     *
     * @param mContext          Context of the presently running app
     * @param textAndIconColor  Color of texts and icons
     * @param bgLeftLightColor  Left, lighter background color
     * @param bgRightDarkColor  Right, darker background color
     */
    public static void setCalldoradoAftercallColors(@NonNull Context mContext,
                                                    int textAndIconColor,
                                                    int bgLeftLightColor,
                                                    int bgRightDarkColor){
        // The try covers both the check and the helper call. A null context skips the helper, and
        // any RuntimeException from the helper is printed rather than passed to the caller.
        try {
            if (mContext == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "setCalldoradoAftercallColors" + NULL_EXCEPTION_MSG2);
            }
            CalldoradoHelper.setAftercallColors(mContext, textAndIconColor,
                    bgLeftLightColor, bgRightDarkColor);
        } catch (RuntimeException cdrE) {
            cdrE.printStackTrace();
        }
    }

    /**
     * Set a color palette for the whoisit screen
     *
     * @param mContext          Context of the presently running app
     * @param textAndIconColor  Color of texts and icons
     * @param bgColor           Background color
     */
    public static void setCalldoradoWICColors(@NonNull Context mContext,
                                              int textAndIconColor,
                                              int bgColor){
        // Same pattern as the aftercall colors: a null context skips the helper and runtime
        // failures are only printed.
        try {
            if (mContext == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "setCalldoradoAftercallColors" + NULL_EXCEPTION_MSG2);
            }
            CalldoradoHelper.setWicColors(mContext, textAndIconColor, bgColor);
        } catch (RuntimeException cdrE) {
            cdrE.printStackTrace();
        }

    }

    /**
     * Shows the Optin presentation.
     *
     * @param mContext          Context of the presently running app
     */
    public static void showOptInPresentation(@NonNull Activity mContext){
        // The caught exception does not stop execution; a null activity is still passed to
        // showOptin.
        if (mContext == null) {
            try {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "showOptInPresentation" + NULL_EXCEPTION_MSG2);
            } catch (RuntimeException cdrE) {
                // Ignored
            }
        }
        CalldoradoHelper.showStandAloneOptin(mContext);
    }

    /**
     * Sets the targeting options used by the Calldorado lib
     *
     * @param mContext        Context of the presently running app
     * @param targetingOptions Targeting Options passed as a hashmap
     */
    public static void setTargetingOptions(@NonNull Context mContext,
                                           @NonNull HashMap<TargetingOption, String> targetingOptions) {
        // A null context still reaches the helper; the targeting map is passed on unchanged.
        if (mContext == null) {
            try {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "setTargetingOptions" + NULL_EXCEPTION_MSG2);
            } catch (RuntimeException cdrE) {
                // Ignored
            }
        }
        CalldoradoHelper.setTargetingOptions(mContext, targetingOptions);
    }

    /**
     * Opens the Calldorado settings
     *
     * @param mActivity        Context of the presently running app
     */
    public static void createCalldoradoSettingsActivity(@NonNull Activity mActivity){
        if (mActivity == null) {
            try {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "createCalldoradoSettingsActivity" + NULL_EXCEPTION_MSG2);
            } catch (RuntimeException cdrE) {
                // Ignored
            }
        }
        CalldoradoHelper.openSettings(mActivity);
    }

    /**
     * This method disables/enables certain features according to the developer's decision
     *
     * @param mContext Context of the presently running app
     */

    public static void setCustomSettingsFeatures(Context mContext,
                                                 boolean wic,
                                                 boolean wic_contacts,
                                                 boolean redial,
                                                 boolean redial_contacts,
                                                 boolean missed_call,
                                                 boolean missed_call_contacts,
                                                 boolean completed_call,
                                                 boolean completed_call_contacts,
                                                 boolean unknown_caller,
                                                 boolean use_location,
                                                 boolean tutorials){
        if (mContext == null) {
            try {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "setCustomSettingsFeatures" + NULL_EXCEPTION_MSG2);
            } catch (RuntimeException cdrE) {
                // Ignored
            }
        }
        // The eleven flags are forwarded in declaration order, so reordering parameters here must
        // be matched in the helper call.
        CalldoradoHelper.sendPriorities(mContext, wic, wic_contacts, redial,
                redial_contacts, missed_call, missed_call_contacts, completed_call, completed_call_contacts,
                unknown_caller, use_location, tutorials);
    }



    /**
     * This method starts Calldorado.
     *
     * @param mActivity The activity from which it is started
     * @param devPerms  The optional permissions the developer wants the CD lib to help request
     * @param inBundle  The android bundle
     * @param mCallback The callback when init is done, will return success + list of done permissions
     */
    public static void startCalldorado(@NonNull Activity mActivity,
                                       ArrayList<String> devPerms,
                                       Bundle inBundle,
                                       @NonNull CalldoradoFullCallback mCallback) {
        if (mActivity == null) {
            try {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "startCalldorado" + NULL_EXCEPTION_MSG2);
            } catch (RuntimeException cdrE) {
                // Ignored
            }
        }
        // Init and the callback only happen when inBundle is null; otherwise mCallback is never
        // called.
        if(inBundle == null) {
            CalldoradoPermissionHandler.initCalldoradoFullCallback(mActivity, devPerms, mCallback);
        }
    }

    /**
     * This method starts Calldorado.
     *
     * @param mActivity         The activity from which it is started
     * @param devPerms          The optional permissions the developer wants the CD lib to help request
     * @param inBundle          The android bundle
     * @param mCallback         The callback when init is done, will return list of done permissions
     */
    public static void startCalldorado(@NonNull Activity mActivity,
                                       ArrayList<String> devPerms,
                                       Bundle inBundle,
                                       @NonNull CalldoradoPermissionCallback mCallback) {
        if (mActivity == null) {
            try {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "startCalldorado" + NULL_EXCEPTION_MSG2);
            } catch (RuntimeException cdrE) {
                // Ignored
            }
        }
        // With a non-null inBundle, mCallback is never called.
        if (inBundle == null) {
            CalldoradoPermissionHandler.initCalldoradoPermissionCallback(mActivity, devPerms, mCallback);
        }
    }

    /**
     * This method starts Calldorado.
     *
     *
     * @param mActivity         The activity from which it is started
     * @param inBundle          The android bundle
     * @param mCallback         The callback when init is done
     */
    public static void startCalldorado(@NonNull Activity mActivity,
                                       Bundle inBundle,
                                       @NonNull CalldoradoBaseCallback mCallback) {
        if (mActivity == null) {
            try {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "startCalldorado" + NULL_EXCEPTION_MSG2);
            } catch (RuntimeException cdrE) {
                // Ignored
            }
        }
        // With a non-null inBundle, mCallback is never called.
        if (inBundle == null) {
            CalldoradoPermissionHandler.initCalldoradoBaseCallback(mActivity, mCallback);
        }
    }


    /**
     * This method starts Calldorado.
     *
     *
     * @param mActivity         The activity from which it is started
     * @param inBundle          The android bundle
     * @param mCallback         The callback when init is done, will return if the init succeeded
     */
    public static void startCalldoradoNoPermissionHandling(@NonNull Activity mActivity,
                                                           Bundle inBundle,
                                                           @NonNull CalldoradoOptinCallback mCallback) {
        if (mActivity == null) {
            try {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "startCalldoradoNoPermissionHandling" + NULL_EXCEPTION_MSG2);
            } catch (RuntimeException cdrE) {
                // Ignored
            }
        }
        // With a non-null inBundle, mCallback is never called.
        if (inBundle == null) {
            CalldoradoPermissionHandler.initCalldoradoNoPermissionHandling(mActivity, mCallback);
        }
    }


    /**
     * Asks for permissions needed
     */
    public static void requestPermissions(@NonNull Activity activity,
                                          ArrayList<String> inPermissions,
                                          CalldoradoPermissionCallback permissionCallback) {
        if (activity == null) {
            try {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "requestPermissions" + NULL_EXCEPTION_MSG2);
            } catch (RuntimeException cdrE) {
                // Ignored
            }
        }
        // The list and the callback are passed on unchanged, even when null.
        CalldoradoPermissionHandler.requestPermissions(activity, inPermissions, permissionCallback);
    }

    /**
     * Asks for permissions needed
     */
    public static void requestPermission(@NonNull Activity activity,
                                         String inPermissions,
                                         CalldoradoPermissionCallback permissionCallback) {
        if (activity == null) {
            try {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "requestPermission" + NULL_EXCEPTION_MSG2);
            } catch (RuntimeException cdrE) {
                // Ignored
            }
        }
        // A single permission is wrapped in a one-element list so it follows the same path as
        // requestPermissions. A null permission becomes a list holding one null.
        ArrayList<String> tmpList = new ArrayList<>();
        tmpList.add(inPermissions);
        CalldoradoPermissionHandler.requestPermissions(activity, tmpList, permissionCallback);
    }




    /**
     * Asks for the overlay permission
     */
    public static void requestOverlayPermission(@NonNull Activity activity,
                                                CalldoradoOverlayCallback overlayCallback) {
        // Unlike most null checks here, this one sits inside the try, so a null activity skips the
        // handler and only prints a stack trace. The overlay callback is not called in that case.
        try {
            if (activity == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "requestPermission" + NULL_EXCEPTION_MSG2);
            }
            CalldoradoPermissionHandler.handleOverlayPermission(activity, overlayCallback);

        } catch (RuntimeException cdrE) {
            cdrE.printStackTrace();
        }

    }

    /**
     * Check if some permission was granted
     */
    public static boolean hasPermission(@NonNull Activity activity,
                                        String permission) {
        if (activity == null) {
            try {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "hasPermission" + NULL_EXCEPTION_MSG2);
            } catch (RuntimeException cdrE) {
                // Ignored
            }
        }
        // A null activity is still passed to the handler.
        return CalldoradoPermissionHandler.hasPermission(activity, permission);
    }




    /**
     * Sets up the dynamic re-engagement field of the calldorado widget
     *
     * @param mContext Context of the presently running app
     * @param mField The field that contains the data in the dynamic re-engagement
     */
    public static void setupDynamicReEngagementField(@NonNull Context mContext,
                                                     @NonNull ReEngagementField mField) {
        if (mContext == null) {
            try {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "setupDynamicReEngagementField" + NULL_EXCEPTION_MSG2);
            } catch (RuntimeException cdrE) {
                // Ignored
            }
        }
        // mField is sent as is; none of its values are checked here.
        CalldoradoHelper.setupDynamicReengagement(mContext, mField);
    }

    public static void search(@NonNull Activity activity, @NonNull CDOPhoneNumber cdoPhoneNumber, CDOSearchProcessListener cdoSearchProcessListener){
        if (activity == null) {
            try {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "search" + NULL_EXCEPTION_MSG2);
            } catch (RuntimeException cdrE) {
                // Ignored
            }
        }
        // The listener may be null; the helper receives it unchanged.
        CalldoradoHelper.search(activity, cdoPhoneNumber, cdoSearchProcessListener);
    }

    public static void search(@NonNull Activity activity, @NonNull CDOPhoneNumber cdoPhoneNumber){
        if (activity == null) {
            try {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "search" + NULL_EXCEPTION_MSG2);
            } catch (RuntimeException cdrE) {
                // Ignored
            }
        }
        // Same as the three-argument search, with no listener to report progress.
        CalldoradoHelper.search(activity, cdoPhoneNumber, null);
    }

    /**
     * Deletes the application data and closes the app
     */
    public static void deleteApplicationDataAndCloseApp(@NonNull Activity activity) {
        if (activity == null) {
            try {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "deleteApplicationDataAndCloseApp" + NULL_EXCEPTION_MSG2);
            } catch (RuntimeException cdrE) {
                // Ignored
            }
        }
        // Only shows a dialog; any deletion depends on what happens in that dialog.
        CalldoradoHelper.showDeleteInfoDialog(activity);
    }

    /**
     * Gets user consent to give personalized ad information
     */
    public static boolean isAdPersonalizationEnabled(@NonNull Context mContext) {
        if (mContext == null) {
            try {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "isAdPersonalizationEnabled" + NULL_EXCEPTION_MSG2);
            } catch (RuntimeException cdrE) {
                // Ignored
            }
        }
        // A null context is still passed on.
        return CalldoradoHelper.hasConsent(mContext);
    }

    /**
     * Takes the user to the Google ad settings
     */
    public static void takeUserToGoogleAdSettings(@NonNull Activity activity) {
        if (activity == null) {
            try {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "takeUserToGoogleAdSettings" + NULL_EXCEPTION_MSG2);
            } catch (RuntimeException cdrE) {
                // Ignored
            }
        }
        CalldoradoHelper.showConsentScreen(activity);
    }
    /**
     * Activates or deactivates call blocking
     */
    public static void activateCallBlocking(Context context, boolean activated, String activityToLaunch){

        // No null check on any argument; values go straight to the helper.
        CalldoradoHelper.setCustomOption(context, activated, activityToLaunch);
    }

    /**
     * Splits a number into two parts; returns two empty strings for invalid input
     */
    public static String[] getSplitNumber(@NonNull Context context, @NonNull String phoneNumber){
        // For invalid input the result is always a two-element array of empty strings.
        String[] array = {"", ""};
        // length() <= 0 can only mean an empty string; a blank string of spaces passes this check.
        if (context == null || phoneNumber == null || phoneNumber.length() <= 0){
            return array;
        }
        // The helper's array is returned as is, with no check on its length.
        return CalldoradoHelper.getCleanNumber(context, phoneNumber);
    }

    /**
     * Adds a block entry unless it is already present
     */
    public static void addBlockEntryIfNotPresent(Context context, String startsWith, String realphoneNumber, String entryId) {

        // Whether a duplicate is skipped is decided by the helper; nothing is checked here.
        CalldoradoHelper.blockNumber(context, startsWith, realphoneNumber, entryId);
    }

    /**
     * Deletes a block entry if it is present
     */
    public static void deleteBlockEntryIfPresent(Context context, String startsWith, String realphoneNumber) {

        CalldoradoHelper.unblockNumber(context, startsWith, realphoneNumber);
    }

    /**
     * Blocks numbers starting with the given number
     */
    public static void addBlockNumberStartingWith(Context context, String startsWith, String realphoneNumber) {


        CalldoradoHelper.blockPrefix(context, startsWith, realphoneNumber);
    }

    /**
     * Sets the Blocktype (Mute/Hangup) that will be used to block a call
     */
    public static void setBlockType(Context context, BlockType blockType) {

        CalldoradoHelper.setBlockType(context, blockType);
    }

    /**
     * Sets whether international numbers are blocked
     */
    public static void setBlockInternationalNumbers(Context context, boolean enabled) {

        CalldoradoHelper.setBlockInternational(context, enabled);
    }

    /**
     * Sets whether private numbers are blocked
     */
    public static void setBlockPrivateNumbers(Context context, boolean enabled) {

        CalldoradoHelper.setBlockHidden(context, enabled);
    }

    /**
     * Get full list of blocked numbers
     */
    public static ArrayList<String> getBlockEntries(Context context) {
        // Returns whatever list the helper builds; it may be shared with or copied from stored
        // data.
        return CalldoradoHelper.getBlockedNumbers(context);
    }

    /**
     * Mute or Hangup the current call
     */
    public static void muteOrHangupCall(Context context) {

        CalldoradoHelper.blockCurrentCall(context);
    }


    public static void sendStat(Context context, String statmessage) {

        CalldoradoHelper.sendInAppStat(context, statmessage);
    }

    /**
     * Returns the version
     */
    public static String getVersion(Context context) {

        return CalldoradoHelper.getSdkVersion(context);
    }

    /**
     * Applies the configuration given in the bundle
     */
    public static void setConfig(Context context, Bundle settings) {

        CalldoradoHelper.saveBundle(context, settings);
    }

    /**
     * Shows the screen of the last call
     */
    public static void showLastCallScreen(Activity context) {

        CalldoradoHelper.showLastCallInfo(context);
    }

    /**
     * Returns the configuration
     */
    public static Bundle getConfig(Context context, Bundle returnValues) {

        // returnValues is handed to the helper; the returned bundle comes from the helper.
        return CalldoradoHelper.getBundle(context, returnValues);
    }


    /**
     * Icon IDs run from 1 to 10. Only the int value is stored in ReEngagementField, so renumbering
     * an icon changes what existing fields point to. The value 0 matches no icon.
     */
    public enum ReEngagementIcon {
        Brush(1),
        Crown(2),
        Arrow_Material(3),
        Note(4),
        Paw(5),
        Pen(6),
        Trophy(7),
        Star(8),
        Weather(9),
        Arrow(10);
        /**
         * Set only by the enum constructor and never changed afterward.
         */
        private final int value;

        ReEngagementIcon(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    // Enum containing targeting expansion fields:
    public enum TargetingOption {
        BirthDate,
        Gender,
        Education,
        MaritalStatus,
        HouseholdIncome,
        ParentalStatus,
        Interests
    }


    //Class containing data fields that are used in the re-engagement feature
    public static class ReEngagementField {
        // General
        private String fieldName;
        private String deeplinkUrl;
        private String message;
        private int imageId;
        /**
         * Each constructor sets either imageId or imageByteArray. The other one keeps its default
         * of 0 or null.
         */
        private byte[] imageByteArray;
        private long startDate;
        private long endDate;

        public ReEngagementField(String fieldName,
                                 String deeplinkUrl,
                                 String message) {
            // Defaults are the Arrow icon (ID 10), a start of the current time in epoch
            // milliseconds, and an end of Long.MAX_VALUE − 1 (9223372036854775807 − 1 =
            // 9223372036854775806).
            this(fieldName, deeplinkUrl, message, ReEngagementIcon.Arrow,
                    Calendar.getInstance().getTime().getTime(), 9223372036854775806L); // INFINITE - 1

        }

        public ReEngagementField( String fieldName,
                                  String deeplinkUrl,
                                  String message,
                                  byte[] imageByteArray) {
            // Same defaults for the dates. imageId stays 0 because no icon is given.
            this(fieldName, deeplinkUrl, message, imageByteArray,
                    Calendar.getInstance().getTime().getTime(), 9223372036854775806L); // INFINITE - 1

        }

        public ReEngagementField(String fieldName,
                                 String deeplinkUrl,
                                 String message,
                                 @Nullable ReEngagementIcon imageId, long startDate, long endDate) {
            this.fieldName = fieldName;
            this.deeplinkUrl = deeplinkUrl;
            this.message = message;
            // A null icon is stored as 0, the ID no icon uses.
            this.imageId = (imageId == null ? 0 : imageId.getValue());
            this.startDate = startDate;
            this.endDate = endDate;
        }

        public ReEngagementField(String fieldName,String deeplinkUrl,
                                 String message, byte[] imageByteArray,
                                 long startDate, long endDate) {
            this.fieldName = fieldName;
            this.deeplinkUrl = deeplinkUrl;
            this.message = message;
            // The array is kept by reference, so later changes to the caller's array show up here.
            this.imageByteArray = imageByteArray;
            this.startDate = startDate;
            this.endDate = endDate;
        }

        /**
         * @return Name of the field
         */
        public String getFieldName() {
            return fieldName;
        }

        /**
         * @param fieldName Name of the field
         */
        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }

        /**
         * @return Returns the redirect URL
         */
        public String getDeeplinkUrl() {
            return deeplinkUrl;
        }

        /**
         * Url to redirect to when the user interacts with the dynamic field
         *
         * @param deeplinkUrl The redirect URL
         */
        public void setDeeplinkUrl(String deeplinkUrl) {
            this.deeplinkUrl = deeplinkUrl;
        }

        /**
         * Message to be displayed
         *
         * @return Message given when creating the object
         */
        public String getMessage() {
            return message;
        }

        /**
         * @param message Message to display on the dynamic field
         */
        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * @return ID of message icon
         */
        public int getImageId() {
            return imageId;
        }

        /**
         * Set an icon to be displayed in the re-engagement field
         * The ID is 0 if null is given
         *
         * @param imageId Icon to display
         */

        public void setImageId(@Nullable ReEngagementIcon imageId) {
            // Does not clear imageByteArray; both may be set at once.
            this.imageId = (imageId == null ? 0 : imageId.getValue());
        }

        /**
         * Set arbitrary image to be displayed in the re-engagement field
         *
         * @param byteArray An image converted into a byte array
         */
        public void setImageByteArray(byte[] byteArray) {
            // Stores the given reference; does not clear imageId.
            this.imageByteArray = byteArray;
        }

        public byte[] getImageByteArray() {
            // Returns the stored array itself, so a caller can change the field's contents through
            // it.
            return imageByteArray;
        }

        public long getStartDate() {
            return startDate;
        }

        /**
         * No check that the start stays before endDate.
         */
        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }
    }

    public interface CalldoradoFullCallback {
        /**
         * Gets triggered when the Calldorado init is done
         *
         * @param success   If init succeeded
         * @param perms     A list of permissions in constant form from Manifest.permission.*
         * @param grantResults Resultcode for the permission
         */
        public void onInitDone(boolean success, String[] perms, int[] grantResults);
    }

    /**
     * success reports the outcome of the overlay permission request.
     */
    public interface CalldoradoOverlayCallback {
        public void onPermissionFeedback(boolean success);
    }

    public interface CalldoradoPermissionCallback {
        /**
         * @param perms     A list of permissions in constant form from Manifest.permission.*
         * @param grantResults Resultcode for the permission
         */
        public void onInitDone(String[] perms, int[] grantResults);
    }

    public interface CalldoradoBaseCallback {
        /**
         * Gets triggered when the Calldorado init is done
         *
         */
        public void onInitDone();
    }

    public interface CalldoradoOptinCallback {
        /**
         * Gets triggered when the Calldorado init is done
         *
         * @param success If init succeeded
         */
        public void onInitDone(boolean success);
    }
}
