package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's colours for the current theme. "app_theme" picks light, dark or (any other value) the
 * configuration's current night state; "color_theme" picks a palette by index, or -1 for the
 * custom accent saved in "custom_accent_light" / "custom_accent_dark" on top of the first palette.
 */
public final class ThemeColors {
    /**
     * Each palette's position in this list equals its first constructor argument, and the
     * "color_theme" index relies on that.
     */
    public static final List palette = new ArrayList();

    public static Bitmap cachedBackground;
    public static String cachedBackgroundKey = "";
    public static Bitmap cachedPreview;
    public static String cachedPreviewKey = "";

    static {
        // Palette 0 is also the fallback for out-of-range indexes and the base for the custom
        // accent (-1).
        palette.add(new Palette(0, "默认", 0xFFF5F5F7, 0xFFFFFFFF, 0xFF1C1C1E, 0xFF6E6E73, 0x1F000000, 0xFF7B61FF, 0xFFB3A5FF, 0xFF7B61FF, 0xFF7B61FF,
                0xFF121214, 0xFF1E1E22, 0xFFF2F2F7, 0xFF9A9AA0, 0x1FFFFFFF, 0xFF9D8BFF, 0xFF5B47C7, 0xFF9D8BFF, 0xFF9D8BFF, 0xFF7B61FF, 0xFF9D8BFF));
        palette.add(new Palette(1, "海蓝", 0xFFF3F7FB, 0xFFFFFFFF, 0xFF16202A, 0xFF5F6B77, 0x1F000000, 0xFF2196F3, 0xFF90CAF9, 0xFF2196F3, 0xFF2196F3,
                0xFF0F141A, 0xFF1A222B, 0xFFEEF3F8, 0xFF93A1AE, 0x1FFFFFFF, 0xFF64B5F6, 0xFF1565C0, 0xFF64B5F6, 0xFF64B5F6, 0xFF2196F3, 0xFF64B5F6));
        palette.add(new Palette(2, "森绿", 0xFFF3F8F4, 0xFFFFFFFF, 0xFF18241B, 0xFF5E6E62, 0x1F000000, 0xFF43A047, 0xFFA5D6A7, 0xFF43A047, 0xFF43A047,
                0xFF101612, 0xFF1B241D, 0xFFEEF5EF, 0xFF95A598, 0x1FFFFFFF, 0xFF66BB6A, 0xFF2E7D32, 0xFF66BB6A, 0xFF66BB6A, 0xFF43A047, 0xFF66BB6A));
        palette.add(new Palette(3, "暖橙", 0xFFFBF6F3, 0xFFFFFFFF, 0xFF2A1D16, 0xFF75665E, 0x1F000000, 0xFFFF6B35, 0xFFFFB59A, 0xFFFF6B35, 0xFFFF6B35,
                0xFF17120F, 0xFF261E1A, 0xFFF8F0EC, 0xFFAA9A92, 0x1FFFFFFF, 0xFFFF8A5C, 0xFFC74A1C, 0xFFFF8A5C, 0xFFFF8A5C, 0xFFFF6B35, 0xFFFF8A5C));
    }

    private static SharedPreferences prefs(Context context) {
        return Prefs.getPrefs(context);
    }

    private static int colorTheme(Context context) {
        return prefs(context).getInt("color_theme", 0);
    }

    private static Palette current(Context context) {
        int index = colorTheme(context);
        // Any index outside the list, including -1, uses palette 0 for every colour except accent
        // and primary.
        if (index < 0 || index >= palette.size()) {
            index = 0;
        }
        return (Palette) palette.get(index);
    }

    public static boolean isDark(Context context) {
        String theme = Prefs.getAppTheme(context);
        if ("light".equals(theme)) {
            return false;
        }
        if ("dark".equals(theme)) {
            return true;
        }
        // Any other "app_theme" value, including the default "system", follows the configuration's
        // night mode bit.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static int backgroundColor(Context context) {
        Palette p = current(context);
        return isDark(context) ? p.pageBgDark : p.pageBgLight;
    }

    public static int getBackgroundColor(Context context) {
        return backgroundColor(context);
    }

    public static int surface(Context context) {
        Palette p = current(context);
        return isDark(context) ? p.cardBgDark : p.cardBgLight;
    }

    public static int surfaceColor(Context context) {
        return surface(context);
    }

    public static int getCardColor(Context context) {
        return surface(context);
    }

    public static int textPrimary(Context context) {
        Palette p = current(context);
        return isDark(context) ? p.textPrimaryDark : p.textPrimaryLight;
    }

    public static int textColor(Context context) {
        return textPrimary(context);
    }

    public static int getTextColor(Context context) {
        return textPrimary(context);
    }

    public static int primaryTextColor(Context context) {
        return textPrimary(context);
    }

    public static int getPrimaryTextColor(Context context) {
        return textPrimary(context);
    }

    public static int textSecondary(Context context) {
        Palette p = current(context);
        return isDark(context) ? p.textSecondaryDark : p.textSecondaryLight;
    }

    public static int secondaryTextColor(Context context) {
        return textSecondary(context);
    }

    public static int getSecondaryTextColor(Context context) {
        return textSecondary(context);
    }

    public static int getDivider(Context context) {
        Palette p = current(context);
        return isDark(context) ? p.dividerDark : p.dividerLight;
    }

    public static int accent(Context context) {
        boolean dark = isDark(context);
        // With the custom theme (-1), the saved accent for the current mode is used, defaulting to
        // palette 0's accent.
        if (colorTheme(context) == -1) {
            Palette base = (Palette) palette.get(0);
            return dark ? prefs(context).getInt("custom_accent_dark", base.accentDark)
                    : prefs(context).getInt("custom_accent_light", base.accentLight);
        }
        Palette p = current(context);
        return dark ? p.accentDark : p.accentLight;
    }

    public static int getAccentColor(Context context) {
        return accent(context);
    }

    /**
     * With the custom theme, primary equals the custom accent; otherwise the palette's button
     * colour is used.
     */
    public static int primary(Context context) {
        if (colorTheme(context) == -1) {
            return accent(context);
        }
        Palette p = current(context);
        return isDark(context) ? p.btnBgDark : p.btnBgLight;
    }

    public static int primaryColor(Context context) {
        return primary(context);
    }

    public static int getPrimaryColor(Context context) {
        return primary(context);
    }

    public static int getInactiveColor(Context context) {
        // The inactive grey is fixed and the same for every palette.
        return isDark(context) ? 0xFF48484A : 0xFFC7C7CC;
    }
}
