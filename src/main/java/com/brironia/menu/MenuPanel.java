/*
 * Drives the launcher's quick-settings menu panel. The constructor finds the panel, its backdrop
 * and each tile in the launcher's layout, links the brightness pair together and sends the
 * shortcut tiles' clicks to onClick. show closes any open folder, installs the wallpaper backdrop,
 * refreshes every toggle tile from system state and plays the open and fade-in animations; hide
 * either animates the panel out or clears the backdrop at once. The animating flag is set by
 * MenuAnimationListener and cleared by ResetAnimatingTask, and while it is set show, hide and tile
 * clicks do nothing. WallpaperChangeListener is registered with BackgroundDrawables in show and
 * removed in clearBackground.
 */
package com.brironia.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.launcher3.Launcher;
import com.android.launcher3.folder.Folder;
import com.android.store.activity.theme.ThemeMainActivity;
import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;
import com.brironia.menu.controller.AirModeController;
import com.brironia.menu.controller.AutoBrightnessController;
import com.brironia.menu.controller.BlueToothController;
import com.brironia.menu.controller.BrightnessSeekBarController;
import com.brironia.menu.controller.CommonSingleStaticController;
import com.brironia.menu.controller.FlashLightController;
import com.brironia.menu.controller.GPSController;
import com.brironia.menu.controller.MobileDataController;
import com.brironia.menu.controller.RotationController;
import com.brironia.menu.controller.SilentController;
import com.brironia.menu.controller.WifiController;
import com.brironia.privacy.PrivacyPasswordActivity;
import com.brironia.settings.LauncherSettings;
import com.brironia.u2c6.util.NavigationBarUtils;
import com.brironia.u2c6.util.ScreenUtils;
import com.brironia.wallpaperblur.BackgroundDrawables;
import com.brironia.wallpaperblur.WallpaperListener;

public final class MenuPanel implements View.OnClickListener {

    /**
     * Holds the constructor's context cast to Launcher, so the panel can only be built from a
     * Launcher activity; any other context throws ClassCastException.
     */
    Launcher launcher;
    private Context context;
    /**
     * Root of the menu; its visibility decides isVisible, which gates onClick and the outside-tap
     * hide.
     */
    ViewGroup panel;
    /**
     * Full-screen backdrop behind the panel that shows the drawable from BackgroundDrawables; it
     * is made GONE again by clearBackground.
     */
    View backgroundView;
    private LinearLayout bottomBar;
    private AirModeController airModeView;
    private MobileDataController mobileDataView;
    private WifiController wifiView;
    private BlueToothController blueToothView;
    private AutoBrightnessController autoBrightnessView;
    private BrightnessSeekBarController brightnessSeekBarView;
    private FlashLightController flashLightView;
    private GPSController gpsView;
    private RotationController rotationView;
    private SilentController silentView;
    private Animation openAnimation;
    private Animation closeAnimation;
    /**
     * Loaded once on first use; every delayed hide overwrites its duration with the requested
     * offDuration.
     */
    private Animation delayedCloseAnimation;
    private Animation fadeInAnimation;
    /**
     * Kept in a field so the same instance added in show is the one removed in clearBackground.
     */
    private WallpaperListener wallpaperListener = new WallpaperChangeListener(this);

    private MenuAnimationListener animationListener = new MenuAnimationListener(this);
    /**
     * True from the start of an animation until one posted task after it ends; it is
     * package-private so the listener and ResetAnimatingTask can write it.
     */
    boolean animating;

