/*
 * Common activity base that flags recreation, watches an optional content URI, reports resume and
 * pause to the analytics agent, and registers itself with ActivityStack for its lifetime.
 */
package com.android.store.theme;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.android.store.ThemeManager;
import com.android.store.url.ActivityTracker;
import com.android.volley.u2bb.u2071;
import com.umeng.analytics.MobclickAgent;

public class StateActivity extends FragmentActivity {

    public boolean restarted = false;

    public u2071 request;

    public StateObserver contentObserver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        ActivityTracker.init(this);
        ThemeManager.getInstance().init(getApplicationContext());
        ThemeManager.getInstance().setRunning( true );
        // onSaveInstanceState always stores restart as true, so any recreation from saved state
        // finishes the activity at once, and BaseActivity then also skips its layout setup.
        restarted = savedInstanceState!=null? savedInstanceState.getBoolean( "restart" ):false;
        if( restarted ){
            finish();
        }
        // Subclasses opt in to change notifications by returning a non-null URI. The observer also
        // watches descendant URIs and is unregistered in onDestroy.
        if(getNotifyUri()!=null){
            contentObserver = new StateObserver(this,new Handler());
            getContentResolver().registerContentObserver(getNotifyUri(), true, contentObserver);
        }
        ActivityStack.register(this);
    }

    public Uri getNotifyUri(){ return null; }

    /**
     * Hook for subclasses to reload their data; it does nothing here.
     */
    public void refreshData(){ }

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
        if(request!=null&&!request.ˈ()){
        request.ˆ();
        }
        ThemeManager.getInstance().setRunning( false );
        if(contentObserver!=null) getContentResolver().unregisterContentObserver(contentObserver);
        ActivityStack.unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("restart", true);
        super.onSaveInstanceState(outState);
    }

}
