/*
 * Calls initHelper on its RotationController whenever the observed setting changes. The resolver
 * is captured from the controller's context at construction, and the controller registers and
 * unregisters the observer with it.
 */
package com.brironia.menu.controller;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;

final class RotationObserver extends ContentObserver {
    final RotationController controller;
    ContentResolver resolver;

    public RotationObserver(RotationController controller, Handler handler) {
        super(handler);
        this.controller = controller;
        this.resolver = controller.context.getContentResolver();
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        controller.initHelper();
    }
}
