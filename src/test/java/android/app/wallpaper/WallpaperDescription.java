/*
 * Stand-in for an Android 16 class that the Android 15 (SDK 35) android-all jar lacks.
 * Robolectric 4.18.1's ShadowWallpaperManager names it in a method signature, so without it
 * WallpaperManager cannot even load under Robolectric. Nothing calls it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
