/*
 * Receives camera2 torch events and ignores any that concern a camera other than
 * TorchController.cameraId. A mode change marks the torch available and passes the new on/off
 * state to FlashLightControlService.setTorchState, which broadcasts it. An unavailable event only
 * clears torchEnabled.
 */
package com.brironia.flashlight;

import android.hardware.camera2.CameraManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.launcher3.LauncherApplication;

final class TorchStateCallback extends CameraManager.TorchCallback {
	
    TorchStateCallback() {
    }

    @Override // android.hardware.camera2.CameraManager.TorchCallback
    public final void onTorchModeUnavailable(String cameraId) {
        if (TextUtils.equals(cameraId, TorchController.cameraId)) {
            updateAvailability(false);
        }
    }

    @Override // android.hardware.camera2.CameraManager.TorchCallback
    public final void onTorchModeChanged(String cameraId, boolean enabled) {
        if (TextUtils.equals(cameraId, TorchController.cameraId)) {
            updateAvailability(true);
            Log.d("FlashLightController", "onTorchStateChanged(" + enabled + ")");
            FlashLightControlService.setTorchState(LauncherApplication.getInstance(), enabled);
        }
    }

    /**
     * Stores the availability flag and logs only when the value actually changes.
     */
    private static void updateAvailability(boolean availability) {
        boolean changed = TorchController.torchEnabled != availability;
        TorchController.torchEnabled = availability;
        if (changed) {
            Log.d("FlashLightController", "onCameraAvailabilityChanged(" + availability + ")");
        }
    }
}
