package app.ui;

import com.obrinor.AppSettingsActivity;

import alarm.AlarmScheduler;
import widget.WidgetState;

/**
 * Coroutine body that reschedules alarms for the settings screen; it performs no suspension, so it
 * finishes in one step.
 */
public final class AppSettingsUpdateCoroutine extends t1.f_2 implements z1.p_2 {
    public final AppSettingsActivity activity;

    public AppSettingsUpdateCoroutine(AppSettingsActivity appSettingsActivity, r1.d continuation) {
        super(2, continuation);
        this.activity = appSettingsActivity;
    }

    @Override
    public final r1.d a(Object value, r1.d continuation) {
        return new AppSettingsUpdateCoroutine(this.activity, continuation);
    }

    @Override
    public final Object g(Object scope, Object continuation) {
        // A fresh instance is created for each start and run with unit as its first result.
        final AppSettingsUpdateCoroutine coroutine = (AppSettingsUpdateCoroutine) a((I1.x_2) scope, (r1.d) continuation);
        n1.i unit = n1.i.a;
        coroutine.i(unit);
        return unit;
    }

    @Override
    public final Object i(Object result) {
        a.a_2.A0(result);
        final int stable = WidgetState.STABLE;
        AlarmScheduler.reschedule(this.activity, true);
        return n1.i.a;
    }
}
