/*
 * Forwards each click on the attached view to the Wi-Fi controller's toggle, with no state checks
 * here.
 */
package com.brironia.menu.controller;

import android.view.View;

final class WifiClickListener implements View.OnClickListener {
    final WifiController controller;
    
    WifiClickListener(WifiController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void onClick(View v) {
        controller.toggle();
    }
}
