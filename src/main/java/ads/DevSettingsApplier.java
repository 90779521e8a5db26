/*
 * Applies call-screen setting flags that arrive as boolean extras of an Intent, but only when the
 * intent names this app's own package and a Configs object is available. Each extra that is absent
 * falls back to the matching current flag, so the intent needs only the keys it changes. When any
 * flag differs, the new Setting is stored, a counter in configs.cve() is raised by one and
 * ChangeNotifier is called. Both settings are logged whenever the package check passes, and the
 * two package names are logged on every call.
 */
package ads;

import android.content.Context;
import android.content.Intent;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.ui.settings.data_models.Setting;
import com.calldorado.ui.settings.data_models.SettingFlag;

public class DevSettingsApplier {

    private static final String logTag = "FBy";

    /**
     * getPackage() returns null for an intent with no explicit package, and in that case nothing
     * is applied; only the final log runs.
     */
    public static void applySettingsFromIntent(Context context, Intent intent) {

        String intentPackageName = intent.getPackage();
        Configs configs = CalldoradoApplication.PSl(context).aph();

        // The null test on intentPackageName runs first, so equals is never called on null.
        if (intentPackageName != null && configs != null
                && intentPackageName.equals(context.getPackageName())) {
            // Retrieve the current settings
            Setting appSettings = configs.x2g().KZ7();

            // Create new settings instance from the intent
            Setting devSettings = new Setting(
                    intent.getBooleanExtra("redial", appSettings.isNoAnswer()),
                    intent.getBooleanExtra("redial_in_contacts", appSettings.isNoAnswerInContacts()),
                    intent.getBooleanExtra("missed_call", appSettings.isMissedCall()),
                    intent.getBooleanExtra("missed_call_in_contacts", appSettings.isMissedCallInContacts()),
                    intent.getBooleanExtra("completed_call", appSettings.isCompletedCall()),
                    intent.getBooleanExtra("completed_call_in_contacts", appSettings.isCompletedCallInContacts()),
                    intent.getBooleanExtra("unknown_caller", appSettings.isUnknownCaller()),
                    intent.getBooleanExtra("location_enabled", appSettings.isLocationEnabled()),
                    intent.getBooleanExtra("tutorials_enabled", appSettings.isTutorialsEnabled()),
                    intent.getBooleanExtra("notifications_enabled", appSettings.isNotificationsEnabled())
            );

            // Save changes if there are any
            if (hasSettingsChanged(appSettings, devSettings)) {
                configs.x2g().Eog(devSettings, new SettingFlag(3));
                // Reads the counter with OMS() and writes it back one higher through PSl, so 4
                // becomes 5. An intent that repeats the current values leaves the counter
                // unchanged.
                configs.cve().PSl(configs.cve().OMS()+1);
                
                // Runs only after the new setting and the counter have both been written.
                new ChangeNotifier().notifyChange(context,logTag);
            }

            // These two lines are logged whenever the package check passes, whether or not
            // anything changed.
            DebugLog.i(logTag,"New settings from dev: "
            + devSettings.toString());

            DebugLog.i(logTag, "Current settings: "
            + appSettings.toString());

        }

        // Logged on every call, including when the package check fails, so a mismatch shows up in
        // the log.
        DebugLog.i(logTag, "Packagename from intent: " + intentPackageName
                + ", current context packagename: " + context.getPackageName());
    }

    // Compares every flag of the two settings by its string form
    public static boolean hasSettingsChanged(Setting current, Setting newSetting) {

        // String.valueOf of a boolean yields "true" or "false", so each test is a plain boolean
        // inequality. The same ten flags given to the Setting constructor are covered, and ||
        // stops at the first difference: current missed_call true against new false returns true
        // without checking the rest.
        boolean isChanged =
                !String.valueOf(current.isCompletedCall()).equals(String.valueOf(newSetting.isCompletedCall()))
                || !String.valueOf(current.isCompletedCallInContacts()).equals(String.valueOf(newSetting.isCompletedCallInContacts()))
                || !String.valueOf(current.isLocationEnabled()).equals(String.valueOf(newSetting.isLocationEnabled()))
                || !String.valueOf(current.isMissedCall()).equals(String.valueOf(newSetting.isMissedCall()))
                || !String.valueOf(current.isMissedCallInContacts()).equals(String.valueOf(newSetting.isMissedCallInContacts()))
                || !String.valueOf(current.isNoAnswer()).equals(String.valueOf(newSetting.isNoAnswer()))
                || !String.valueOf(current.isNoAnswerInContacts()).equals(String.valueOf(newSetting.isNoAnswerInContacts()))
                || !String.valueOf(current.isUnknownCaller()).equals(String.valueOf(newSetting.isUnknownCaller()))
                || !String.valueOf(current.isTutorialsEnabled()).equals(String.valueOf(newSetting.isTutorialsEnabled()))
                || !String.valueOf(current.isNotificationsEnabled()).equals(String.valueOf(newSetting.isNotificationsEnabled()));

        DebugLog.i(logTag, "Changes detected = " + isChanged);
        return isChanged;
    }
}
