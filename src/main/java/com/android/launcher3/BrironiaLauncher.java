/*
 * Launcher subclass that attaches its own lifecycle callbacks, custom content callbacks, local
 * broadcast receiver and image picker, each built around this activity so they can reach its
 * fields directly. After base creation it applies the stored hotseat title, hotseat background and
 * wallpaper scroll settings. The callbacks' default-launcher tip sets and clears mShowTipDlg.
 */
package com.android.launcher3;

import android.content.BroadcastReceiver;
import android.os.Bundle;

import com.brironia.AppPreferences;
import com.brironia.ImagePicker;

public class BrironiaLauncher extends Launcher {
    /**
     * True while a default-launcher tip dialog is pending or showing, so a second one is not
     * queued.
     */
    boolean mShowTipDlg = false;

    public ImagePicker mCropImageManager = new ImagePicker(BrironiaLauncher.this);
    Launcher.CustomContentCallbacks mCustomContentCallbacks = new BrironiaLauncherCustomContentCallbacks(BrironiaLauncher.this);

    BroadcastReceiver mLocalBroadcastReceiver = new BrironiaLauncherReceiver(BrironiaLauncher.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLauncherCallbacks(new BrironiaLauncherCallbacks(BrironiaLauncher.this));
        super.onCreate(savedInstanceState);
        // Settings are applied only when the preference singleton exists; the receiver reapplies
        // the same three settings when their change broadcasts arrive.
        if (AppPreferences.getInstance() != null) {
            boolean showHotseatText = AppPreferences.getInstance().isShowHotseatTitle();
            mHotseat.showHotseatText(showHotseatText);
            boolean showHotseatBg = AppPreferences.getInstance().isShowHotseatBg();
            mHotseat.showHotseatBg(showHotseatBg);
            boolean enableWallpaperScroll = AppPreferences.getInstance().isWallpaperScrollEnable();
            mWorkspace.enableWallpaperScroll(enableWallpaperScroll);

            checkThemeWallpaperApply();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    /** The picture for an icon is picked and cropped by the image picker. */
    @Override
    void pickIconPicture(ItemInfo item) {
        // The picker's result returns through the callbacks' onActivityResult and ends as a
        // crop_picture_finish broadcast, which the receiver turns into applyIconPicture.
        super.pickIconPicture(item);
        mCropImageManager.pickImage();
    }

    @Override
    public final void startBinding() {
        super.startBinding();
    }

    @Override
    public final void finishBindingItems() {
        super.finishBindingItems();
    }
}
