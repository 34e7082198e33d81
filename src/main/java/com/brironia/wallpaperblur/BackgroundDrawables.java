/*
 * Keeps one process-wide blurred copy of the static wallpaper and hands out drawables of it.
 * updateBackground takes the wallpaper bitmap from BackgroundUtils or WallpaperManager, shrinks it
 * with WallpaperHelper.scaleDown, runs a two-pass stack blur, scales the result back up and caches
 * it in blurredBitmap. getDrawable wraps that cache in a screen-fitted drawable, falling back to
 * the unblurred wallpaper. invalidate sets needsUpdate, drops the cache and rebuilds it, and only
 * a rebuild begun that way notifies the registered WallpaperListeners. All state lives in static
 * fields shared by every caller.
 */
package com.brironia.wallpaperblur;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.android.launcher3.Launcher;
import com.brironia.theme.ThemeManager;
import com.brironia.iconsource.IconSource;

import java.util.ArrayList;
import java.util.List;

public final class BackgroundDrawables {

    /**
     * Cached, scaled-up blur result; null means none. updateBackground returns early while this is
     * non-null, so a new blur first needs clearBlurred, which invalidate does.
     */
    private static Bitmap blurredBitmap = null;
    /**
     * Set only by invalidate; tells updateBackground to notify listeners after a successful blur.
     * It is cleared on every exit except the null-WallpaperManager return.
     */
    private static boolean needsUpdate = false;

    /**
     * Listeners are notified in insertion order.
     */
    private static List<WallpaperListener> listeners = new ArrayList<WallpaperListener>();

