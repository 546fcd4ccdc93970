package com.obrinor;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.controls.ValueSettingView;
import app.core.AnimatedDialog;
import app.core.AppLog;
import app.core.DeviceInfoUi;
import app.core.Palette;
import app.core.Prefs;
import app.core.Screen;
import app.core.ThemeChangeReceiver;
import app.core.ThemeColors;
import app.core.WallpaperSetter;
import app.ui.ActionClickListener;
import app.ui.ActionClickListener2;
import app.ui.ActivityResetAction;
import app.ui.ColorInputWatcher;
import app.ui.ColorPanelClickListener;
import app.ui.DialogDismissListener2;
import app.ui.ImagePickResultCallback;
import app.ui.LabelFormatter;
import app.ui.SettingValueSetter;
import app.ui.SettingsActionFunction;
import app.ui.SettingsActionHandler;
import app.ui.SettingsMixedHandler;
import app.ui.ThemeApplyAction;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;

/** App settings: theme mode, colour theme, main-screen refresh interval and background image. */
public class AppSettingsActivity extends AppCompatActivity {
    public static int REQUEST_CODE;
    public static int INIT_GUARD;
    public static int STABLE;
    public static int initFlag;

    /**
     * THEME_VALUES and THEME_LABELS are parallel arrays, and "system" must stay at index 2: both
     * dialogs and labels treat index 2 as the fallback.
     */
    private static final String[] THEME_VALUES = {"light", "dark", "system"};
    private static final String[] THEME_LABELS = {"浅色", "深色", "跟随系统"};
    /**
     * Preset intervals in seconds, all inside the slider's 5-3600 range.
     */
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
        // Activity-result launchers must be registered before the activity is started, hence here
        // in onCreate.
        imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new ImagePickResultCallback(this, 0));
        cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ImagePickResultCallback(this, 1));
        appTheme = Prefs.getAppTheme(this);
        colorTheme = Prefs.get(this).getInt("color_theme", 0);
        // selectedIndex starts at the saved theme; -1 marks the custom colour in the colour panel.
        selectedIndex = colorTheme;
        refreshSeconds = Prefs.getRefreshSetting(this);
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
            // Any appTheme other than "light" or "dark", including null, highlights "跟随系统".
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
        // This id lets refreshPanels find the content again while the dialog is showing.
        content.setId(R.id.dialog_content);
        refreshColorPanel(content, dialog, ThemeColors.primary(this), ThemeColors.accent(this), ThemeColors.surface(this));
        showDialog(dialog);
    }

    /** (Re)builds the palette chips and the custom-colour panel of the colour dialog. */
    public void refreshColorPanel(LinearLayout content, AnimatedDialog dialog, int primary, int accent, int surface) {
        View oldPanel = content.findViewWithTag("custom_color_panel");
        // Remembers whether the custom panel was open, so a rebuild keeps it open.
        boolean panelOpen = oldPanel != null && oldPanel.getVisibility() == View.VISIBLE;
        // Keeps only the first child; everything after it is rebuilt below.
        while (content.getChildCount() > 1) {
            content.removeViewAt(1);
        }
        for (int i = 0; i < ThemeColors.palette.size(); i++) {
            TextView chip = DeviceInfoUi.addOption(this, content, ((Palette) ThemeColors.palette.get(i)).name);
            if (i == selectedIndex) {
                chip.setTextColor(accent);
            }
            chip.setOnClickListener(new ColorPanelClickListener(i, content, this, dialog, primary, accent, surface));
        }
        TextView custom = DeviceInfoUi.addOption(this, content, "自定义颜色");
        // selectedIndex -1 highlights the custom option instead of a palette chip.
        if (selectedIndex == -1) {
            custom.setTextColor(accent);
        }
        custom.setOnClickListener(new ColorPanelClickListener(-1, content, this, dialog, primary, accent, surface));
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setTag("custom_color_panel");
        // The new panel starts in the open or closed state of the one it replaces.
        panel.setVisibility(panelOpen ? View.VISIBLE : View.GONE);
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

    /**
     * The interval dialog: the value, a 5-3600 s slider, preset chips, a custom-input panel and a
     * close button. The slider and the chips save at once; the typed value is checked, then saved.
     */
    private void showIntervalDialog() {
        AnimatedDialog dialog = DeviceInfoUi.createDialog(this, new ActivityResetAction(this, 1));
        intervalDialog = dialog;
        LinearLayout content = DeviceInfoUi.setDialogContent(this, dialog, "自动刷新间隔", true);
        TextView valueLabel = DeviceInfoUi.addOption(this, content, "");
        valueLabel.setTextColor(ThemeColors.accent(this));
        // Shows the current value before the slider is built.
        new LabelFormatter(valueLabel, 0).invoke((float) refreshSeconds);

        // The slider runs from 5 to 3600 seconds in steps of 1.
        ValueSettingView slider = new ValueSettingView(this, 5.0f, 3600.0f, 1.0f);
        slider.setProgressTintList(ColorStateList.valueOf(ThemeColors.accent(this)));
        slider.setThumbTintList(ColorStateList.valueOf(ThemeColors.accent(this)));
        SettingValueSetter moveSlider = new SettingValueSetter(slider, 0);
        // Positioned before onValueChanged is attached, so setting the start value cannot trigger
        // the save handler.
        moveSlider.invoke(refreshSeconds);
        content.addView(slider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout ends = new LinearLayout(this);
        SettingsActionFunction secondsLabel = new SettingsActionFunction(7);
        TextView minLabel = new TextView(this);
        minLabel.setText((String) secondsLabel.invoke(slider.min));
        minLabel.setTextColor(ThemeColors.textSecondary(this));
        ends.addView(minLabel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        TextView maxLabel = new TextView(this);
        maxLabel.setText((String) secondsLabel.invoke(slider.max));
        maxLabel.setTextColor(ThemeColors.textSecondary(this));
        ends.addView(maxLabel);
        content.addView(ends);

        List<Integer> presets = new ArrayList<>();
        for (int seconds : INTERVAL_PRESETS) {
            presets.add(seconds);
        }
        // One-slot holder: the chips' callback needs the handler, and the handler needs the chips,
        // so the handler is filled in after createChoiceGroup.
        Function1[] onSlider = new Function1[1];
        Pair chips = DeviceInfoUi.createChoiceGroup(this, presets, new SettingsActionFunction(5), refreshSeconds, seconds -> {
            moveSlider.invoke(seconds);
            // A chip tap moves the slider, then runs the same handler as a slider change.
            return onSlider[0].invoke(((Integer) seconds).floatValue());
        });
        onSlider[0] = new SettingsMixedHandler(this, valueLabel, chips.getSecond(), 1);
        // Slider changes and chip taps share one handler.
        slider.onValueChanged = onSlider[0];
        content.addView((View) chips.getFirst());

        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        // The custom panel starts hidden.
        panel.setVisibility(View.GONE);
        // Added to content before the panel, so it sits above the panel.
        TextView custom = DeviceInfoUi.addOption(this, content, "自定义");
        custom.setTextColor(ThemeColors.accent(this));
        custom.setOnClickListener(new ActionClickListener2(panel, 0, this));
        EditText input = new EditText(this);
        input.setTag("custom_input_field");
        // Number keyboard with digits only; the range is checked on confirm.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint("5-3600");
        input.setTextColor(ThemeColors.textPrimary(this));
        input.setHintTextColor(ThemeColors.textSecondary(this));
        panel.addView(input);
        TextView ok = DeviceInfoUi.addOption(this, panel, "确定");
        ok.setTextColor(ThemeColors.accent(this));
        SettingsActionHandler confirm = new SettingsActionHandler(this, dialog, 1);
        ok.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            // A null result means the trimmed text is valid; otherwise the result is the error
            // message shown on the field.
            Object error = new SettingsActionFunction(6).invoke(text);
            if (error == null) {
                confirm.invoke(text);
            } else {
                input.setError((String) error);
            }
        });
        content.addView(panel);

        TextView close = DeviceInfoUi.addOption(this, content, "关闭");
        close.setTextColor(ThemeColors.textSecondary(this));
        close.setOnClickListener(new DialogDismissListener2(dialog, 1));
        showDialog(dialog);
    }

    public void applyTheme() {
        DeviceInfoUi.syncStatusBarTheme(this, Screen.SETTINGS_LIST);
        refreshAppearance();
    }

    public void refreshAppearance() {
        getWindow().getDecorView().setBackgroundColor(ThemeColors.backgroundColor(this));
        refreshSettingsViews();
    }

    public void refreshSettingsViews() {
        refreshLabels();
        refreshIcons();
    }

    public void refreshLabels() {
        // Plain TextView children get the accent. Every other child must be a LinearLayout whose
        // first two children are TextViews, or the casts throw.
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

    /** The accent of the colour row and the background image, which a re-theme of the window covers. */
    public void refreshIcons() {
        colorValue.setTextColor(ThemeColors.accent(this));
        WallpaperSetter.apply(this);
    }

    public void refreshPanels() {
        if (colorDialog != null && colorDialog.isShowing()) {
            refreshColorPanel(colorDialog.findViewById(R.id.dialog_content), colorDialog, ThemeColors.primary(this), ThemeColors.accent(this), ThemeColors.surface(this));
        }
    }

    public void refreshThemeOptions() {
        // Moves the dialog's selection back to the saved theme.
        selectedIndex = colorTheme;
        updateThemeOptions();
    }

    public void updateThemeOptions() {
        // Re-reads the saved colour theme; a negative or out-of-range index shows as "自定义".
        colorTheme = Prefs.get(this).getInt("color_theme", 0);
        // The label defaults to "跟随系统"; only "light" and "dark" replace it.
        String label = THEME_LABELS[2];
        for (int i = 0; i < 2; i++) {
            if (THEME_VALUES[i].equals(appTheme)) {
                label = THEME_LABELS[i];
            }
        }
        themeValue.setText(label);
        colorValue.setText(colorTheme < 0 || colorTheme >= ThemeColors.palette.size() ? "自定义" : ((Palette) ThemeColors.palette.get(colorTheme)).name);
    }

    public void applyRefreshInterval() {
        customValue = refreshSeconds;
        updateRefreshLabel();
    }

    public void updateRefreshLabel() {
        // Shown in seconds, e.g. 30 becomes "30 秒".
        intervalValue.setText(refreshSeconds + " 秒");
    }

    /** Runs on Dispatchers.IO after a theme change: refreshes the home-screen widgets. */
    public void updateServiceState() {
        alarm.AlarmScheduler.reschedule(this, true);
    }

    /**
     * Saves the picked (or cropped) image as the app background and shows it on the open screens.
     * A picked image is copied into the app's files first, as its address may not be readable
     * after a restart; the bitmap cache is dropped, as a new image may come under the old name.
     */
    public void applyBackground(Uri uri) {
        String saved = uri.toString();
        // A "file" URI is stored as it is; any other URI is copied into app storage first.
        if (!"file".equals(uri.getScheme())) {
            // The file name is always the same, so each new image overwrites the previous one.
            File file = new File(new File(getFilesDir(), "app_bg"), "custom_bg.jpg");
            file.getParentFile().mkdirs();
            // Both streams close when the block ends, including on failure.
            try (InputStream in = getContentResolver().openInputStream(uri); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Stops at end of stream, when read returns -1.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // The saved address switches to the copy only after the whole copy succeeds; on
                // failure the picked URI is kept.
                saved = Uri.fromFile(file).toString();
            } catch (Exception e) {
                AppLog.log("AppSettingsActivity", "copy of the background failed: " + e.getMessage(), false);
            }
        }
        // apply() updates the in-memory prefs at once and writes to disk later, so receivers of
        // the broadcast below already see the new value.
        Prefs.get(this).edit().putString("app_bg_uri", saved).apply();
        WallpaperSetter.bitmap = null;
        WallpaperSetter.url = null;
        // setPackage keeps the broadcast inside this app, where the not-exported receivers listen.
        sendBroadcast(new Intent("com.obrinor.THEME_CHANGED").setPackage(getPackageName()));
    }
}
