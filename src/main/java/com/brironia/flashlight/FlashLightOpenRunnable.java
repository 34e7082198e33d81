/*
 * Starts FlashLightCompatActivity with the off status, sending it down the path that reuses the
 * open camera, turns the flash off and releases it. FLAG_ACTIVITY_NEW_TASK is needed because a
 * service, not an activity, starts it.
 */
package com.brironia.flashlight;

import android.content.Intent;

import com.brironia.ActivityHelper;
import com.brironia.FlashlightActions;

/**
 * 通过兼容活动关闭手电筒
 */
final class FlashLightOpenRunnable implements Runnable{
	
	final FlashLightControlService service;

	FlashLightOpenRunnable(FlashLightControlService service){
		this.service = service;
	}

	@Override
	public final void run() {
		
        Intent mIntent = new Intent();
        mIntent.putExtra(FlashlightActions.SERVICE_TO_TORCH_ACTIVITY, FlashlightActions.STATUS_OFF_VALUE);
        mIntent.setClass(service.getBaseContext(), FlashLightCompatActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityHelper.startActivitySafely(service, mIntent);

	}

}
