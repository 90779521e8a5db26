/*
 * Lets the user turn on announcements for three messaging apps. Each one is kept as an "On"/"Off"
 * string in the "prefs" file under WhatsAppState, tangostate or snapchatstate. Switching one on
 * stores "On" and then checks whether this package is listed among the enabled notification
 * listeners. If it is not, a dialog leads to the system notification listener settings screen. On
 * back, the same check runs again: if access is still missing the user is asked before leaving,
 * otherwise the activity finishes.
 */
package com.daldato.calleridannounce;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

public class WhatsAppSetting_Activity extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    /**
     * Holds only the result of the last check made in a switch listener; onBackPressed calls
     * isEnabled afresh instead of reading this.
     */
    private boolean isEnabledNLS = false;
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    private SwitchCompat nameSwitch;

    private EditText namePrefixEdit;
    private EditText msgPrefixEdit;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp);

        nameSwitch = (SwitchCompat) findViewById(R.id.enableWhatsApp);
        SwitchCompat tangoAppSW=(SwitchCompat) findViewById(R.id.enableTango);
        SwitchCompat snapchatSW=(SwitchCompat) findViewById(R.id.enableSnapchat);

        sharedPreferences=getSharedPreferences("prefs", Context.MODE_PRIVATE);
        String whatsappstate=sharedPreferences.getString("WhatsAppState", "Off");
        // Each switch is first unchecked and then checked only when its stored value equals "On",
        // with "Off" as the default for a missing key. Listeners are attached afterwards, so
        // restoring the state here neither writes preferences nor opens the access dialog.
        nameSwitch.setChecked(false);

        String snapchatstate=sharedPreferences.getString("snapchatstate", "Off");
        snapchatSW.setChecked(false);
        if (snapchatstate!=null) {
            if (snapchatstate.equals("On")) {
                snapchatSW.setChecked(true);
            }
        }
        String tangostate=sharedPreferences.getString("tangostate", "Off");
        tangoAppSW.setChecked(false);
        if (tangostate!=null) {
            if (tangostate.equals("On")) {
                tangoAppSW.setChecked(true);
            }
        }

        if (whatsappstate!=null) {
            if (whatsappstate.equals("On")) {
                nameSwitch.setChecked(true);
            }
        }

        nameSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // "On" is committed before access is checked, so it stays stored even if the user
                // cancels the access dialog.
                if (isChecked){
                    SharedPreferences.Editor ss=sharedPreferences.edit();
                    ss.putString("WhatsAppState", "On");
                    ss.commit();

                    isEnabledNLS =isEnabled();
                    if (!isEnabledNLS){
                        showConfirmDialog();
                    }
                }else{
                    SharedPreferences.Editor ss=sharedPreferences.edit();
                    ss.putString("WhatsAppState", "Off");
                    ss.commit();
                }
            }
        });
        // Same pattern as the first switch, using the tangostate key.
        tangoAppSW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    SharedPreferences.Editor ss=sharedPreferences.edit();
                    ss.putString("tangostate", "On");
                    ss.commit();

                    isEnabledNLS =isEnabled();
                    if (!isEnabledNLS){
                        showConfirmDialog();
                    }
                }else{
                    SharedPreferences.Editor ss=sharedPreferences.edit();
                    ss.putString("tangostate", "Off");
                    ss.commit();
                }
            }
        });
        // Same pattern again, using the snapchatstate key.
        snapchatSW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    SharedPreferences.Editor ss=sharedPreferences.edit();
                    ss.putString("snapchatstate", "On");
                    ss.commit();

                    isEnabledNLS =isEnabled();
                    if (!isEnabledNLS){
                        showConfirmDialog();
                    }
                }else{
                    SharedPreferences.Editor ss=sharedPreferences.edit();
                    ss.putString("snapchatstate", "Off");
                    ss.commit();
                }
            }
        });



    }

    @Override
    public void onBackPressed() {

        // Checked again here because the user may have granted access in system settings and come
        // back.
        if (!isEnabled()){
            new AlertDialog.Builder(this)
                    .setMessage("Notification Access wasn't enabled.  Try again?")
                    .setTitle("Exit?")
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setCancelable(false)
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    })
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        // Stores "Off" for WhatsAppState and unchecks the first switch, which also
                        // fires its listener and writes "Off" once more; the activity stays open.
                        public void onClick(DialogInterface dialog, int whichButton) {
                            SharedPreferences.Editor ss=sharedPreferences.edit();
                            ss.putString("WhatsAppState", "Off");
                            ss.commit();
                            nameSwitch.setChecked(false);
                        }
                    }).create().show();
        }else {
            finish();
        }


    }

    // Checks whether this app is among the enabled notification listeners
    private boolean isEnabled() {
        // The secure setting is a colon-separated list of flattened component names such as
        // "a.b/.Svc:c.d/.Other". Each entry is parsed and matched on package name only, so any
        // listener component from this package counts. A null or empty setting gives false, and
        // entries that fail to parse are skipped.
        String pkgName = getPackageName();
        final String flat = Settings.Secure.getString(getContentResolver(),
                ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Opens the listener settings screen by its action string; if starting it throws, a long toast
     * is shown instead.
     */
    private void openNotificationAccess() {
        try {
            startActivity(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS));
        }catch (Exception xx){
            Toast.makeText(WhatsAppSetting_Activity.this, "There was a problem.  WhatsApp can't be enabled.", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Cancelable dialog: OK opens the settings screen, while Cancel or dismissing it does nothing
     * and leaves the switch on.
     */
    private void showConfirmDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.notification_listener_service_explanation)
                .setTitle(R.string.notification_listener_service)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                openNotificationAccess();

                            }

                        })
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {


                            }
                        }).create().show();
    }
}
