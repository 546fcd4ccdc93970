package com.obrinor.widget;

import android.app.PendingIntent;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.obrinor.MainActivity;
import com.obrinor.R;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.core.AppLog;
import app.core.Palette;
import app.core.Prefs;
import app.core.ThemeColors;
import app.core.WallpaperColorSet;
import app.core.WidgetBitmapCache;
import app.widget.WidgetProvider;

/**
 * The 4x2 device widget with labels. It shows the last device data the app saved
 * ("last_config_json"), in the colours, opacity and background image of the widget settings;
 * a tap opens the app.
 */
public class WifiWidget4x2 extends AppWidgetProvider {
    /**
     * The order matches values, itemIds, labelIds and valueIds in buildViews. The last entry is
     * always shown.
     */
    static final String[] ITEMS = {"signal", "battery", "temp", "cpu", "mem", "flow"};
    /** Background size ratio, the same as the crop target of the background image (625 x 275 dp). */
    static final int BG_WIDTH_DP = 320;
    static final int BG_HEIGHT_DP = 141;

    protected boolean showLabels() {
        return true;
    }

    /** This widget's views for the current data and settings. */
    protected RemoteViews views(Context context) {
        return buildViews(context, showLabels());
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The content does not depend on the widget id, so one RemoteViews serves all instances.
        RemoteViews views = views(context);
        for (int id : appWidgetIds) {
            appWidgetManager.updateAppWidget(id, views);
        }
        WidgetProvider.scheduleRefresh(context);
    }

