package com.brironia.wallpaperblur;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.android.launcher3.FastBitmapDrawable;
import com.android.launcher3.Launcher;
import com.android.launcher3.Workspace;
import com.brironia.u2c6.util.ScreenUtils;

public final class WallpaperHelper {

    /**
     * scaleDown multiplies by SCALE and scaleUp by 1/SCALE, so both follow any change. At 0.25,
     * 1440x2560 becomes 360x640 and goes back to about 1440x2560.
     */
    private static float SCALE = 0.25f;

    /**
     * Returns null for a null, recycled or empty bitmap, or when scaling throws.
     */
    public static Bitmap scaleUp(Bitmap b) {
        Bitmap newbMap = null;
        try {
            if (b != null && !b.isRecycled()) {
                float WIDTH = 1.0f / SCALE;
                float HEIGHT = 1.0f / SCALE;

                Matrix matrix = new Matrix();
                matrix.postScale(WIDTH, HEIGHT);

                if (b.getWidth() > 0 && b.getHeight() > 0) {
                    newbMap = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
                            b.getHeight(), matrix, true);
                }
            }
        } catch (Throwable t) {
            // ignore
        }
        return newbMap;
    }

    public static Bitmap scaleDown(Bitmap b) {
        Bitmap newbMap = null;
        try {
            if (b != null && !b.isRecycled()) {
                Matrix matrix = new Matrix();
                matrix.postScale(SCALE, SCALE);

                if (b.getWidth() > 0 && b.getHeight() > 0) {
                    newbMap = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
                            b.getHeight(), matrix, true);
                }
            }
        } catch (Throwable t) {
            // ignore
        }
        return newbMap;
    }

    /**
     * Check whether a live wallpaper is set
     *
     * @param context
     *            used to access the WallpaperManager
     * @return true if live wallpaper
     */
    public static boolean isLiveWallpaper(Context context) {
        boolean isLiveWallpaper = false;
        final WallpaperManager manager = WallpaperManager.getInstance(context);
        if (manager == null) {
            return false;
        }

        final WallpaperInfo info = manager.getWallpaperInfo();
        if (info != null) {
            isLiveWallpaper = true;
        }
        return isLiveWallpaper;
    }

    /**
     * Create a FastBitmapDrawable of the wallpaper bitmap
     * adapted for the screen
     *
     * @param context
     *            used to get the screen size
     * @param wallpaper
     *            the wallpaper to be scrolled
     * @return FastBitmapDrawable
     */
    public static Drawable createDrawable(Context context, Bitmap wallpaper) {
        return createDrawable(context, wallpaper, -1, -1);
    }

    public static Drawable createDrawable(Context context, Bitmap wallpaper,
                                          int screenWidth, int screenHeight) {
        if (wallpaper == null) {
            return null;
        }

        int wallpaperOffsetSteps = 1;
        int wallpaperOffset = 0;
        final Launcher launcher = Launcher.getLauncher();
        if (launcher != null) {
            Workspace workspace = launcher.getWorkspace();
            if (workspace != null) {
                // With scrolling on, there is one offset step per page gap (at least 1), and the
                // target page selects the step.
                if (workspace.wallpaperScroll) {
                    // one scroll step between each pair of pages
                    wallpaperOffsetSteps = 1;
                    if (workspace.getChildCount() > 1) {
                        wallpaperOffsetSteps = workspace.getChildCount() - 1;
                    }
                    wallpaperOffset = workspace.getNextPage();
                } else {
                    wallpaperOffsetSteps = 1;
                    wallpaperOffset = 0;
                }
            }
        }

        // initializing the wallpaper dimension
        final int bw = wallpaper.getWidth();
        final int bh = wallpaper.getHeight();

        // initializing the screen size
        final int[] s = new int[2];
        // Non-positive sizes fall back to the measured screen size.
        if (screenWidth > 0 && screenHeight > 0) {
            s[0] = screenWidth;
            s[1] = screenHeight;
        } else {
            getScreenSize(context, s);
        }

        // get the shortest screen side to scroll the wallpaper bitmap
        int sw = s[0] > s[1] ? s[1] : s[0];
        int sh = s[0] > s[1] ? s[0] : s[1];
        // The scale that makes the bitmap cover the screen, never below 1. For a 1080x1920 screen
        // and a 2160x1920 bitmap, ratio = 1 and dx = 1080. With one step the offset is 540
        // (centred). With 5 pages the step is 1080/4 = 270, so page 2 gives an offset of 540.
        final float ratio = Math.max(1,
                Math.max(1f * sw / bw, 1f * sh / bh));
        int dx = (int) (ratio * bw) - sw;
        int offset = 0;
        if (dx > 0) {
            if (wallpaperOffsetSteps == 1) {
                offset = dx / 2;
            } else {
                offset = wallpaperOffset * (dx / wallpaperOffsetSteps);
            }
        }
        // Source rectangle in bitmap pixels: the screen window divided by ratio.
        final Rect src = new Rect((int) (offset / ratio), (int) (0 / ratio),
                (int) ((offset + sw) / ratio), (int) ((0 + sh) / ratio));
        final Rect dst = new Rect(0, 0, 0 + sw, 0 + sh);

        FastBitmapDrawable result = new FastBitmapDrawable(wallpaper);
        result.setClipRect(src, dst);
        result.setDisableBrightnessAnimation$1385ff();

        return result;
    }

    /**
     * provide the current screen size
     *
     * @param context
     *            used to get the screen size
     * @param s
     *            the int array to be filled with the screen width and height
     */
    public static void getScreenSize(Context context, int[] s) {
        final int screenWidth = ScreenUtils.getScreenWidth(context);
        final int screenHeight = ScreenUtils.getScreenHeight(context);

        s[0] = screenWidth;
        s[1] = screenHeight;
    }

}