    public MenuPanel(Context context) {
        this.context = context;
        launcher = (Launcher) context;
        backgroundView = launcher.findViewById(R.id.al);
        panel = (ViewGroup) launcher.findViewById(R.id.d1);
        // Raises the panel above its siblings so it draws over the rest of the launcher.
        panel.bringToFront();
        bottomBar = (LinearLayout) panel.findViewById(R.id.bq);
        airModeView = (AirModeController) panel.findViewById(R.id.bs);
        mobileDataView = (MobileDataController) panel.findViewById(R.id.bt);
        wifiView = (WifiController) panel.findViewById(R.id.bu);
        blueToothView = (BlueToothController) panel.findViewById(R.id.bv);
        autoBrightnessView = (AutoBrightnessController) panel.findViewById(R.id.c0);
        brightnessSeekBarView = (BrightnessSeekBarController) panel.findViewById(R.id.bw);
        flashLightView = (FlashLightController) panel.findViewById(R.id.c7);
        gpsView = (GPSController) panel.findViewById(R.id.c4);
        rotationView = (RotationController) panel.findViewById(R.id.c5);

        silentView = (SilentController) panel.findViewById(R.id.c1);

        // Links the pair both ways: refreshing auto-brightness resyncs the slider, and the slider
        // keeps a reference to the auto toggle.
        autoBrightnessView.setSeekBar(brightnessSeekBarView);
        brightnessSeekBarView.setAutoBrightness(autoBrightnessView);

        // The three shortcut tiles plus the settings and more views all use this class as their
        // click listener; onClick tells them apart by view id.
        CommonSingleStaticController themeView = (CommonSingleStaticController) panel.findViewById(R.id.c8);
        themeView.setIconResource(R.drawable.cr);
        themeView.setOnClickListener(this);

        CommonSingleStaticController wallpaperView = (CommonSingleStaticController) panel.findViewById(R.id.c9);
        wallpaperView.setIconResource(R.drawable.d3);
        wallpaperView.setOnClickListener(this);

        CommonSingleStaticController cameraView = (CommonSingleStaticController) panel.findViewById(R.id.c_);
        cameraView.setIconResource(R.drawable.cq);
        cameraView.setOnClickListener(this);

        View supportView = panel.findViewById(R.id.c3);
        supportView.setOnClickListener(this);

        View moreView = panel.findViewById(R.id.bz);
        moreView.setOnClickListener(this);

        adjustBottomBarMargin();

        // A tap on the panel itself, outside any tile, reaches MenuPanelClickListener, which calls
        // hideAndRate when the panel is visible.
        panel.setOnClickListener(new MenuPanelClickListener(this));
    }

    /**
     * Re-reads each toggle tile's system state; the brightness slider has no call here because
     * autoBrightnessView.initHelper resyncs it.
     */
    public final void refreshViews() {
        airModeView.initHelper();
        mobileDataView.initHelper();
        wifiView.initHelper();
        blueToothView.initHelper();
        autoBrightnessView.initHelper();
        flashLightView.initHelper();
        gpsView.initHelper();
        rotationView.initHelper();

        silentView.initHelper();
    }


    /**
     * Sets the bottom bar's bottom margin to the navigation bar height, so the bar sits above the
     * system navigation.
     */
    public final void adjustBottomBarMargin() {
        // The cast requires the bottom bar's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();

        int navigationBarHeight = NavigationBarUtils.getNavigationBarHeight(launcher);
        boolean hasNavigationBar = NavigationBarUtils.hasNavigationBar(launcher);
        // fall back to 25dp when there is no usable navigation bar height
        if (!hasNavigationBar || navigationBarHeight == 0) {
            navigationBarHeight = ScreenUtils.dpToPx(launcher, 25.0F);
        }

        layoutParams.setMargins(0, 0, 0, navigationBarHeight);

        // Setting the params again makes the bar lay out anew, so the new margin takes effect.
        bottomBar.setLayoutParams(layoutParams);
    }

    public final boolean isAnimating() {
        return animating;
    }

