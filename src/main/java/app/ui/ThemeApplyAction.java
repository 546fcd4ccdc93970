/*
 * Applies the outcome of three dialog choices, with the constructor used deciding the action code
 * and which objects fill target, dialog and value. Action 0 applies an app theme choice, action 1
 * runs a callback and then reloads a config screen, and action 2 applies a widget theme or asks
 * first when dynamic colour is on. invoke always returns Unit.
 */
package app.ui;

import android.app.UiModeManager;
import android.content.Intent;

import com.obrinor.AppSettingsActivity;
import com.obrinor.ConfigModifyActivity;
import com.obrinor.WidgetSettingsActivity;

import app.core.AnimatedDialog;
import app.core.DeviceInfoUi;
import app.core.LogLevel;
import app.core.PopupViewUtil;
import app.core.Prefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ThemeApplyAction implements app.functions.Callback {

    /**
     * Set only by the constructors: 0 for the app-settings one, 1 for the config one, 2 for the
     * widget-settings one; their parameter orders differ, so the argument types pick the
     * constructor.
     */
    public final int action;

    public final Object target;

    public final AnimatedDialog dialog;

    public final Object value;

    public ThemeApplyAction(WidgetSettingsActivity target, AnimatedDialog dialog, String value) {
        this.action = 2;
        this.target = target;
        this.dialog = dialog;
        this.value = value;
    }

    public ThemeApplyAction(AnimatedDialog dialog, AppSettingsActivity target, String value) {
        this.action = 0;
        this.dialog = dialog;
        this.target = target;
        this.value = value;
    }

    public ThemeApplyAction(Function0 target, ConfigModifyActivity value, AnimatedDialog dialog) {
        this.action = 1;
        this.target = target;
        this.value = value;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object obj = this.value;
        AnimatedDialog animatedDialog = this.dialog;
        Object obj3 = this.target;
        switch (this.action) {
            case 0: {
                int requestCode = AppSettingsActivity.REQUEST_CODE;
                // The dialog closes first in this branch, including when the chosen theme equals
                // the stored one and nothing else happens.
                animatedDialog.dismiss();
                AppSettingsActivity appSettingsActivity = (AppSettingsActivity) obj3;
                Prefs prefs = Prefs.instance;
                String strD = Prefs.getAppTheme(appSettingsActivity);
                String str = (String) obj;
                if (!strD.equals(str)) {
                    Object systemService = appSettingsActivity.getSystemService(UiModeManager.class);
                    Intrinsics.checkNotNull(systemService);
                    int nightMode = ((UiModeManager) systemService).getNightMode();
                    // UiModeManager night mode 2 is MODE_NIGHT_YES; any theme value other than
                    // "light" and "dark" follows this flag.
                    boolean systemDark = nightMode == 2;
                    boolean currentDark = Intrinsics.areEqual(strD, "light") ? false : Intrinsics.areEqual(strD, "dark") ? true : systemDark;
                    // Example: stored "system" with the system in night mode and chosen "dark"
                    // both give true, so the theme is applied directly; stored "light" and chosen
                    // "dark" differ and take the screenshot path.
                    boolean targetDark = Intrinsics.areEqual(str, "light") ? false : Intrinsics.areEqual(str, "dark") ? true : systemDark;
                    // Same light/dark result: apply directly, otherwise switch with a transition
                    if (currentDark == targetDark) {
                        Intrinsics.checkNotNullParameter(str, "mode");
                        // Stores the choice under app_theme, then updates the activity's field and
                        // re-applies the theme before announcing it.
                        Prefs.getPrefs(appSettingsActivity).edit().putString("app_theme", str).apply();
                        appSettingsActivity.appTheme = str;
                        appSettingsActivity.applyTheme();
                        // The broadcast is limited to this app's package, so only its own
                        // receivers get the theme change.
                        Intent intent = new Intent("com.obrinor.THEME_CHANGED");
                        intent.setPackage(appSettingsActivity.getPackageName());
                        appSettingsActivity.sendBroadcast(intent);
                    } else {
                        // A light/dark change is not stored here; the new theme goes to
                        // SwitchAction code 1, passed to captureScreenshot.
                        DeviceInfoUi.captureScreenshot(appSettingsActivity, new SwitchAction(appSettingsActivity, 1, str));
                    }
                }
                break;
            }
            case 1: {
                int requestCode = ConfigModifyActivity.REQUEST_CODE;
                ((Function0) obj3).invoke();
                ConfigModifyActivity configModifyActivity = (ConfigModifyActivity) obj;
                configModifyActivity.reloadConfig();
                PopupViewUtil.showToastDefault(configModifyActivity, LogLevel.SUCCESS, "\u5df2\u6062\u590d\u4e3a\u9ed8\u8ba4\u914d\u7f6e", null, 24);
                animatedDialog.dismiss();
                break;
            }
            default: {
                int requestCode = WidgetSettingsActivity.REQUEST_CODE;
                WidgetSettingsActivity widgetSettingsActivity = (WidgetSettingsActivity) obj3;
                boolean dynamicColor = widgetSettingsActivity.isDynamicColorEnabled();
                String str2 = (String) obj;
                // With dynamic colour on, this dialog closes and a confirmation dialog takes over;
                // its action, SwitchAction code 6, receives the chosen theme, and nothing is
                // stored here.
                if (dynamicColor) {
                    animatedDialog.dismiss();
                    DeviceInfoUi.instance.showConfirmDialog(widgetSettingsActivity, "\u4e92\u65a5\u63d0\u9192", "\u624b\u52a8\u4fee\u6539\u5c0f\u7ec4\u4ef6\u4e3b\u9898\u5c06\u81ea\u52a8\u5173\u95ed\u300c\u52a8\u6001\u914d\u8272\u300d\uff0c\u914d\u8272\u5c06\u6062\u590d\u4e3a\u624b\u52a8\u8bbe\u7f6e\u3002", "\u7ee7\u7eed\u4fee\u6539", "\u53d6\u6d88", new SwitchAction(widgetSettingsActivity, 6, str2));
                } else {
                    widgetSettingsActivity.widgetTheme = str2;
                    Prefs prefs = Prefs.instance;
                    Intrinsics.checkNotNullParameter(str2, "mode");
                    // Saves under widget_theme after updating the field, then refreshes this
                    // screen's views and notifies widgets before closing the dialog.
                    Prefs.getPrefs(widgetSettingsActivity).edit().putString("widget_theme", str2).apply();
                    widgetSettingsActivity.refreshThemeViews();
                    widgetSettingsActivity.notifyWidgets();
                    animatedDialog.dismiss();
                }
                break;
            }
        }
        return unit;
    }
}
