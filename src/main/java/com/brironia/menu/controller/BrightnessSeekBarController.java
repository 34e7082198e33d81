/*
 * A brightness slider with an icon. Construction inflates the layout, sets the bar's maximum to
 * the device's maximum brightness, moves the bar to the current screen brightness, picks the icon
 * and installs a BrightnessSeekBarListener callback. syncProgress is called from
 * AutoBrightnessController.initHelper; it re-reads brightness and mode, and in automatic mode it
 * holds the bar at 100. updateIcon picks one of three icons from the ratio of progress to max.
 */
package com.brironia.menu.controller;

import android.content.ContentResolver;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;

public class BrightnessSeekBarController extends RelativeLayout {
    Context context;
    AutoBrightnessController autoBrightness;
    private VerticalSeekBar seekBar;
    private ImageView icon;
    ContentResolver resolver;

    public BrightnessSeekBarController(Context context) {

        super(context);

        init(context);
    }

    public BrightnessSeekBarController(Context context, AttributeSet attrs) {

        super(context, attrs);

        init(context);
    }

    public BrightnessSeekBarController(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
    	
        this.context = context;
        // With this view as root, the layout's children are added to this view and v is this view
        // itself.
        View v =  View.inflate(this.context, R.layout.x, this);
        seekBar = (VerticalSeekBar) v.findViewById(R.id.ca);
        icon = (ImageView) v.findViewById(R.id.cb);

        resolver = this.context.getContentResolver();

        int brightness = ActivityHelper.getScreenBrightness(resolver);

        seekBar.setMax(ActivityHelper.getMaxBrightness());

        //set seekbar progress
        if (brightness != seekBar.getProgress()) {
            seekBar.setProgress(brightness);
        }
        updateIcon();

        seekBar.setCallback(new BrightnessSeekBarListener(this));
    }

    public final void setAutoBrightness(AutoBrightnessController autoBrightness) {
        this.autoBrightness = autoBrightness;
    }

    public final void syncProgress() {
        int progress = ActivityHelper.getScreenBrightness(resolver);
        int mode = ActivityHelper.getBrightnessMode(context);
        //if current screen mode is automatic, set progress of seekbar to 100
        progress = (mode == 1 ? 100 : progress);
        //Update SeekBar progress
        seekBar.setProgress(progress);
    }

    final void updateIcon() {
        float max = seekBar.getMax();
        float value = seekBar.getProgress();

        // With a max of 0 the ratio is not computed and the icon stays as it is.
        if (max > 0) {
            float fraction = value / max;
            // For example, with max 255 and progress 128 the ratio is about 0.50, which is above
            // 0.3 but not 0.6, so the middle icon shows. Exactly 0.6 or 0.3 falls into the lower
            // band.
            if (fraction > 0.6f) {
                icon.setImageResource(R.drawable.v);
            } else if (fraction > 0.3f) {
                icon.setImageResource(R.drawable.u);
            } else {
                icon.setImageResource(R.drawable.t);
            }
        }
    }
}
