package com.calldorado.android.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.Logger;
import com.calldorado.android.blocking.BlockActivity;

final class BlockingRowClickListener implements View.OnClickListener {
    final Context val$context;
    final String val$hostAppActivity;
    final SettingsActivity this$0;

    BlockingRowClickListener(SettingsActivity settingsActivity, String str, Context context) {
        this.this$0 = settingsActivity;
        this.val$hostAppActivity = str;
        this.val$context = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Logger.debug(SettingsActivity.TAG, "Settings block item pressed    hostAppActivity = " + this.val$hostAppActivity);
        // With no class name given, the built-in BlockActivity opens directly below.
        if (this.val$hostAppActivity != null) {
            try {
                // This stat is sent before the class is resolved, so a failed lookup records both
                // local_ui and cdo_ui.
                StatsReceiver.broadcastStats(this.val$context, "call_blocking_settings_local_ui", null);
                // Needs a fully qualified class name. Any exception from loading or starting it
                // falls back to BlockActivity.
                Class<?> cls = Class.forName(this.val$hostAppActivity);
                Intent intent = new Intent(this.val$context, cls);
                // Tells the target activity it was opened from here.
                intent.putExtra("fromCalldorado", true);
                this.val$context.startActivity(intent);
                return;
            } catch (Exception e) {
                StatsReceiver.broadcastStats(this.val$context, "call_blocking_settings_cdo_ui", null);
                Logger.error(SettingsActivity.TAG, "Failed to start designated block Activity: " + this.val$hostAppActivity + " Make sure to give a full path like com.appname.ActivityName");
                Intent intent2 = new Intent(this.this$0, BlockActivity.class);
                // Same flags as the path with no class name, so both fallbacks open BlockActivity
                // alike.
                intent2.setFlags(411041792);
                this.val$context.startActivity(intent2);
                return;
            }
        }
        StatsReceiver.broadcastStats(this.val$context, "call_blocking_settings_cdo_ui", null);
        Logger.debug(SettingsActivity.TAG, "Blocking activated and CDO set to manage blocking");
        Intent intent3 = new Intent(this.this$0, BlockActivity.class);
        intent3.setFlags(411041792);
        this.val$context.startActivity(intent3);
    }
}
