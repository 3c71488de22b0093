/*
 * Fills each home-screen clock widget with the clock_widget layout and makes its R.id.relative
 * view open MainActivity when tapped. onUpdate builds the same launch intent for every widget id
 * it is given.
 */
package com.dorsalia.datescalculator;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

public class ClockWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intent intent;

        for (int appWidgetId : appWidgetIds) {
            intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_IMMUTABLE only exists from API 23 (M), so older devices get FLAG_UPDATE_CURRENT
            // alone. Request code 0 is used for every widget, so all of them share one
            // PendingIntent, and FLAG_UPDATE_CURRENT refreshes it in place rather than creating a
            // new one.
            PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.clock_widget);
            remoteViews.setOnClickPendingIntent(R.id.relative, pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    @Override
    public void onEnabled(Context context) {

    }

    @Override
    public void onDisabled(Context context) {

    }

}
