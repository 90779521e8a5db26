/*
 * Shows the activity_show_eul layout; onClickContinue closes the screen by finishing the activity.
 */
package com.daldato.calleridannounce;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class showEULA extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_eul);

    }


    public void onClickContinue(View view) {
        finish();
    }
}
