/*
 * Collects the permissions still denied and requests only those, in a single dialog. The activity
 * closes when the result arrives, whatever the answers; if nothing is missing it closes without a
 * dialog.
 */
package com.daldato.calleridannounce;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions the announcers need and closes once the user has answered.
 */
public class CheckPermissions extends AppCompatActivity {
    /**
     * Lets onRequestPermissionsResult recognise this activity's own request.
     */
    static final int REQUEST_CODE = 125;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_permissions);
        List<String> wanted = new ArrayList<>();
        wanted.add(Manifest.permission.READ_CALL_LOG);
        wanted.add(Manifest.permission.READ_PHONE_STATE);
        wanted.add(Manifest.permission.READ_CONTACTS);
        wanted.add(Manifest.permission.RECEIVE_SMS);
        // BLUETOOTH_CONNECT is a runtime permission only from API 31, so it is asked for only from
        // that level.
        if (Build.VERSION.SDK_INT >= 31)
            wanted.add(Manifest.permission.BLUETOOTH_CONNECT);
        List<String> missing = new ArrayList<>();
        for (String p : wanted)
            if (ActivityCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED)
                missing.add(p);
        if (missing.isEmpty()) {
            finish();
            return;
        }
        // The answer arrives later in onRequestPermissionsResult, and the activity stays open
        // until then.
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Finishes even when some or all permissions were denied; the grant results are not
        // checked.
        if (requestCode == REQUEST_CODE)
            finish();
    }
}
