/*
 * Keeps a process-wide static list of activities that callers push and remove, so that groups of
 * them can be finished at once. Each finish method ends the matching activities. finishAll and
 * finishAllExceptLauncher then empty the whole list, while finishPrivacyActivities removes only
 * the entries it finished.
 */
package com.brironia.activity;

import android.app.Activity;

import com.android.launcher3.Launcher;
import com.brironia.privacy.PrivacyAppListActivity;
import com.brironia.privacy.PrivacyPasswordActivity;
import com.brironia.privacy.PrivacySelectActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 活动堆栈
 */
public final class ActivityStack {
	
	/** 堆栈集合 */
	private static ArrayList<Activity> activities = new ArrayList<Activity>(); 
	
    public static void push(Activity activity){
    	if(activities != null)
    		activities.add(activity);
    }
    
    public static void remove(Activity activity){
    	if(activities != null)
    		activities.remove(activity);
    }
    
    public static void finishAll(){
    	if(activities != null){
    		for(Activity act : activities){
        		if(act != null)
        			act.finish();
        	}
    		activities.clear();
    	}
    }
    
    /**
     * Launcher instances are left running but are still cleared from the list, so they must be
     * pushed again to be tracked.
     */
    public static void finishAllExceptLauncher(){
    	if(activities != null){
    		for(Activity act : activities){
				if(act != null && !(act instanceof Launcher)){
					act.finish();
				}
			}
    		activities.clear();
    	}
    }
    
    /**
     * Only the finished privacy activities are dropped from the list; the others stay tracked.
     */
    public static void finishPrivacyActivities(){
    	if(activities != null){
			// An explicit iterator lets entries be removed during the loop without a
			// ConcurrentModificationException.
			for(Iterator<Activity> it = activities.iterator(); it.hasNext();){
				Activity act = it.next();
				if(act != null && (act instanceof PrivacyPasswordActivity || act instanceof PrivacyAppListActivity || act instanceof PrivacySelectActivity)){
					act.finish();
					it.remove();
				}
			}
    	}
    }
}
