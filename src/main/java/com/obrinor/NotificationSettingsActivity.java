package com.obrinor;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import app.core.AnimatedDialog;
import app.core.AppConfig;
import app.core.DeviceInfoUi;
import app.core.Prefs;
import app.core.ThemeColors;
import app.ui.NotificationSettingsAction;
import app.ui.NotificationSettingsCallback;
import app.ui.SettingsActionHandler;
import kotlin.jvm.functions.Function1;

/** Notification settings: master switch, the alert thresholds and the monitor interval. */
public class NotificationSettingsActivity extends AppCompatActivity {
    public static int REQUEST_CODE;
    public static int INIT_GUARD;
    public static int STABLE;
    public static int initFlag;
    public static int initMarker;

    public boolean notificationsEnabled;
    public boolean memoryNotifyEnabled;
    public int memoryThreshold;
    public boolean monthlyFlowNotifyEnabled;
    public float monthlyFlowThresholdGb;
    public boolean dailyFlowNotifyEnabled;
    public float dailyFlowThresholdGb;
    public boolean batteryNotifyEnabled;
    public int batteryThreshold;
    public boolean cpuNotifyEnabled;
    public int cpuThreshold;
    public boolean tempNotifyEnabled;
    public int tempThreshold;
    public int monitorIntervalSec;
    public boolean deviceOnlineNotifyEnabled;
    /* The names NotificationSettingsAction reads; kept equal to the fields above by the update*Views methods. */
    public boolean memoryAlertEnabled;
    public boolean monthlyTrafficEnabled;
    public float monthlyTrafficLimit;
    public boolean dailyTrafficEnabled;
    public float dailyTrafficLimit;
    public boolean batteryAlertEnabled;
    public boolean cpuAlertEnabled;
    public boolean temperatureAlertEnabled;
    public int temperatureThreshold;
    public int monitorInterval;
    public Dialog permissionDialog;
    public Dialog activeDialog;

    private LinearLayout list;
    private LinearLayout options;
    private LinearLayout masterSwitch;
    private final TextView[] values = new TextView[9];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.content.SharedPreferences p = Prefs.get(this);
        notificationsEnabled = Prefs.isNotificationsEnabled(this);
        memoryNotifyEnabled = p.getBoolean("notify_memory", false);
        memoryThreshold = p.getInt("notify_memory_threshold", 80);
        batteryNotifyEnabled = p.getBoolean("notify_battery", false);
        batteryThreshold = p.getInt("notify_battery_threshold", 20);
        cpuNotifyEnabled = p.getBoolean("notify_cpu", false);
        cpuThreshold = p.getInt("notify_cpu_threshold", 90);
        tempNotifyEnabled = p.getBoolean("notify_temp", false);
        tempThreshold = p.getInt("notify_temp_threshold", 70);
        monthlyFlowNotifyEnabled = p.getBoolean("notify_monthly_flow", false);
        monthlyFlowThresholdGb = p.getLong("notify_monthly_flow_threshold", 100L * 1073741824L) / 1073741824f;
        dailyFlowNotifyEnabled = p.getBoolean("notify_daily_flow", false);
        dailyFlowThresholdGb = p.getLong("notify_daily_flow_threshold", 10L * 1073741824L) / 1073741824f;
        monitorIntervalSec = p.getInt("monitor_interval_sec", 60);
        deviceOnlineNotifyEnabled = p.getBoolean("notify_device_online", false);
        if (notificationsEnabled && !AppConfig.hasNotificationPermission(this)) {
            notificationsEnabled = false;
        }

        list = DeviceInfoUi.setSettingsList(this);
        getWindow().getDecorView().setBackgroundColor(ThemeColors.backgroundColor(this));

        NotificationSettingsAction backAction = new NotificationSettingsAction(this, 0);
        DeviceInfoUi.addBackTitle(this, list, "‹ 通知设置", v -> backAction.invoke()).setTextColor(ThemeColors.accent(this));

