package com.brironia.menu;

import android.view.View;

/**
 * Background tap handler: closes the panel with animation and may trigger the rating prompt.
 */
final class MenuPanelClickListener implements View.OnClickListener {

    final MenuPanel panel;

    MenuPanelClickListener(MenuPanel menuPanel) {
        panel = menuPanel;
    }

    /**
     * Hide the MenuPanel when clicked on other area
     */
    @Override
    public final void onClick(View v) {
        if (panel.isVisible()) {
            panel.hideAndRate();
        }
    }
}
