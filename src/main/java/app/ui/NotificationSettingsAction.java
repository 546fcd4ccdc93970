/*
 * Dispatches the notification settings screen's actions by kind. These actions close the screen
 * and open alert dialogs for traffic, memory, battery, CPU, temperature and the monitor interval.
 * Others open the background keep-alive screen, clear the activity's activeDialog, or open the
 * system notification settings. Dialog branches pass the activity's current enabled flags and
 * values, float bounds, preset lists and a hint string. They also pass
 * NotificationSettingsCallback pairs, whose kind numbers pick how the user's choice is handled.
 * Every branch returns Unit.
 */
package app.ui;

import android.content.Intent;

import com.obrinor.BackgroundKeepAliveActivity;
import com.obrinor.NotificationSettingsActivity;

import app.core.AppLog;

public final class NotificationSettingsAction implements kotlin.jvm.functions.Function0 {
    /**
     * Branch selector for invoke. Values 0 to 10 are explicit, and any other value opens the
     * temperature dialog.
     */
    public final int kind;
    public final NotificationSettingsActivity activity;

    public NotificationSettingsAction(NotificationSettingsActivity notificationSettingsActivity, int kind) {
        this.kind = kind;
        this.activity = notificationSettingsActivity;
    }

    @Override
    public final Object invoke() {
        NotificationSettingsActivity notificationSettingsActivity = this.activity;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                final int stable = NotificationSettingsActivity.STABLE;
                // Closes the settings screen itself.
                notificationSettingsActivity.finish();
                return unit;
            }
            case 1:
                // Each dialog branch reads the activity's fields when it runs, so the dialog shows
                // the latest state. This monthly one passes 10 and 500, presets 10 to 200, and
                // callback kinds 2 and 3.
                notificationSettingsActivity.showTrafficDialog("本月流量提醒", notificationSettingsActivity.monthlyTrafficEnabled, notificationSettingsActivity.monthlyTrafficLimit, 10.0f, 500.0f, kotlin.collections.CollectionsKt.listOf(new Integer[]{10, 50, 100, 200}), new NotificationSettingsCallback(notificationSettingsActivity, 2), new NotificationSettingsCallback(notificationSettingsActivity, 3));
                return unit;
            case 2:
                // The monitor interval passes a fixed true where other dialogs pass an activity
                // flag, and uses seconds. Its hint says smaller intervals are more precise but use
                // more power. The result goes to callback kind 10.
                notificationSettingsActivity.showThresholdDialog("监控检查间隔", com.obrinor.R.drawable.ic_traffic, true, notificationSettingsActivity.monitorInterval, "秒", 15.0f, 600.0f, 5.0f, 60.0f, kotlin.collections.CollectionsKt.listOf(new Integer[]{30, 60, 120, 300}), "间隔越小越精准，但更耗电", false, new SettingsActionFunction(9), new NotificationSettingsCallback(notificationSettingsActivity, 10));
                return unit;
            case 3:
                // Memory alert: percent values between 50 and 100 and presets 50 to 90. Its hint
                // says it notifies above the threshold. Callback kinds are 0 and 1.
                notificationSettingsActivity.showThresholdDialog("内存占用过高提醒", com.obrinor.R.drawable.ic_memory, notificationSettingsActivity.memoryAlertEnabled, notificationSettingsActivity.memoryThreshold, "%", 50.0f, 100.0f, 1.0f, 10.0f, kotlin.collections.CollectionsKt.listOf(new Integer[]{50, 60, 70, 80, 90}), "超过阈值时通知", true, new NotificationSettingsCallback(notificationSettingsActivity, 0), new NotificationSettingsCallback(notificationSettingsActivity, 1));
                return unit;
            case 4:
                // Daily traffic dialog: values 1 and 100, presets 1 to 100, and callback kinds 8
                // and 9.
                notificationSettingsActivity.showTrafficDialog("今日流量提醒", notificationSettingsActivity.dailyTrafficEnabled, notificationSettingsActivity.dailyTrafficLimit, 1.0f, 100.0f, kotlin.collections.CollectionsKt.listOf(new Integer[]{1, 5, 10, 50, 100}), new NotificationSettingsCallback(notificationSettingsActivity, 8), new NotificationSettingsCallback(notificationSettingsActivity, 9));
                return unit;
            case 5:
                // The battery hint says it notifies below the threshold. Memory, CPU and
                // temperature notify above theirs. Callback kinds are 4 and 5.
                notificationSettingsActivity.showThresholdDialog("电量过低提醒", com.obrinor.R.drawable.ic_battery_low, notificationSettingsActivity.batteryAlertEnabled, notificationSettingsActivity.batteryThreshold, "%", 10.0f, 50.0f, 1.0f, 10.0f, kotlin.collections.CollectionsKt.listOf(new Integer[]{10, 20, 30, 40, 50}), "低于阈值时通知", true, new NotificationSettingsCallback(notificationSettingsActivity, 4), new NotificationSettingsCallback(notificationSettingsActivity, 5));
                return unit;
            case 6: {
                final int stable = NotificationSettingsActivity.STABLE;
                // Opens the keep-alive screen as a new activity on top of this one.
                notificationSettingsActivity.startActivity(new Intent(notificationSettingsActivity, BackgroundKeepAliveActivity.class));
                return unit;
            }
            case 7:
                notificationSettingsActivity.showThresholdDialog("CPU 异常占用提醒", com.obrinor.R.drawable.ic_cpu, notificationSettingsActivity.cpuAlertEnabled, notificationSettingsActivity.cpuThreshold, "%", 20.0f, 100.0f, 1.0f, 10.0f, kotlin.collections.CollectionsKt.listOf(new Integer[]{30, 50, 70, 90, 100}), "超过阈值时通知", true, new NotificationSettingsCallback(notificationSettingsActivity, 6), new NotificationSettingsCallback(notificationSettingsActivity, 7));
                return unit;
            case 8:
                // Kinds 8 and 9 only drop the activity's activeDialog reference; they open or
                // close nothing themselves.
                notificationSettingsActivity.activeDialog = null;
                return unit;
            case 9:
                notificationSettingsActivity.activeDialog = null;
                return unit;
            case 10: {
                final int stable = NotificationSettingsActivity.STABLE;
                // Kotlin null check that throws if the activity reference is null.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(notificationSettingsActivity, "context");
                // Prefer the alert channel's own settings page, fall back to the app's notification settings.
                try {
                    // Targets the device_alerts channel of this package.
                    Intent intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", notificationSettingsActivity.getPackageName());
                    intent.putExtra("android.provider.extra.CHANNEL_ID", "device_alerts");
                    intent.addFlags(268435456);
                    notificationSettingsActivity.startActivity(intent);
                } catch (Exception e) {
                    try {
                        // Reached when the channel page cannot be started; opens the package's
                        // general notification page instead.
                        Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra("android.provider.extra.APP_PACKAGE", notificationSettingsActivity.getPackageName());
                        intent.addFlags(268435456);
                        notificationSettingsActivity.startActivity(intent);
                    } catch (Exception fallbackError) {
                        A1.i.u("openChannelSettings failed: ", fallbackError.getMessage(), "NotificationHelper", false);
                    }
                }
                return unit;
            }
            default:
                // Temperature is the default branch, so any kind outside 0 to 10 lands here. It
                // passes values 30 and 100 in °C, presets 40 to 80, and callback kinds 11 and 13.
                notificationSettingsActivity.showThresholdDialog("温度过高提醒", com.obrinor.R.drawable.ic_temperature, notificationSettingsActivity.temperatureAlertEnabled, notificationSettingsActivity.temperatureThreshold, "°C", 30.0f, 100.0f, 1.0f, 5.0f, kotlin.collections.CollectionsKt.listOf(new Integer[]{40, 50, 60, 70, 80}), "超过设定温度时通知", true, new NotificationSettingsCallback(notificationSettingsActivity, 11), new NotificationSettingsCallback(notificationSettingsActivity, 13));
                return unit;
        }
    }
}
