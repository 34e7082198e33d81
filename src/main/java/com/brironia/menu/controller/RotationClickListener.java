/*
 * Forwards a tap on the rotation tile to RotationController.toggle, but only when
 * ActivityHelper.canToggleRotation allows it; otherwise the tap does nothing.
 */
package com.brironia.menu.controller;

import android.view.View;

import com.brironia.ActivityHelper;

final class RotationClickListener implements View.OnClickListener {
    final RotationController controller;

    RotationClickListener(RotationController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        if (ActivityHelper.canToggleRotation(controller.context)) {
            controller.toggle();
        }
    }
}
