/*
 * Handles any broadcast it receives by passing the context to ActivityHelper.handleLauncherChoose,
 * and prints any exception so none escapes onReceive.
 */
package com.brironia.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brironia.ActivityHelper;

public class LauncherChooseReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            ActivityHelper.handleLauncherChoose(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
