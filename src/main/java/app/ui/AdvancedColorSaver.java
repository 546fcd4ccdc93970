/*
 * Saves the advanced dynamic-color settings when invoked. It writes the on/off flag and, only when
 * the flag is on, the five slider values held in the FloatRef holders. It then notifies the
 * activity, calls AlarmScheduler.schedule and closes the dialog. The holders are read at invoke
 * time, so the values last written into them are the ones stored.
 */
package app.ui;

import com.obrinor.WidgetDynamicColorActivity;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.FloatRef;
import i1.AlarmScheduler;
import app.core.AnimatedDialog;
import app.core.Prefs;
import l1.Constants;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AdvancedColorSaver implements Function0 {
    public final WidgetDynamicColorActivity activity;
    public final BooleanRef advState;
    public final FloatRef lbg;
    public final FloatRef ltxt;
    public final FloatRef dbg;
    public final FloatRef dtxt;
    public final FloatRef dbt;
    public final AnimatedDialog dialog;

    public AdvancedColorSaver(WidgetDynamicColorActivity activity, BooleanRef advState, FloatRef lbg, FloatRef ltxt, FloatRef dbg, FloatRef dtxt, FloatRef dbt, AnimatedDialog dialog) {
        this.activity = activity;
        this.advState = advState;
        this.lbg = lbg;
        this.ltxt = ltxt;
        this.dbg = dbg;
        this.dtxt = dtxt;
        this.dbt = dbt;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        int i = WidgetDynamicColorActivity.staticFlag;
        Prefs obj = Prefs.instance;
        // The flag is stored in both states. Turning it off skips the block below, so the five
        // earlier numeric values stay in preferences unchanged.
        boolean enabled = this.advState.element;
        WidgetDynamicColorActivity ctx = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "ctx");
        Prefs.getPrefs(ctx).edit().putBoolean("widget_dynamic_advanced", enabled).apply();
        if (this.advState.element) {
            // The int cast truncates each float toward zero, so 12.9f is stored as 12 and -3.7f as
            // -3.
            Prefs.getPrefs(ctx).edit().putInt("dyn_adv_light_bg", (int) this.lbg.element).apply();
            Prefs.getPrefs(ctx).edit().putInt("dyn_adv_light_txt", (int) this.ltxt.element).apply();
            Prefs.getPrefs(ctx).edit().putInt("dyn_adv_dark_bg", (int) this.dbg.element).apply();
            Prefs.getPrefs(ctx).edit().putInt("dyn_adv_dark_txt", (int) this.dtxt.element).apply();
            Prefs.getPrefs(ctx).edit().putInt("dyn_adv_sat_boost", (int) this.dbt.element).apply();
        }
        // Notifying the activity, rescheduling and dismissing happen whether advanced mode is on
        // or off.
        ctx.onAdvancedChanged();
        int i2 = Constants.value;
        AlarmScheduler.schedule(ctx, true);
        this.dialog.dismiss();
        return Unit.INSTANCE;
    }
}
