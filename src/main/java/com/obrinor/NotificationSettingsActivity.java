package com.obrinor;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Collections;
import java.util.List;

import app.controls.ValueSettingView;
import app.core.AnimatedDialog;
import app.core.AppConfig;
import app.core.DeviceInfoUi;
import app.core.Prefs;
import app.core.ThemeColors;
import app.ui.CollapseToggleListener;
import app.ui.DeferredUiAction;
import app.ui.DialogDismissListener2;
import app.ui.NotificationSettingsAction;
import app.ui.NotificationSettingsCallback;
import app.ui.NotificationSuffixFormatter;
import app.ui.RangeValidator;
import app.ui.SettingValueSetter;
import app.ui.SettingsActionFunction;
import app.ui.SettingsActionHandler;
import app.ui.SliderValueCallback;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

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
        // The limit is stored in bytes and shown in GB (1 GB = 1073741824 bytes). The 100L keeps
        // the default in long arithmetic: 100 × 1073741824 = 107,374,182,400, which would overflow
        // an int.
        monthlyFlowThresholdGb = p.getLong("notify_monthly_flow_threshold", 100L * 1073741824L) / 1073741824f;
        dailyFlowNotifyEnabled = p.getBoolean("notify_daily_flow", false);
        // This is the same conversion as the monthly limit. The 10 GB default is 10,737,418,240
        // bytes, which is also beyond int range.
        dailyFlowThresholdGb = p.getLong("notify_daily_flow_threshold", 10L * 1073741824L) / 1073741824f;
        monitorIntervalSec = p.getInt("monitor_interval_sec", 60);
        deviceOnlineNotifyEnabled = p.getBoolean("notify_device_online", false);
        // A stored "on" shows as off while the permission is missing. Only the field changes here;
        // no preference is written.
        if (notificationsEnabled && !AppConfig.hasNotificationPermission(this)) {
            notificationsEnabled = false;
        }

        list = DeviceInfoUi.setSettingsList(this);
        getWindow().getDecorView().setBackgroundColor(ThemeColors.backgroundColor(this));

        NotificationSettingsAction backAction = new NotificationSettingsAction(this, 0);
        DeviceInfoUi.addBackTitle(this, list, "‹ 通知设置", v -> backAction.invoke()).setTextColor(ThemeColors.accent(this));

        // This one-element array lets the switch lambda reach a handler that can only be built
        // after masterSwitch exists.
        SettingsActionHandler[] master = new SettingsActionHandler[1];
        masterSwitch = (LinearLayout) DeviceInfoUi.createSwitchRow(this, "开启通知", "设备状态异常时发送提醒", notificationsEnabled, checked -> master[0].invoke(checked));
        master[0] = new SettingsActionHandler(this, masterSwitch, 5);
        list.addView(masterSwitch);
        options = new LinearLayout(this);
        options.setOrientation(LinearLayout.VERTICAL);
        list.addView(options);
        // titles and kinds are paired by index, and values[i] keeps that index. The update*Views
        // methods write to fixed slots: 0 monthly, 1 interval, 2 memory, 3 daily, 4 battery, 6
        // CPU, 8 temperature. Reordering titles breaks them. Slots 5 and 7 get no value text.
        String[] titles = {"本月流量提醒", "监控检查间隔", "内存占用过高提醒", "今日流量提醒", "电量过低提醒", "后台保活", "CPU 异常占用提醒", "系统通知渠道设置", "温度过高提醒"};
        int[] kinds = {1, 2, 3, 4, 5, 6, 7, 10, 11};
        for (int i = 0; i < titles.length; i++) {
            values[i] = addRow(titles[i], new NotificationSettingsAction(this, kinds[i]));
        }
        // The device-online row is added after the loop, so it has no slot in values, and
        // updateDeviceOnlineViews has nothing to refresh.
        options.addView(DeviceInfoUi.createSwitchRow(this, "设备上线提醒", "设备重新连接时通知", deviceOnlineNotifyEnabled, new NotificationSettingsCallback(this, 16)));
        updateOptionViews();
        // This must run after every row is added, since it walks the current children of options.
        setOptionsEnabled(notificationsEnabled);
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
        // The cast truncates, so 1.9 GB shows as "1 GB". A disabled alert shows "关闭" instead of
        // the limit.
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
        // Rows are dimmed to 40% and disabled one by one. The options container itself stays
        // enabled.
        options.setAlpha(enabled ? 1.0f : 0.4f);
        for (int i = 0; i < options.getChildCount(); i++) {
            options.getChildAt(i).setEnabled(enabled);
        }
    }

    /** Called when the master switch is turned on; offers the keep-alive screen. */
    public void onNotificationsEnabled() {
        activeDialog = DeviceInfoUi.showDialog(this, "后台保活", R.drawable.ic_notification, new SettingsActionHandler(this, "为保证提醒及时送达，建议开启后台保活。", 3), "去设置", new NotificationSettingsCallback(this, 12), "稍后", null, 256);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the request is cancelled, grantResults is empty, which is why the length check comes
        // before index 0 is read. Only a grant for request 201 turns the switch on.
        if (requestCode == 201 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // This is a fresh handler with the same arguments as master[0].
            new SettingsActionHandler(this, masterSwitch, 5).invoke(Boolean.TRUE);
            updateSwitchViews();
        }
    }

    /**
     * Threshold dialog: the on/off switch (or the hint alone), the value over its slider and range,
     * the preset chips and a collapsible typed value. A chip or a typed value moves the slider, and
     * the slider's value is shown, saved and highlighted among the chips.
     */
    public void showThresholdDialog(String title, int iconRes, boolean enabled, int current, String unit, float min, float max, float step, float bigStep, List<Integer> presets, String hint, boolean showSwitch, Function1 onEnabled, Function1 onValue) {
        AnimatedDialog dialog = DeviceInfoUi.createDialog(this, new NotificationSettingsAction(this, 8));
        LinearLayout content = dialogContent(dialog, title, iconRes, new DialogDismissListener2(dialog, 3));
        if (showSwitch) {
            content.addView(DeviceInfoUi.createSwitchRow(this, "启用", hint, enabled, onEnabled));
        } else {
            DeviceInfoUi.addOption(this, content, hint).setTextColor(ThemeColors.textSecondary(this));
        }
        TextView valueView = DeviceInfoUi.addOption(this, content, "");
        new SettingsActionHandler(valueView, unit, 4).invoke((float) current);
        ValueSettingView slider = new ValueSettingView(this, min, max, step);
        // The key increment is counted in slider steps. With bigStep 10 and step 1, one key press
        // moves 10.
        slider.setKeyProgressIncrement(Math.round(bigStep / step));
        slider.setCurrentValue(current);
        content.addView(slider);
        LinearLayout ends = new LinearLayout(this);
        TextView low = DeviceInfoUi.addOption(this, ends, (String) new NotificationSuffixFormatter(0, unit).invoke(min));
        low.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        DeviceInfoUi.addOption(this, ends, (String) new NotificationSuffixFormatter(0, unit).invoke(max)).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        content.addView(ends);
        // onSlide needs the chip group, but the chip group is built from onSlide. The Ref starts
        // with a placeholder and gets the real selector at the next assignment after the group is
        // created.
        Ref.ObjectRef chipSelector = new Ref.ObjectRef();
        chipSelector.element = new SettingsActionFunction(10);
        DeferredUiAction onSlide = new DeferredUiAction(valueView, unit, onValue, chipSelector);
        slider.onValueChanged = onSlide;
        SettingValueSetter chipToSlider = new SettingValueSetter(slider, 1);
        // A chip sets the slider and then reports the slider's own value, not the preset. The
        // shown and saved value is therefore always whatever the slider holds.
        Pair chips = DeviceInfoUi.createChoiceGroup(this, presets, new NotificationSuffixFormatter(1, unit), current, preset -> {
            chipToSlider.invoke(preset);
            return onSlide.invoke(slider.getCurrentValue());
        });
        content.addView((View) chips.getFirst());
        chipSelector.element = chips.getSecond();
        SettingValueSetter textToSlider = new SettingValueSetter(slider, 2);
        // The hint truncates the bounds, so min 0.5 shows as "0".
        customInput(content, (int) min + "-" + (int) max + " " + unit, text -> {
            textToSlider.invoke(text);
            return onSlide.invoke(slider.getCurrentValue());
        }, 1, current, Collections.min(presets), Collections.max(presets), new RangeValidator(min, max));
        show(dialog);
    }

    /**
     * Traffic dialog: the on/off switch, the limit in GB, the preset chips and a collapsible typed
     * value, each shown, saved and highlighted among the chips.
     */
    public void showTrafficDialog(String title, boolean enabled, float currentGb, float min, float max, List<Integer> presets, Function1 onEnabled, Function1 onValue) {
        AnimatedDialog dialog = DeviceInfoUi.createDialog(this, new NotificationSettingsAction(this, 9));
        LinearLayout content = dialogContent(dialog, title, R.drawable.ic_traffic, new DialogDismissListener2(dialog, 4));
        content.addView(DeviceInfoUi.createSwitchRow(this, "启用", "超过设定值时通知", enabled, onEnabled));
        TextView valueView = DeviceInfoUi.addOption(this, content, "");
        new SettingsActionHandler(valueView, "GB", 4).invoke(currentGb);
        Ref.ObjectRef chipSelector = new Ref.ObjectRef();
        chipSelector.element = new SettingsActionFunction(10);
        // The chip group is seeded with the limit truncated to whole GB.
        Pair chips = DeviceInfoUi.createChoiceGroup(this, presets, new SettingsActionFunction(11), (int) currentGb, new SliderValueCallback(valueView, onValue, chipSelector, 0));
        content.addView((View) chips.getFirst());
        chipSelector.element = chips.getSecond();
        // Validators run in this order, and the first message returned stops the rest.
        customInput(content, (int) min + "-" + (int) max + " GB", new SliderValueCallback(valueView, onValue, chipSelector, 1), 0, currentGb, min, max, new SettingsActionFunction(min, max), new RangeValidator(min, max));
        show(dialog);
    }

    /** The unified dialog frame: icon, title, a body to fill and a "完成" button. */
    private LinearLayout dialogContent(AnimatedDialog dialog, String title, int iconRes, View.OnClickListener close) {
        // Each dialog opened here replaces the previous activeDialog reference.
        activeDialog = dialog;
        dialog.setContentView(R.layout.dialog_unified);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ((ImageView) dialog.findViewById(R.id.dialog_icon)).setImageResource(iconRes);
        TextView done = dialog.findViewById(R.id.dialog_btn_positive);
        done.setText("完成");
        done.setOnClickListener(close);
        return dialog.findViewById(R.id.dialog_content);
    }

    private void show(AnimatedDialog dialog) {
        DeviceInfoUi.applyDialogStyle(this, dialog);
        DeviceInfoUi.showSizedDialog(this, dialog, 0.88f);
    }

    /**
     * A "自定义" line that opens a hidden panel (CollapseToggleListener of the given kind, with its
     * three values); the panel's field is checked by each validator in turn and, when all pass,
     * handed to onConfirm, else the first message is shown on the field.
     */
    private void customInput(LinearLayout content, String hint, Function1 onConfirm, int kind, float value, float low, float high, Function1... validators) {
        TextView toggle = DeviceInfoUi.addOption(this, content, "自定义数值 ›");
        toggle.setTextColor(ThemeColors.accent(this));
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setVisibility(View.GONE);
        EditText input = new EditText(this);
        input.setTag("custom_input_field");
        // Decimals are allowed, but with no signed flag the keyboard offers no minus sign.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setHint(hint);
        panel.addView(input);
        TextView ok = DeviceInfoUi.addOption(this, panel, "确定");
        ok.setTextColor(ThemeColors.accent(this));
        ok.setOnClickListener(v -> {
            // The text is trimmed before any validator sees it.
            String text = input.getText().toString().trim();
            for (Function1 validator : validators) {
                Object error = validator.invoke(text);
                // On the first failure the error stays on the field and onConfirm does not run.
                // With no validators the text is passed straight on.
                if (error != null) {
                    input.setError((String) error);
                    return;
                }
            }
            onConfirm.invoke(text);
        });
        content.addView(panel);
        toggle.setOnClickListener(new CollapseToggleListener(panel, value, low, high, kind));
    }
}
