package com.daldato.calleridannounce;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

/**
 * Voice settings; every control writes straight to the "prefs" file as it changes. Rate and
 * pitch are stored as the slider value v and spoken at (v + 1) / 10, the volume as a percentage
 * of the music stream's maximum.
 */
public class SpeakerSetting_Activity extends AppCompatActivity {
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaker_setting);
        sharedPreferences = getSharedPreferences("prefs", Context.MODE_PRIVATE);

        // Defaults match the readers of these keys.
        seekBar(R.id.sbSpeechRate, "SpeechRate", 10);
        seekBar(R.id.sbPitch, "Pitch", 10);
        seekBar(R.id.sbVolume, "Volume3", 70);

        Spinner delay = findViewById(R.id.spinnerDelay);
        // The entries run 0, 1, 2 ..., so the stored seconds are the position.
        delay.setSelection(sharedPreferences.getInt("delaysecs", 0));
        delay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sharedPreferences.edit().putInt("delaysecs",
                        Integer.parseInt(parent.getItemAtPosition(position).toString())).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        onOffSwitch(R.id.swch_silent, "silentState", "Off");
        onOffSwitch(R.id.swch_interactive, "interactiveState", "On");

        SwitchCompat sayNumbers = findViewById(R.id.swch_sayNumbers);
        sayNumbers.setChecked(sharedPreferences.getBoolean("saynumbers", true));
        sayNumbers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPreferences.edit().putBoolean("saynumbers", isChecked).commit();
            }
        });
    }

    private void seekBar(int id, final String key, int def) {
        SeekBar bar = findViewById(id);
        bar.setProgress(sharedPreferences.getInt(key, def));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sharedPreferences.edit().putInt(key, progress).commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /** A switch shown checked when its key holds "On"; it stores "On" or "Off". */
    private void onOffSwitch(int id, final String key, String def) {
        SwitchCompat sw = findViewById(id);
        sw.setChecked(sharedPreferences.getString(key, def).equals("On"));
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPreferences.edit().putString(key, isChecked ? "On" : "Off").commit();
            }
        });
    }
}
