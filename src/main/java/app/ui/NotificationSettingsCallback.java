package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import app.core.AppConfig;
import app.core.Prefs;
import app.core.ThemeColors;

import com.obrinor.BackgroundKeepAliveActivity;
import com.obrinor.NotificationSettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Handles one setting of the notification screen, chosen by kind. Each setting case writes the new
 * value to the activity field, persists it under its preference key, then refreshes that section's
 * views. Unknown kinds fall through to the device online toggle.
 */
public final class NotificationSettingsCallback implements Function1 {
    // selects which setting of the notification screen this callback handles
    public final int kind;
    public final NotificationSettingsActivity activity;

    public NotificationSettingsCallback(NotificationSettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object o) {
        Unit unit = Unit.INSTANCE;
        NotificationSettingsActivity activity = this.activity;
        switch (kind) {
            case 0:
                {
                    // The argument is unboxed directly, so a null or non-Boolean value throws
                    // before anything is saved.
                    boolean enabled = activity.memoryNotifyEnabled = (Boolean) o;
                    Prefs.getPreferences(activity).edit().putBoolean("notify_memory", enabled).apply();
                    activity.updateMemoryViews();
                    return unit;
                }
            case 1:
                {
                    // Slider floats are truncated toward zero, so 79.9 is stored as 79.
                    int threshold = activity.memoryThreshold = (int) ((Float) o).floatValue();
                    Prefs.getPreferences(activity).edit().putInt("notify_memory_threshold", threshold).apply();
                    activity.updateMemoryViews();
                    return unit;
                }
            case 2:
                {
                    boolean enabled = activity.monthlyFlowNotifyEnabled = (Boolean) o;
                    Prefs.getPreferences(activity).edit().putBoolean("notify_monthly_flow", enabled).apply();
                    activity.updateMonthlyFlowViews();
                    return unit;
                }
            case 3:
                {
                    // The activity field keeps gigabytes while the preference holds bytes, for
                    // example 1.5 GB becomes 1610612736.
                    float gigabytes = activity.monthlyFlowThresholdGb = (Float) o;
                    // stored in bytes
                    Prefs.getPreferences(activity).edit()
                            .putLong("notify_monthly_flow_threshold", (long) (gigabytes * 1073741824)).apply();
                    activity.updateMonthlyFlowViews();
                    return unit;
                }
            case 4:
                {
                    boolean enabled = activity.batteryNotifyEnabled = (Boolean) o;
                    Prefs.getPreferences(activity).edit().putBoolean("notify_battery", enabled).apply();
                    activity.updateBatteryViews();
                    return unit;
                }
            case 5:
                {
                    int threshold = activity.batteryThreshold = (int) ((Float) o).floatValue();
                    Prefs.getPreferences(activity).edit().putInt("notify_battery_threshold", threshold).apply();
                    activity.updateBatteryViews();
                    return unit;
                }
            case 6:
                {
                    boolean enabled = activity.cpuNotifyEnabled = (Boolean) o;
                    Prefs.getPreferences(activity).edit().putBoolean("notify_cpu", enabled).apply();
                    activity.updateCpuViews();
                    return unit;
                }
            case 7:
                {
                    int threshold = activity.cpuThreshold = (int) ((Float) o).floatValue();
                    Prefs.getPreferences(activity).edit().putInt("notify_cpu_threshold", threshold).apply();
                    activity.updateCpuViews();
                    return unit;
                }
            case 8:
                {
                    boolean enabled = activity.dailyFlowNotifyEnabled = (Boolean) o;
                    Prefs.getPreferences(activity).edit().putBoolean("notify_daily_flow", enabled).apply();
                    activity.updateDailyFlowViews();
                    return unit;
                }
            case 9:
                {
                    float gigabytes = activity.dailyFlowThresholdGb = (Float) o;
                    // stored in bytes
                    Prefs.getPreferences(activity).edit()
                            .putLong("notify_daily_flow_threshold", (long) (gigabytes * 1073741824)).apply();
                    activity.updateDailyFlowViews();
                    return unit;
                }
            case 10:
                {
                    // rounded down to a multiple of 5 seconds
                    int seconds = activity.monitorIntervalSec = (int) ((Float) o / 5) * 5;
                    Prefs.getPreferences(activity).edit().putInt("monitor_interval_sec", seconds).apply();
                    activity.updateMonitorIntervalViews();
                    return unit;
                }
            case 11:
                {
                    boolean enabled = activity.tempNotifyEnabled = (Boolean) o;
                    Prefs.getPreferences(activity).edit().putBoolean("notify_temp", enabled).apply();
                    activity.updateTempViews();
                    return unit;
                }
            case 12:
                {
                    // The dialog is dismissed before the keep-alive screen opens, so it does not
                    // stay over the activity.
                    Dialog dialog = (Dialog) o;
                    dialog.dismiss();
                    activity.startActivity(new Intent(activity, BackgroundKeepAliveActivity.class));
                    return unit;
                }
            case 13:
                {
                    int threshold = activity.tempThreshold = (int) ((Float) o).floatValue();
                    Prefs.getPreferences(activity).edit().putInt("notify_temp_threshold", threshold).apply();
                    activity.updateTempViews();
                    return unit;
                }
            case 14:
                {
                    // Fills the permission dialog body; the argument must be a LinearLayout.
                    ViewGroup content = (LinearLayout) o;
                    TextView view = new TextView(activity);
                    view.setText("系统通知是本应用的核心功能。\n\n请授予通知权限，以便在流量超标、设备异常时及时收到系统推送。");
                    view.setTextSize(14.0F);
                    view.setTextColor(ThemeColors.secondaryTextColor(activity));
                    view.setLineSpacing(0.0F, 1.4F);
                    content.addView(view);
                    return unit;
                }
            case 15:
                {
                    Dialog dialog = (Dialog) o;
                    dialog.dismiss();
                    // POST_NOTIFICATIONS is a runtime permission only from API 33, so older
                    // devices skip the request. The request is also skipped when notifications are
                    // already enabled.
                    if (Build.VERSION.SDK_INT >= 33 && !AppConfig.isNotificationEnabled(activity)) {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{"android.permission.POST_NOTIFICATIONS"}, 201);
                    }
                    return unit;
                }
            default:
                {
                    boolean enabled = activity.deviceOnlineNotifyEnabled = (Boolean) o;
                    Prefs.getPreferences(activity).edit().putBoolean("notify_device_online", enabled).apply();
                    activity.updateDeviceOnlineViews();
                    return unit;
                }
        }
    }
}
