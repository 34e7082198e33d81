/*
 * Drives a vertical seek bar and a volume icon from the music stream volume. initView sizes the
 * bar to the stream's maximum, loads the current volume and hands a SoundSeekBarListener to the
 * bar; initHelper reloads the volume, and both end in updateIcon, which picks the icon from the
 * filled fraction. A SoundVolumeReceiver is created on first attach, registered on each attach and
 * unregistered on detach.
 */
package com.brironia.menu.controller;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ioslauncher.prime.R;

public class SoundSeekBarController extends RelativeLayout {
    VerticalSeekBar seekBar;
    private ImageView icon;
    private SoundVolumeReceiver receiver;
    Context context;
    AudioManager audioManager;
    private int maxVolume;

    public SoundSeekBarController(Context context) {
        super(context);
        initView(context);
    }

    public SoundSeekBarController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SoundSeekBarController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        View v = View.inflate(this.context, R.layout.x, this);

        seekBar = (VerticalSeekBar) v.findViewById(R.id.ca);
        icon = (ImageView) v.findViewById(R.id.cb);

        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Max is set before progress because setProgress clamps to the current max, so a volume
        // above the old max would otherwise be cut down.
        seekBar.setMax(maxVolume);
        if (volume != seekBar.getProgress()) {
            seekBar.setProgress(volume);
        }
        updateIcon();
        // Installed last, so the initial progress set above happens before the callback exists.
        seekBar.setCallback(new SoundSeekBarListener(this));
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.receiver == null) {
            this.receiver = new SoundVolumeReceiver(this);
        }
        receiver.register();
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.receiver != null) {
            receiver.controller.context.unregisterReceiver(receiver);
        }
    }

    /** Shows the current music volume again. */
    final void initHelper() {
        seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        updateIcon();
    }

    final void updateIcon() {
        // Both values are read as floats so the fraction is not truncated by integer division.
        float max = seekBar.getMax();
        float progress = seekBar.getProgress();
        // With a max of 0 the fraction is never computed and the icon is left unchanged.
        if (max > 0) {
            float percent = progress / max;
            // Example with max 15: volume 11 gives 0.73 and the first icon, 8 gives 0.53, 4 gives
            // 0.27, 1 gives 0.07, and 0 falls to the last branch.
            if (percent > 0.7F) {
                icon.setImageResource(R.drawable.a0);
            }
            else if (percent > 0.5F) {
                icon.setImageResource(R.drawable.z);
            }
            else if (percent > 0.25F) {
                icon.setImageResource(R.drawable.y);
            }
            else if (percent > 0.0F) {
                icon.setImageResource(R.drawable.x);
            }
            else {
                icon.setImageResource(R.drawable.a1);
            }
        }
    }
}
