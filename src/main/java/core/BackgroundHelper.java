package core;

import android.app.Activity;
import android.graphics.Bitmap;

import app.core.WallpaperSetter;

/** The app background as the theme-mode change uses it: the WallpaperSetter's. */
public final class BackgroundHelper {
    public static Bitmap bitmap;

    private BackgroundHelper() {
    }

    public static void applyBackground(Activity activity) {
        WallpaperSetter.apply(activity);
        // Read after apply(), so it holds the bitmap that call left in WallpaperSetter.
        bitmap = WallpaperSetter.bitmap;
    }
}
