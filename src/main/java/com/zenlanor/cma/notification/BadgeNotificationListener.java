/*
 * Turns status bar notification posts and removals into local broadcasts that carry a package name
 * and a type (1 for posted, 2 for removed) for app icon badges. Both callbacks first pass through
 * isNotificationAllowed, which checks the badge switch and skips ongoing and group-summary
 * notifications and this app's own package. It then lets launcher packages, system packages or the
 * comma-separated allowed list decide. Two static maps keyed by package suppress a repeat
 * broadcast when the post time matches the last one sent for that event kind. The first connection
 * in a process replays the active notifications, and a disconnect clears the helper flag and
 * requests a rebind.
 */
package com.zenlanor.cma.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.zenlanor.cma.AllAppsManager;
import com.zenlanor.cma.clauncher.AppListHost.CheckItemPosition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class BadgeNotificationListener extends NotificationListenerService {

    /**
     * Holds the post time of the last posted broadcast for each package. It is static, so it is
     * shared by every instance in the process. With times 1000 then 2000 from one package, both
     * broadcast, but a second callback at 1000 right after the first is dropped.
     */
    private static HashMap<String, Long> lastPostTimes = new HashMap<String, Long>();
    /**
     * Holds, for each package, the post time of the notification whose removal was last broadcast.
     * It is kept apart from lastPostTimes so that a post and its later removal do not suppress
     * each other.
     */
    private static HashMap<String, Long> lastRemovedTimes = new HashMap<String, Long>();
    private static boolean firstConnect = true; // boolean变量，表示应用是否第一次连接通知服务

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();

        // 通知服务已经连接
        BadgeNotificationHelper.listenerConnected = true;

        // Because firstConnect is static, the replay runs once per process, and later reconnects
        // after a rebind do not resend the active notifications.
        if (firstConnect) {
            firstConnect = false;
            StatusBarNotification[] notifications = null;
            try {
                // If the check is false or the read throws, notifications stays null and nothing
                // is replayed.
                if (CheckItemPosition.canReadActiveNotifications()) {
                    notifications = getActiveNotifications(); // 获取所有通知
                }
            } catch (Exception e) {

            }
            if (notifications != null) { // 如果当前通知不为空
                int length = notifications.length;
                for (int i = 0; i < length; i++) { // 依次发送通知消息
                    // Each replayed notification goes through the same filter and post-time check
                    // as a live one, so the badges start from the current state.
                    onNotificationPosted(notifications[i]);
                }
            }
        }
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();

        // 通知服务已经断开
        BadgeNotificationHelper.listenerConnected = false;

        // If the rebind request throws, the exception is only logged and listenerConnected stays
        // false until onListenerConnected runs again.
        try {
            // 通知服务断开后尝试重新连接
            requestRebind(new ComponentName(this, BadgeNotificationListener.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        if (sbn == null) {
            return;
        }

        // 当不允许显示通知时，不显示通知
        if (!isNotificationAllowed(sbn)) {
            return;
        }

        if (sbn != null && sbn.getNotification() != null) {

            String lastKey = sbn.getPackageName();

            long lastPostTime = 0;
            // A package with no entry compares against 0, so its first notification is broadcast
            // unless its post time is also 0.
            if (lastPostTimes.containsKey(lastKey)) {
                lastPostTime = lastPostTimes.get(lastKey);
            }
            long thisPostTime = sbn.getPostTime();

            // An equal time means this package's last broadcast already covered the same post, so
            // the second callback is skipped.
            if (lastPostTime != thisPostTime) {
                lastPostTimes.put(sbn.getPackageName(), thisPostTime);
                final String packageName = sbn.getPackageName();
                // broadcast the posted notification to the icon badges (type 1: posted)
                Intent intent = new Intent("com.ioslauncher.prime.appicon.bubble");
                intent.putExtra("notify_msg_package_name", packageName);
                // Receivers use this type to tell a post (1) from a removal (2).
                intent.putExtra("notify_msg_type", 1);
                try{
                    // LocalBroadcastManager delivers only to receivers registered inside this
                    // process.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (sbn == null) {
            return;
        }

        // 当不允许显示通知时，不显示通知
        if (!isNotificationAllowed(sbn)) {
            return;
        }

        if (sbn != null && sbn.getNotification() != null) {
            final String packageName = sbn.getPackageName();

            String lastKey = sbn.getPackageName();
            long lastRemovedTime = 0;
            if (lastRemovedTimes.containsKey(lastKey)) {
                lastRemovedTime = lastRemovedTimes.get(lastKey);
            }
            // Removals are keyed on the notification's post time rather than on the time of
            // removal, so a second removal callback for the same notification is dropped.
            long thisRemovedTime = sbn.getPostTime();

            if (lastRemovedTime != thisRemovedTime) {
                lastRemovedTimes.put(sbn.getPackageName(), thisRemovedTime);

                // broadcast the removed notification to the icon badges (type 2: removed)
                Intent intent = new Intent("com.ioslauncher.prime.appicon.bubble");
                intent.putExtra("notify_msg_package_name", packageName);
                intent.putExtra("notify_msg_type", 2);
                try{
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Applies the rules in order, and the first rule that decides ends the check. Launcher and
     * system packages are settled by their own switches before the allowed list is read, so
     * listing them there has no effect.
     */
    private boolean isNotificationAllowed(StatusBarNotification sbn) {
        if (sbn == null) {
            return false;
        }

        if (AllAppsManager.getInstance() == null) {
            return false;
        }

        // 第一步：通知开关
        Boolean is_show_badge = AllAppsManager.getInstance().isBadgeEnabled();
        if (!is_show_badge) {
            return false;
        }

        // 第二步：跳过常驻通知和分组摘要通知
        Notification notification = sbn.getNotification();
        int bitFlag = Notification.FLAG_ONGOING_EVENT;
        // Either the ongoing flag or the group-summary flag makes singleCheck true. Summaries and
        // persistent notifications therefore never change a badge.
        boolean singleCheck = (notification.flags & bitFlag) != 0;
        if (!singleCheck) {
            singleCheck = (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0;
        }
        if (singleCheck) { // 常驻或分组摘要通知
            return false;
        }

        // 第三步：获取包名
        final String packageName = sbn.getPackageName();
        if (TextUtils.isEmpty(packageName)) { // 包名为空则返回
            return false;
        }

        // 第四步，是否过滤本应用
        if (TextUtils.equals(packageName, getPackageName())) {
            return false;
        }

        // 第五步，由对应开关决定是否显示
        if (BadgeNotificationHelper.isLauncherPackage(packageName)) {
            return AllAppsManager.getInstance().isAllowAllNotifications();
        }

        // 第六步，系统应用是否显示角标
        if (BadgeNotificationHelper.isSystemPackage(packageName)) {
            return AllAppsManager.getInstance().isAllowSystemNotifications();
        }

        // 第七步，是否在允许显示通知的应用列表中
        List<String> packages = new ArrayList<String>();
        // Splits the stored list on bare commas, and each entry must equal the package name
        // exactly. For example, "a.b,c.d" gives ["a.b","c.d"], but "a.b, c.d" gives " c.d", which
        // will not match "c.d".
        String allowedPackges = AllAppsManager.getInstance().getAllowedPackagesList();
        if (allowedPackges != null && allowedPackges.length() > 0) {
            String[] arrays = allowedPackges.split(",");
            for (String packageLine : arrays) {
                packages.add(packageLine);
            }
        }

        boolean allowSingleApp = false;
        // Returns true at the first exact match. An empty or null list leaves packages empty, so
        // the method falls through to false.
        for (String pkg : packages) {
            allowSingleApp = TextUtils.equals(pkg, packageName);
            if (allowSingleApp) {
                return true;
            }
        }

        return false;
    }

}
