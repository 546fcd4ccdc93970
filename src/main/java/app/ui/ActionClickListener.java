/*
 * A single click handler shared by many screens: the integer action picks a branch, and the three
 * untyped objects are cast to whatever that branch expects. Constructor arguments must therefore
 * match the action, or the click fails with a ClassCastException. Branches cover alert items, app
 * and widget color choices, manual refresh, first-run setup and widget display options. Most
 * branches write SharedPreferences through Prefs.getPrefs, update the activity's fields, then
 * refresh views and dismiss the dialog.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.RunnableAdapter;
import androidx.lifecycle.LifecycleOwnerKt;

import com.obrinor.AppSettingsActivity;
import com.obrinor.MainActivity;
import com.obrinor.SetupActivity;
import com.obrinor.WidgetSettingsActivity;

import java.util.LinkedHashMap;

import app.alerts.AlertRecord;
import app.common.CoroutineResults;
import app.core.AnimatedDialog;
import app.core.AppLog;
import app.core.DeviceInfoUi;
import app.core.LogLevel;
import app.core.PopupViewUtil;
import app.core.Prefs;
import app.core.RequestSigner;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.Dispatchers;
import app.functions.Callback;
import kotlin.jvm.internal.Intrinsics;
import app.runtime.Outlines;
import app.scheduling.AlarmScheduler;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import app.widget.WidgetProvider;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: values 0 to 6 have their own cases, and any other value runs
     * the default highlight-then-callback branch.
     */
    public final int action;
    /**
     * These three fields have no fixed meaning; for example, action 4 expects the address field,
     * the token field and the SetupActivity, in that order.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public ActionClickListener(Object first, Object second, Object third, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View p0) {
        switch (action) {
            case 0: {
                // Hands the bound alert record and the holder's anchor view to the adapter's
                // listener.
                AlertRecordBinder listener = ((d0.AlertAdapter) first).listener;
                AlertViewHolder holder = (AlertViewHolder) third;
                listener.combine((AlertRecord) second, holder.anchor);
                break;
            }
            case 1: {
                int guard = AppSettingsActivity.INIT_GUARD;
                TextView label = (TextView) first;
                // The tapped option is highlighted at once, and the theme action runs 120 ms
                // later, so the new background is drawn before the theme change starts.
                label.setBackground((GradientDrawable) second);
                label.setTextColor(Color.WHITE);
                label.postDelayed(new ActionRunnable(14, (ThemeApplyAction) third), 120L);
                break;
            }
            case 2: {
                int guard = AppSettingsActivity.INIT_GUARD;
                // A leading "#" is added when missing, so "ff8040" and "#ff8040" parse the same
                // way.
                String input = StringsKt.trim(((EditText) first).getText().toString()).toString();
                String hex = !StringsKt.startsWith(input, "#", false) ? "#".concat(input) : input;
                Integer valueOf = null;
                try {
                    // Color.parseColor throws on an unrecognised format; the empty catch leaves
                    // valueOf null, which leads to the warning branch.
                    valueOf = Color.parseColor(hex);
                } catch (Exception unused) {
                }
                AppSettingsActivity activity = (AppSettingsActivity) second;
                if (valueOf != null) {
                    int intValue = valueOf.intValue();
                    activity.getClass();
                    float f1 = 0.85f;
                    // The dark accent scales each RGB channel by 0.85 with truncation and keeps
                    // alpha. For example, #FF8040 gives 216, 108, 54, so 0xFFD86C36 is stored as
                    // custom_accent_dark.
                    int red = kotlin.ranges.RangesKt.coerceIn((int) (((intValue >> 16) & 255) * f1), 0, 255);
                    int green = kotlin.ranges.RangesKt.coerceIn((int) (((intValue >> 8) & 255) * f1), 0, 255);
                    int blue = kotlin.ranges.RangesKt.coerceIn((int) (f1 * (intValue & 255)), 0, 255);
                    int darkColor = ((blue) | ((((intValue >> 24) & 255) << 24) | (red << 16) | (green << 8)));
                    Prefs prefs = Prefs.instance;
                    android.content.SharedPreferences prefs1 = Prefs.getPrefs(activity);
                    android.content.SharedPreferences.Editor editor = prefs1.edit();
                    editor.putInt("custom_accent_light", intValue).apply();
                    android.content.SharedPreferences prefs2 = Prefs.getPrefs(activity);
                    android.content.SharedPreferences.Editor editor2 = prefs2.edit();
                    editor2.putInt("custom_accent_dark", darkColor).apply();
                    // -1 marks the custom accent as the active theme, both in the activity field
                    // and in color_theme, before the option list is refreshed.
                    activity.colorTheme = -1;
                    android.content.SharedPreferences prefs3 = Prefs.getPrefs(activity);
                    android.content.SharedPreferences.Editor editor3 = prefs3.edit();
                    editor3.putInt("color_theme", -1).apply();
                    activity.refreshThemeOptions();
                    ((AnimatedDialog) third).dismiss();
                    // The dialog is closed first; the theme change then goes through
                    // ThemeApplyAction2 with index -1.
                    DeviceInfoUi.applyThemeChange(activity, new ThemeApplyAction2(activity, -1, 0));
                    PopupViewUtil.showMessage(
                        activity, LogLevel.SUCCESS, "自定义颜色已应用", null, 24);
                } else {
                    PopupViewUtil.showMessage(
                        activity, LogLevel.WARNING, "颜色格式无效", null, 24);
                }
                break;
            }
            case 3: {
                MainActivity activity = (MainActivity) first;
                // isRefreshing turns repeat taps into no-ops until something clears it. It is set,
                // and the button is dimmed and disabled, before any coroutine starts.
                if (!activity.isRefreshing) {
                    View button = (View) second;
                    TextView status = (TextView) third;
                    activity.isRefreshing = true;
                    button.setAlpha(0.65f);
                    button.setEnabled(false);
                    Prefs prefs = Prefs.instance;
                    int setting = Prefs.getRefreshSetting(activity);
                    // The loading-text coroutine starts first and its Job is handed to
                    // ManualRefreshTask. Both run in the activity's lifecycle scope, so destroying
                    // the activity cancels them.
                    Job loadingJob = BuildersKt.launch(
                            LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadingTextTask(status, null));
                    BuildersKt.launch(
                            LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new ManualRefreshTask(activity, loadingJob, button, status, setting, null));
                }
                break;
            }
            case 4: {
                int guard = SetupActivity.INIT_GUARD;
                String address = StringsKt.trim(((EditText) first).getText().toString()).toString();
                // An empty address falls back to a fixed default; an empty token does the same
                // below.
                if (address.length() == 0) {
                    address = "192.168.0.1:2333";
                }
                String token = StringsKt.trim(((EditText) second).getText().toString()).toString();
                if (token.length() == 0) {
                    token = "admin";
                }
                Prefs prefs = Prefs.instance;
                SetupActivity activity = (SetupActivity) third;
                Prefs.setServerAddress(activity, address);
                android.content.SharedPreferences prefs4 = Prefs.getPrefs(activity);
                android.content.SharedPreferences.Editor editor4 = prefs4.edit();
                // The token is stored twice: raw under raw_token, and as the result of
                // RequestSigner.sha256Hex under auth_token.
                editor4.putString("raw_token", token).apply();
                String signed = RequestSigner.sha256Hex(token);
                android.content.SharedPreferences prefs5 = Prefs.getPrefs(activity);
                android.content.SharedPreferences.Editor editor5 = prefs5.edit();
                editor5.putString("auth_token", signed).apply();
                // Setup is marked done only after the address and both token values are written;
                // the settings are applied afterwards.
                Prefs.markSetupDone(activity);
                CoroutineResults.applySettings(activity);
                // The initial sync runs on the IO dispatcher, and only when auto sync is enabled.
                if (Prefs.isAutoSyncEnabled(activity)) {
                    BuildersKt.launch(
                            LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                            new SetupSyncTask(activity, null));
                }
                int widgetGuard = WidgetProvider.INIT_GUARD;
                AlarmScheduler.updateWidgets(activity, false);
                PopupViewUtil.showMessage(activity, LogLevel.SUCCESS, "配置已保存", null, 24);
                // After the success message, the main screen opens, and finishing removes the
                // setup screen from the back stack.
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
                break;
            }
            case 5: {
                int guard = WidgetSettingsActivity.INIT_GUARD;
                // The options map must hold a Boolean for each of the eight keys. A missing key
                // fails checkNotNull with a NullPointerException; a non-Boolean value fails the
                // cast.
                LinkedHashMap options = (LinkedHashMap) second;
                Object temp = options.get("temp");
                Intrinsics.checkNotNull(temp);
                boolean showTemp = (Boolean) temp;
                WidgetSettingsActivity activity = (WidgetSettingsActivity) first;
                activity.showTemp = showTemp;
                Object model = options.get("model");
                Intrinsics.checkNotNull(model);
                activity.showModel = (Boolean) model;
                Object signal = options.get("signal");
                Intrinsics.checkNotNull(signal);
                activity.showSignal = (Boolean) signal;
                Object battery = options.get("battery");
                Intrinsics.checkNotNull(battery);
                activity.showBattery = (Boolean) battery;
                Object cpu = options.get("cpu");
                Intrinsics.checkNotNull(cpu);
                activity.showCpu = (Boolean) cpu;
                Object mem = options.get("mem");
                Intrinsics.checkNotNull(mem);
                activity.showMem = (Boolean) mem;
                Object time = options.get("time");
                Intrinsics.checkNotNull(time);
                activity.showTime = (Boolean) time;
                Object divider = options.get("divider");
                Intrinsics.checkNotNull(divider);
                activity.showDivider = (Boolean) divider;
                Prefs prefs = Prefs.instance;
                // Each flag is saved with its own editor and apply. Then applyDisplayOptions and
                // refreshPreview run with the updated fields, and the dialog closes last.
                Prefs.getPrefs(activity).edit().putBoolean("show_temp", activity.showTemp).apply();
                Prefs.getPrefs(activity).edit().putBoolean("show_model", activity.showModel).apply();
                Prefs.getPrefs(activity).edit().putBoolean("show_signal", activity.showSignal).apply();
                Prefs.getPrefs(activity).edit().putBoolean("show_battery", activity.showBattery).apply();
                Prefs.getPrefs(activity).edit().putBoolean("show_cpu", activity.showCpu).apply();
                Prefs.getPrefs(activity).edit().putBoolean("show_mem", activity.showMem).apply();
                Prefs.getPrefs(activity).edit().putBoolean("show_time", activity.showTime).apply();
                Prefs.getPrefs(activity).edit().putBoolean("show_divider", activity.showDivider).apply();
                activity.applyDisplayOptions();
                activity.refreshPreview();
                ((AnimatedDialog) third).dismiss();
                break;
            }
            case 6: {
                int guard = WidgetSettingsActivity.INIT_GUARD;
                String input = StringsKt.trim(((EditText) first).getText().toString()).toString();
                String hex = !StringsKt.startsWith(input, "#", false) ? "#".concat(input) : input;
                Integer color;
                try {
                    // Same "#" prefixing and parsing as action 2, except that a parse failure is
                    // also logged before color becomes null.
                    color = Color.parseColor(hex);
                } catch (Exception e) {
                    Outlines.logConcat("showWidgetColorThemeDialog: parsing color failed: ", e.getMessage(),
                            "WidgetSettingsActivity", false);
                    color = null;
                }
                WidgetSettingsActivity activity = (WidgetSettingsActivity) second;
                if (color != null) {
                    SwitchAction applyAction = new SwitchAction(activity, 5, color);
                    boolean dynamic = activity.isDynamicColorEnabled();
                    AnimatedDialog dialog = (AnimatedDialog) third;
                    // With dynamic color on, nothing is stored here; the confirmation runs the
                    // SwitchAction built with mode 5 and the parsed color. The message says a
                    // manual custom color turns off dynamic color and returns to manual colors.
                    if (dynamic) {
                        // Dynamic color is on, confirm before switching to a manual color
                        dialog.dismiss();
                        DeviceInfoUi.instance.showConfirmDialog(activity, "互斥提醒",
                                "手动设置自定义配色将自动关闭「动态配色」，配色将恢复为手动设置。",
                                "继续修改", "取消", new RunnableAdapter(2, applyAction));
                    } else {
                        int colorValue = color;
                        float[] hsv = new float[3];
                        Color.colorToHSV(colorValue, hsv);
                        // Unlike action 2, the dark widget accent lowers the HSV value by 15% and
                        // keeps hue and saturation. For #FF8040 the value drops from 1.0 to 0.85,
                        // giving channels of about 217, 109 and 54.
                        hsv[2] *= 0.85f;
                        int darkColor = Color.HSVToColor(hsv);
                        Prefs prefs = Prefs.instance;
                        Prefs.getPrefs(activity).edit().putInt("widget_custom_accent_light", colorValue).apply();
                        Prefs.getPrefs(activity).edit().putInt("widget_custom_accent_dark", darkColor).apply();
                        // -1 marks the custom accent as the widget theme, in both the field and
                        // the stored setting, before the summary and preview are refreshed.
                        activity.widgetColorTheme = -1;
                        Prefs.setWidgetColorTheme(activity, -1);
                        activity.updateColorThemeSummary();
                        activity.refreshPreview();
                        dialog.dismiss();
                        PopupViewUtil.showMessage(activity, LogLevel.SUCCESS, "自定义配色已应用", null, 24);
                    }
                } else {
                    PopupViewUtil.showMessage(activity, LogLevel.WARNING, "颜色格式无效", null, 24);
                }
                break;
            }
            default: {
                int guard = WidgetSettingsActivity.INIT_GUARD;
                // Same highlight-then-delay pattern as action 1, but the delayed ActionRunnable
                // (mode 0) runs a Callback instead of a theme action.
                TextView label = (TextView) first;
                GradientDrawable background = (GradientDrawable) second;
                label.setBackground(background);
                label.setTextColor(Color.WHITE);
                label.postDelayed(new ActionRunnable(0, (Callback) third), 120L);
                break;
            }
        }
    }
}
