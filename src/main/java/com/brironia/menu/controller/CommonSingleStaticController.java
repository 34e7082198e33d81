/*
 * A static tile with no system state. It inflates the same layout as the auto-brightness tile and
 * lets the caller set only its icon image. Clicks go to whatever listener the owner attaches, as
 * MenuPanel does for its shortcut tiles.
 */
package com.brironia.menu.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ioslauncher.prime.R;
import com.brironia.menu.view.AnimationRelativeLayout;

public class CommonSingleStaticController extends AnimationRelativeLayout {
   
    private Context context;
    private ImageView icon;
    public CommonSingleStaticController(Context context) {
        super(context);
        init(context);
    }

    public CommonSingleStaticController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonSingleStaticController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        View v=View.inflate(this.context, R.layout.y, this);
        icon = (ImageView) v.findViewById(R.id.cb);
    }

    /**
     * Replaces the image in the inflated icon view; init has already run by then, because every
     * constructor calls it.
     */
    public final void setIconResource(int resId) {
    	icon.setImageResource(resId);
    }
}
