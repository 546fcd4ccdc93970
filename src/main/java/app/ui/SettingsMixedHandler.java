/*
 * Three unrelated one-argument callbacks share this class, chosen by variant, with three untyped
 * captured objects whose meaning depends on it. Variant 0 applies a two-string filter on the alert
 * history screen and reloads from page 1. Variant 1 takes a float on the app settings screen and
 * updates the refresh interval, a label, a listener and the stored preference. Any other variant
 * enables or disables a group of options on the dynamic color screen.
 */
package app.ui;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.Prefs;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import app.lang.FormatUtils;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.ObjectRef;

import com.obrinor.AlertHistoryActivity;
import com.obrinor.AppSettingsActivity;
import com.obrinor.WidgetDynamicColorActivity;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import app.widget.OptionView;

public final class SettingsMixedHandler implements Function1 {

    public final int variant;
    /**
     * Cast per variant: AlertHistoryActivity, ObjectRef and ObjectRef for 0; AppSettingsActivity,
     * TextView and Function1 for 1; BooleanRef, LinearLayout and a List of Pairs otherwise.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public SettingsMixedHandler(Object first, Object second, Object third, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (this.variant) {
            case 0:
                Dialog d = (Dialog) obj;
                int i = AlertHistoryActivity.COMPANION;
                Intrinsics.checkNotNullParameter(d, "d");
                AlertHistoryActivity alertHistoryActivity = (AlertHistoryActivity) first;
                AlertsViewModel alertsViewModel = alertHistoryActivity.viewModel;
                if (alertsViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // Reads the two ObjectRef elements when the confirm action runs, so the filter
                // uses the latest selections made in the dialog, not the values held at
                // construction.
                AlertFilter filter = new AlertFilter((String) ((ObjectRef) second).element, (String) ((ObjectRef) third).element);
                alertsViewModel.filter.setValue(filter);
                AlertsViewModel alertsViewModel2 = alertHistoryActivity.viewModel;
                if (alertsViewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // The page resets to 1 before refresh and reload, so the new filter starts from
                // its first page.
                alertsViewModel2.page.setValue(Integer.valueOf(1));
                AlertsViewModel alertsViewModel3 = alertHistoryActivity.viewModel;
                if (alertsViewModel3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                alertsViewModel3.refresh();
                alertHistoryActivity.reload();
                d.dismiss();
                return unit;
            case 1:
                // The float is truncated toward zero, so 4.9 gives 4 seconds.
                int intValue = (int) ((Float) obj).floatValue();
                AppSettingsActivity appSettingsActivity = (AppSettingsActivity) first;
                // The field is updated first, because applyRefreshInterval runs last and the label
                // and listener also use this same value.
                appSettingsActivity.refreshSeconds = intValue;
                String label = FormatUtils.concat(intValue, " 秒");
                ((TextView) second).setText(label);
                ((Function1) third).invoke(Integer.valueOf(intValue));
                Prefs prefs = Prefs.INSTANCE;
                // Saved under main_refresh_seconds with apply, which writes asynchronously.
                Prefs.get(appSettingsActivity).edit().putInt("main_refresh_seconds", intValue).apply();
                appSettingsActivity.applyRefreshInterval();
                return unit;
            default:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                int i2 = WidgetDynamicColorActivity.COMPANION;
                ((BooleanRef) first).element = booleanValue;
                // The disabled state shows as 0.4 alpha on the container, and the enabled state as
                // full opacity.
                float f = booleanValue ? 1.0f : 0.4f;
                LinearLayout linearLayout = (LinearLayout) second;
                linearLayout.setAlpha(f);
                linearLayout.setEnabled(booleanValue);
                // Each list entry is a Pair whose second value is an OptionView, and every one of
                // them takes the same enabled flag.
                for (Object item : (List) third) {
                    ((OptionView) ((Pair) item).getSecond()).setEnabled(booleanValue);
                }
                return unit;
        }
    }
}