    /**
     * Blur the current static wallpaper if no blurred bitmap is cached yet
     *
     * @param context
     *            used to access the WallpaperManager
     */
    public static void updateBackground(Context context) {
        final WallpaperManager manager = WallpaperManager.getInstance(context);
        // This exit leaves needsUpdate and the cache untouched.
        if (manager == null) {
            return;
        }

        // live wallpapers are not blurred
        final WallpaperInfo info = manager.getWallpaperInfo();
        // A non-null WallpaperInfo means a live wallpaper, so nothing is blurred and any existing
        // cache is kept.
        if (info != null) {
            needsUpdate = false;
            return;
        }

        if (blurredBitmap != null) {
            needsUpdate = false;
            return;
        }

        Bitmap wallpaper = null;
        // The shared unblurred bitmap is reused when present. Otherwise forgetLoadedWallpaper
        // makes getDrawable load the wallpaper again, and the result is stored back into
        // BackgroundUtils.
        if (BackgroundUtils.getWallpaperBitmap() == null) {
            manager.forgetLoadedWallpaper();
            Drawable wallpaperDrawable = null;
            // A failing getDrawable leaves wallpaper null, so the outer else only clears
            // needsUpdate.
            try {
                wallpaperDrawable = manager.getDrawable();
            } catch (Exception e) {
                // Do nothing
            }
            // Only BitmapDrawable wallpapers can be blurred; any other drawable type yields no
            // blur.
            if (wallpaperDrawable instanceof BitmapDrawable) {
                wallpaper = ((BitmapDrawable) wallpaperDrawable).getBitmap();
                if (wallpaper != null && !wallpaper.isRecycled()) {
                    BackgroundUtils.setWallpaperBitmap(wallpaper);
                }
            }
        } else {
            wallpaper = BackgroundUtils.getWallpaperBitmap();
        }

        if (wallpaper != null && !wallpaper.isRecycled()) {
            // scaleDown multiplies each side by 0.25, so a 1080x1920 wallpaper is blurred at
            // 270x480, which cuts the pixel work sixteenfold before scaleUp restores the size.
            final Bitmap small = WallpaperHelper.scaleDown(wallpaper);

            if (small != null && !small.isRecycled()) {
                // blur the scaled-down wallpaper
                try {
                    int[] screen = new int[2];
                    WallpaperHelper.getScreenSize(Launcher.getLauncher(), screen);
                    int deviceWidth = screen[0];

                    // Screens narrower than 480 pixels get radius 10, and all others get 17.
                    int blurRadius = 17;
                    if (deviceWidth < 320) {
                        blurRadius = 10;
                    } else if (deviceWidth < 480) {
                        blurRadius = 10;
                    }

                    float downSize = 1.0f;
                    // With downSize at 1.0, w and h equal small's size, so inputBitmap is a
                    // same-size copy.
                    int w = Math.round(small.getWidth() * downSize);
                    int h = Math.round(small.getHeight() * downSize);
                    Bitmap inputBitmap = Bitmap.createScaledBitmap(small, w, h, false);

                    // A mutable copy is needed because setPixels, called at the end of the blur,
                    // throws on immutable bitmaps.
                    Bitmap wallpaperCopy = inputBitmap.copy(inputBitmap.getConfig(), true);
                    Bitmap blurred = null;

                    // Stack Blur: a horizontal pass followed by a vertical pass over the pixels

                    if (blurRadius <= 0) {
                        blurred = null;
                    } else {

                        int w1 = wallpaperCopy.getWidth();
                        int h1 = wallpaperCopy.getHeight();

                        // Pixels are read row-major as ARGB ints, so the pixel at (x, y) is pix[y
                        // * w1 + x].
                        int[] pix = new int[w1 * h1];

                        wallpaperCopy.getPixels(pix, 0, w1, 0, 0, w1, h1);

                        int wm = w1 - 1;
                        int hm = h1 - 1;
                        int wh = w1 * h1;
                        // Sliding-window width; for radius 17, div is 35.
                        int div = blurRadius + blurRadius + 1;

                        int r[] = new int[wh];
                        int g[] = new int[wh];
                        int b[] = new int[wh];
                        int rsum, gsum, bsum, x, y, i, p, yp, yi, yw;
                        // Caches, per column in the horizontal pass and per row in the vertical
                        // pass, the index of the pixel that enters the window. It is filled during
                        // the first row or column and reused afterwards.
                        int vmin[] = new int[Math.max(w1, h1)];

                        // divsum becomes (radius+1)^2, the sum of the triangular weights
                        // (radius+1-|i|); for radius 17 it is 324. dv[i] = i/324 turns a weighted
                        // channel sum into an average, and 256*divsum entries cover the largest
                        // sum, 255*324.
                        int divsum = (div + 1) >> 1;
                        divsum *= divsum;
                        int dv[] = new int[256 * divsum];
                        for (i = 0; i < 256 * divsum; i++) {
                            dv[i] = (i / divsum);
                        }

                        yw = yi = 0;

                        // Ring buffer holding the RGB of the div pixels currently in the window.
                        int[][] stack = new int[div][3];
                        int stackpointer;
                        int stackstart;
                        int[] sir;
                        int rbs;

                        // Weight of the centre pixel; neighbours at distance d weigh r1-d, so
                        // radius 1 gives weights 1,2,1.
                        int r1 = blurRadius + 1;
                        int rout;
                        int gout;
                        int bout;
                        int rin;
                        int gin;
                        int bin;


                        // Horizontal pass: blurs each row into the separate r, g and b arrays.
                        for (y = 0; y < h1; y++) {
                            rin = gin = bin = rout = gout = bout = rsum = gsum = bsum = 0;
                            // Primes the window around x=0. Indices are clamped to [0, wm], so the
                            // edge pixel is repeated on the left. rin sums the incoming right
                            // half, and rout sums the centre plus the left half.
                            for (i = -blurRadius; i <= blurRadius; i++) {
                                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                                sir = stack[i + blurRadius];
                                sir[0] = (p & 0xff0000) >> 16;
                                sir[1] = (p & 0x00ff00) >> 8;
                                sir[2] = (p & 0x0000ff);
                                rbs = r1 - Math.abs(i);
                                rsum += sir[0] * rbs;
                                gsum += sir[1] * rbs;
                                bsum += sir[2] * rbs;
                                if (i > 0) {
                                    rin += sir[0];
                                    gin += sir[1];
                                    bin += sir[2];
                                } else {
                                    rout += sir[0];
                                    gout += sir[1];
                                    bout += sir[2];
                                }
                            }
                            // stackpointer marks the centre entry of the ring.
                            stackpointer = blurRadius;

                            for (x = 0; x < w1; x++) {

                                r[yi] = dv[rsum];
                                g[yi] = dv[gsum];
                                b[yi] = dv[bsum];

                                // Subtracting rout lowers by one the weight of every pixel at or
                                // left of the centre.
                                rsum -= rout;
                                gsum -= gout;
                                bsum -= bout;

                                // Adding div keeps the index non-negative; modulo div this is the
                                // oldest, leftmost slot, which is emptied and then reused for the
                                // incoming pixel.
                                stackstart = stackpointer - blurRadius + div;
                                sir = stack[stackstart % div];

                                rout -= sir[0];
                                gout -= sir[1];
                                bout -= sir[2];

                                if (y == 0) {
                                    // Incoming pixel is x+radius+1, clamped to the last column.
                                    vmin[x] = Math.min(x + blurRadius + 1, wm);
                                }
                                p = pix[yw + vmin[x]];

                                sir[0] = (p & 0xff0000) >> 16;
                                sir[1] = (p & 0x00ff00) >> 8;
                                sir[2] = (p & 0x0000ff);

                                rin += sir[0];
                                gin += sir[1];
                                bin += sir[2];

                                // Adding rin raises by one the weight of every pixel right of the
                                // centre, completing the one-pixel shift of the triangle.
                                rsum += rin;
                                gsum += gin;
                                bsum += bin;

                                // The next pixel becomes the centre, so it moves from the incoming
                                // sum to the outgoing sum.
                                stackpointer = (stackpointer + 1) % div;
                                sir = stack[(stackpointer) % div];

                                rout += sir[0];
                                gout += sir[1];
                                bout += sir[2];

                                rin -= sir[0];
                                gin -= sir[1];
                                bin -= sir[2];

                                yi++;
                            }
                            yw += w1;
                        }
                        // Vertical pass: blurs each column of the horizontally blurred channels
                        // back into pix.
                        for (x = 0; x < w1; x++) {
                            rin = gin = bin = rout = gout = bout = rsum = gsum = bsum = 0;
                            // yp starts radius rows above the top; max(0, yp) repeats the first
                            // row for those positions.
                            yp = -blurRadius * w1;
                            for (i = -blurRadius; i <= blurRadius; i++) {
                                yi = Math.max(0, yp) + x;

                                sir = stack[i + blurRadius];

                                sir[0] = r[yi];
                                sir[1] = g[yi];
                                sir[2] = b[yi];

                                rbs = r1 - Math.abs(i);

                                rsum += r[yi] * rbs;
                                gsum += g[yi] * rbs;
                                bsum += b[yi] * rbs;

                                if (i > 0) {
                                    rin += sir[0];
                                    gin += sir[1];
                                    bin += sir[2];
                                } else {
                                    rout += sir[0];
                                    gout += sir[1];
                                    bout += sir[2];
                                }

                                // yp stops advancing at the last row, so on images shorter than
                                // the window the bottom row is repeated.
                                if (i < hm) {
                                    yp += w1;
                                }
                            }
                            yi = x;
                            stackpointer = blurRadius;
                            for (y = 0; y < h1; y++) {
                                // Keeps each pixel's original alpha and writes the blurred RGB.
                                pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];

                                rsum -= rout;
                                gsum -= gout;
                                bsum -= bout;

                                stackstart = stackpointer - blurRadius + div;
                                sir = stack[stackstart % div];

                                rout -= sir[0];
                                gout -= sir[1];
                                bout -= sir[2];

                                if (x == 0) {
                                    // Stores the row offset of y+radius+1, clamped to the last
                                    // row, so the incoming index is x + vmin[y].
                                    vmin[y] = Math.min(y + r1, hm) * w1;
                                }
                                p = x + vmin[y];

                                sir[0] = r[p];
                                sir[1] = g[p];
                                sir[2] = b[p];

                                rin += sir[0];
                                gin += sir[1];
                                bin += sir[2];

                                rsum += rin;
                                gsum += gin;
                                bsum += bin;

                                stackpointer = (stackpointer + 1) % div;
                                sir = stack[stackpointer];

                                rout += sir[0];
                                gout += sir[1];
                                bout += sir[2];

                                rin -= sir[0];
                                gin -= sir[1];
                                bin -= sir[2];

                                yi += w1;
                            }
                        }
                        wallpaperCopy.setPixels(pix, 0, w1, 0, 0, w1, h1);

                        blurred = wallpaperCopy;
                    }

                    // The blur is cached only when it produced a bitmap. scaleUp multiplies each
                    // side by 4, and listeners fire only for rebuilds begun through invalidate.
                    if (!small.isRecycled() && small != blurred && blurred != null) {
                        blurredBitmap = WallpaperHelper.scaleUp(blurred);

                        if (needsUpdate) {
                            for (int i = 0; i < listeners.size(); i++) {
                                final WallpaperListener listener = listeners.get(i);
                                listener.onWallpaperChanged();
                            }
                        }
                    }
                } catch (Throwable e) {
                    // ignore
                }
                // Any Throwable, including running out of memory, leaves blurredBitmap null while
                // needsUpdate is still cleared.
                needsUpdate = false;
            }
        } else {
            needsUpdate = false;
        }
    }

    /**
     * Get a Drawable of the blurred wallpaper
     *
     * @param context
     *            used to access the wallpaper
     * @return Drawable of the blurred wallpaper
     */
    public static Drawable getBackground(Context context) {
        // Passing -1 makes WallpaperHelper use the measured screen size.
        return getDrawable(context, -1, -1);
    }

    /**
     * Adds one fallback beyond getDrawable: when neither the blurred nor the plain wallpaper gives
     * a drawable, the current theme's wallpaper bitmap is wrapped instead.
     */
    public static Drawable getThemeBackground(Context context) {
        Drawable drawable = getDrawable(context, -1, -1);
        if (drawable == null) {
            ThemeManager.getInstance();
            IconSource iconSource = ThemeManager.getTheme();
            if (iconSource != null) {
                Bitmap wallpaper = iconSource.loadWallpaper(context);
                if (wallpaper != null) {
                    drawable = new BitmapDrawable(wallpaper);
                }
            }
        }

        return drawable;
    }

    public static Drawable getDrawable(Context context, int screenWidth,
                                       int screenHeight) {
        Drawable drawable = null;

        // invalidate tries to build the blur, but this call still returns the plain
        // BackgroundUtils drawable; the blurred one is served on a later call.
        if (blurredBitmap == null || context == null) {
            invalidate(context);
            drawable = BackgroundUtils.createDrawable(context);
        } else if (WallpaperHelper.isLiveWallpaper(context)) {
            // no drawable for live wallpapers
            clearBlurred();
            // On a live wallpaper both cached bitmaps are recycled and null is returned.
            BackgroundUtils.recycleWallpaper();
        } else {
            drawable = WallpaperHelper.createDrawable(context, blurredBitmap,
                    screenWidth, screenHeight);
            if (drawable == null) {
                // Falls back to the unblurred wallpaper if the blurred drawable could not be
                // built.
                drawable = BackgroundUtils.createDrawable(context);
            }
        }
        return drawable;
    }

    /**
     * drop the blurred wallpaper and create it again
     *
     * @param context
     *            used to access the wallpaper
     */
    public static void invalidate(Context context) {
        // needsUpdate is set before the rebuild so that updateBackground notifies listeners once
        // the new blur is cached.
        needsUpdate = true;
        clearBlurred();
        updateBackground(context);
    }

    /**
     * clear the blurred bitmap in memory
     */
    public static void clearBlurred() {
        if (blurredBitmap != null) {
            // Recycling frees the pixel memory at once instead of waiting for garbage collection.
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
    }

    /* listeners */
    public static void addListener(WallpaperListener listener) {
        // Null and duplicate listeners are ignored, so each is notified at most once per rebuild.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(WallpaperListener listener) {
        listeners.remove(listener);
    }
}
