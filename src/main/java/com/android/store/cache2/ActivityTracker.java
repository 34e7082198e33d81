/*
 * Keeps a static list of activities so all of them can be finished together, one second after
 * finishAllDelayed is called, on the main thread.
 */
package com.android.store.cache2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class ActivityTracker {

    static ArrayList<Activity> activities = new ArrayList<>();

    public static void track(Activity activity) {
        // Duplicates are kept, and untrack removes only the first occurrence.
        if (activities != null) activities.add(activity);
    }

    public static void untrack(Activity activity) {
        if (activities != null) activities.remove(activity);
    }

    public static void finishAllDelayed() {
        new Handler(Looper.getMainLooper()).postDelayed(new FinishActivitiesTask(), 1000);
    }
}
