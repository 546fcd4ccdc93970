package com.obrinor;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obrinor.widget.WifiWidget4x2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.AnimatedDialog;
import app.core.DeviceInfoUi;
import app.core.Prefs;
import app.core.ThemeChangeReceiver;
import app.core.ThemeColors;
import app.core.WallpaperColorSet;
import app.ui.AdvancedColorSaver;
import app.ui.ColorChipBuilder;
import app.ui.DeferredUiAction;
import app.ui.DynamicColorResetAction;
import app.ui.FloatFieldSetter;
import app.ui.NotificationSuffixFormatter;
import app.ui.SettingsActionHandler;
import app.ui.SettingsMixedHandler;
import app.ui.ThemeOptionsBuilder;
import app.ui.WidgetActionLambda;
import app.widget.OptionView;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Ref;

/**
 * Widget dynamic colour (Android 12+): widget colours taken from the wallpaper, with contrast,
 * colour source and advanced tones.
 */
public class WidgetDynamicColorActivity extends AppCompatActivity {
    public static int staticFlag;
    public static int STABLE;
    public static int INIT_GUARD;
    public static int initMarker;
    public static int CLASS_INIT;
    public static int COMPANION;
    public static int REQUEST_CODE;

    private static final String[] CONTRAST_LABELS = {"柔和", "标准", "强烈"};
    private static final String[] SOURCE_LABELS = {"主色调", "次色调", "第三色调"};
    private static final String[] TONE_KEYS = {"dyn_adv_light_bg", "dyn_adv_light_txt", "dyn_adv_dark_bg", "dyn_adv_dark_txt", "dyn_adv_sat_boost"};
    private static final String[] TONE_LABELS = {"浅色背景亮度", "浅色文字亮度", "深色背景亮度", "深色文字亮度", "饱和度增强"};
    private static final float[] TONE_DEFAULTS = {97, 12, 8, 90, 100};

    private LinearLayout list;
    private View toggleRow;
    private TextView contrastValue;
    private TextView sourceValue;
    private TextView advancedValue;
    private ThemeChangeReceiver themeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = DeviceInfoUi.setSettingsList(this);

        WidgetActionLambda backAction = new WidgetActionLambda(this, 1);
        DeviceInfoUi.addBackTitle(this, list, "‹ 动态配色", v -> backAction.invoke()).setTextColor(ThemeColors.accent(this));

        toggleRow = DeviceInfoUi.createSwitchRow(this, "动态配色", "小组件配色跟随壁纸颜色 (Android 12+)", Prefs.isWidgetDynamicColor(this), v -> new SettingsActionHandler(this, toggleRow, 7).invoke(v));
        list.addView(toggleRow);
        contrastValue = addRow("对比度", v -> showContrastDialog());
        sourceValue = addRow("取色来源", v -> showSourceDialog());
        advancedValue = addRow("高级色调", v -> showAdvancedDialog());

