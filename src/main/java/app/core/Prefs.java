package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The app's settings, all kept in the SharedPreferences file "ufitools_prefs". */
public final class Prefs {
    /**
     * Both fields hold the same instance; every method is static, so neither is needed to call
     * them.
     */
    public static final Prefs INSTANCE = new Prefs();
    public static final Prefs instance = INSTANCE;

    /**
     * Every key below lives in this one file; renaming it would leave existing values unread.
     */
    public static final String FILE = "ufitools_prefs";

    private Prefs() {
    }

    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * getPrefs, prefs, preferences, getPreferences, sharedPrefs and of are all the same as get.
     */
    public static SharedPreferences getPrefs(Context context) {
        return get(context);
    }

    public static SharedPreferences prefs(Context context) {
        return get(context);
    }

    public static SharedPreferences preferences(Context context) {
        return get(context);
    }

    public static SharedPreferences getPreferences(Context context) {
        return get(context);
    }

    public static SharedPreferences sharedPrefs(Context context) {
        return get(context);
    }

    public static SharedPreferences of(Context context) {
        return get(context);
    }

    public static boolean readFlag(Context context, String key, boolean defaultValue) {
        return get(context).getBoolean(key, defaultValue);
    }

    // Device address and setup

    public static void setServerAddress(Context context, String address) {
        get(context).edit().putString("server_address", address).apply();
    }

    /**
     * The device id and the server address share the "server_address" key, so saving either one
     * overwrites the other.
     */
    public static void saveDeviceId(Context context, String deviceId) {
        setServerAddress(context, deviceId);
    }

    public static String getDeviceId(Context context) {
        return get(context).getString("server_address", "");
    }

    public static void markSetupDone(Context context) {
        get(context).edit().putBoolean("setup_done", true).apply();
    }

    public static boolean isSetupDone(Context context) {
        return get(context).getBoolean("setup_done", false);
    }

    public static boolean isAutoSyncEnabled(Context context) {
        // Auto sync counts as on until it is explicitly stored as false.
        return get(context).getBoolean("auto_sync_enabled", true);
    }

    public static int getRefreshSetting(Context context) {
        // The refresh interval is in seconds and defaults to 10.
        return get(context).getInt("main_refresh_seconds", 10);
    }

    // Connection profile of the config screen (host, port, username, password, mode)

    public static void saveHost(Context context, String value) {
        get(context).edit().putString("config_host", value).apply();
    }

    /**
     * The port is kept as a String exactly as given; nothing here parses or checks it.
     */
    public static void savePort(Context context, String value) {
        get(context).edit().putString("config_port", value).apply();
    }

    public static void saveUsername(Context context, String value) {
        get(context).edit().putString("config_username", value).apply();
    }

    public static void savePassword(Context context, String value) {
        get(context).edit().putString("config_password", value).apply();
    }

    public static void saveMode(Context context, String value) {
        get(context).edit().putString("config_mode", value).apply();
    }

    public static String getHost(Context context) {
        return get(context).getString("config_host", "");
    }

    public static String getPort(Context context) {
        return get(context).getString("config_port", "");
    }

    public static String getUsername(Context context) {
        return get(context).getString("config_username", "");
    }

    public static String getPassword(Context context) {
        return get(context).getString("config_password", "");
    }

    public static String getMode(Context context) {
        return get(context).getString("config_mode", "");
    }

    /** Writes the file synchronously, so every value saved before is on disk when it returns. */
    public static void commitAll(Context context) {
        get(context).edit().commit();
    }

    // Last device snapshot

    public static void saveConfig(Context context, WifiEntity config) {
        // Any exception while building the JSON or refreshing widgets is only logged, so callers
        // never see a failure.
        try {
            JSONObject json = new JSONObject();
            json.put("model", config.model);
            json.put("flow", config.flow);
            json.put("dailyFlow", config.dailyFlow);
            json.put("signal", config.signal);
            json.put("temp", config.temp);
            json.put("battery", config.battery);
            json.put("batteryPercent", config.batteryPercent);
            json.put("cpu", config.cpu);
            json.put("mem", config.mem);
            json.put("netType", config.netType);
            json.put("wanIp", config.wanIp);
            json.put("clientIp", config.clientIp);
            json.put("dailyRawBytes", config.dailyRawBytes);
            json.put("monthlyRawBytes", config.monthlyRawBytes);
            get(context).edit()
                    .putString("last_config_json", json.toString())
                    .putLong("last_config_time", System.currentTimeMillis())
                    .apply();
            // apply updates the in-memory values at once, so the widgets already read the new
            // snapshot even before it reaches disk.
            app.widget.WidgetProvider.updateAll(context, false);
        } catch (Exception e) {
            AppLog.log("Prefs", "saveConfig failed: " + e.getMessage(), false);
        }
    }

    // Crash record written by CrashHandler

    public static void setCrash(Context context, long time, String summary) {
        get(context).edit()
                .putBoolean("has_crash", true)
                .putLong("crash_time", time)
                .putString("crash_summary", summary)
                .commit();
    }

    /**
     * setCrash writes with commit rather than apply, so the record is on disk before a crashing
     * process goes down.
     */
    public static boolean hasCrash(Context context) {
        return get(context).getBoolean("has_crash", false);
    }

