package com.obrinor;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import android.content.Context;

import app.core.AnimatedDialog;
import app.core.DeviceInfoUi;
import app.core.Prefs;
import app.core.Screen;
import app.core.ThemeChangeReceiver;
import app.core.ThemeColors;
import app.core.WallpaperSetter;
import app.ui.ActionClickListener;
import app.ui.ActivityResetAction;
import app.ui.ColorInputWatcher;
import app.ui.ColorPanelClickListener;
import app.ui.ImagePickResultCallback;
import app.ui.SettingsActionHandler;
import app.ui.ThemeApplyAction;

/** App settings: theme mode, colour theme, main-screen refresh interval and background image. */
public class AppSettingsActivity extends AppCompatActivity {
    public static int REQUEST_CODE;
    public static int INIT_GUARD;
    public static int STABLE;
    public static int initFlag;

    private static final String[] THEME_VALUES = {"light", "dark", "system"};
    private static final String[] THEME_LABELS = {"浅色", "深色", "跟随系统"};
    private static final int[] INTERVAL_PRESETS = {5, 10, 15, 30, 60, 120};

    public String appTheme;
    public int colorTheme;
    public int selectedIndex;
    public int refreshSeconds;
    public int customValue;
    public AnimatedDialog themeDialog;
    public AnimatedDialog colorDialog;
    public AnimatedDialog intervalDialog;
    public AnimatedDialog timeoutDialog;
    public ActivityResultLauncher<Intent> cropLauncher;
    public ActivityResultLauncher<String> imagePickerLauncher;

