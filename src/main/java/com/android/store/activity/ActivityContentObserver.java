/*
 * Forwards every content change, delivered on the given handler's thread, to the owning
 * ObserverActivity; that activity registers and unregisters this observer itself.
 */
package com.android.store.activity;

import android.database.ContentObserver;
import android.os.Handler;

final class ActivityContentObserver extends ContentObserver {
    
    final ObserverActivity activity;
    
    
    ActivityContentObserver(ObserverActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange) {
        this.activity.onObservedChange();
    }
    
}
