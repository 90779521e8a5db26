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
 * under the keys that InComingMessage and NotificationService read.
 */
public class SMSSetting_Activity extends AppCompatActivity {
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_setting);
        sharedPreferences = getSharedPreferences("prefs", Context.MODE_PRIVATE);

        // Defaults match the readers of these keys.
        onOffSwitch(R.id.swch_smsSender, "SMSState");
        onOffSwitch(R.id.swch_smsRead, "SMSReadState");
        onOffSwitch(R.id.swch_smsUnknown, "SMSAnnounceUnknown");
        MainActivity.isSMSSpeechOn = !sharedPreferences.getString("SMSState", "On").equals("Off");
        MainActivity.isReadSMSSpeechOn = !sharedPreferences.getString("SMSReadState", "On").equals("Off");

        SwitchCompat bluetooth = findViewById(R.id.swch_onlyBluetooth);
        bluetooth.setChecked(sharedPreferences.getBoolean("onlybluetooth", false));
        bluetooth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPreferences.edit().putBoolean("onlybluetooth", isChecked).commit();
            }
        });

        Spinner noTimes = findViewById(R.id.spinnerSMS);
        // The entries run 1, 2, 3 ..., so the stored count minus one is the position.
        noTimes.setSelection(sharedPreferences.getInt("noTimesAnnounceSMS", 1) - 1);
        noTimes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sharedPreferences.edit().putInt("noTimesAnnounceSMS",
                        Integer.parseInt(parent.getItemAtPosition(position).toString())).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        textField(R.id.namePrefix, "namePrefix", getString(R.string.text_prefix));
        textField(R.id.msgPrefix, "msgPrefix", getString(R.string.text_message_is));
    }

    /** A switch shown checked unless its key holds "Off"; it stores "On" or "Off". */
    private void onOffSwitch(int id, final String key) {
        SwitchCompat sw = findViewById(id);
        sw.setChecked(!sharedPreferences.getString(key, "On").equals("Off"));
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPreferences.edit().putString(key, isChecked ? "On" : "Off").commit();
                if (key.equals("SMSState"))
                    MainActivity.isSMSSpeechOn = isChecked;
                if (key.equals("SMSReadState"))
                    MainActivity.isReadSMSSpeechOn = isChecked;
            }
        });
    }

    private void textField(int id, final String key, String def) {
        EditText edit = findViewById(id);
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
