/*
 * Redraws the widget through WidgetDraw on each update and builds the PendingIntent that its
 * button fires.
 */
package com.daldato.calleridannounce;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * Home-screen widget: one button that turns announcing on and off through WidgetClickActivity.
 */
public class MyWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The given ids and manager are unused; the whole redraw is left to WidgetDraw.
        WidgetDraw.WidgetRedrawNow();
    }

    public static PendingIntent buildButtonPendingIntent(Context context) {
        Intent intent = new Intent(context, WidgetClickActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent on each call;
        // FLAG_IMMUTABLE stops its holder changing the intent.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
