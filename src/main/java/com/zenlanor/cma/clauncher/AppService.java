/*
 * Unbound service. On API levels below 18 it moves itself to the foreground on creation with an
 * empty Notification under id 15265; on newer levels it does nothing extra.
 */
package com.zenlanor.cma.clauncher;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;


public class AppService extends Service {

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(15265, new Notification());
        }
    }
}