    @Override
    public final void onClick(View v) {
        // Taps are ignored while an animation plays or the panel is hidden, so nothing is launched
        // during a close.
        if (!animating && isVisible()) {
            switch (v.getId()) {

                case R.id.c8:
                    // Privacy lock
                    Intent intent = new Intent(launcher, PrivacyPasswordActivity.class);
                    intent.putExtra("mode", 2004);
                    ActivityHelper.startActivitySafely(launcher, intent);

                    // Each launch hides the panel at once without animation, which also hides the
                    // backdrop and unregisters the wallpaper listener.
                    hide(false, 0);
                    break;
                case R.id.c9:
                    // Themes
                    intent = new Intent();
                    intent.setClass(launcher, ThemeMainActivity.class);
                    ActivityHelper.startActivitySafely(launcher, intent);

                    hide(false, 0);
                    break;
                case R.id.c_:
                    // camera
                    intent = new Intent();
                    // An implicit still-image camera action, so whichever camera app handles it is
                    // opened.
                    intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);

                    ActivityHelper.startActivitySafely(launcher, intent);

                    hide(false, 0);
                    break;
                case R.id.c3:
                    // Launcher settings
                    intent = new Intent();
                    intent.setClass(launcher, LauncherSettings.class);
                    ActivityHelper.startActivitySafely(launcher, intent);
                    hide(false, 0);
                    break;

                case R.id.bz:
                    // System settings
                    intent = new Intent(Settings.ACTION_SETTINGS);
                    // NEW_TASK starts system settings in its own task instead of on top of the
                    // launcher's task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    ActivityHelper.startActivitySafely(launcher, intent);
                    hide(false, 0);
                    break;
            }
        }
    }

    /**
     * Removes the panel's background, hides the backdrop and stops wallpaper updates. An instant
     * hide calls it directly, and MenuAnimationListener calls it when a close animation ends.
     */
    final void clearBackground() {
        panel.setBackgroundDrawable(null);
        backgroundView.setVisibility(View.GONE);
        BackgroundDrawables.removeListener(wallpaperListener);
    }

    public final void show() {
        // A show requested during any animation is dropped, so it cannot reopen the panel
        // mid-close.
        if (animating) {
            return;
        }

        // Any open launcher folder is closed without animation before the menu appears.
        Folder folder = Folder.getOpen(launcher);
        if (folder != null) {
            folder.close(false);
        }

        Drawable wallpaperDrawable = BackgroundDrawables.getBackground(launcher);
        // Added here and removed in clearBackground, so wallpaper changes update the backdrop only
        // between a show and the next background clear.
        BackgroundDrawables.addListener(wallpaperListener);

        // If no drawable is available, the backdrop keeps whatever background it had before.
        if (wallpaperDrawable != null) {
            backgroundView.setBackgroundDrawable(wallpaperDrawable);
        }
        backgroundView.setVisibility(View.VISIBLE);
        // Each tile shows the state the system is in now.
        refreshViews();

        if (openAnimation == null) {
            // Each animation is loaded from resources on first use and reused afterwards.
            openAnimation = AnimationUtils.loadAnimation(context, R.anim.g);
        }
        openAnimation.setAnimationListener(animationListener);
        // Marks this as an opening animation, so its end does not clear the backdrop that was just
        // installed.
        animationListener.animating = false;
        bottomBar.startAnimation(openAnimation);

        if (fadeInAnimation == null) {
            fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.e);
            // The decelerate interpolator and the 550 ms duration are applied only when the fade
            // is first loaded, replacing the resource's values.
            fadeInAnimation.setInterpolator(new DecelerateInterpolator());
            fadeInAnimation.setDuration(550);
        }

        backgroundView.startAnimation(fadeInAnimation);
        panel.setVisibility(View.VISIBLE);
    }

    /**
     * With animate false, everything is hidden and cleared at once. With animate true, an
     * offDuration above 0 plays the delayed close over that many milliseconds and any other value
     * plays the standard close; hideAndRate passes -1 and so gets the standard close.
     */
    public final void hide(boolean animate, long offDuration) {
        // A hide requested during an animation is dropped entirely and leaves the panel as it is.
        if (animating) {
            return;
        }

        if (animate) {
            if (offDuration > 0) {
                if (delayedCloseAnimation == null) {
                    delayedCloseAnimation = AnimationUtils.loadAnimation(context, R.anim.f);
                }
                // Marks a close, so MenuAnimationListener clears the backdrop when the animation
                // ends.
                animationListener.animating = true;
                delayedCloseAnimation.setDuration(offDuration);
                delayedCloseAnimation.setAnimationListener(animationListener);
                panel.startAnimation(delayedCloseAnimation);
            } else {
                if (closeAnimation == null) {
                    closeAnimation = AnimationUtils.loadAnimation(context, R.anim.h);
                }
                animationListener.animating = true;
                closeAnimation.setAnimationListener(animationListener);
                panel.startAnimation(closeAnimation);
            }
        } else {
            // Detaches any animation set on the panel before clearing.
            panel.setAnimation(null);
            clearBackground();
        }

        // Every branch sets the panel to GONE right away, so isVisible is already false before a
        // close animation ends.
        panel.setVisibility(View.GONE);
    }

    /**
     * Plays the standard close and then calls the launcher's rate prompt hook; the hook is still
     * called when hide returned early because an animation was running.
     */
    public final void hideAndRate() {
        hide(true, -1);
        if (launcher != null) {
            launcher.notifyUserRateUsIfEventHappen();
        }
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both count as hidden.
     */
    public final boolean isVisible() {
        return panel.getVisibility() == View.VISIBLE;
    }
}
