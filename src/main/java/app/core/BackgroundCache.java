package app.core;

import android.app.Activity;
import android.graphics.Bitmap;

/** The app background as the colour-theme change uses it: the WallpaperSetter's. */
public final class BackgroundCache {
    public static Bitmap cachedBitmap;

    private BackgroundCache() {
    }

    public static void refresh(Activity activity) {
        WallpaperSetter.apply(activity);
        cachedBitmap = WallpaperSetter.bitmap;
    }
}
