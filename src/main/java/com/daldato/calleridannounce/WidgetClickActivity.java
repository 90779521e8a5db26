/*
 * On each broadcast it flips the boolean "app_active" in the "prefs" file and redraws the widget.
 * The default is true, so the first click ever stores false. Any exception, including one raised
 * during the redraw, is swallowed.
 */
package com.daldato.calleridannounce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class WidgetClickActivity extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            SharedPreferences sharedPreferences=context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            boolean app_active=sharedPreferences.getBoolean("app_active", true);
            if (app_active){
                SharedPreferences.Editor ss=sharedPreferences.edit();
                ss.putBoolean("app_active", false);
                ss.commit();
            }else{
                SharedPreferences.Editor ss=sharedPreferences.edit();
                ss.putBoolean("app_active", true);
                ss.commit();

            }
            // Redrawn after the commit so the widget image reflects the value just written.
            WidgetDraw.WidgetRedrawNow();
        }catch (Exception e){

        }
    }
}
