/*
 * Plays a press animation on one view: the view shrinks to 90% and then grows back. build wraps
 * the view, duration optionally sets the total time, and start runs both stages.
 */
package com.android.launcher3.actioneffect;

import android.view.View;

/**
 * The press effect of a tile: the view shrinks a little and springs back.
 */
public final class ItemClickEffect implements ActionEffect {
    private final View view;
    private int duration = 200;

    private ItemClickEffect(View view) {
        this.view = view;
    }

    public static ItemClickEffect build(View view) {
        return new ItemClickEffect(view);
    }

    public ItemClickEffect duration(int duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public void start() {
        // Each stage gets duration / 2 by integer division, so the default 200 gives 100 ms down
        // and 100 ms back, and an odd value such as 201 gives 100 ms per stage.
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(duration / 2).withEndAction(new Runnable() {
            @Override
            public void run() {
                // This runs from the end action, so growing back starts only after the shrink has
                // finished.
                view.animate().scaleX(1f).scaleY(1f).setDuration(duration / 2).start();
            }
        }).start();
    }
}
