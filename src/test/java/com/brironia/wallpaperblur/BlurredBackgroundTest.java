/*
 * Checks that screens showing the wallpaper as a blurred background stay blurred and current after
 * the wallpaper is replaced or the storage permission broadcast arrives. The StoredWallpaper
 * shadow makes WallpaperManager.getDrawable hand back a fresh copy of the bitmap stored by
 * setBitmap. This gives the app's blur code a wallpaper to read, and one it may recycle. Each test
 * starts the home screen and sets a striped wallpaper. It then broadcasts ACTION_WALLPAPER_CHANGED
 * and idles the main looper before drawing a view's background into a test bitmap and sampling its
 * middle pixel.
 */
package com.brironia.wallpaperblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.HomeScreenTest;
import com.android.launcher3.TestLauncherApplication;
import com.brironia.activity.AboutActivity;
import com.brironia.privacy.PrivacyPasswordActivity;
import com.brironia.settings.IconAdjustActivity;
import com.ioslauncher.prime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestLauncherApplication.class, shadows = BlurredBackgroundTest.StoredWallpaper.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurredBackgroundTest {
    /**
     * Robolectric's wallpaper manager keeps the set bitmap but doesn't hand it back as a drawable.
     * Like a device's, each read gives a new bitmap, which the app may recycle.
     */
    @Implements(WallpaperManager.class)
    public static class StoredWallpaper extends ShadowWallpaperManager {
        @Implementation
        protected Drawable getDrawable() {
            // Reads the slot that setBitmap fills; when getBitmap gives null, getDrawable gives
            // null too.
            Bitmap bitmap = getBitmap(WallpaperManager.FLAG_SYSTEM);
            // copy(config, false) builds a new immutable bitmap on every call, so recycling one
            // drawable's bitmap leaves the stored wallpaper intact for the next read.
            return bitmap == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                    bitmap.copy(bitmap.getConfig(), false));
        }
    }

    /** Black and white stripes four pixels wide: blurred, no pixel stays pure black or white. */
    static void setStripedWallpaper() throws Exception {
        // The loop draws black columns [x, x+4) at x = 0, 8, …, 472, which gives 60 black stripes
        // with white gaps of the same width.
        Bitmap stripes = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(stripes);
        canvas.drawColor(Color.WHITE);
        // A default Paint draws opaque black.
        Paint black = new Paint();
        for (int x = 0; x < 480; x += 8) {
            canvas.drawRect(x, 0, x + 4, 800, black);
        }
        WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(stripes);
    }

    /**
     * Scales the background into 240x400 and samples the red channel at the centre. The centre
     * maps to source columns 240–241, and 240 % 8 == 0, so unblurred it is black (0) and fails. A
     * blur mixing equal black and white gives about 127, which lies inside the open range 40..215.
     */
    static boolean blurred(Drawable background) {
        Bitmap shown = Bitmap.createBitmap(240, 400, Bitmap.Config.ARGB_8888);
        background.setBounds(0, 0, 240, 400);
        background.draw(new Canvas(shown));
        int middle = Color.red(shown.getPixel(120, 200));
        return middle > 40 && middle < 215;
    }

    @Test
    public void openScreensShowTheWallpaperBlurredThroughItsReloads() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        BrironiaLauncher launcher = HomeScreenTest.startHome();
        setStripedWallpaper();
        // The broadcast is handled on the main looper, so only the idle below runs the reload and
        // whatever it posts.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(blurred(about.findViewById(R.id.ad).getBackground()));
        // These two screens are built now but checked only after the reloads below, so their first
        // drawn bitmaps are the ones that get recycled.
        PrivacyPasswordActivity pin = Robolectric.buildActivity(PrivacyPasswordActivity.class).setup().get();
        IconAdjustActivity iconSize = Robolectric.buildActivity(IconAdjustActivity.class).setup().get();

        // The storage grant and a new wallpaper each recycle the bitmaps these screens drew.
        LocalBroadcastManager.getInstance(launcher).sendBroadcast(new Intent("storage_permission_granted"));
        // Both reloads are queued before a single idle, so the checks below see the backgrounds
        // after both have run.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(blurred(about.findViewById(R.id.ad).getBackground()));
        assertTrue(blurred(pin.findViewById(R.id.al).getBackground()));
        assertTrue(blurred(iconSize.findViewById(R.id.al).getBackground()));
    }

    @Test
    public void aWallpaperChangeRebuildsThePanelBackground() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        BrironiaLauncher launcher = HomeScreenTest.startHome();
        // A menu key-up is delivered before any wallpaper is set; the checks below read the
        // launcher's R.id.al background after the change.
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        setStripedWallpaper();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(blurred(launcher.findViewById(R.id.al).getBackground()));

        // A second wallpaper replaces the first one's blur.
        Bitmap red = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Every pixel is opaque red, so any blur of it stays exactly 0xFFFF0000; leftover stripes
        // from the first wallpaper would mix in black and fail the exact comparison below.
        red.eraseColor(Color.RED);
        WallpaperManager.getInstance(launcher).setBitmap(red);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Same drawing as blurred(), but compared exactly rather than by range.
        Bitmap shown = Bitmap.createBitmap(240, 400, Bitmap.Config.ARGB_8888);
        Drawable backdrop = launcher.findViewById(R.id.al).getBackground();
        backdrop.setBounds(0, 0, 240, 400);
        backdrop.draw(new Canvas(shown));
        assertEquals(Color.RED, shown.getPixel(120, 200));
    }
}
