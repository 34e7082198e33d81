/*
 * Keeps the process-wide torch state and turns flashlight requests into actions. LIGHT_ON,
 * LIGHT_OFF and LIGHT_FAIL only record the new state and broadcast it. LAYER2_SERVICE toggles the
 * torch: on Android M and later it goes through TorchController. It falls back to launching
 * FlashLightCompatActivity from a runnable when setTorch returns false or on older versions. Each
 * handled action ends with stopSelf.
 */
package com.brironia.flashlight;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.ioslauncher.prime.R;
import com.brironia.AndroidVersionHelper;
import com.brironia.BackupRestoreUtils;
import com.brironia.FlashlightActions;
import com.brironia.ToastUtil;

public class FlashLightControlService extends Service {
    /**
     * Flash hardware support, checked once per process in the first onCreate and then cached.
     */
    private static int flashSupport = FlashLightMode.STATE_UNKNOWN;
    /**
     * Volatile so that writes from TorchStateCallback and from this service are seen by any thread
     * that reads the flag.
     */
    public static volatile boolean torchOn = false;

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        if (FlashLightControlService.flashSupport != FlashLightMode.STATE_UNKNOWN) {
            return;
        }
        if (getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
            FlashLightControlService.flashSupport = FlashLightMode.STATE_AVAILABLE;
        } else {
            FlashLightControlService.flashSupport = FlashLightMode.STATE_UNAVAILABLE;
        }
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // Not sticky, so a restart with a null intent does nothing.
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        if (action.equals(FlashlightActions.ACTION_LIGHT_ON)) {
            setTorchState(this, true);
            stopSelf();
        } else if (action.equals(FlashlightActions.ACTION_LIGHT_OFF)) {
            setTorchState(this, false);
            stopSelf();
        } else if (action.equals(FlashlightActions.ACTION_LIGHT_FAIL)) {
            setTorchState(this, false);
            ToastUtil.show2(this, R.string.fr, 1000);
            stopSelf();
        }
        if (action.equals(FlashlightActions.ACTION_LAYER2_SERVICE)) {
            if (torchOn) {
                // Example: the torch is on, a flash is available, and the device runs Android M.
                // If setTorch(false) returns true, nothing more happens here, and the new state
                // arrives later through TorchStateCallback. If it returns false,
                // FlashLightOpenRunnable runs the legacy path. Without flash support, nothing
                // happens.
                if (FlashLightControlService.flashSupport == FlashLightMode.STATE_AVAILABLE && (!AndroidVersionHelper.isAtLeastM() || !TorchController.setTorch(false))) {
                    BackupRestoreUtils.runTask(this, new FlashLightOpenRunnable(this));
                }
            } else if (FlashLightControlService.flashSupport == FlashLightMode.STATE_AVAILABLE && (!AndroidVersionHelper.isAtLeastM() || !TorchController.setTorch(true))) {
                // Same pattern for turning the torch on, using FlashLightLaunchRunnable with the
                // on status.
                BackupRestoreUtils.runTask(this, new FlashLightLaunchRunnable(this));
            }
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The flag is updated before FLASHLIGHT_CHANGED_ACTION is broadcast, so receivers that read
     * torchOn see the new value.
     */
    public static void setTorchState(Context context, boolean state) {
        torchOn = state;
        Intent intent = new Intent(FlashlightActions.FLASHLIGHT_CHANGED_ACTION);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
