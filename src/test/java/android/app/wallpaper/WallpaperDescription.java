/*
 * Stand-in for a class of Android 16 that Robolectric's WallpaperManager shadow names in a method
 * for that version: SDK 35's android-all lacks it, and without it WallpaperManager can't load.
 */
package android.app.wallpaper;

/**
 * Only the name has to resolve; no code here builds or reads an instance.
 */
public final class WallpaperDescription {
}
