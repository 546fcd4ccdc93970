/*
 * Runs one of eight actions picked by kind. Primary and secondary are untyped slots whose contents
 * depend on the kind. The actions are: an update check with a slide-in toast, an app theme switch,
 * a monthly traffic reset day, widget dynamic or custom color mode, a custom widget accent, a
 * widget theme, and releasing a wake lock before scheduling the next alarm. Most branches write a
 * preference through Prefs, then refresh the owning screen and push the change to widgets, alarms
 * or a broadcast. Each branch casts its slots without checks, so callers must pass the types that
 * kind expects.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.AboutActivity;
import com.obrinor.AppSettingsActivity;
import com.obrinor.TrafficHistoryActivity;
import com.obrinor.WidgetDynamicColorActivity;
import com.obrinor.WidgetSettingsActivity;
import com.obrinor.service.AlarmReceiver;

import alarm.AlarmScheduler;
import core.BackgroundHelper;
import app.core.DeviceInfoUi;
import app.core.LogLevel;
import app.core.PopupViewUtil;
import app.core.Prefs;
import app.core.ThemeColors;
import widget.WidgetState;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SwitchAction implements Function0 {
    public final int kind;
    public final Object secondary;
    public final Object primary;

    /**
     * Constructor for the update check. It stores the activity in secondary and the view in
     * primary, the reverse of its argument order.
     */
    public SwitchAction(AppCompatActivity activity, View view, int kind) {
        this.kind = kind;
        this.secondary = activity;
        this.primary = view;
    }

    /**
     * General constructor. Which object each slot holds is fixed per kind in invoke.
     */
    public SwitchAction(Object primary, int kind, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                final View view = (View) this.primary;
                final AboutActivity aboutActivity = (AboutActivity) this.secondary;
                final int stableAbout = AboutActivity.STABLE;
                // A disabled view means a check is already under way, so repeat taps do nothing.
                // The view is handed to UpdateCheckCoroutine below.
                if (view.isEnabled()) {
                    view.setEnabled(false);
                    Intrinsics.checkNotNullParameter(aboutActivity, "activity");
                    View decorView = aboutActivity.getWindow().getDecorView();
                    // The toast is only built when the decor view is a ViewGroup. The update check
                    // launches either way.
                    ViewGroup viewGroup = decorView instanceof ViewGroup ? (ViewGroup) decorView : null;
                    if (viewGroup != null) {
                        // Removes any popup already showing, so only one toast is on screen.
                        PopupViewUtil.dismissCurrent();
                        float density = aboutActivity.getResources().getDisplayMetrics().density;
                        // dp wraps the screen density. Its Number results are used as pixel sizes
                        // for padding, stroke and offsets.
                        final ScaleIntFunction dp = new ScaleIntFunction(4, density);
                        int backgroundColor = ThemeColors.surfaceColor(aboutActivity);
                        int textColor = ThemeColors.textColor(aboutActivity);
                        boolean dark = ThemeColors.isDark(aboutActivity);
                        float cornerDensity = aboutActivity.getResources().getDisplayMetrics().density;
                        LinearLayout linearLayout = new LinearLayout(aboutActivity);
                        linearLayout.setOrientation(0);
                        linearLayout.setGravity(17);
                        linearLayout.setPadding(((Number) dp.invoke(24)).intValue(), ((Number) dp.invoke(14)).intValue(), ((Number) dp.invoke(24)).intValue(), ((Number) dp.invoke(14)).intValue());
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                        gradientDrawable.setColor(backgroundColor);
                        gradientDrawable.setCornerRadius(14 * cornerDensity);
                        gradientDrawable.setStroke(((Number) dp.invoke(1)).intValue(), dark ? 1358954495 : 671088640);
                        linearLayout.setBackground(gradientDrawable);
                        linearLayout.setElevation(16.0f);
                        TextView textView = new TextView(aboutActivity);
                        textView.setText("正在检查更新...");
                        textView.setTextSize(14.0f);
                        textView.setTextColor(textColor);
                        linearLayout.addView(textView);
                        // Caps the toast at 82% of screen width. On a 1080 px screen, 0.82 × 1080
                        // = 885.6, truncated to 885.
                        int maxWidth = (int) (0.82f * aboutActivity.getResources().getDisplayMetrics().widthPixels);
                        // Measures with maxWidth as the width limit and no height limit, so the
                        // text wraps inside the cap. min() below keeps the final width within it.
                        linearLayout.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(0, 0));
                        int width = Math.min(linearLayout.getMeasuredWidth(), maxWidth);
                        int measuredHeight = linearLayout.getMeasuredHeight();
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, -2);
                        layoutParams.gravity = 49;
                        viewGroup.addView(linearLayout, layoutParams);
                        // Stored in PopupViewUtil.currentView as the popup now on screen.
                        PopupViewUtil.currentView = linearLayout;
                        linearLayout.setLayerType(2, null);
                        // Start above the top edge and slide down into place.
                        int topOffset = ((Number) dp.invoke(48)).intValue();
                        // Starts a full toast height plus two offsets above the resting spot. For
                        // example, with height 100, topOffset 96 and dp(40) 80, it starts at -276
                        // and ends at 96, a slide of 372 px.
                        linearLayout.setTranslationY((-measuredHeight) - topOffset - ((Number) dp.invoke(40)).intValue());
                        linearLayout.setAlpha(0.0f);
                        // The overshoot takes it slightly past topOffset before it settles, fading
                        // in over 600 ms.
                        linearLayout.animate().translationY(topOffset).alpha(1.0f).setDuration(600L).setInterpolator(new OvershootInterpolator(1.25f)).start();
                    }
                    int checkId = aboutActivity.updateCheckId;
                    // Runs on the activity's lifecycle scope, so the check is cancelled when the
                    // activity is destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(aboutActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateCheckCoroutine(aboutActivity, checkId, view, null));
                }
                return Unit.INSTANCE;
            case 1:
                final int stableAppSettings = AppSettingsActivity.STABLE;
                Prefs prefs = Prefs.INSTANCE;
                AppSettingsActivity appSettingsActivity = (AppSettingsActivity) this.primary;
                String appTheme = (String) this.secondary;
                Intrinsics.checkNotNullParameter(appSettingsActivity, "ctx");
                Intrinsics.checkNotNullParameter(appTheme, "mode");
                // apply commits in the background, and the in-memory field is set right after.
                // After that, the window, background, global theme and screen views are refreshed,
                // then alarms are rescheduled and a broadcast is sent.
                Prefs.prefs(appSettingsActivity).edit().putString("app_theme", appTheme).apply();
                appSettingsActivity.appTheme = appTheme;
                Bitmap backgroundBitmap = BackgroundHelper.bitmap;
                WindowCompat.setDecorFitsSystemWindows(appSettingsActivity.getWindow(), false);
                BackgroundHelper.applyBackground(appSettingsActivity);
                DeviceInfoUi.instance.applyTheme(appSettingsActivity);
                appSettingsActivity.updateThemeOptions();
                appSettingsActivity.refreshAppearance();
                appSettingsActivity.refreshSettingsViews();
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(appSettingsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AppSettingsRefreshCoroutine(appSettingsActivity, null));
                Intent intent = new Intent("com.obrinor.THEME_CHANGED");
                // setPackage limits the theme-change broadcast to receivers in this app.
                intent.setPackage(appSettingsActivity.getPackageName());
                appSettingsActivity.sendBroadcast(intent);
                return Unit.INSTANCE;
            case 2:
                final int stableTraffic = TrafficHistoryActivity.STABLE;
                Integer day = StringsKt.toIntOrNull(((EditText) this.primary).getText().toString());
                final TrafficHistoryActivity trafficActivity = (TrafficHistoryActivity) this.secondary;
                // Empty or non-numeric input makes toIntOrNull return null. Days outside 1 to 28
                // are rejected, so 31 shows a warning and saves nothing. Every month has a day 28.
                if (day == null || day.intValue() < 1 || day.intValue() > 28) {
                    PopupViewUtil.show(trafficActivity, LogLevel.WARNING, "请输入1~28之间的日期", null, 24);
                } else {
                    Prefs trafficPrefs = Prefs.INSTANCE;
                    int resetDay = day.intValue();
                    Intrinsics.checkNotNullParameter(trafficActivity, "ctx");
                    // coerceIn repeats the 1 to 28 bound at the write, so the stored value stays
                    // in range.
                    Prefs.prefs(trafficActivity).edit().putInt("traffic_monthly_reset_day", RangesKt.coerceIn(resetDay, 1, 28)).apply();
                    PopupViewUtil.show(trafficActivity, LogLevel.SUCCESS, "已设为每月" + day + "日", null, 24);
                }
                return Unit.INSTANCE;
            case 3:
                final int stableDynamicColor = WidgetDynamicColorActivity.STABLE;
                Prefs dynamicPrefs = Prefs.INSTANCE;
                WidgetDynamicColorActivity dynamicColorActivity = (WidgetDynamicColorActivity) this.secondary;
                // Turning dynamic color on turns custom color off in the same step, so the two
                // flags never end up both true here.
                Prefs.setDynamicColorEnabled(dynamicColorActivity, true);
                Prefs.setCustomColorEnabled(dynamicColorActivity, false);
                dynamicColorActivity.updateSelection(true);
                final int widgetStateStable = WidgetState.STABLE;
                // Alarms are rescheduled only after the new mode is saved and the selection view
                // updated.
                AlarmScheduler.reschedule(dynamicColorActivity, true);
                DeviceInfoUi.setSelected((View) this.primary, true);
                return Unit.INSTANCE;
            case 4:
                final int stableWidgetSettings = WidgetSettingsActivity.STABLE;
                Prefs widgetPrefs = Prefs.INSTANCE;
                WidgetSettingsActivity widgetSettings = (WidgetSettingsActivity) this.secondary;
                // The reverse of the dynamic color branch: custom on and dynamic off, then the
                // preview, mode views and widgets are refreshed.
                Prefs.setDynamicColorEnabled(widgetSettings, false);
                Prefs.setCustomColorEnabled(widgetSettings, true);
                widgetSettings.refreshPreview();
                widgetSettings.updateColorModeViews(true, true);
                widgetSettings.applyToWidgets();
                DeviceInfoUi.setSelected((View) this.primary, true);
                return Unit.INSTANCE;
            case 5:
                final int stableWidgetAccent = WidgetSettingsActivity.STABLE;
                // Here secondary holds the boxed accent color and primary the screen, the reverse
                // of kind 4.
                final int accentColor = ((Integer) this.secondary).intValue();
                WidgetSettingsActivity accentActivity = (WidgetSettingsActivity) this.primary;
                float[] hsv = new float[3];
                Color.colorToHSV(accentColor, hsv);
                // The dark variant keeps hue and saturation and cuts brightness to 85%. For
                // example, pure red with brightness 1.0 becomes about 0.85, roughly D90000.
                hsv[2] = hsv[2] * 0.85f;
                int darkAccent = Color.HSVToColor(hsv);
                Prefs accentPrefs = Prefs.INSTANCE;
                Prefs.prefs(accentActivity).edit().putInt("widget_custom_accent_light", accentColor).apply();
                Prefs.prefs(accentActivity).edit().putInt("widget_custom_accent_dark", darkAccent).apply();
                // Preset -1 marks the colors as custom in both the field and prefs. Dynamic color
                // is turned off alongside it.
                accentActivity.selectedPreset = -1;
                Prefs.setColorPreset(accentActivity, -1);
                Prefs.setDynamicColorEnabled(accentActivity, false);
                accentActivity.updateAccentViews();
                accentActivity.refreshPreview();
                accentActivity.applyToWidgets();
                PopupViewUtil.show(accentActivity, LogLevel.SUCCESS, "自定义配色已应用", null, 24);
                return Unit.INSTANCE;
            case 6:
                final WidgetSettingsActivity themeActivity = (WidgetSettingsActivity) this.primary;
                String widgetTheme = (String) this.secondary;
                // The field is set before the pref write. Dynamic color is turned off together
                // with the new widget theme, then the views, preview and widgets refresh.
                themeActivity.widgetTheme = widgetTheme;
                Prefs themePrefs = Prefs.INSTANCE;
                Intrinsics.checkNotNullParameter(widgetTheme, "mode");
                Prefs.prefs(themeActivity).edit().putString("widget_theme", widgetTheme).apply();
                Prefs.setDynamicColorEnabled(themeActivity, false);
                themeActivity.updateThemeViews();
                themeActivity.refreshPreview();
                themeActivity.applyToWidgets();
                return Unit.INSTANCE;
            default:
                // Any kind other than 0 to 6 treats primary as a wake lock and secondary as a
                // Context. The lock is released if still held, and the next alarm is scheduled
                // even if the release throws.
                final int stableAlarm = AlarmReceiver.STABLE;
                PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) this.primary;
                try {
                    // The isHeld check avoids releasing a lock that is no longer held, which
                    // throws for a counted wake lock.
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                } catch (Exception ignored) {
                }
                AlarmScheduler.scheduleNext((Context) this.secondary);
                return Unit.INSTANCE;
        }
    }
}
