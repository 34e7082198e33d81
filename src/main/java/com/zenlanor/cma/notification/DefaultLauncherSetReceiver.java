/*
 * Responds to any broadcast it receives by calling DisplayUtils.setDefaultLauncher with the
 * receiving context, without reading the intent, and only logs any exception.
 */
package com.zenlanor.cma.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlanor.cma.util.DisplayUtils;

public class DefaultLauncherSetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try{
            DisplayUtils.setDefaultLauncher(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
