package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this Android 16 class in its methods, and the Android 15
 * jar that the tests run on lacks it; this empty class lets the shadow load. Nothing uses it.
 */
public final class WallpaperDescription {
}
