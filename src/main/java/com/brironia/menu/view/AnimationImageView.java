/*
 * An ImageView that passes each drawable-state change to a PressEffectHelper built around it, so
 * the helper can show a press effect. Every constructor creates the helper, so it exists before
 * the framework first calls drawableStateChanged.
 */
package com.brironia.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brironia.menu.PressEffectHelper;

public class AnimationImageView extends ImageView {
    /**
     * Set by every constructor through initHelper; drawableStateChanged uses it without a null
     * check.
     */
    private PressEffectHelper stateHelper;

    public AnimationImageView(Context context) {
        super(context);
        initHelper();
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public AnimationImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelper();
    }

    private void initHelper() {
        stateHelper = new PressEffectHelper(this);
    }

    // Lets the helper react to the new drawable state before the view redraws.
    @Override
    protected void drawableStateChanged() {
        stateHelper.updatePressState(this);
        super.drawableStateChanged();
    }
}
