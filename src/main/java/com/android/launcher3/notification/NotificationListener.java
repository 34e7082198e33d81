/*
 * Keeps per-package notification counts in step with the system and sends them to the registered
 * PopupDataProvider on the main thread. The running service and the provider live in static
 * fields, so whichever arrives second triggers a full recount. Connecting recounts when a provider
 * is already set, and setting a provider recounts when the service is already connected. Posting
 * or removing a notification recounts only that notification's package.
 */
package com.android.launcher3.notification;

import android.os.Handler;
import android.os.Looper;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.android.launcher3.PopupDataProvider;

/**
 * Counts the notifications of each package while the user grants notification access, and hands
 * the counts to the home screen's badge provider.
 */
public class NotificationListener extends NotificationListenerService {
    /**
     * This is read when each batch is delivered on the main thread, so setting it to null stops
     * later deliveries.
     */
    private static PopupDataProvider listener;
    /**
     * The connected instance, or null while disconnected. It lets a provider registered later ask
     * for a full count.
     */
    private static NotificationListener running;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void setNotificationsChangedListener(PopupDataProvider provider) {
        listener = provider;
        if (running != null && provider != null) {
            // A null provider clears delivery without a recount.
            running.recount(null);
        }
    }

    @Override
    public void onListenerConnected() {
        running = this;
        recount(null);
    }

    @Override
    public void onListenerDisconnected() {
        running = null;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        recount(sbn.getPackageName());
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        recount(sbn.getPackageName());
    }

    /** Counts the active notifications of one package, or of all when packageName is null. */
    void recount(String packageName) {
        StatusBarNotification[] active;
        try {
            // This can throw while the service is not connected, and the recount is then dropped.
            active = getActiveNotifications();
        } catch (Exception e) {
            return;
        }
        final java.util.HashMap<String, Integer> counts = new java.util.HashMap<>();
        if (packageName != null) {
            // Seeding the package with 0 means that removing its last notification reports 0
            // instead of nothing. A full recount (null) reports only packages that still have
            // notifications.
            counts.put(packageName, 0);
        }
        // A null array counts as no notifications.
        for (StatusBarNotification sbn : active == null ? new StatusBarNotification[0] : active) {
            String pkg = sbn.getPackageName();
            if (packageName == null || packageName.equals(pkg)) {
                Integer n = counts.get(pkg);
                counts.put(pkg, n == null ? 1 : n + 1);
            }
        }
        // The map is complete before it is posted, and the provider is only called on the main
        // looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    for (java.util.Map.Entry<String, Integer> e : counts.entrySet()) {
                        listener.onNotificationCountChanged(e.getKey(), e.getValue());
                    }
                }
            }
        });
    }
}
