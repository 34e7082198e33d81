/*
 * Runs once on a timer thread after ResourceCacheManager.updateUsage sees the user count reach
 * zero. If the count is still zero when it fires, it tears down the manager's shared state under
 * the manager's lock; the manager's lazy creators rebuild that state on next use.
 */
package com.android.store.cache2;

import java.util.TimerTask;

final class CacheClearTask extends TimerTask {

    private final ResourceCacheManager owner;
    
    CacheClearTask( ResourceCacheManager tht ) {
        this.owner = tht;
    }

    @Override
    public final void run() {
        // The count is read again when the timer fires, so a user that registered during the delay
        // keeps everything alive.
        if ( owner.activeCount == 0 ) {
            synchronized ( owner.lock ) {
                if (owner.imageQueue != null ) {
                    owner.imageQueue.stop();
                    owner.imageQueue = null;
                }
                
                if ( owner.jsonQueue != null ) {
                    owner.jsonQueue.stop();
                    owner.jsonQueue = null;
                }
                
                if (owner.imageLoader != null) {
                    owner.imageLoader = null;
                }
                
                if (owner.themes != null) {
                    owner.themes.clear();
                    owner.themes = null;
                }
                
                // The bitmap cache is emptied but not nulled, so getImageLoader hands this same
                // instance to the next loader it builds.
                if (owner.bitmapCache != null) {
                    owner.bitmapCache.evictAll();
                }
                
                if (owner.toast != null) {
                    owner.toast.cancel();
                    owner.toast = null;
                }
                // Clearing the context lets the next init call store a fresh one, since init only
                // assigns when the field is null.
                owner.context = null;
            }
        }
    }

}
