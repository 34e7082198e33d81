/*
 * Draws the current time on a home-screen widget as four digit images and a separator image,
 * following the device's 24-hour setting. onUpdate, refreshWidget and refreshAll all fill the
 * layout through bindTimeViews, which also attaches a click broadcast that onReceive handles by
 * redrawing every instance. One static TimeTickReceiver on the application context is shared by
 * all provider instances: onEnabled, onUpdate and refreshAll register it if the field is null, and
 * onDisabled unregisters it and clears the field.
 */
package com.brironia.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.ioslauncher.prime.R;
import com.brironia.leftpage.WidgetUpdater;

import java.util.Calendar;

public class TimeWidget extends AppWidgetProvider {
    /**
     * Static because a provider object is created per broadcast; keeping it here lets later calls
     * see that it is already registered.
     */
    private static TimeTickReceiver receiver;
    /**
     * Cached lazily by refreshWidget and refreshAll; it names this provider so one update reaches
     * every placed instance.
     */
    private static ComponentName widgetComponent;
    private static final String WIDGET_TIME_CLICKED_ACTION = "com.ioslauncher.prime.action.WIDGET_TIME_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        // super routes the standard widget broadcasts to onUpdate, onEnabled and onDisabled before
        // the click action is checked.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (TextUtils.equals(WIDGET_TIME_CLICKED_ACTION, action)) {
            refreshAll(context);
            WidgetUpdater.update(context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id gets its own RemoteViews, and a failure for one id is swallowed so the remaining
        // ids still update.
        for (int appWidgetId : appWidgetIds) {
            try {
                RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.bz);
                bindTimeViews(context, rv);
                appWidgetManager.updateAppWidget(appWidgetId, rv);
            } catch (Throwable ignored) {
            }
        }

        // Runs after drawing; the null check inside keeps repeated updates to at most one
        // receiver.
        registerTimeReceiver(context);
    }

    @Override
    public void onEnabled(Context context) {
        registerTimeReceiver(context);
    }

    @Override
    public void onDisabled(Context context) {
        if (receiver != null) {
            try {
                // Uses the application context, the same one registerTimeReceiver registered on.
                context.getApplicationContext().unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
            // Cleared even if unregistering threw, so the next registration creates a new
            // receiver.
            receiver = null;
        }
    }


    static void refreshWidget(Context context) {
        try {
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.bz);
            if (widgetComponent == null) {
                widgetComponent = new ComponentName(context, TimeWidget.class);
            }
            bindTimeViews(context, rv);

            // Updating by component name replaces the views of all instances of this provider at
            // once.
            AppWidgetManager.getInstance(context).updateAppWidget(widgetComponent, rv);
        } catch (Throwable ignored) {
        }
    }

    private static void bindTimeViews(Context context, RemoteViews rv) {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        boolean is24HourFormat = DateFormat.is24HourFormat(context);
        // In 12-hour mode 0 becomes 12 and 13..23 become 1..11, while 12 stays 12; 15:07 gives
        // hour 3.
        if (!is24HourFormat) {
            if (hour == 0) {
                // midnight
                hour = 12;
            } else if (hour > 12) {
                hour = hour - 12;
            }
        }

        // For 15:07 in 12-hour mode the digits are 0, 3, 0, 7; a tens digit of 0 is still drawn,
        // using the 0 drawable.
        int hourTen = hour / 10;
        int hourOne = hour % 10;

        int minuteTen = minute / 10;
        int minuteOne = minute % 10;

        rv.setImageViewResource(R.id.hq, getDigitDrawable(hourTen));
        rv.setImageViewResource(R.id.hr, getDigitDrawable(hourOne));
        rv.setImageViewResource(R.id.hs, getDigitDrawable(minuteTen));
        rv.setImageViewResource(R.id.ht, getDigitDrawable(minuteOne));

        // The separator depends on whether its neighbours are 1: both gives widget_sep, only the
        // hour ones digit gives widget_sep_left (1:05), only the minute tens digit gives
        // widget_sep_right (2:15), neither gives widget_sep.
        if (hourOne == 1) {
            if (minuteTen == 1) {
                rv.setImageViewResource(R.id.dg, R.drawable.widget_sep);
            } else {
                rv.setImageViewResource(R.id.dg, R.drawable.widget_sep_left);
            }
        } else {
            if (minuteTen == 1) {
                rv.setImageViewResource(R.id.dg, R.drawable.widget_sep_right);
            } else {
                rv.setImageViewResource(R.id.dg, R.drawable.widget_sep);
            }
        }

        // setPackage limits delivery to that package, and request code 0 with FLAG_UPDATE_CURRENT
        // reuses one PendingIntent across redraws.
        Intent intent = new Intent(WIDGET_TIME_CLICKED_ACTION);
        intent.setPackage("com.ioslauncher.prime");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.db, pendingIntent);
    }

    private static int getDigitDrawable(int digit) {
        int drawable;
        // Values outside 0..9 fall to default and share the 0 drawable; callers pass results of
        // /10 and %10, which stay within 0..9 for hours and minutes.
        switch (digit) {
            case 1:
                drawable = R.drawable.ei;
                break;
            case 2:
                drawable = R.drawable.eq;
                break;
            case 3:
                drawable = R.drawable.eo;
                break;
            case 4:
                drawable = R.drawable.widget_4;
                break;
            case 5:
                drawable = R.drawable.widget_5;
                break;
            case 6:
                drawable = R.drawable.em;
                break;
            case 7:
                drawable = R.drawable.ek;
                break;
            case 8:
                drawable = R.drawable.widget_8;
                break;
            case 9:
                drawable = R.drawable.eg;
                break;
            case 0:
            default:
                drawable = R.drawable.es;
                break;
        }
        return drawable;
    }


    public static void refreshAll(Context context) {
        try {
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            if (widgetComponent == null) {
                widgetComponent = new ComponentName(context, TimeWidget.class);
            }
            int[] widgetIds = mgr.getAppWidgetIds(widgetComponent);
            // Registers the receiver only when at least one widget is placed; the redraw below
            // runs either way.
            if (widgetIds.length > 0) {
                registerTimeReceiver(context);
            }
            refreshWidget(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void registerTimeReceiver(Context context) {
        if (receiver == null) {
            receiver = new TimeTickReceiver();
            try {
                context.getApplicationContext().registerReceiver(receiver, receiver.filter);
            } catch (Exception ignored) {
            }
        }
    }

}
