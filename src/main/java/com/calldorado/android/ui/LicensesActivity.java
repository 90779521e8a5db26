/*
 * Activity that shows the license text from the shared string table in the single text view of the
 * cdo_activity_licenses layout.
 */
package com.calldorado.android.ui;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.widget.TextView;

import app.callerid.AppStrings;

import com.calldorado.android.R;

public class LicensesActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cdo_activity_licenses);

        TextView licensesText = findViewById(R.id.textView);
        // The text is set once at creation.
        licensesText.setText(AppStrings.getInstance(LicensesActivity.this).licenses);
    }
}
