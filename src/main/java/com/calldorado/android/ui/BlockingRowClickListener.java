/*
 * Handles a tap on the call-blocking settings row by opening a blocking screen and broadcasting a
 * stat that names which screen was used. A non-null hostAppActivity is read as a fully qualified
 * activity class name and is tried first. When hostAppActivity is null, or when loading or
 * starting that class throws, the listener falls back to BlockActivity.
 */
package com.calldorado.android.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.Logger;
import com.calldorado.android.blocking.BlockActivity;

final class BlockingRowClickListener implements View.OnClickListener {
    final Context context;
    final String hostAppActivity;
    final SettingsActivity activity;

    BlockingRowClickListener(SettingsActivity settingsActivity, String hostAppActivity, Context context) {
        this.activity = settingsActivity;
        this.hostAppActivity = hostAppActivity;
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Logger.debug(SettingsActivity.TAG, "Settings block item pressed    hostAppActivity = " + this.hostAppActivity);
        if (this.hostAppActivity != null) {
            try {
                StatsReceiver.broadcastStats(this.context, "call_blocking_settings_local_ui", null);
                // Class.forName needs the full name, such as com.appname.ActivityName. A short
                // name throws and lands in the catch below.
                Class<?> cls = Class.forName(this.hostAppActivity);
                Intent intent = new Intent(this.context, cls);
                intent.putExtra("fromCalldorado", true);
                this.context.startActivity(intent);
                return;
            } catch (Exception e) {
                StatsReceiver.broadcastStats(this.context, "call_blocking_settings_cdo_ui", null);
                Logger.error(SettingsActivity.TAG, "Failed to start designated block Activity: " + this.hostAppActivity + " Make sure to give a full path like com.appname.ActivityName");
                Intent intent2 = new Intent(this.activity, BlockActivity.class);
                intent2.setFlags(411041792);
                this.context.startActivity(intent2);
                return;
            }
        }
        StatsReceiver.broadcastStats(this.context, "call_blocking_settings_cdo_ui", null);
        Logger.debug(SettingsActivity.TAG, "Blocking activated and CDO set to manage blocking");
        Intent intent3 = new Intent(this.activity, BlockActivity.class);
        intent3.setFlags(411041792);
        this.context.startActivity(intent3);
    }
}
