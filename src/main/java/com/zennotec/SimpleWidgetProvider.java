/*
 * Home-screen widget showing a bulb that reflects KEEP_SCREENON and toggles the dimmer overlay
 * when tapped. onUpdate draws each widget and points its bulb at a broadcast back to this class
 * with the action "myOnClickTag"; onReceive catches that action and posts the toggle to the main
 * thread.
 */
package com.zennotec;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RemoteViews;

public class SimpleWidgetProvider extends AppWidgetProvider {
    @Override
    public void onReceive(Context context, Intent intent) {
        // super runs first so the standard widget broadcasts still reach onUpdate and the other
        // callbacks.
        super.onReceive(context, intent);
        final String action = intent.getAction();
        if ("myOnClickTag".equals(action)) {
            Log.e("==widget click","clicked");
            Context applicationContext = context.getApplicationContext();
            NotificationIntentService.postOnMainThread(applicationContext,false);
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Every widget id gets the same views, so all placed widgets show the same state and
        // behave the same.
        for (int i = 0; i < appWidgetIds.length; ++i) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            SharedPreferences prefs=context.getSharedPreferences("KEEP_SCREENON",Context.MODE_PRIVATE);
            boolean keepScreenOn = prefs.getBoolean("KEEP_SCREENON",false);
            views.setImageViewResource(R.id.imageViewSwitcher,keepScreenOn?(R.drawable.bulbon_widget):R.drawable.bulboff_widget);
            Intent intent = new Intent(context, getClass());
            intent.setAction("myOnClickTag");
            // Request code 0 and the same intent give all widgets one shared PendingIntent, which
            // is enough since every tap does the same thing.
            PendingIntent pi =  PendingIntent.getBroadcast(context,0,intent,0);
            views.setOnClickPendingIntent(R.id.imageViewSwitcher, pi);

            int myWidget = appWidgetIds[i];
            appWidgetManager.updateAppWidget(myWidget, views);
        }
    }
}
