/*
 * Rebuilds the widget's RemoteViews from "app_active" in the "prefs" file, showing toggleon when
 * it is true (the default) and toggeoff otherwise. The result is pushed to every widget of the
 * MyWidgetProvider component. The context comes from CallApp._this, and any failure is swallowed.
 */
package com.daldato.calleridannounce;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RemoteViews;

public class WidgetDraw {

    public static void WidgetRedrawNow (){
        try
        {

            Context context=CallApp._this;
            SharedPreferences sharedPreferences=context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            boolean app_active=sharedPreferences.getBoolean("app_active", true);

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
            // The click intent is reattached on every redraw because the new RemoteViews replaces
            // the widget's previous views as a whole.
            remoteViews.setOnClickPendingIntent(R.id.button5, MyWidgetProvider.buildButtonPendingIntent(context));

            ComponentName watchWidget = new ComponentName(context, MyWidgetProvider.class);

            if (app_active){
                remoteViews.setImageViewResource(R.id.button5, R.drawable.toggleon);
            }else{
                remoteViews.setImageViewResource(R.id.button5, R.drawable.toggeoff);
            }
            Log.d("app5", "Redraw Widget");
            appWidgetManager.updateAppWidget(watchWidget, remoteViews);
        }catch (Exception mineHd){

        }
    }
}
