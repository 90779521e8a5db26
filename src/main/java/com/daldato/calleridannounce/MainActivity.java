/*
 * The main screen of a caller-announcing app: it records a global on/off switch for announcing,
 * opens the feature settings screens, and walks the user through the system access the app relies
 * on. onCreate first handles the widget's turnon/turnoff intents, which only write the flag and
 * finish, and otherwise builds the UI, accepts the Calldorado conditions on a background thread,
 * and runs the permission check. onResume redraws the switch and asks about battery optimisation
 * only once notification access is granted. Two preference stores are in play: the named "prefs"
 * file holds the switch and feature states, and the default preferences hold the first-run flags.
 */
package com.daldato.calleridannounce;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.calldorado.Calldorado;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {


    static Bundle _savedInstance;
    public static Boolean isCallSpeechOn = true;
    public static Boolean isSMSSpeechOn = true;
    public static Boolean isReadSMSSpeechOn = true;

    public static double speechRate;
    public static double pitch;
    public static boolean isLoaded = false;
    public static Boolean isSeekChange = false;
    /**
     * Set to the current instance in onCreate, so it is replaced by each new instance; the
     * permission, battery and background-thread code pass it as the Context.
     */
    public static MainActivity _this;
    private final int CHECK_CODE = 0x1;
    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    private boolean isEnabledNLS = false;
    public static String country;
    SharedPreferences settings;
    /**
     * Copied from the default preferences in onCreate before anything reads it, and read again by
     * the background thread and checkPermissions, so it reflects the value at launch even after
     * checkPermissions stores false.
     */
    private static boolean firstTime;
    private static boolean firstTime2;
    /**
     * Only ever set to true by startCalldorado; nothing here reads it back.
     */
    private static boolean isCalldoradoSDKBeingStarted;
    private FirebaseAnalytics mFirebaseAnalytics;
    SharedPreferences sharedPreferences;

    Button btn_callerid, btn_Setting, btn_MoreApps, btn_FbLike;
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    private TextView btn_CallSetting, btn_SMSSetting, btn_SpeakerSetting, btn_more_apps, btn_test, btn_WhatsAppSetting, btn_CallBlocker;
    SharedPreferences.Editor editor;

    /**
     * Returns true when the permission is already granted; otherwise it appends the permission to
     * the list and returns false, so callers can count the missing ones.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            return false;
        }
        return true;
    }

    /**
     * Takes the user to the system list of battery optimisation exemptions and logs that the
     * screen was opened.
     */
    private void openBatterySettings() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        startActivity(intent);
        CallApp.sendEvent("open_battery_settings");
    }

    /**
     * Static, so it guards against a second battery dialog across instances; onCreate resets it
     * and only the dialog's OK button clears it.
     */
    private static boolean isAlertUp = false;

    /**
     * CallApp.isBatteryOptimizationEnabled is treated as true when no action is needed; a false
     * result logs an event and, unless a dialog is already up, asks the user to change the battery
     * setting.
     */
    private void checkBatteryOptimize() {
        Boolean result = CallApp.isBatteryOptimizationEnabled(_this);
        Log.d("app5", result.toString());
        if (result)
            CallApp.sendEvent("battery_optimize_off");
        // Choosing "Not Now" leaves isAlertUp set, so later onResume calls show no dialog until
        // onCreate resets the flag.
        if (!result && isAlertUp == false) {
            CallApp.sendEvent("battery_optimize_on");
            isAlertUp = true;
            new AlertDialog.Builder(this)
                    .setMessage("For this app to keep working, please set 'Battery' to 'Unrestricted' in the next screen for the app")
                    .setTitle("Disable Battery Opimizations")
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            openBatterySettings();
                            isAlertUp = false;
                        }
                    })
                    .setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    }).create().show();
        }
    }

    /**
     * Checks call log, phone state and contacts access, sends the user to a permission screen if
     * any is missing, then prompts for notification access and marks the first run as done.
     */
    private void checkPermissions() {
        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.READ_CALL_LOG))
            permissionsNeeded.add("READ_CALL_LOG");
        if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
            permissionsNeeded.add("READ_PHONE_STATE");
        if (!addPermission(permissionsList, Manifest.permission.READ_CONTACTS))
            permissionsNeeded.add("READ_CONTACTS");
        // On first run the missing permissions are handled by TestActivity with the
        // "checkpermissions" extra; on later runs CheckPermissions is opened instead.
        if (permissionsNeeded.size() > 0) {
            //ask for permissions
            Log.d("app5", "First time:  " + firstTime);
            if (firstTime) {
                Intent intent = new Intent(_this, TestActivity.class);
                intent.putExtra("checkpermissions", true);
                startActivity(intent);
            } else
                startActivity(new Intent(_this, CheckPermissions.class));
        } else {
            // PROCESS_OUTGOING_CALLS is requested only after the other three are granted, with
            // request code 8; onRequestPermissionsResult just forwards the result to the
            // superclass.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.PROCESS_OUTGOING_CALLS}, 8);
        }

        // Runs whether or not permissions were missing, so the notification access dialog can
        // appear on top of the permission screen.
        if (!isEnabled()) {
            showConfirmDialog();
        }
        // Clearing firstRun here means the first-run path (condition acceptance, the firstTime
        // event, TestActivity) runs only until checkPermissions finishes once.
        editor = settings.edit();
        Log.d("app5", "Setting First time false:   " + firstTime);
        editor.putBoolean("firstRun", false);
        editor.apply();
        editor.commit();
    }

    public void forceCrash() {
        throw new RuntimeException("This is a crash");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        _this = this;
        // Reset so a dialog left pending by an earlier instance cannot block the battery prompt in
        // this one.
        isAlertUp = false;
        if (!isTaskRoot() && getIntent() != null && getIntent().getBooleanExtra("from_aftercall", false)) {

            Log.d("app5", "in Main Actrivity from aftercall screen");

        }


        // Widget-style shortcut: stores app_active false and refreshes the widget before any
        // layout is inflated, then returns, so none of the setup below runs.
        if (getIntent().getBooleanExtra("turnoff", false)) {
            sharedPreferences = getSharedPreferences("prefs", 0);
            SharedPreferences.Editor e = sharedPreferences.edit();
            e.putBoolean("app_active", false);
            e.commit();
            WidgetDraw.WidgetRedrawNow();
            finish();
            return;
        }
        // Mirror of the turnoff case, storing app_active true.
        if (getIntent().getBooleanExtra("turnon", false)) {
            SharedPreferences sp = getSharedPreferences("prefs", 0);
            SharedPreferences.Editor e = sp.edit();
            e.putBoolean("app_active", true);
            e.commit();
            WidgetDraw.WidgetRedrawNow();
            finish();
            return;
        }
        setContentView(R.layout.activity_main);

        final TextView activeFlag = findViewById(R.id.activeFlag);
        sharedPreferences = getSharedPreferences("prefs", 0);
        // Tapping the banner flips app_active in "prefs" and recolours the banner at once, so the
        // user sees the new state without leaving the screen; the widget is redrawn after either
        // branch.
        activeFlag.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // A missing key counts as enabled, matching the default onResume uses.
                if (sharedPreferences.getBoolean("app_active", true)) {
                    activeFlag.setText("Announcing is Disabled");
                    activeFlag.setBackgroundColor(0xffff0000);
                    SharedPreferences.Editor e = sharedPreferences.edit();
                    e.putBoolean("app_active", false);
                    e.commit();

                } else {
                    activeFlag.setText("Announcing is Enabled");
                    activeFlag.setBackgroundColor(0xff9acd32);
                    SharedPreferences.Editor e = sharedPreferences.edit();
                    e.putBoolean("app_active", true);
                    e.commit();
                }
                WidgetDraw.WidgetRedrawNow();
            }
        });

        _savedInstance = savedInstanceState;

        //forcing the widget to update next
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs five seconds after onCreate on the main thread's Handler, whatever the user
                // has done in the meantime.
                WidgetDraw.WidgetRedrawNow();
            }
        }, 5000);


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The default preferences hold the first-run flags, kept apart from the "prefs" file used
        // for feature state.
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        String whatsAppSetting = sharedPreferences.getString("WhatsAppState", "Off");

        firstTime = settings.getBoolean("firstRun", true);
        Log.d("app5", "First time:  " + firstTime);
        firstTime2 = settings.getBoolean("firstRun2", true);
        boolean firstTime3 = settings.getBoolean("firstRun3", true);


        // Condition acceptance runs off the main thread, and any exception is swallowed, so a
        // failure there cannot stop the screen from opening.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // accept the Calldorado conditions on the first run
                    if (firstTime) {
                        HashMap<Calldorado.Condition, Boolean> hashMap = new HashMap<>();
                        hashMap.put(Calldorado.Condition.EULA, true);
                        hashMap.put(Calldorado.Condition.PRIVACY_POLICY, true);
                        Calldorado.acceptConditions(_this, hashMap);
                    }
                } catch (Exception e) {
                }
            }
        };
        thread.start();


        if (firstTime) {
            CallApp.mixpanelEvent("firstTime");
        }

        // When launched only to check notification access, onCreate stops after the check, and the
        // buttons and permission flow below are skipped.
        if (getIntent().hasExtra("check_notification_access")) {
            isEnabled();
            return;
        }

        country = getUserCountry(getApplicationContext());

        if (country != null) {

            Log.d("app", "countr code " + country);
            // getUserCountry already lower-cases, so a SIM code such as "IN" arrives as "in" and
            // matches; a null result skips this block entirely.
            if (country.toLowerCase().equals("in")) {
                //Turn on caller id for India users
                CallApp.sendEvent("country_india");
                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putString("callerid_enabled", "On");
                editor.commit();

            }
        }


        btn_CallSetting = findViewById(R.id.btnCallSetting);
        btn_CallBlocker = findViewById(R.id.btnCallBlocker);
        btn_WhatsAppSetting = findViewById(R.id.btnWhatsApp);
        btn_test = findViewById(R.id.btnTestSystem);
        btn_more_apps = findViewById(R.id.btnOpenGooglePlay);


        btn_SMSSetting = findViewById(R.id.btnSMSSetting);
        btn_SpeakerSetting = findViewById(R.id.btnSpeakerSetting);


        btn_CallBlocker.setOnClickListener(this);
        btn_CallSetting.setOnClickListener(this);
        btn_WhatsAppSetting.setOnClickListener(this);
        btn_SMSSetting.setOnClickListener(this);
        btn_SpeakerSetting.setOnClickListener(this);
        btn_more_apps.setOnClickListener(this);
        btn_test.setOnClickListener(this);

        // The blocked-numbers screen exists only on API 24 and above, and the button is shown only
        // when the system returns an intent for it.
        if (android.os.Build.VERSION.SDK_INT >= 24 ) { //24
            TelecomManager tcm = (TelecomManager) this.getSystemService(Context.TELECOM_SERVICE);
            Intent intent = tcm.createManageBlockedNumbersIntent();
            if(intent!=null)
                btn_CallBlocker.setVisibility(View.VISIBLE);
            else
                btn_CallBlocker.setVisibility(View.GONE);
        } else
            btn_CallBlocker.setVisibility(View.GONE);

        Log.d("app5", "First time:  " + firstTime);
        // The first run wraps checkPermissions so a failure to start the activity is logged as an
        // event rather than crashing; later runs call it only on API 23 and above, where runtime
        // permissions apply.
        if (firstTime)
            try {
                checkPermissions();
            } catch (Exception e) {
                CallApp.mixpanelEvent("ErrorOpenTestActivity");
            }
        else if (Build.VERSION.SDK_INT >= 23)
            //request here if not alread granted
            checkPermissions();

    }

    @Override
    public void onClick(View v) {
        Intent i;
        // Each settings button opens its own activity; only the test and Google Play buttons also
        // log an event.
        switch (v.getId()) {
            case R.id.btnTestSystem:
                CallApp.sendEvent("Click on test system button in main");

                startActivity(new Intent(this, TestActivity.class));
                break;
            case R.id.btnCallSetting:
                startActivity(new Intent(this, CallSetting_Activity.class));
                break;

            case R.id.btnWhatsApp:
                startActivity(new Intent(this, WhatsAppSetting_Activity.class));
                break;

            case R.id.btnSMSSetting:

                startActivity(new Intent(this, SMSSetting_Activity.class));

                break;

            case R.id.btnSpeakerSetting:
                startActivity(new Intent(this, SpeakerSetting_Activity.class));
                break;


            case R.id.btnCallBlocker:
                if (android.os.Build.VERSION.SDK_INT >= 24) {

                    try {
                        // Any failure to open the blocked-numbers screen is ignored, so the click
                        // then does nothing.
                        i = ((TelecomManager) this.getSystemService(Context.TELECOM_SERVICE)).createManageBlockedNumbersIntent();
                        startActivity(i, null);

                    } catch (Exception ex) {
                    }
                }
                break;
            case R.id.btnOpenGooglePlay:
                Log.d("TAGE", "OPEN GOOGLE PLAY");
                CallApp.sendEvent("click_google_play_button_main");
                // Opens the store app with a publisher search, then finishes this activity, so
                // going back returns to the previous task, not here.
                i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://search?q=pub:DaldaTo"));
                startActivity(i);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the speech engine whether voice data is installed; the answer comes back through
     * onActivityResult under CHECK_CODE.
     */
    private void checkTTS() {
        try {
            //check available tts data
            Intent checkTTSIntent = new Intent();
            checkTTSIntent
                    .setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            startActivityForResult(checkTTSIntent, CHECK_CODE);
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //handle tts check activity result
        if (requestCode == CHECK_CODE) {
            // Any result other than a pass opens the system installer for voice data; if no
            // activity can take that intent, a toast tells the user to install text to speech
            // instead.
            if (resultCode != TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                //data not installed - direct user to install it
                try {
                    Intent installIntent = new Intent();
                    installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    startActivity(installIntent);
                } catch (Exception ex) {
                    Toast.makeText(this, "Text To Speech needs to be installed from Google Play to use this app.", Toast.LENGTH_SHORT).show();

                }
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Prefers the SIM's country, falls back to the network's country on non-CDMA phones, and
     * returns a lower-case two-letter code or null; any exception, such as a missing telephony
     * service, also gives null.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            // Values that are not exactly two characters long, including empty strings, are
            // rejected and fall through to the network check.
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // device is not 3G (would be unreliable)
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Uses the field set in onCreate; the true default matches the banner's click handler.
        boolean isActive = sharedPreferences.getBoolean("app_active", true);
        TextView activeFlag = findViewById(R.id.activeFlag);
        if(!isActive){
            activeFlag.setText("Announcing is Disabled");
            activeFlag.setBackgroundColor(0xffff0000);
        }else{
            activeFlag.setText("Announcing is Enabled");
            activeFlag.setBackgroundColor(0xff749a28);
        }

        SharedPreferences sharedPreferences = this.getSharedPreferences(
                "prefs", 0);
        String whatsAppSetting = sharedPreferences.getString("WhatsAppState", "Off");
        String smsSetting = sharedPreferences.getString("SMSState", "Off");

        // The battery prompt is held back until notification access is granted, so the two system
        // dialogs are not stacked.
        if (isEnabled()) {
            checkBatteryOptimize();
        }

    }

    /**
     * Reads the secure setting that lists enabled notification listeners as flattened component
     * names joined by colons, and returns true if any entry belongs to this package. For
     * "pkgA/.ServiceA:thisPackage/.ServiceB" the second entry matches; an empty or missing setting
     * returns false.
     */
    private boolean isEnabled() {
        String pkgName = getPackageName();
        final String flat = Settings.Secure.getString(getContentResolver(),
                ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                // Entries that fail to parse come back null and are skipped rather than ending the
                // search.
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName()))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Only raises the static flag; starting the SDK itself is left to whatever reads it.
     */
    public static void startCalldorado() {
        isCalldoradoSDKBeingStarted = true;
    }

    /**
     * Any failure to open the notification listener settings, for example when no activity handles
     * the action, is ignored.
     */
    private void openNotificationAccess() {
        try {
            startActivity(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS));
        } catch (Exception e) {
        }
    }


    /**
     * Explains why notification access is needed; OK opens the settings screen and Cancel only
     * closes the dialog, so the check repeats on the next checkPermissions call.
     */
    private void showConfirmDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.notification_listener_service_explanation)
                .setTitle(R.string.notification_listener_service)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        openNotificationAccess();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                }).create().show();
    }

}
