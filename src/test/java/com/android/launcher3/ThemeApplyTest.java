/*
 * Drives a theme round trip on the running home screen. A zip holding a red app icon, wallpaper
 * and mask is handed to the launcher as a new intent. The test then checks the hotseat icon, the
 * mask cache and the system wallpaper, and a default-theme intent must bring the icon back. Native
 * graphics mode makes bitmaps hold real pixels, so their colours can be compared.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.android.store.cache2.StorageUtils;
import com.brironia.theme.ThemeBitmapCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestLauncherApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeApplyTest {
    /** The colour at the middle of the first hotseat icon. */
    static int iconCentre(Launcher launcher) {
        // Casts the first hotseat child to BubbleTextView; another view type there throws
        // ClassCastException, and an empty hotseat gives null and a NullPointerException on the
        // next line.
        BubbleTextView icon = (BubbleTextView) launcher.mHotseat.getLayout().getShortcutsAndWidgets().getChildAt(0);
        Bitmap bitmap = icon.getItemInfo().iconBitmap;
        // Integer halves pick the centre, e.g. a 96 by 96 bitmap is sampled at (48, 48).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void aThemePackageChangesAnAppsIconAndTheDefaultThemeRestoresIt() throws Exception {
        HomeScreenTest.installApps(1);
        ActivityController<BrironiaLauncher> home = Robolectric.buildActivity(BrironiaLauncher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        BrironiaLauncher launcher = home.get();
        int original = iconCentre(launcher);
        // The starting colour must differ from red, or the check after applying would pass without
        // the theme changing anything.
        assertNotEquals(Color.RED, original);

        File themePackage = new File(launcher.getCacheDir(), "red.amr");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(themePackage))) {
            zip.putNextEntry(new ZipEntry("app_icon/drawable/com_example_app0_com_example_app0_main.png"));
            // One fully red 96 by 96 bitmap is written as lossless PNG at quality 100 into all
            // three entries, so the icon can later be compared for exact equality.
            Bitmap red = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.PNG, 100, zip);
            zip.putNextEntry(new ZipEntry("wallpaper/drawable/wallpaper.png"));
            red.compress(Bitmap.CompressFormat.PNG, 100, zip);
            zip.putNextEntry(new ZipEntry("customize_mat/drawable/default_customize_mask.png"));
            red.compress(Bitmap.CompressFormat.PNG, 100, zip);
        }
        // As the store's detail screen sends it.
        home.newIntent(StorageUtils.createApplyIntent(launcher).putExtra("action", "com.brironia.theme.applytheme")
                .putExtra("ThemePackage", themePackage.getAbsolutePath()).putExtra("only_id", "1").putExtra("theme_id", "1"));
        assertEquals(Color.RED, iconCentre(launcher));
        // The theme's own mask is used from now on.
        assertNotNull(ThemeBitmapCache.getInstance(launcher).getSecondaryBitmap());
        // The theme's wallpaper is set the first time a theme is used.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(launcher)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        int middle = wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2);
        // The wallpaper went through lossy JPEG, so the red and green channels are checked against
        // margins instead of an exact Color.RED.
        assertTrue(Color.red(middle) > 240 && Color.green(middle) < 16); // stored as JPEG

        home.newIntent(StorageUtils.getThemeIntent(launcher).putExtra("action", "com.brironia.theme.defaulttheme"));
        assertEquals(original, iconCentre(launcher));
        // After the default theme the mask cache holds no secondary bitmap again.
        assertNull(ThemeBitmapCache.getInstance(launcher).getSecondaryBitmap());
    }
}