        SettingsActionHandler[] master = new SettingsActionHandler[1];
        masterSwitch = (LinearLayout) DeviceInfoUi.createSwitchRow(this, "开启通知", "设备状态异常时发送提醒", notificationsEnabled, (Function1<Object, Object>) checked -> master[0].invoke(checked));
        master[0] = new SettingsActionHandler(this, masterSwitch, 5);
        list.addView(masterSwitch);
        options = new LinearLayout(this);
        options.setOrientation(LinearLayout.VERTICAL);
        list.addView(options);
        String[] titles = {"本月流量提醒", "监控检查间隔", "内存占用过高提醒", "今日流量提醒", "电量过低提醒", "后台保活", "CPU 异常占用提醒", "系统通知渠道设置", "温度过高提醒"};
        int[] kinds = {1, 2, 3, 4, 5, 6, 7, 10, 11};
        for (int i = 0; i < titles.length; i++) {
            values[i] = addRow(titles[i], new NotificationSettingsAction(this, kinds[i]));
        }
        options.addView(DeviceInfoUi.createSwitchRow(this, "设备上线提醒", "设备重新连接时通知", deviceOnlineNotifyEnabled, new NotificationSettingsCallback(this, 16)));
        updateOptionViews();
        setOptionsEnabled(notificationsEnabled);
    }

    private int dp(int value) {
        return DeviceInfoUi.dpToPx(this, value);
    }

    private TextView addRow(String title, NotificationSettingsAction action) {
        TextView value = DeviceInfoUi.addSettingsRow(this, options, title, v -> action.invoke());
        ((TextView) ((LinearLayout) value.getParent()).getChildAt(0)).setTextColor(ThemeColors.textPrimary(this));
        value.setTextColor(ThemeColors.textSecondary(this));
        return value;
    }

    private static String state(boolean enabled, String value) {
        return enabled ? value : "关闭";
    }

    public void updateMonthlyFlowViews() {
        monthlyTrafficEnabled = monthlyFlowNotifyEnabled;
        monthlyTrafficLimit = monthlyFlowThresholdGb;
        values[0].setText(state(monthlyFlowNotifyEnabled, (int) monthlyFlowThresholdGb + " GB"));
    }

    public void updateMonitorIntervalViews() {
        monitorInterval = monitorIntervalSec;
        values[1].setText(monitorIntervalSec + " 秒");
    }

    public void updateMemoryViews() {
        memoryAlertEnabled = memoryNotifyEnabled;
        values[2].setText(state(memoryNotifyEnabled, memoryThreshold + "%"));
    }

    public void updateDailyFlowViews() {
        dailyTrafficEnabled = dailyFlowNotifyEnabled;
        dailyTrafficLimit = dailyFlowThresholdGb;
        values[3].setText(state(dailyFlowNotifyEnabled, (int) dailyFlowThresholdGb + " GB"));
    }

    public void updateBatteryViews() {
        batteryAlertEnabled = batteryNotifyEnabled;
        values[4].setText(state(batteryNotifyEnabled, batteryThreshold + "%"));
    }

    public void updateCpuViews() {
        cpuAlertEnabled = cpuNotifyEnabled;
        values[6].setText(state(cpuNotifyEnabled, cpuThreshold + "%"));
    }

    public void updateTempViews() {
        temperatureAlertEnabled = tempNotifyEnabled;
        temperatureThreshold = tempThreshold;
        values[8].setText(state(tempNotifyEnabled, tempThreshold + "°C"));
    }

    public void updateDeviceOnlineViews() {
    }

    public void updateSwitchViews() {
        DeviceInfoUi.updateToggleState(masterSwitch, notificationsEnabled);
    }

    public void updateOptionViews() {
        updateMonthlyFlowViews();
        updateMonitorIntervalViews();
        updateMemoryViews();
        updateDailyFlowViews();
        updateBatteryViews();
        updateCpuViews();
        updateTempViews();
        updateDeviceOnlineViews();
    }

    public void setOptionsEnabled(boolean enabled) {
        options.setAlpha(enabled ? 1.0f : 0.4f);
        for (int i = 0; i < options.getChildCount(); i++) {
            options.getChildAt(i).setEnabled(enabled);
        }
    }

    /** Called when the master switch is turned on; offers the keep-alive screen. */
    public void onNotificationsEnabled() {
        activeDialog = DeviceInfoUi.showDialog(this, "后台保活", 2131165391, new SettingsActionHandler(this, "为保证提醒及时送达，建议开启后台保活。", 3), "去设置", new NotificationSettingsCallback(this, 12), "稍后", null, 256);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 201 && grantResults.length > 0 && grantResults[0] == 0) {
            new SettingsActionHandler(this, masterSwitch, 5).invoke(Boolean.TRUE);
            updateSwitchViews();
        }
    }

    /** Threshold dialog: an on/off switch (when showSwitch) and a value typed within min..max. */
    public void showThresholdDialog(String title, int iconRes, boolean enabled, int current, String unit, float min, float max, float step, float bigStep, List<Integer> presets, String hint, boolean showSwitch, Function1 onEnabled, Function1 onValue) {
        activeDialog = DeviceInfoUi.showDialog(this, title, iconRes, content -> {
            LinearLayout body = (LinearLayout) content;
            if (showSwitch) {
                body.addView(DeviceInfoUi.createSwitchRow(this, "启用", hint, enabled, onEnabled));
            }
            body.addView(valueInput(body, String.valueOf(current), presets, unit, min, max, onValue));
            return kotlin.Unit.INSTANCE;
        }, "关闭", d -> {
            ((Dialog) d).dismiss();
            return kotlin.Unit.INSTANCE;
        }, null, null, 384);
        activeDialog.setOnDismissListener(d -> new NotificationSettingsAction(this, 8).invoke());
    }

    /** Traffic dialog: an on/off switch and a limit in GB within min..max. */
    public void showTrafficDialog(String title, boolean enabled, float currentGb, float min, float max, List<Integer> presets, Function1 onEnabled, Function1 onValue) {
        activeDialog = DeviceInfoUi.showDialog(this, title, 2131165365, content -> {
            LinearLayout body = (LinearLayout) content;
            body.addView(DeviceInfoUi.createSwitchRow(this, "启用", "超过设定值时通知", enabled, onEnabled));
            body.addView(valueInput(body, String.valueOf((int) currentGb), presets, "GB", min, max, onValue));
            return kotlin.Unit.INSTANCE;
        }, "关闭", d -> {
            ((Dialog) d).dismiss();
            return kotlin.Unit.INSTANCE;
        }, null, null, 384);
        activeDialog.setOnDismissListener(d -> new NotificationSettingsAction(this, 9).invoke());
    }

    private View valueInput(LinearLayout body, String current, List<Integer> presets, String unit, float min, float max, Function1 onValue) {
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        LinearLayout chips = new LinearLayout(this);
        chips.setOrientation(LinearLayout.HORIZONTAL);
        EditText input = new EditText(this);
        input.setTag("custom_input_field");
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setText(current);
        input.setHint((int) min + "-" + (int) max + " " + unit);
        for (Integer preset : presets) {
            TextView chip = new TextView(this);
            chip.setText(preset + unit);
            chip.setTextColor(ThemeColors.accent(this));
            chip.setPadding(dp(8), dp(6), dp(8), dp(6));
            chip.setOnClickListener(v -> {
                input.setText(String.valueOf(preset));
                onValue.invoke(preset.floatValue());
            });
            chips.addView(chip);
        }
        box.addView(chips);
        box.addView(input);
        TextView ok = new TextView(this);
        ok.setText("确定");
        ok.setTextColor(ThemeColors.accent(this));
        ok.setPadding(0, dp(8), 0, dp(8));
        ok.setOnClickListener(v -> {
            Object error = new app.ui.RangeValidator(min, max).invoke(input.getText().toString().trim());
            if (error != null) {
                input.setError((String) error);
            } else {
                onValue.invoke(Float.parseFloat(input.getText().toString().trim()));
            }
        });
        box.addView(ok);
        return box;
    }
}
