/*
 * Binds each SMS-announcement control to a key in the private "prefs" file. On creation a control
 * shows the stored value or a default, and its listener commits every change back, so readers of
 * the file see it at once. The switches for the "SMSState" and "SMSReadState" keys also mirror
 * their state into static flags on MainActivity, which onCreate refreshes from the file. The
 * static helpers take the preferences as an argument so another screen can reuse them, while
 * textField relies on this activity's own field.
 */
package com.daldato.calleridannounce;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

/**
 * SMS announcement settings; every control writes straight to the "prefs" file as it changes,
 * under the keys that InComingMessage and NotificationService read. The control helpers serve
 * SpeakerSetting_Activity too.
 */
public class SMSSetting_Activity extends AppCompatActivity {
    /**
     * Set in onCreate before any helper runs; textField and its watchers read and write through
     * it.
     */
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_setting);
        sharedPreferences = getSharedPreferences("prefs", Context.MODE_PRIVATE);

        // Defaults match the readers of these keys.
        onOffSwitch(findViewById(R.id.swch_smsSender), sharedPreferences, "SMSState", "On");
        onOffSwitch(findViewById(R.id.swch_smsRead), sharedPreferences, "SMSReadState", "On");
        onOffSwitch(findViewById(R.id.swch_smsUnknown), sharedPreferences, "SMSAnnounceUnknown", "On");
        // Any stored value other than "Off", including a missing key that falls back to "On",
        // turns the flag on, the same test the switches use.
        MainActivity.isSMSSpeechOn = !sharedPreferences.getString("SMSState", "On").equals("Off");
        MainActivity.isReadSMSSpeechOn = !sharedPreferences.getString("SMSReadState", "On").equals("Off");
        boolSwitch(findViewById(R.id.swch_onlyBluetooth), sharedPreferences, "onlybluetooth", false);
        // The entries run 1, 2, 3 ..., so the stored count minus one is the position.
        numberSpinner(findViewById(R.id.spinnerSMS), sharedPreferences, "noTimesAnnounceSMS", 1, 1);

        textField(R.id.namePrefix, "namePrefix", getString(R.string.text_prefix));
        textField(R.id.msgPrefix, "msgPrefix", getString(R.string.text_message_is));
    }

    /** A switch shown checked unless its key holds "Off"; it stores "On" or "Off". */
    static void onOffSwitch(SwitchCompat sw, final SharedPreferences prefs, final String key, String def) {
        // The stored state is applied before the listener is attached, so loading doesn't write
        // the value back.
        sw.setChecked(!prefs.getString(key, def).equals("Off"));
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously on the UI thread, so the value is on disk before the
                // next change.
                prefs.edit().putString(key, isChecked ? "On" : "Off").commit();
                // Only these two keys have in-memory copies; every other key reaches only the
                // file.
                if (key.equals("SMSState"))
                    MainActivity.isSMSSpeechOn = isChecked;
                if (key.equals("SMSReadState"))
                    MainActivity.isReadSMSSpeechOn = isChecked;
            }
        });
    }

    static void boolSwitch(SwitchCompat sw, final SharedPreferences prefs, final String key, boolean def) {
        sw.setChecked(prefs.getBoolean(key, def));
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean(key, isChecked).commit();
            }
        });
    }

    /** A spinner of numbers starting at first; it shows the stored number and stores the chosen one. */
    static void numberSpinner(Spinner spinner, final SharedPreferences prefs, final String key, int def, int first) {
        // Position is the stored number minus first: with first 1 and a stored 3, position 2 is
        // selected.
        spinner.setSelection(prefs.getInt(key, def) - first);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen entry's text parsed as a number, not its position, so every
                // entry must be numeric text or parseInt throws NumberFormatException.
                prefs.edit().putInt(key, Integer.parseInt(parent.getItemAtPosition(position).toString())).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Shows the stored text or the default, then saves the whole text after every edit; clearing
     * the field stores "" instead of falling back to the default.
     */
    private void textField(int id, final String key, String def) {
        EditText edit = findViewById(id);
        // The text is set before the watcher is added, so loading doesn't trigger a save.
        edit.setText(sharedPreferences.getString(key, def));
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                sharedPreferences.edit().putString(key, s.toString()).commit();
            }
        });
    }
}