    public static long getCrashTime(Context context) {
        // This is 0 when no crash was ever recorded.
        return get(context).getLong("crash_time", 0L);
    }

    public static String getCrashSummary(Context context) {
        return get(context).getString("crash_summary", "");
    }

    /**
     * Only the flag is cleared; the crash time and summary stay stored.
     */
    public static void clearCrashFlag(Context context) {
        get(context).edit().putBoolean("has_crash", false).apply();
    }

    public static void markCrashSeen(Context context) {
        clearCrashFlag(context);
    }

    /**
     * load only clears the crash flag; it reads nothing else.
     */
    public static void load(Context context) {
        clearCrashFlag(context);
    }

    // Updates

    public static void setUpdateSource(Context context, int source) {
        get(context).edit().putInt("update_source", source).apply();
    }

    /**
     * Writes the same "update_source" key; UpdateChecker treats 1 as the mirror and any other
     * value as official.
     */
    public static void setMirrorSource(Context context, int source) {
        setUpdateSource(context, source);
    }

    public static void recordCheckTime(Context context, long time) {
        get(context).edit().putLong("last_update_check", time).apply();
    }

    // Notifications and the background monitor

    public static void setNotificationsEnabled(Context context, boolean enabled) {
        get(context).edit().putBoolean("notifications_enabled", enabled).apply();
    }

    public static boolean isNotificationsEnabled(Context context) {
        // Notifications are off until they are enabled.
        return get(context).getBoolean("notifications_enabled", false);
    }

    public static String getCustomTitle(Context context) {
        return get(context).getString("custom_notif_title", "");
    }

    public static String getCustomText(Context context) {
        return get(context).getString("custom_notif_text", "");
    }

    // App theme

    public static String getAppTheme(Context context) {
        // "system" and any other value besides "light" or "dark" make ThemeColors follow the
        // device's night mode.
        return get(context).getString("app_theme", "system");
    }

    // Widgets

    public static void setWidgetColorTheme(Context context, int index) {
        get(context).edit().putInt("widget_color_theme", index).apply();
    }

    /**
     * setColorPreset and saveWidgetTheme both write "widget_color_theme".
     */
    public static void setColorPreset(Context context, int index) {
        setWidgetColorTheme(context, index);
    }

    public static void saveWidgetTheme(Context context, int index) {
        setWidgetColorTheme(context, index);
    }

    public static int getWidgetColorTheme(Context context) {
        return get(context).getInt("widget_color_theme", 0);
    }

    public static String getWidgetThemeMode(Context context) {
        return get(context).getString("widget_theme", "follow_app");
    }

    public static void setWidgetDynamicColor(Context context, boolean enabled) {
        get(context).edit().putBoolean("widget_dynamic_color", enabled).apply();
    }

    /**
     * setDynamicColorEnabled and saveWidgetFlag both write "widget_dynamic_color".
     */
    public static void setDynamicColorEnabled(Context context, boolean enabled) {
        setWidgetDynamicColor(context, enabled);
    }

    public static void saveWidgetFlag(Context context, boolean enabled) {
        setWidgetDynamicColor(context, enabled);
    }

    public static boolean isWidgetDynamicColor(Context context) {
        return get(context).getBoolean("widget_dynamic_color", false);
    }

    public static void setWidgetFollowAppTheme(Context context, boolean enabled) {
        get(context).edit().putBoolean("widget_follow_app_theme", enabled).apply();
    }

    /**
     * Despite its name, this writes "widget_follow_app_theme".
     */
    public static void setCustomColorEnabled(Context context, boolean enabled) {
        setWidgetFollowAppTheme(context, enabled);
    }

    public static boolean isWidgetFollowAppTheme(Context context) {
        return get(context).getBoolean("widget_follow_app_theme", false);
    }

    public static void setWidgetOpacity(Context context, int percent) {
        get(context).edit().putInt("widget_opacity", percent).apply();
    }

    /**
     * setPercentValue writes the widget opacity.
     */
    public static void setPercentValue(Context context, int percent) {
        setWidgetOpacity(context, percent);
    }

    public static int getWidgetOpacity(Context context) {
        // The opacity is a percentage and defaults to 100, fully opaque.
        return get(context).getInt("widget_opacity", 100);
    }

    public static void setBackgroundOptionEnabled(Context context, boolean enabled) {
        get(context).edit().putBoolean("widget_bg_option_enabled", enabled).apply();
    }

    public static boolean isBackgroundOptionEnabled(Context context) {
        return get(context).getBoolean("widget_bg_option_enabled", false);
    }

    public static String getBgImageUri(Context context) {
        return get(context).getString("widget_bg_image_uri", "");
    }

    /** The recently used background images, newest first, stored as a JSON array. */
    public static List<String> getBgImageHistory(Context context) {
        // A missing key parses as an empty array; if parsing fails partway, the entries read
        // before the failure are still returned.
        List<String> history = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(get(context).getString("widget_bg_image_history", "[]"));
            for (int i = 0; i < array.length(); i++) {
                history.add(array.getString(i));
            }
        } catch (Exception e) {
            AppLog.log("Prefs", "getBgImageHistory failed: " + e.getMessage(), false);
        }
        return history;
    }
}
