package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 type in its method signatures;
 * Android 15's classes lack it, so WallpaperManager could not load under the host without it.
 * Nothing creates one.
 */
public final class WallpaperDescription {
}
