/*
 * Renders a drawable into a square ARGB bitmap at the launcher's icon size, optionally masked by
 * theme bitmaps and layered over a gradient-tinted background. renderIcon is the single path: on
 * its first call it fixes the icon size and sets up shared paints. It then decides from the mode
 * and current theme whether to theme the icon, sizes the drawing area by scanning the source
 * bitmap, draws onto the shared scratch canvas and masks with the secondary theme bitmap.
 * applyGradientOverlay then stacks the primary bitmap, the icon and the tertiary bitmap. All
 * drawing reuses static canvas and paint objects, so rendering is serialized by locking
 * scratchCanvas.
 */
package com.brironia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.TableMaskFilter;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.brironia.theme.ThemeBitmapCache;
import com.brironia.theme.ThemeManager;

/**
 * Renders launcher icons into bitmaps of the device's icon size, optionally
 * masking them with the current theme's bitmaps and a gradient background.
 */

public final class IconRenderer {
    /**
     * -1 means not yet measured; renderIcon sets width and height from the device profile on its
     * first call and never changes them afterwards.
     */
    private static int iconWidth = -1;
    private static int iconHeight = -1;
    /**
     * A quarter of the icon width, subtracted when the edge scan finds only a partly opaque row or
     * no row at all.
     */
    private static int iconInset;
    private static final Paint shadowPaint;
    private static final Paint highlightPaint;
    private static final Paint accentPaint;
    private static final Paint desaturatePaint;
    /**
     * Holds the drawable's bounds while they are temporarily overwritten for drawing; it is
     * shared, so it is only meaningful inside the lock.
     */
    private static final Rect savedBounds;
    /**
     * The one canvas every render targets, and also the lock object in renderIcon.
     */
    private static final Canvas scratchCanvas;
    private static final int neutralGray;
    private static final Paint maskPaint;
    private static final Paint gradientPaint;
    /**
     * DST_IN keeps destination pixels only where the drawn source is opaque, scaled by its alpha,
     * which turns a theme bitmap into a shape mask.
     */
    private static final Xfermode dstInMode;
    private static final Paint clearPaint;
    private static final Xfermode clearMode;

