/*
 * Base activity shared by the store screens. On creation it sets a transparent status bar,
 * initialises the resource cache and counts one more user of it, optionally registers a content
 * observer for the URI a subclass returns, and records the activity with ActivityTracker.
 * onDestroy undoes these steps and also cancels a pending request. A subclass opts into change
 * notifications by overriding getObservedUri and onObservedChange. Saved state always carries a
 * "restart" flag, so an activity rebuilt from saved state finishes at once and sets restarted;
 * subclasses check that flag before building their layout.
 */
package com.android.store.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.android.store.cache2.ActivityTracker;
import com.android.store.cache2.ResourceCacheManager;
import com.android.volley.custom.CachedJsonRequest;
import com.umeng.analytics.MobclickAgent;
import com.brironia.u2c6.util.StatusBarUtils;

public abstract class ObserverActivity extends FragmentActivity {

    public boolean restarted = false;
    /**
     * A request owned by this screen; onDestroy cancels it if it is still live.
     */
    public CachedJsonRequest request;
    
    public ActivityContentObserver observer = null;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        /* ensure each activity has a consistent status bar */
        StatusBarUtils.setTransparentStatusBar(this);
        
        /* initialize resources */
        ResourceCacheManager.getInstance().init(getApplicationContext());
        ResourceCacheManager.getInstance().updateUsage(true);
        
        /* a restored activity is finished */
        if (savedInstanceState != null){
            if (savedInstanceState.getBoolean("restart")){
                finish();
                restarted = true;
            }
        }
        
        /* check observed uri */
        if (getObservedUri() != null){
            observer = new ActivityContentObserver(this, new Handler());
            // getObservedUri is called a second time here, so an override must return the same URI
            // on both calls. Passing true also delivers changes to descendant URIs.
            getContentResolver().registerContentObserver(getObservedUri(), true, observer);
        }
        
        /* record activity */
        ActivityTracker.track(this);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle saveInstanceState) {
        saveInstanceState.putBoolean("restart", true);
        super.onSaveInstanceState(saveInstanceState);
    }
    
    public Uri getObservedUri() {
        return null;
    }
    
    public void onObservedChange() {
        // override
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if (request != null && !request.isCanceled()){
            request.cancel();
        }
        
        ResourceCacheManager.getInstance().updateUsage(false);
        if (observer != null){
            getContentResolver().unregisterContentObserver(observer);
        }
        ActivityTracker.untrack(this);
    }
    
}
