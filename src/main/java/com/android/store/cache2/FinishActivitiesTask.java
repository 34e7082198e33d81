/*
 * Runnable posted by ActivityTracker that finishes every tracked non-null activity and then
 * empties the shared list.
 */
package com.android.store.cache2;

import android.app.Activity;

final class FinishActivitiesTask implements Runnable {
    @Override
    public final void run() {
        if (ActivityTracker.activities != null) {
            for (Activity activity : ActivityTracker.activities) {
                if (activity != null) {
                    activity.finish();
                }
            }

            // Clearing happens after the loop because removing entries inside the for-each would
            // throw ConcurrentModificationException.
            ActivityTracker.activities.clear();
        }
    }
}