    static {
        shadowPaint = new Paint();
        highlightPaint = new Paint();
        accentPaint = new Paint();
        desaturatePaint = new Paint();
        savedBounds = new Rect();
        scratchCanvas = new Canvas();
        neutralGray = Color.argb(0xFF, 0x82, 0x82, 0x82);
        maskPaint = new Paint();
        gradientPaint = new Paint();
        dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        clearPaint = new Paint();
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        // Clears dithering and turns on bitmap filtering for every draw on the scratch canvas; the
        // separate gradient canvas does not get this filter.
        scratchCanvas.setDrawFilter(new PaintFlagsDrawFilter(
                Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
        maskPaint.setXfermode(dstInMode);
        gradientPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Wraps the bitmap and forces theming even when the current theme does not theme icons.
     */
    public static Bitmap createIconFromBitmap(Bitmap bitmap, Context context) {
        return renderIcon(new BitmapDrawable(context.getResources(), bitmap),
                context, MODE_FORCE_THEME);
    }

    /**
     * Themes only when the current theme reports isIconThemed.
     */
    public static Bitmap createIcon(Drawable icon, Context context) {
        return renderIcon(icon, context, MODE_DEFAULT);
    }

    private static final int MODE_DEFAULT = 0;

    private static final int MODE_FORCE_THEME = 1;

    /**
     * Disables theming only for a customized theme that is not icon-themed; in every other case
     * theming stays on.
     */
    private static final int MODE_REMOVE_THEME = 2;

    private static Bitmap renderIcon(Drawable icon, Context context, int mode) {
        synchronized (scratchCanvas) {
            // One-time setup; the theme bitmap cache is refreshed only here, not on later calls.
            if ( iconWidth == -1 ) {
                float density = context.getResources().getDisplayMetrics().density;
                ThemeBitmapCache themeCache = ThemeBitmapCache.getInstance(context);
                themeCache.refresh();

                Launcher launcher = Launcher.getLauncher();
                // Prefers the running launcher's device profile and otherwise derives one from the
                // invariant profile; for example iconSizePx 192 gives iconInset 48.
                int iconSizePx = ((launcher != null) ? launcher.getDeviceProfile() :
                        LauncherAppState.getInstance(context).getInvariantDeviceProfile().getDeviceProfile(context)).iconSizePx;
                iconHeight = iconWidth = iconSizePx;
                iconInset = iconWidth / 4;

                // The blur radius scales with density: 5 per density unit, for example 15 px at
                // density 3.
                shadowPaint.setMaskFilter(new BlurMaskFilter(5f * density,
                        BlurMaskFilter.Blur.NORMAL));
                highlightPaint.setColor(0xFFFFC300);
                highlightPaint.setMaskFilter(TableMaskFilter
                        .CreateClipTable(0, 30));
                accentPaint.setColor(0xFFFF8E00);
                accentPaint.setMaskFilter(TableMaskFilter.CreateClipTable(0, 30));
                ColorMatrix colorMatrix = new ColorMatrix();
                colorMatrix.setSaturation(0.2f);
                desaturatePaint.setColorFilter(new ColorMatrixColorFilter(
                        colorMatrix));
                desaturatePaint.setAlpha(0x88);
            }

            ThemeBitmapCache themeCache = ThemeBitmapCache.getInstance(context);

            boolean shouldApplyTheme;
            switch(mode) {
                case MODE_DEFAULT:
                    ThemeManager.getInstance();
                    shouldApplyTheme = ThemeManager.getTheme().isIconThemed();
                    break;
                case MODE_FORCE_THEME:
                    shouldApplyTheme = true;
                    break;
                case MODE_REMOVE_THEME:
                    ThemeManager.getInstance();
                    if (ThemeManager.getTheme().isCustomized()) {
                        ThemeManager.getInstance();
                        if (!ThemeManager.getTheme().isIconThemed()) {
                            shouldApplyTheme = false;
                            break;
                        }
                    }
                    shouldApplyTheme = true;
                    break;
                // Unknown mode values theme the icon.
                default:
                    shouldApplyTheme = true;
            }

            // Neutral gray is kept whenever no sampling happens, such as for non-bitmap drawables
            // or an inactive theme.
            int[] gradientColors = new int[]{ neutralGray, neutralGray };
            int trimmedWidth = iconWidth;
            int trimmedHeight = iconHeight;
            Drawable original = icon;
            int[] createdBounds = null;

            // A PaintDrawable keeps the full icon size and no opaque-bounds override, so it is
            // drawn over the whole icon area.
            if ( icon instanceof PaintDrawable ) {
                PaintDrawable painter = (PaintDrawable) icon;
                painter.setIntrinsicWidth(trimmedWidth);
                painter.setIntrinsicHeight(trimmedHeight);
            } else if ( icon instanceof BitmapDrawable ) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                // Unscaled bitmaps are given the screen density so that their intrinsic size below
                // is in screen pixels.
                if ( bitmap != null && bitmap.getDensity() == Bitmap.DENSITY_NONE)
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());

                if ( bitmap == null || bitmap.isRecycled() )
                    return null;

                int oldW = icon.getIntrinsicWidth();
                int oldH = icon.getIntrinsicHeight();

                ThemeManager.getInstance();
                boolean themeActive = ThemeManager.getTheme().isCustomized();
                if (!themeActive) {
                    ThemeManager.getInstance();
                    themeActive = ThemeManager.getTheme().usesWallpaperColors();
                }
                if (themeActive) {
                    if ( shouldApplyTheme ) {
                        int[] transparentEdges = findEdgeOffsets(bitmap);
                        // Resizing applies only when the source is wider than a quarter of the
                        // icon; smaller ones keep their intrinsic size. With icon 192 and source
                        // 96 wide, an opaque row at 8 becomes an inset of 8*2=16, giving 208x208
                        // drawn at x=y=-8, so the icon overflows. A partly opaque row at 8 gives
                        // 192-(48+16)=128, and no hit gives 144.
                        if ( oldW > (int) ((float) trimmedWidth / 4 )) {
                            if ( transparentEdges[0] >= 0 ) {
                                int inset = (int) ((float) transparentEdges[0] * ((float) trimmedWidth / oldW));
                                trimmedWidth += inset;
                                trimmedHeight += inset;
                            } else if ( transparentEdges[1] >= 0 ) {
                                int inset = (int) ((float) transparentEdges[1] * ((float) trimmedWidth / oldW));
                                trimmedWidth -= iconInset + inset;
                                trimmedHeight -= inset + iconInset;
                            } else {
                                trimmedWidth = iconWidth - iconInset;
                                trimmedHeight = iconHeight - iconInset;
                            }
                        } else {
                            trimmedHeight = oldH;
                            trimmedWidth = oldW;
                        }
                        // Keeps the source aspect: a source of 120x80 has ratio 1.5, so a width of
                        // 144 gives a height of 96.
                        float ratio = (float) oldW / oldH;
                        if ( oldW > oldH )
                            trimmedHeight = (int) ((float) trimmedWidth / ratio);
                        else if ( oldH > oldW )
                            trimmedWidth = (int) ((float) trimmedHeight * ratio);
                    }

                    if ( bitmap != null && ! bitmap.isRecycled()) {
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        if ( bitmapWidth > 0 && bitmapHeight > 0 ) {
                            int[] colors = new int[2];
                            colors[0] = Color.argb(0, 150, 150, 150);
                            // The gradient is derived from the center pixel paired with a
                            // transparent gray; a transparent center counts as white.
                            colors[1] = bitmap.getPixel(bitmapWidth / 2, bitmapHeight / 2);
                            if (Color.alpha(colors[1]) == 0)
                                colors[1] = Color.WHITE;
                            gradientColors = deriveGradientColors(colors);
                        } else {
                            gradientColors[0] = neutralGray;
                            gradientColors[1] = neutralGray;
                        }
                    } else {
                        gradientColors[0] = neutralGray;
                        gradientColors[1] = neutralGray;
                    }
                }

                // When theming with a secondary bitmap, that bitmap's opaque box replaces the
                // trimmed size computed above as the draw bounds.
                createdBounds = shouldApplyTheme && themeCache.getSecondaryBitmap() != null ? getOpaqueBounds(themeCache.getSecondaryBitmap()) : null;
                // Later bound changes land on this fresh drawable rather than on the caller's.
                original = new BitmapDrawable(context.getResources(), bitmap);
            }

            Bitmap temp;
            try {
                // A failed allocation leaves temp null, which selects the fallbacks below.
                temp = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError error) {
                temp = null;
            } catch ( Exception e ) {
                temp = null;
            }

            Bitmap created;

            if ( temp != null ) {
                Canvas canvas = scratchCanvas;
                canvas.setBitmap(temp);

                // Centers the trimmed area; an icon of 192 with a trimmed size of 144 gives
                // x=y=24.
                int x = (iconWidth - trimmedWidth) / 2;
                int y = (iconHeight - trimmedHeight) / 2;
                int newWidth = x + trimmedWidth;
                int newHeight = y + trimmedHeight;

                // Drawable bounds are mutated for drawing and restored afterwards; for a
                // PaintDrawable these are the caller's own bounds.
                savedBounds.set(original.getBounds());

                if ( createdBounds == null ) {
                    original.setBounds(x, y, newWidth, newHeight);
                } else {
                    // The array order is {left, right, top, bottom}, so it is reordered for
                    // setBounds(left, top, right, bottom).
                    original.setBounds(createdBounds[0], createdBounds[2], createdBounds[1], createdBounds[3]);
                }

                // Wipes the bitmap to fully transparent before the icon is drawn.
                clearPaint.setXfermode(clearMode);
                canvas.drawPaint(clearPaint);

                original.draw(canvas);

                if ( shouldApplyTheme ) {
                    Bitmap secondary = themeCache.getSecondaryBitmap();

                    // Masks the icon by the secondary bitmap's alpha, falling back to the
                    // placeholder when the secondary is missing or recycled.
                    canvas.drawBitmap(secondary != null && ! secondary.isRecycled() ? secondary : themeCache.getPlaceholderBitmap(),0, 0, maskPaint);
                }

                original.setBounds(savedBounds);

                // Detaches the bitmap so the shared canvas keeps no reference to it.
                canvas.setBitmap(null);

                // The bare masked icon is returned here; every other path goes through the
                // gradient overlay.
                if (!shouldApplyTheme) {
                    ThemeManager.getInstance();
                    if (!ThemeManager.getTheme().isIconThemed()) {
                        return temp;
                    }
                }

                created = applyGradientOverlay(context, temp, gradientColors);
            } else if ( original instanceof BitmapDrawable ) {
                created = ((BitmapDrawable) original).getBitmap();
            } else {
                return null;
            }
            return created;
        }
    }

    // Scans rows of the bitmap at three columns; returns {row, -1} for a fully opaque row,
    // {-1, row} for a partly opaque row, or {-1, -1} if none is found.
    private static int[] findEdgeOffsets(Bitmap bitmap) {
        if ((bitmap == null) || bitmap.isRecycled())
            return new int[]{-1, -1};

        int width = bitmap.getWidth();
        int middle = bitmap.getWidth() / 2;
        // Samples three columns at the middle and at plus or minus a third of the width; a width
        // of 96 gives columns 16, 48 and 80.
        int reference = width / 3;
        int leftMiddle = middle - reference;
        int rightMiddle = middle + reference;

        // Rejects widths where a sample column would fall outside the bitmap, such as width 0.
        if ((leftMiddle < 0) || (rightMiddle >= width)) {
            return new int[]{-1, -1};
        }

        // Starts at row 2 and steps by 2, so rows 0 and 1 and all odd rows are never examined; an
        // alpha of 200 or more counts as opaque.
        for (int i = 2; i < bitmap.getHeight(); i += 2) {
            int pixelA = Color.alpha(bitmap.getPixel(leftMiddle, i));
            int pixelB = Color.alpha(bitmap.getPixel(middle, i));
            int pixelC = Color.alpha(bitmap.getPixel(rightMiddle, i));

            // The first row with any hit decides the result, so a partly opaque row hides later
            // fully opaque ones.
            if (pixelA >= 200 && pixelB >= 200 && pixelC >= 200) {
                return new int[]{i, -1};
            } else if (pixelA >= 200 || pixelB >= 200 || pixelC >= 200) {
                return new int[]{-1, i};
            }
        }
        return new int[]{-1, -1};
    }

    // Returns the squared bounds {left, right, top, bottom} of the non-transparent area, padded by 4 pixels.
    private static int[] getOpaqueBounds(Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if(bitmap.isRecycled())
            return new int[] {0, bitmapWidth, 0, bitmapHeight};

        // Sentinels that the first non-transparent pixel replaces.
        int left = 30000;
        int right = -10;
        int top = 30000;
        int bottom = -10;

        // Checks every pixel, which costs width*height getPixel calls per render.
        for (int x = 0; x < bitmapWidth; x++) {
            for (int y = 0; y < bitmapHeight; y++) {
                if ( bitmap.isRecycled() )
                    continue;
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    if (x < left)
                        left = x;
                    if (x > right)
                        right = x;
                    if (y < top)
                        top = y;
                    if (y > bottom)
                        bottom = y;
                }
            }
        }

        int width = right - left;
        int height = bottom - top;
        // Squares the box by growing the shorter side by half the difference at each end; 80 wide
        // by 60 high moves top up 10 and bottom down 10, and an odd difference loses one pixel.
        if (width > height) {
            int diff = width - height;
            top -= (diff / 2);
            bottom += (diff / 2);
        } else {
            int diff = height - width;
            left -= (diff / 2);
            right += (diff / 2);
        }

        // Snaps left and top to the smaller value when they are within 2 pixels; top 12 and left
        // 10 become 10 and 10.
        if (Math.abs(top - left) <= 2) {
            if (top > left) {
                top = left;
            } else if (Math.abs(top - left) <= 2) {
                left = top;
            }
        }
        // Snaps right and bottom to the larger value when they are within 2 pixels.
        if (Math.abs(right - bottom) <= 2) {
            if (bottom < right) {
                bottom = right;
            } else if (Math.abs(right - bottom) <= 2) {
                right = bottom;
            }
        }

        // Pads 4 pixels on every side, so values can fall outside the bitmap, for example -4 for
        // content at the left edge.
        return new int[]{left - 4, right + 4, top - 4, bottom + 4};
    }

