package com.daldato.calleridannounce;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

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
        // The entries run 0, 1, 2 ..., so the stored seconds are the position.
        SMSSetting_Activity.numberSpinner(findViewById(R.id.spinnerDelay), sharedPreferences, "delaysecs", 0, 0);
        SMSSetting_Activity.onOffSwitch(findViewById(R.id.swch_silent), sharedPreferences, "silentState", "Off");
        SMSSetting_Activity.onOffSwitch(findViewById(R.id.swch_interactive), sharedPreferences, "interactiveState", "On");
        SMSSetting_Activity.boolSwitch(findViewById(R.id.swch_sayNumbers), sharedPreferences, "saynumbers", true);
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
}
