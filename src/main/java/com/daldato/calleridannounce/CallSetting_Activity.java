/*
 * Settings screen that reads each announcer option from the "prefs" preferences, shows it in
 * switches, text fields and a spinner, and writes every change straight back. The options cover
 * speaking the caller's name, announcing unknown numbers, how many times to announce, the text
 * spoken before and after the name, and whether caller id is enabled. The use_callderado
 * preference and MainActivity.country decide which caller id control is shown. The speech switch
 * also copies its state into MainActivity.isCallSpeechOn.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.calldorado.Calldorado;

public class CallSetting_Activity extends AppCompatActivity {
    TextView callerIDSettings;
    /**
     * Holds the activity so the anonymous listeners can hand it to the Calldorado settings screen.
     */
    CallSetting_Activity _this;
    private SwitchCompat swch_SpeakCallerName, swch_announceUnknown;
    private SwitchCompat readSwitch;
    SharedPreferences sharedPreferences;
    Spinner noTimeSpinner;
    private EditText beforeNameEdit;
    private EditText afterNameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //setContentView()方法：設定螢幕顯示的作業頁面
        setContentView(R.layout.activity_call_setting_);
        _this=this;
        //findViewById()被用來查找頁面所定義的每個 widget

        swch_SpeakCallerName = findViewById(R.id.swch_SpeakCallerName);
        swch_announceUnknown = findViewById(R.id.swch_announceUnknown);
        noTimeSpinner = findViewById(R.id.spinner);
        afterNameEdit = findViewById(R.id.afterName);
        beforeNameEdit = findViewById(R.id.beforeName);

        sharedPreferences = getSharedPreferences("prefs",Context.MODE_PRIVATE);

        String wantName = sharedPreferences.getString("SwitchState", "On");
        boolean wantUnknownName = sharedPreferences.getBoolean("AnnounceUnknowSwitchState", true);
        int noTimes = sharedPreferences.getInt("noTimesAnnouncer", 2);
        readSwitch = findViewById(R.id.swch_enableCallerID);
        // Spinner positions start at 0 and counts start at 1, so the stored default of 2 selects
        // position 1. The listener saves the item's text, so position n - 1 matches count n only
        // when the entries run 1, 2, 3 in order.
        noTimeSpinner.setSelection(noTimes-1);
        SharedPreferences sharedPref = _this.getSharedPreferences("prefs", MODE_PRIVATE);
        boolean useCallerado =  sharedPref.getBoolean("use_callderado",true);

        // These defaults apply until the user edits a field. The watchers below then save on every
        // keystroke.
        String beforeName = sharedPreferences.getString("beforeName"," ");
        String afterName = sharedPreferences.getString("afterName","is calling");
        beforeNameEdit.setText(beforeName);
        afterNameEdit.setText(afterName);

        String callerIDenabled = sharedPreferences.getString("callerid_enabled",  "On");
        callerIDSettings = findViewById(R.id.callerIDSettings);
        // Hidden by default. It is shown only in the use_callderado branch, and the country check
        // below can hide it again.
        callerIDSettings.setVisibility(View.GONE);

        // When the Calldorado SDK is in use, its own settings screen replaces the local on/off
        // switch. Otherwise the switch is shown.
        if (useCallerado){
            callerIDSettings.setVisibility(View.VISIBLE);

            readSwitch.setVisibility(View.GONE);
            callerIDSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calldorado.createCalldoradoSettingsActivity(_this);
                }
            });
        }
        else{
            readSwitch.setVisibility(View.VISIBLE);
        }

        // Checked first, then unchecked only when callerid_enabled is "Off". Its listener is
        // attached further down, so setting this initial state writes nothing back.
        readSwitch.setChecked(true);

        // For country code "in" (compared case-insensitively), both caller id controls are hidden
        // whatever use_callderado says.
        if (MainActivity.country != null) {
            if (MainActivity.country.toLowerCase().equals("in")) {
                readSwitch.setVisibility(View.GONE);
                callerIDSettings.setVisibility(View.GONE);
            }
        }


        if (callerIDenabled != null) {
            if  (callerIDenabled.equals("Off")) {
                readSwitch.setChecked(false);
            }
        }


        beforeNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // commit writes synchronously on every character, so the saved text always matches
                // the field. A cleared field is saved as an empty string, not the default.
                SharedPreferences.Editor nedit = sharedPreferences.edit();
                nedit.putString("beforeName",s.toString());
                nedit.commit();
            }
        });
        afterNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SharedPreferences.Editor nedit = sharedPreferences.edit();
                nedit.putString("afterName",s.toString());
                nedit.commit();
            }
        });

        // Stores the choice as the string On or Off with apply, which writes asynchronously. Only
        // turning it off sends an analytics event.
        readSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferences.Editor levelEdit = sharedPreferences.edit();
                    String action = "On";
                    levelEdit.putString("callerid_enabled", action);
                    levelEdit.apply();

                }
                else {
                    CallApp.sendEvent("Turn off caller id in settings");
                    SharedPreferences.Editor levelEdit = sharedPreferences.edit();
                    String action = "Off";
                    levelEdit.putString("callerid_enabled", action);
                    levelEdit.apply();
                }
            }
        });


        // Checked by default. The switch is unchecked and MainActivity.isCallSpeechOn cleared only
        // for a stored "Off". Any other value, including a missing one read as "On", leaves the
        // static flag untouched here.
        swch_SpeakCallerName.setChecked(true);
        if (wantName != null) {
            if  (wantName.equals("Off")) {
                MainActivity.isCallSpeechOn=false;
                swch_SpeakCallerName.setChecked(false);
            }
        }

        swch_announceUnknown.setChecked(true);
        if (wantUnknownName == false) {
            swch_announceUnknown.setChecked(false);
        }

        noTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor levelEdit = sharedPreferences.edit();
                // Saves the number shown on the item, not its position. Integer.parseInt needs
                // each entry to be plain digits.
                levelEdit.putInt("noTimesAnnouncer", Integer.parseInt(parent.getItemAtPosition(position).toString()));
                levelEdit.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Writes the preference and the static flag together, so both match the switch after every
        // toggle.
        swch_SpeakCallerName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferences.Editor levelEdit = sharedPreferences.edit();
                    levelEdit.putString("SwitchState", "On");
                    levelEdit.commit();
                    MainActivity.isCallSpeechOn=true;

                }
                else {
                    SharedPreferences.Editor levelEdit = sharedPreferences.edit();
                    levelEdit.putString("SwitchState", "Off");
                    levelEdit.commit();
                    MainActivity.isCallSpeechOn=false;
                }
            }
        });
        // Stored as a boolean, unlike the On/Off strings used by the other two switches.
        swch_announceUnknown.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferences.Editor levelEdit = sharedPreferences.edit();
                    levelEdit.putBoolean("AnnounceUnknowSwitchState", true);
                    levelEdit.commit();
                }
                else {
                    SharedPreferences.Editor levelEdit = sharedPreferences.edit();
                    levelEdit.putBoolean("AnnounceUnknowSwitchState", false);
                    levelEdit.commit();
                }
            }
        });


    }

}
