/*
 * A SeekBar fixed to the range 0..4 that listens to its own changes and forwards every progress
 * change to an IconScaleListener, whether a user drag or setValue caused it.
 */
package com.brironia.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The icon size seek bar: factors 0 to 4, 2 being the normal size.
 */
public class IconAdjustSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private IconScaleListener listener;

    public IconAdjustSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Five positions, 0 to 4; setProgress clamps any value outside this range.
        setMax(4);
        setOnSeekBarChangeListener(this);
    }

    void setListener(IconScaleListener listener) {
        this.listener = listener;
    }

    void setValue(int value) {
        // This fires onProgressChanged, so the listener also hears changes made in code, though
        // not when the value stays the same.
        setProgress(value);
    }

    int getValue() {
        return getProgress();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
            listener.onIconScaleChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