    // Averages the two colors and returns {lighter, average} as opaque colors.
    private static int[] deriveGradientColors(int[] sampledColors) {
        boolean hasOpaque = false;
        int red = 0;
        int green = 0;
        int blue = 0;

        for (int i = 0; i < 2 && (i != 2 || !hasOpaque); i++) {
            if (Color.alpha(sampledColors[i]) == 255) {
                hasOpaque = true;
            }
            // Only RGB is summed; the alphas of the sampled colors do not affect the result.
            red += Color.red(sampledColors[i]);
            green += Color.green(sampledColors[i]);
            blue += Color.blue(sampledColors[i]);
        }

        // Integer division truncates the averages.
        red /= 2;
        green /= 2;
        blue /= 2;

        // For a center pixel (200,100,0) and the gray (150,150,150), the average is (175,125,75)
        // and the lighter color is (225,175,125), with each channel capped at 255.
        return new int[]{
                Color.argb(255,
                        red + 50 > 255 ? 255 : red + 50,
                        green + 50 > 255 ? 255 : green + 50,
                        blue + 50 > 255 ? 255 : blue + 50
                ),
                Color.argb(255, red, green, blue)
        };
    }

    /**
     * Stacks primary (possibly gradient-tinted), then the icon, then tertiary into a new bitmap;
     * if allocation fails, the unmodified input icon is returned.
     */
    private static Bitmap applyGradientOverlay(Context context, Bitmap icon, int[] gradientColors) {
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError error) {
            return icon;
        }

