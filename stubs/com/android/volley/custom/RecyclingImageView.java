package com.android.volley.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the app's Volley extension view (not served by any registry): an ImageView that is
 * reused in lists and so drops its old image before it is bound again.
 */
public class RecyclingImageView extends ImageView {
    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lets go of the image of the item the view showed before. */
    public void reset() {
        setImageDrawable(null);
    }
}