        themeReceiver = new ThemeChangeReceiver(this, () -> {
            new WidgetActionLambda(this, 0).invoke();
            updateSelection(Prefs.isWidgetDynamicColor(this));
        });
        registerReceiver(themeReceiver, new IntentFilter("com.obrinor.THEME_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
        new WidgetActionLambda(this, 0).invoke();
        updateSelection(Prefs.isWidgetDynamicColor(this));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(themeReceiver);
        super.onDestroy();
    }

    public int dp(int value) {
        return DeviceInfoUi.dpToPx(this, value);
    }

    private TextView addRow(String title, View.OnClickListener listener) {
        TextView value = DeviceInfoUi.addSettingsRow(this, list, title, listener);
        ((TextView) ((LinearLayout) value.getParent()).getChildAt(0)).setTextColor(ThemeColors.textPrimary(this));
        value.setTextColor(ThemeColors.accent(this));
        return value;
    }

    private TextView button(LinearLayout parent, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(15.0f);
        view.setTextColor(ThemeColors.accent(this));
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(dp(44));
        parent.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        return view;
    }

    private void showContrastDialog() {
        AnimatedDialog dialog = DeviceInfoUi.createDialog(this, () -> Unit.INSTANCE);
        LinearLayout content = DeviceInfoUi.setDialogContent(this, dialog, "对比度", true);
        new ThemeOptionsBuilder(this, dp(12), Prefs.get(this).getInt("widget_dynamic_contrast", 1)).combine(content, dialog);
        DeviceInfoUi.showSizedDialog(this, dialog, 0.88f);
    }

    private void showSourceDialog() {
        AnimatedDialog dialog = DeviceInfoUi.createDialog(this, () -> Unit.INSTANCE);
        LinearLayout content = DeviceInfoUi.setDialogContent(this, dialog, "取色来源", true);
        WallpaperColorSet colors = WifiWidget4x2.wallpaperColors(this);
        List<Pair<String, Integer>> items = Arrays.asList(new Pair<>(SOURCE_LABELS[0], colors.primary), new Pair<>(SOURCE_LABELS[1], colors.secondary), new Pair<>(SOURCE_LABELS[2], colors.tertiary));
        new ColorChipBuilder(this, dp(12), items, Prefs.get(this).getInt("widget_dynamic_color_source", 0)).invoke(content, dialog);
        DeviceInfoUi.showSizedDialog(this, dialog, 0.88f);
    }

    private void showAdvancedDialog() {
        AnimatedDialog dialog = DeviceInfoUi.createDialog(this, () -> Unit.INSTANCE);
        LinearLayout content = DeviceInfoUi.setDialogContent(this, dialog, "高级色调", true);
        Ref.BooleanRef advState = new Ref.BooleanRef();
        advState.element = Prefs.get(this).getBoolean("widget_dynamic_advanced", false);
        Ref.FloatRef[] refs = new Ref.FloatRef[TONE_KEYS.length];
        LinearLayout sliders = new LinearLayout(this);
        sliders.setOrientation(LinearLayout.VERTICAL);
        List<Pair<TextView, OptionView>> pairs = new ArrayList<>();
        List<Float> defaults = new ArrayList<>();
        for (int i = 0; i < TONE_KEYS.length; i++) {
            refs[i] = new Ref.FloatRef();
            refs[i].element = Prefs.get(this).getInt(TONE_KEYS[i], (int) TONE_DEFAULTS[i]);
            defaults.add(TONE_DEFAULTS[i]);
            String suffix = i == 4 ? "%" : "";
            TextView label = new TextView(this);
            label.setTextColor(ThemeColors.textPrimary(this));
            label.setText(TONE_LABELS[i] + ": " + new NotificationSuffixFormatter(2, suffix).invoke(refs[i].element));
            sliders.addView(label);
            OptionView slider = i == 4 ? new OptionView(this, 50, 200, 1) : new OptionView(this, 0, 100, 1);
            slider.setCurrentValue(refs[i].element);
            slider.onValueChanged = new DeferredUiAction(label, TONE_LABELS[i], suffix, new FloatFieldSetter(refs[i], i), 4);
            sliders.addView(slider);
            pairs.add(new Pair<>(label, slider));
        }
        SettingsMixedHandler onToggle = new SettingsMixedHandler(advState, sliders, pairs, 2);
        View advancedRow = DeviceInfoUi.createSwitchRow(this, "启用高级色调", null, advState.element, onToggle);
        content.addView(advancedRow);
        content.addView(sliders);
        onToggle.invoke(advState.element);
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        DynamicColorResetAction reset = new DynamicColorResetAction(advState, advancedRow, pairs, refs[0], refs[1], refs[2], refs[3], refs[4], defaults);
        button(bar, "恢复默认").setOnClickListener(v -> reset.invoke());
        AdvancedColorSaver save = new AdvancedColorSaver(this, advState, refs[0], refs[1], refs[2], refs[3], refs[4], dialog);
        button(bar, "保存").setOnClickListener(v -> save.invoke());
        content.addView(bar);
        DeviceInfoUi.showSizedDialog(this, dialog, 0.88f);
    }

    public boolean isDynamicColorSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /** Shows the dynamic-colour state: the toggle, and the option rows enabled only while it is on. */
    public void updateSelection(boolean enabled) {
        DeviceInfoUi.setChecked(toggleRow, enabled);
        for (TextView value : new TextView[]{contrastValue, sourceValue, advancedValue}) {
            View row = (View) value.getParent();
            row.setAlpha(enabled ? 1.0f : 0.4f);
            row.setEnabled(enabled);
        }
        onContrastChanged();
        onColorSourceChanged();
        onAdvancedChanged();
    }

    public void applyDynamicColor(boolean enabled) {
        updateSelection(enabled);
    }

    public void onContrastChanged() {
        int level = Prefs.get(this).getInt("widget_dynamic_contrast", 1);
        contrastValue.setText(CONTRAST_LABELS[Math.max(0, Math.min(2, level))]);
    }

    public void onColorSourceChanged() {
        int source = Prefs.get(this).getInt("widget_dynamic_color_source", 0);
        sourceValue.setText(SOURCE_LABELS[Math.max(0, Math.min(2, source))]);
    }

    public void onAdvancedChanged() {
        advancedValue.setText(Prefs.get(this).getBoolean("widget_dynamic_advanced", false) ? "已开启" : "已关闭");
    }
}
