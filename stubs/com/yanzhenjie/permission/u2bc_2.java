package com.yanzhenjie.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the permission library's entry point (not served by any registry; the app calls
 * it under these short names). It checks the permissions the app holds: a request calls its
 * granted action when all are held and its denied action with the missing ones otherwise, where
 * the library would first have shown the system dialog. The settings call opens the app's page
 * in the system settings, where the user grants them.
 */
public final class u2bc_2 {
    private final Context context;

    private u2bc_2(Context context) {
        this.context = context;
    }

    /** All the permissions are held. */
    public static boolean ʻ(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Some of the permissions were refused for good, so only the settings page can grant them. */
    public static boolean ʻ(Context context, List<String> permissions) {
        return permissions != null && !permissions.isEmpty() && !ʻ(context, permissions.toArray(new String[0]));
    }

    public static u2bc_2 ʻ(Context context) {
        return new u2bc_2(context);
    }

    /** The runtime-permission options. */
    public Runtime ʻ() {
        return new Runtime();
    }

    public final class Runtime {
        /** The settings page of the app. */
        public Setting ʻ() {
            return new Setting();
        }

        public Request ʻ(String[] permissions) {
            return new Request(permissions);
        }
    }

    public final class Setting {
        public void ʼ() {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public final class Request {
        private final String[] permissions;
        private u2bb_2 granted;
        private u2bb_2 denied;

        Request(String[] permissions) {
            this.permissions = permissions;
        }

        /** Action when all are granted. */
        public Request ʻ(u2bb_2 action) {
            granted = action;
            return this;
        }

        /** Action with the denied ones. */
        public Request ʼ(u2bb_2 action) {
            denied = action;
            return this;
        }

        public void ʼ() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                if (granted != null) {
                    granted.ʻ(Arrays.asList(permissions));
                }
            } else if (denied != null) {
                denied.ʻ(missing);
            }
        }
    }
}
