package app.ui;

import app.scheduling.AlarmScheduler;
import com.obrinor.WidgetSettingsActivity;

public final class WidgetRefreshContinuation extends t1.f_2 implements z1.p_2 {

    public final WidgetSettingsActivity activity;

    /**
     * The arity of 2 matches the two-argument g(scope, continuation) entry point.
     */
    public WidgetRefreshContinuation(final WidgetSettingsActivity activity, final r1.d continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final r1.d a(final Object o, final r1.d continuation) {
        return new WidgetRefreshContinuation(this.activity, continuation);
    }

    @Override
    public final Object g(final Object o, final Object o2) {
        // A fresh instance is created for each call and run immediately. The unit value is
        // returned.
        final WidgetRefreshContinuation continuation = (WidgetRefreshContinuation) this.a((I1.x_2) o, (r1.d) o2);
        final n1.i unit = n1.i.a;
        continuation.i(unit);
        return unit;
    }

    @Override
    public final Object i(final Object o) {
        a.a_2.A0(o);
        final int status = l1.a_2.c;
        // The alarm is rescheduled for the widget settings. The true flag is passed through to
        // AlarmScheduler.schedule.
        AlarmScheduler.schedule(this.activity, true);
        return n1.i.a;
    }
}