    /** The refresh alarm reads the device off the main thread; everything else is the usual widget broadcast. */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!WidgetProvider.ACTION_REFRESH.equals(intent.getAction())) {
            super.onReceive(context, intent);
            return;
        }
        // goAsync keeps the broadcast alive after onReceive returns. finish() sits in finally so
        // the broadcast is always released, even when refresh throws.
        PendingResult result = goAsync();
        new Thread(() -> {
            try {
                WidgetProvider.refresh(context);
            } finally {
                result.finish();
            }
        }).start();
    }

    /** The saved device data ("last_config_json"), empty when there is none. */
    static JSONObject data(SharedPreferences prefs) {
        // Malformed stored JSON gives an empty object, so every field falls back to its default.
        try {
            return new JSONObject(prefs.getString("last_config_json", "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** The time of the saved data as HH:mm, or --:-- before the first. */
    static String time(SharedPreferences prefs) {
        long time = prefs.getLong("last_config_time", 0L);
        // 0 means no data has been saved yet. The time is shown in the local zone in 24-hour
        // format.
        return time == 0L ? "--:--" : new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /** The battery as "N%", or the device's text when it gave no percentage. */
    static String battery(JSONObject data) {
        // -1 marks a missing percentage; 85 gives "85%".
        int percent = data.optInt("batteryPercent", -1);
        return percent >= 0 ? percent + "%" : data.optString("battery", "--");
    }

    /** Background of widthDp x heightDp, rounded corners with clip on, and a tap that opens the app. */
    static void frame(Context context, RemoteViews views, int background, int widthDp, int heightDp) {
        views.setImageViewBitmap(R.id.widget_bg, background(context, background, widthDp, heightDp));
        // setClipToOutline is only applied through RemoteViews on Android 12 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            views.setBoolean(R.id.widget_root, "setClipToOutline", Prefs.get(context).getBoolean("widget_clip_to_outline", true));
        }
        Intent open = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Android 12 requires an immutability flag. Request code 0 means every widget shares this
        // one PendingIntent, updated in place.
        views.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /** Sets a text in a colour, shown or gone by the pref key (default on). */
    static void item(RemoteViews views, SharedPreferences prefs, String key, int id, String text, int color, int fontSize) {
        // Empty text shows "--".
        views.setTextViewText(id, text.isEmpty() ? "--" : text);
        views.setTextColor(id, color);
        views.setTextViewTextSize(id, TypedValue.COMPLEX_UNIT_SP, fontSize);
        views.setViewVisibility(id, prefs.getBoolean(key, true) ? View.VISIBLE : View.GONE);
    }

    /** The widget's views for the current data and settings. */
    public static RemoteViews buildViews(Context context, boolean labels) {
        SharedPreferences prefs = Prefs.get(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_4x2);
        int[] colors = colors(context);
        int text = colors[1];
        int secondary = colors[2];
        int accent = colors[3];
        frame(context, views, colors[0], BG_WIDTH_DP, BG_HEIGHT_DP);
        JSONObject data = data(prefs);
        String model = data.optString("model", "");
        views.setTextViewText(R.id.widget_model, model.isEmpty() ? "UFI Tools" : model);
        views.setTextColor(R.id.widget_model, text);
        // The model uses INVISIBLE so its space is kept while hidden; time and divider use GONE.
        views.setViewVisibility(R.id.widget_model, prefs.getBoolean("show_model", true) ? View.VISIBLE : View.INVISIBLE);
        views.setTextViewText(R.id.widget_time, time(prefs));
        views.setTextColor(R.id.widget_time, secondary);
        views.setViewVisibility(R.id.widget_time, prefs.getBoolean("show_time", true) ? View.VISIBLE : View.GONE);
        // The divider is the secondary colour at alpha 0x33, about 20%.
        views.setInt(R.id.widget_divider, "setBackgroundColor", (secondary & 0x00FFFFFF) | 0x33000000);
        views.setViewVisibility(R.id.widget_divider, prefs.getBoolean("show_divider", true) ? View.VISIBLE : View.GONE);

        String[] values = {
                data.optString("signal", "--"),
                battery(data),
                data.optString("temp", "--"),
                data.optString("cpu", "--"),
                data.optString("mem", "--"),
                data.optString("flow", "--")};
        int[] itemIds = {R.id.widget_item_signal, R.id.widget_item_battery, R.id.widget_item_temp, R.id.widget_item_cpu, R.id.widget_item_mem, R.id.widget_item_flow};
        int[] labelIds = {R.id.widget_label_signal, R.id.widget_label_battery, R.id.widget_label_temp, R.id.widget_label_cpu, R.id.widget_label_mem, R.id.widget_label_flow};
        int[] valueIds = {R.id.widget_signal, R.id.widget_battery, R.id.widget_temp, R.id.widget_cpu, R.id.widget_mem, R.id.widget_flow};
        for (int i = 0; i < ITEMS.length; i++) {
            // The last item, flow, is always shown whatever "show_flow" says.
            boolean shown = i == ITEMS.length - 1 || prefs.getBoolean("show_" + ITEMS[i], true);
            views.setViewVisibility(itemIds[i], shown ? View.VISIBLE : View.GONE);
            views.setViewVisibility(labelIds[i], labels ? View.VISIBLE : View.GONE);
            views.setTextColor(labelIds[i], secondary);
            views.setTextViewText(valueIds[i], values[i].isEmpty() ? "--" : values[i]);
            // Only the first value, signal, uses the accent colour.
            views.setTextColor(valueIds[i], i == 0 ? accent : text);
        }
        views.setTextViewText(R.id.widget_daily_flow, "今日 " + data.optString("dailyFlow", "--"));
        views.setTextColor(R.id.widget_daily_flow, secondary);
        return views;
    }

    static boolean isDark(Context context) {
        // An explicit "light" or "dark" mode wins. Any other value follows the app theme.
        String mode = Prefs.getWidgetThemeMode(context);
        if ("light".equals(mode)) {
            return false;
        }
        if ("dark".equals(mode)) {
            return true;
        }
        return ThemeColors.isDark(context);
    }

    /**
     * Background, text, secondary text and accent colour: the app's with "follow app theme", tones of
     * a wallpaper colour with dynamic colour (Android 12+), otherwise the chosen preset or custom accent.
     */
    public static int[] colors(Context context) {
        if (Prefs.isWidgetFollowAppTheme(context)) {
            return new int[]{ThemeColors.surface(context), ThemeColors.textPrimary(context), ThemeColors.textSecondary(context), ThemeColors.accent(context)};
        }
        SharedPreferences prefs = Prefs.get(context);
        boolean dark = isDark(context);
        if (Prefs.isWidgetDynamicColor(context)) {
            WallpaperColorSet set = wallpaperColors(context);
            int source = prefs.getInt("widget_dynamic_color_source", 0);
            // 1 selects the secondary colour, 2 the tertiary, anything else the primary. A null
            // seed falls through to the preset colours.
            Integer seed = source == 1 ? set.secondary : source == 2 ? set.tertiary : set.primary;
            if (seed != null) {
                return dynamicColors(prefs, seed, dark);
            }
        }
        int index = Prefs.getWidgetColorTheme(context);
        // An out-of-range index uses palette 0. Index -1 (custom) also takes palette 0, whose
        // accent is the default for the custom accent setting.
        Palette palette = (Palette) ThemeColors.palette.get(index >= 0 && index < ThemeColors.palette.size() ? index : 0);
        int accent = dark ? palette.accentDark : palette.accentLight;
        if (index == -1) {
            accent = prefs.getInt(dark ? "widget_custom_accent_dark" : "widget_custom_accent_light", accent);
        }
        return dark
                ? new int[]{palette.cardBgDark, palette.textPrimaryDark, palette.textSecondaryDark, accent}
                : new int[]{palette.cardBgLight, palette.textPrimaryLight, palette.textSecondaryLight, accent};
    }

    /** The wallpaper's primary, secondary and tertiary colours; all null before Android 12 or without colours. */
    public static WallpaperColorSet wallpaperColors(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                WallpaperColors colors = WallpaperManager.getInstance(context).getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
                if (colors != null) {
                    Color secondary = colors.getSecondaryColor();
                    Color tertiary = colors.getTertiaryColor();
                    return new WallpaperColorSet(colors.getPrimaryColor().toArgb(),
                            secondary == null ? null : secondary.toArgb(),
                            tertiary == null ? null : tertiary.toArgb());
                }
            } catch (Exception e) {
                // On failure the all-null set below is returned, so colours fall back to the
                // preset.
                AppLog.log("WifiWidget4x2", "getWallpaperColors failed: " + e.getMessage(), false);
            }
        }
        return new WallpaperColorSet(null, null, null);
    }

    /**
     * Tones of the seed's hue. Brightness of background and text in percent comes from the advanced
     * settings (defaults 97/12 light, 8/90 dark); contrast 0 moves the text 10 towards the background,
     * 2 moves it 5 away; the saturation boost scales the seed's saturation.
     */
    static int[] dynamicColors(SharedPreferences prefs, int seed, boolean dark) {
        boolean advanced = prefs.getBoolean("widget_dynamic_advanced", false);
        float lightBg = advanced ? prefs.getInt("dyn_adv_light_bg", 97) : 97;
        float lightText = advanced ? prefs.getInt("dyn_adv_light_txt", 12) : 12;
        float darkBg = advanced ? prefs.getInt("dyn_adv_dark_bg", 8) : 8;
        float darkText = advanced ? prefs.getInt("dyn_adv_dark_txt", 90) : 90;
        float boost = (advanced ? prefs.getInt("dyn_adv_sat_boost", 100) : 100) / 100.0f;
        float bg = dark ? darkBg : lightBg;
        float text = dark ? darkText : lightText;
        int contrast = prefs.getInt("widget_dynamic_contrast", 1);
        // Direction is -1 when text is darker than the background and +1 when lighter. With the
        // light defaults 97/12, contrast 0 gives text 22 and contrast 2 gives text 7. With the
        // dark defaults 8/90 these give 80 and 95. Equal values give no shift.
        float direction = Math.signum(text - bg);
        if (contrast == 0) {
            text -= 10 * direction;
        } else if (contrast == 2) {
            text += 5 * direction;
        }
        // Clamped so the brightness stays within 0..100 after the contrast shift.
        text = Math.max(0, Math.min(100, text));
        float[] hsv = new float[3];
        Color.colorToHSV(seed, hsv);
        // A seed saturation of 0.6 with boost 150 gives 0.9. The result is capped at 1.
        float saturation = Math.min(1.0f, hsv[1] * boost);
        // Background and text get only part of the saturation, for a faint tint. Secondary sits
        // halfway in brightness: the light defaults give (12 + 97) / 200 = 0.545.
        int background = Color.HSVToColor(new float[]{hsv[0], saturation * 0.25f, bg / 100.0f});
        int textColor = Color.HSVToColor(new float[]{hsv[0], saturation * 0.4f, text / 100.0f});
        int secondary = Color.HSVToColor(new float[]{hsv[0], saturation * 0.3f, (text + bg) / 200.0f});
        // The accent keeps the seed's brightness but is raised to at least 0.8 in dark mode and
        // lowered to at most 0.7 in light mode.
        int accent = Color.HSVToColor(new float[]{hsv[0], saturation, dark ? Math.max(hsv[2], 0.8f) : Math.min(hsv[2], 0.7f)});
        // When text and background come out identical, gray replaces the background so the text
        // stays visible.
        return new int[]{textColor == background ? Color.GRAY : background, textColor, secondary, accent};
    }

    /**
     * The widget background: the custom image (when enabled) or the background colour, at the
     * widget opacity, with rounded corners when clip-to-outline is on; widthDp x heightDp, the image
     * centre-cropped to that shape.
     */
    public static Bitmap background(Context context, int color, int widthDp, int heightDp) {
        SharedPreferences prefs = Prefs.get(context);
        float density = context.getResources().getDisplayMetrics().density;
        // dp to px, truncated: 320 dp at density 2.75 gives 880 px.
        int width = (int) (widthDp * density);
        int height = (int) (heightDp * density);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Opacity in percent, clamped to 0..100, becomes alpha 0..255. For example, 50 gives
        // round(127.5) = 128.
        paint.setAlpha(Math.round(Math.max(0, Math.min(100, Prefs.getWidgetOpacity(context))) * 2.55f));
        String uri = prefs.getString("widget_bg_image_uri", "");
        Bitmap image = prefs.getBoolean("widget_bg_image_enabled", false) && uri != null && !uri.isEmpty()
                ? image(context, uri, (int) (BG_WIDTH_DP * density), (int) (BG_HEIGHT_DP * density)) : null;
        if (image != null) {
            BitmapShader shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // Cover scale: an 880 x 388 image into 440 x 154 gives max(0.5, 0.397) = 0.5, so 440 x
            // 194 shifted up 20 px.
            float scale = Math.max((float) width / image.getWidth(), (float) height / image.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((width - image.getWidth() * scale) / 2, (height - image.getHeight() * scale) / 2);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
        } else {
            // The colour's own alpha is replaced by the opacity alpha.
            paint.setColor((color & 0x00FFFFFF) | (paint.getAlpha() << 24));
        }
        // Corners are rounded only when clipping is on, with the same default as frame().
        float radius = prefs.getBoolean("widget_clip_to_outline", true)
                ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics()) : 0;
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return result;
    }

    /** The background image centre-cropped to width x height, cached in ThemeColors by its URI. */
    static Bitmap image(Context context, String uri, int width, int height) {
        // The cache is keyed only by URI; its only caller always asks for the 4x2 size. Decoding
        // runs outside the lock, so two threads may both decode, and the last write is kept.
        synchronized (WidgetBitmapCache.INSTANCE) {
            if (ThemeColors.cachedBackground != null && uri.equals(ThemeColors.cachedBackgroundKey)) {
                return ThemeColors.cachedBackground;
            }
        }
        Bitmap decoded;
        // A leading "/" is read as a file path; anything else as a content URI.
        try (InputStream in = uri.startsWith("/") ? new java.io.FileInputStream(new File(uri)) : context.getContentResolver().openInputStream(Uri.parse(uri))) {
            // A null stream or undecodable data leaves decoded null.
            decoded = in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            AppLog.log("WifiWidget4x2", "background image failed: " + e.getMessage(), false);
            decoded = null;
        }
        if (decoded == null) {
            return null;
        }
        // For example, a 1000 x 1000 image cropped for 880 x 388 gives scale 0.88, a 1000 x 441
        // crop at y offset 279, then scaling to 880 x 388.
        float scale = Math.max((float) width / decoded.getWidth(), (float) height / decoded.getHeight());
        int cropWidth = Math.min(decoded.getWidth(), Math.round(width / scale));
        int cropHeight = Math.min(decoded.getHeight(), Math.round(height / scale));
        Bitmap cropped = Bitmap.createBitmap(decoded, (decoded.getWidth() - cropWidth) / 2, (decoded.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, width, height, true);
        synchronized (WidgetBitmapCache.INSTANCE) {
            ThemeColors.cachedBackground = scaled;
            ThemeColors.cachedBackgroundKey = uri;
        }
        return scaled;
    }
}
