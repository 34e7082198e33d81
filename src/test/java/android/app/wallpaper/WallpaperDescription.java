package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its fields, and the
 * SDK 35 framework lacks it; this empty class lets the shadow load, so WallpaperManager works in
 * tests. Nothing uses it.
 */
public final class WallpaperDescription {
}
