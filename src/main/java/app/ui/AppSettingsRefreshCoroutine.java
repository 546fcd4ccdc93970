package app.ui;

import com.obrinor.AppSettingsActivity;

import alarm.AlarmScheduler;
import widget.WidgetState;

/**
 * Same as the update coroutine: reschedules alarms in a single step with no suspension.
 */
public final class AppSettingsRefreshCoroutine extends t1.f_2 implements z1.p_2 {
    public final AppSettingsActivity activity;

    public AppSettingsRefreshCoroutine(AppSettingsActivity appSettingsActivity, r1.d continuation) {
        super(2, continuation);
        this.activity = appSettingsActivity;
    }

    @Override
    public final r1.d a(Object value, r1.d continuation) {
        return new AppSettingsRefreshCoroutine(this.activity, continuation);
    }

    @Override
    public final Object g(Object scope, Object continuation) {
        final AppSettingsRefreshCoroutine coroutine = (AppSettingsRefreshCoroutine) a((I1.x_2) scope, (r1.d) continuation);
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
