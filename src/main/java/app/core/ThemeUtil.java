package app.core;

import android.content.Context;

/**
 * Forwards to ThemeColors, so the custom accent (-1) is applied here too.
 */
public final class ThemeUtil {
    private ThemeUtil() {
    }

    public static int getAccentColor(Context context) {
        return ThemeColors.getAccentColor(context);
    }
}