    private LinearLayout list;
    private TextView themeValue;
    private TextView colorValue;
    private TextView intervalValue;
    private ThemeChangeReceiver themeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new ImagePickResultCallback(this, 0));
        cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ImagePickResultCallback(this, 1));
        appTheme = Prefs.getAppTheme(this);
        colorTheme = Prefs.get(this).getInt("color_theme", 0);
        selectedIndex = colorTheme;
        refreshSeconds = Prefs.get(this).getInt("main_refresh_seconds", 5);
        customValue = refreshSeconds;

        list = DeviceInfoUi.setSettingsList(this);

        ActivityResetAction backAction = new ActivityResetAction(this, 2);
        DeviceInfoUi.addBackTitle(this, list, "‹ 应用设置", v -> backAction.invoke());
        themeValue = DeviceInfoUi.addSettingsRow(this, list, "主题模式", v -> showThemeDialog());
        colorValue = DeviceInfoUi.addSettingsRow(this, list, "主题颜色", v -> showColorDialog());
        intervalValue = DeviceInfoUi.addSettingsRow(this, list, "自动刷新间隔", v -> showIntervalDialog());
        DeviceInfoUi.addSettingsRow(this, list, "自定义背景图片", v -> imagePickerLauncher.launch("image/*"));

        themeReceiver = new ThemeChangeReceiver(this, this::refreshAppearance);
        registerReceiver(themeReceiver, new IntentFilter("com.obrinor.THEME_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
        applyTheme();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(themeReceiver);
        super.onDestroy();
    }

    private void showDialog(AnimatedDialog dialog) {
        dialog.show();
        DeviceInfoUi.applyDialogStyle(this, dialog);
        DeviceInfoUi.showDialogWindow(this, dialog, 0.85f);
    }

    private void showThemeDialog() {
        AnimatedDialog dialog = DeviceInfoUi.createDialog(this, new ActivityResetAction(this, 0));
        themeDialog = dialog;
        LinearLayout content = DeviceInfoUi.setDialogContent(this, dialog, "主题模式", false);
        for (int i = 0; i < THEME_VALUES.length; i++) {
            TextView label = DeviceInfoUi.addOption(this, content, THEME_LABELS[i]);
            GradientDrawable selectedBg = DeviceInfoUi.selectedBackground(this);
            if (THEME_VALUES[i].equals(appTheme) || (i == 2 && !"light".equals(appTheme) && !"dark".equals(appTheme))) {
                label.setBackground(selectedBg);
                label.setTextColor(0xFFFFFFFF);
            }
            label.setOnClickListener(new ActionClickListener(label, selectedBg, new ThemeApplyAction(dialog, this, THEME_VALUES[i]), 1));
        }
        showDialog(dialog);
    }

    private void showColorDialog() {
        AnimatedDialog dialog = DeviceInfoUi.createDialog(this, new ActivityResetAction(this, 0));
        colorDialog = dialog;
        LinearLayout content = DeviceInfoUi.setDialogContent(this, dialog, "主题颜色", false);
        content.setId(R.id.dialog_content);
        refreshColorPanel(content, dialog, ThemeColors.primary(this), ThemeColors.accent(this), ThemeColors.surface(this));
        showDialog(dialog);
    }

    /** (Re)builds the palette chips and the custom-colour panel of the colour dialog. */
    public void refreshColorPanel(LinearLayout content, AnimatedDialog dialog, int primary, int accent, int surface) {
        while (content.getChildCount() > 1) {
            content.removeViewAt(1);
        }
        for (int i = 0; i < ThemeColors.palette.size(); i++) {
            TextView chip = DeviceInfoUi.addOption(this, content, "配色 " + (i + 1));
            if (i == selectedIndex) {
                chip.setTextColor(accent);
            }
            chip.setOnClickListener(new ColorPanelClickListener(i, content, this, dialog, primary, accent, surface));
        }
        TextView custom = DeviceInfoUi.addOption(this, content, "自定义颜色");
        if (selectedIndex == -1) {
            custom.setTextColor(accent);
        }
        custom.setOnClickListener(new ColorPanelClickListener(-1, content, this, dialog, primary, accent, surface));
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setTag("custom_color_panel");
        panel.setVisibility(View.GONE);
        EditText input = new EditText(this);
        input.setHint("#7B61FF");
        input.setSingleLine(true);
        panel.addView(input);
        View preview = new View(this);
        panel.addView(preview, new LinearLayout.LayoutParams(DeviceInfoUi.dpToPx(this, 24), DeviceInfoUi.dpToPx(this, 24)));
        TextView status = new TextView(this);
        status.setText("支持十六进制格式 (如 #7B61FF)");
        status.setTextColor(ThemeColors.textSecondary(this));
        panel.addView(status);
        input.addTextChangedListener(new ColorInputWatcher(status, this, preview, 0));
        TextView apply = DeviceInfoUi.addOption(this, panel, "应用");
        apply.setTextColor(accent);
        apply.setOnClickListener(new ActionClickListener(input, this, dialog, 2));
        content.addView(panel);
    }

    private void showIntervalDialog() {
        AnimatedDialog dialog = DeviceInfoUi.createDialog(this, new ActivityResetAction(this, 1));
        intervalDialog = dialog;
        LinearLayout content = DeviceInfoUi.setDialogContent(this, dialog, "自动刷新间隔", false);
        SettingsActionHandler confirm = new SettingsActionHandler(this, dialog, 1);
        for (int seconds : INTERVAL_PRESETS) {
            TextView chip = DeviceInfoUi.addOption(this, content, seconds + " 秒");
            if (seconds == refreshSeconds) {
                chip.setTextColor(ThemeColors.accent(this));
            }
            chip.setOnClickListener(v -> confirm.invoke(String.valueOf(seconds)));
        }
        EditText input = new EditText(this);
        input.setTag("custom_input_field");
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint("5-3600");
        content.addView(input);
        TextView ok = DeviceInfoUi.addOption(this, content, "确定");
        ok.setTextColor(ThemeColors.accent(this));
        ok.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            Object error = new app.ui.SettingsActionFunction(6).invoke(text);
            if (error == null) {
                confirm.invoke(text);
            } else {
                input.setError((String) error);
            }
        });
        showDialog(dialog);
    }

    public void applyTheme() {
        DeviceInfoUi.syncStatusBarTheme(this, Screen.SETTINGS_LIST);
        refreshAppearance();
    }

    public void refreshAppearance() {
        getWindow().getDecorView().setBackgroundColor(ThemeColors.backgroundColor(this));
        WallpaperSetter.apply(this);
        refreshSettingsViews();
    }

    public void refreshSettingsViews() {
        refreshLabels();
        refreshIcons();
    }

    public void refreshLabels() {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(ThemeColors.accent(this));
            } else {
                ((TextView) ((LinearLayout) child).getChildAt(0)).setTextColor(ThemeColors.textPrimary(this));
                ((TextView) ((LinearLayout) child).getChildAt(1)).setTextColor(ThemeColors.textSecondary(this));
            }
        }
        updateThemeOptions();
        updateRefreshLabel();
    }

    public void refreshIcons() {
        colorValue.setTextColor(ThemeColors.accent(this));
    }

    public void refreshPanels() {
        if (colorDialog != null && colorDialog.isShowing()) {
            refreshColorPanel(colorDialog.findViewById(R.id.dialog_content), colorDialog, ThemeColors.primary(this), ThemeColors.accent(this), ThemeColors.surface(this));
        }
    }

    public void refreshThemeOptions() {
        selectedIndex = colorTheme;
        updateThemeOptions();
    }

    public void updateThemeOptions() {
        String label = THEME_LABELS[2];
        for (int i = 0; i < 2; i++) {
            if (THEME_VALUES[i].equals(appTheme)) {
                label = THEME_LABELS[i];
            }
        }
        themeValue.setText(label);
        colorValue.setText(colorTheme == -1 ? "自定义" : "配色 " + (colorTheme + 1));
    }

    public void applyRefreshInterval() {
        customValue = refreshSeconds;
        updateRefreshLabel();
    }

    public void updateRefreshLabel() {
        intervalValue.setText(refreshSeconds + " 秒");
    }

    /** Runs on Dispatchers.IO after a theme change: refreshes the home-screen widgets. */
    public void updateServiceState() {
        alarm.AlarmScheduler.reschedule(this, true);
    }

    /** Saves the picked (or cropped) image as the app background and re-applies the background. */
    public void applyBackground(Uri uri) {
        Prefs.get(this).edit().putString("app_bg_uri", uri.toString()).apply();
        refreshAppearance();
    }
}
