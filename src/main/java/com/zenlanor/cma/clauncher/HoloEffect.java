package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

/**
 * The pressed and focused look of a HolographicLinearLayout's icon: the icon tinted with the
 * highlight colour in those states, itself otherwise. Applied once per icon.
 */
final class HoloEffect {
    private final int highlightColor;

    HoloEffect(Context context) {
        highlightColor = context.getResources().getColor(android.R.color.holo_blue_light);
    }

    void apply(ImageView view) {
        if (view == null || view.getDrawable() == null || view.getDrawable() instanceof StateListDrawable
                || view.getDrawable().getConstantState() == null) {
            return;
        }
        Drawable icon = view.getDrawable();
        Drawable highlighted = icon.getConstantState().newDrawable().mutate();
        highlighted.setColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, highlighted);
        states.addState(new int[] {android.R.attr.state_focused}, highlighted);
        states.addState(new int[0], icon);
        view.setImageDrawable(states);
    }
}