        Canvas canvas = scratchCanvas;
        canvas.setBitmap(bitmap);
        ThemeBitmapCache themeCache = ThemeBitmapCache.getInstance(context);

        Bitmap primary = themeCache.getPrimaryBitmap();
        if ( primary != null ) {
            Bitmap primaryCopy = primary;
            ThemeManager.getInstance();
            boolean themeActive = ThemeManager.getTheme().isCustomized();
            if (!themeActive) {
                ThemeManager.getInstance();
                themeActive = ThemeManager.getTheme().usesWallpaperColors();
            }
            if ( themeActive ) {
                primary = themeCache.getPrimaryBitmap();
                // The tint is built in a new bitmap, so the cached primary bitmap itself is not
                // altered.
                primaryCopy = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
                Canvas gradientCanvas = new Canvas(primaryCopy);

                // A vertical gradient from the lighter color at the top to the average over the
                // primary's height, repeating beyond it.
                LinearGradient gradient = new LinearGradient(0, 0, 0, primary.getHeight(),
                        new int[]{ gradientColors[0], gradientColors[1] }, null,
                        Shader.TileMode.REPEAT);
                gradientPaint.setShader(gradient);
                // The shared paint keeps DST_IN from an earlier call, so it is reset before the
                // plain fill.
                gradientPaint.setXfermode(null);

                Rect rectangle = new Rect(0, 0, iconWidth, iconHeight);
                gradientCanvas.drawRect(rectangle, gradientPaint);
                gradientPaint.setXfermode(dstInMode);

                // DST_IN leaves the gradient only where the primary bitmap is opaque, so primary
                // serves as the background's shape.
                gradientCanvas.drawBitmap(primary, 0, 0, gradientPaint);

                gradientCanvas.setBitmap(null);
            }

            // Without an active theme, the primary bitmap is drawn untinted.
            canvas.drawBitmap(primaryCopy, 0, 0, null);
        }

        canvas.drawBitmap(icon, 0, 0, null);

        Bitmap tertiary = themeCache.getTertiaryBitmap();
        if ( tertiary != null ) {
            // Tertiary is drawn last, above the icon.
            canvas.drawBitmap(tertiary, 0, 0, null);
        }

        canvas.setBitmap(null);
        return bitmap;
    }
}
