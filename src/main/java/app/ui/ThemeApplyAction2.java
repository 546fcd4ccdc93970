/*
 * Applies a chosen colour theme for one of two screens, picked by the variant. Variant 0 saves the
 * theme for the app settings screen and rebuilds the window, background and theme. It restyles the
 * colour dialog if that dialog is open, refreshes labels and icons, starts
 * AppSettingsUpdateCoroutine and broadcasts THEME_CHANGED to this app's package. Any other variant
 * stores the theme as the widget settings screen's selection, saves it with the widget flag
 * cleared, and refreshes that screen's theme, preview and changes.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.obrinor.AppSettingsActivity;
import com.obrinor.WidgetSettingsActivity;

import app.core.AnimatedDialog;
import app.core.BackgroundCache;
import app.core.DeviceInfoUi;
import app.core.Prefs;
import app.core.ThemeColors;
import app.functions.Callback;
import kotlin.jvm.internal.Intrinsics;
import androidx.activity.ComponentActivity;
import kotlinx.coroutines.BuildersKt;
import kotlin.Unit;
import androidx.core.view.WindowCompat;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class ThemeApplyAction2 implements Callback {
    public final int variant;
    public final ComponentActivity owner;
    public final int theme;

    /**
     * Arguments come in the order owner, theme, variant, unlike the field order;
     * ColorPanelClickListener passes the selected index as theme and 0 as variant.
     */
    public ThemeApplyAction2(ComponentActivity componentActivity, int i, int i2) {
        this.variant = i2;
        this.owner = componentActivity;
        this.theme = i;
    }

    @Override // app.functions.Callback
    public final Object invoke() {
        Unit unit;
        switch (this.variant) {
            case 0:
                int i = AppSettingsActivity.REQUEST_CODE;
                Prefs prefs = Prefs.INSTANCE;
                AppSettingsActivity appSettingsActivity = (AppSettingsActivity) this.owner;
                Intrinsics.checkNotNullParameter(appSettingsActivity, "ctx");
                // apply writes to disk in the background, but later reads through the same
                // preferences see the new value at once.
                Prefs.getPrefs(appSettingsActivity).edit().putInt("color_theme", this.theme).apply();
                Bitmap cachedBitmap = BackgroundCache.cachedBitmap;
                WindowCompat.setDecorFitsSystemWindows(appSettingsActivity.getWindow(), false);
                BackgroundCache.refresh(appSettingsActivity);
                DeviceInfoUi.altInstance.applyLightTheme(appSettingsActivity);
                AnimatedDialog animatedDialog = appSettingsActivity.colorDialog;
                // Only a dialog still on screen is restyled; a closed or never-opened one is left
                // alone.
                if (animatedDialog != null && animatedDialog.isShowing()) {
                    DeviceInfoUi.applyDialogStyle(appSettingsActivity, animatedDialog);
                    int iPrimary = ThemeColors.primary(appSettingsActivity);
                    int iAccent = ThemeColors.accent(appSettingsActivity);
                    int iSurface = ThemeColors.surface(appSettingsActivity);
                    LinearLayout linearLayout = (LinearLayout) animatedDialog.findViewById(com.obrinor.R.id.dialog_content);
                    Intrinsics.checkNotNull(linearLayout);
                    // Redraws the colour panel with the new primary, accent and surface colours,
                    // so the open picker matches the theme.
                    appSettingsActivity.refreshColorPanel(linearLayout, animatedDialog, iPrimary, iAccent, iSurface);
                }
                appSettingsActivity.refreshLabels();
                appSettingsActivity.refreshIcons();
                BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(appSettingsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AppSettingsUpdateCoroutine(appSettingsActivity, null));
                Intent intent = new Intent("com.obrinor.THEME_CHANGED");
                // Limiting the broadcast to this package means only this app's receivers get it.
                intent.setPackage(appSettingsActivity.getPackageName());
                appSettingsActivity.sendBroadcast(intent);
                unit = Unit.INSTANCE;
                break;
            default:
                WidgetSettingsActivity widgetSettingsActivity = (WidgetSettingsActivity) this.owner;
                widgetSettingsActivity.selectedTheme = this.theme;
                Prefs prefs2 = Prefs.INSTANCE;
                // Theme and flag are both saved before the refresh calls below run.
                Prefs.saveWidgetTheme(widgetSettingsActivity, this.theme);
                Prefs.saveWidgetFlag(widgetSettingsActivity, false);
                widgetSettingsActivity.refreshTheme();
                widgetSettingsActivity.refreshPreview();
                widgetSettingsActivity.applyChanges();
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
