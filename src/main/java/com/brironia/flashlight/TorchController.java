/*
 * Switches the flash through camera2 torch mode on Android M and later. setTorch finds a flash
 * camera once, registers TorchStateCallback for it, then asks CameraManager to change torch mode.
 * cameraId and torchEnabled are shared with that callback. A false result tells the caller to fall
 * back to the legacy camera path.
 */
package com.brironia.flashlight;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.launcher3.LauncherApplication;

@TargetApi(Build.VERSION_CODES.M)
public final class TorchController {
	
	/** 检测手电筒状态的监听类 */
	private static final CameraManager.TorchCallback torchCallback = new TorchStateCallback();
	
	/** 手电筒关联的camera*/
	static String cameraId;
	
	/** 手电筒是否可用 */
	static volatile boolean torchEnabled;
	
	/**
	 * 点击手电筒
	 * @param newState
	 * @return true 成功
	 */
	public static boolean setTorch(boolean newState) {
	        
		// The lookup repeats on each call until a camera is found. The callback is registered only
		// on the call that first finds one.
		if (TextUtils.isEmpty(cameraId)) {
			cameraId = findFlashCameraId();
			if (!TextUtils.isEmpty(cameraId)) {
				((CameraManager) LauncherApplication.getInstance().getSystemService(Context.CAMERA_SERVICE)).registerTorchCallback(torchCallback, null);
			}
		}
		
		if (!TextUtils.isEmpty(cameraId)) {
			try {
				((CameraManager) LauncherApplication.getInstance().getSystemService(Context.CAMERA_SERVICE)).setTorchMode(cameraId, newState);
				// true means only that setTorchMode did not throw; the actual state change is
				// reported later to TorchStateCallback.
				return true;
			} catch (Throwable th) {
				Log.e("FlashLightController",th.toString());
			}
		}
		
		// Also reached when no camera has a flash, so FlashLightControlService then falls back to
		// the compat activity.
		return false;
	}
	
	// 查找手电筒相关的Camera
	private static String findFlashCameraId() {
		// Returns the first camera id whose characteristics report a flash and a back-facing lens.
		// It returns null if none matches or if the query throws.
		String result = null;
		
		try{
			CameraManager cameraManager = (CameraManager) LauncherApplication.getInstance().getSystemService(Context.CAMERA_SERVICE);
			String[] cameraIdList = cameraManager.getCameraIdList();
			int length = cameraIdList.length;
			int i = 0;
			while (true) {
				if (i >= length) {
					break;
				}
				String id = cameraIdList[i];
				CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
				Boolean flashAvailable = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
				Integer lensFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
				// LENS_FACING value 1 is CameraCharacteristics.LENS_FACING_BACK, so front cameras
				// with a flash are skipped.
				if (flashAvailable != null && flashAvailable.booleanValue() && lensFacing != null && lensFacing.intValue() == 1) {
					result = id;
					break;
				}
				i++;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		return result;
	}
}
