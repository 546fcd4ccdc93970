package android.app.wallpaper;

/** Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class, absent from the SDK 35 jar. */
public final class WallpaperDescription {
}
