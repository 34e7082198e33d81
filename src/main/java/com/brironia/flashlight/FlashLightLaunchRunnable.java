/*
 * Starts FlashLightCompatActivity with the on status, which sends it down the path that opens the
 * camera and lights the torch. FLAG_ACTIVITY_NEW_TASK is required because the start comes from a
 * service context, not an activity.
 */
package com.brironia.flashlight;

import android.content.Intent;

import com.brironia.ActivityHelper;
import com.brironia.FlashlightActions;

/**
 * 通过兼容活动打开手电筒
 */
final class FlashLightLaunchRunnable implements Runnable{
	
	final FlashLightControlService service;

	FlashLightLaunchRunnable(FlashLightControlService service){
		this.service = service;
	}

	@Override
	public final void run() {
		
        Intent mIntent = new Intent();
        mIntent.putExtra(FlashlightActions.SERVICE_TO_TORCH_ACTIVITY, FlashlightActions.STATUS_ON_VALUE);
        mIntent.setClass(service.getBaseContext(), FlashLightCompatActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityHelper.startActivitySafely(service, mIntent);
        
	}

}
