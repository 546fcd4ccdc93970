/*
 * A coroutine body that, when resumed, calls AlarmScheduler.schedule for the stored widget
 * settings activity with the flag true. Each invoke builds a fresh instance through create and
 * runs it at once with a Unit result.
 */
package app.ui;

import app.scheduling.AlarmScheduler;
import com.obrinor.WidgetSettingsActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class WidgetRefreshContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    public final WidgetSettingsActivity activity;

    public WidgetRefreshContinuation(final WidgetSettingsActivity activity, final Continuation continuation) {
        // Arity 2 matches the two invoke arguments, the receiver and the continuation.
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new WidgetRefreshContinuation(this.activity, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // Building a copy through create lets one stored instance be started again with a new
        // continuation.
        final WidgetRefreshContinuation continuation = (WidgetRefreshContinuation) this.create(o, (Continuation) o2);
        final Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        // A failed result passed in is rethrown here, before any scheduling happens.
        ResultKt.throwOnFailure(o);
        final int status = l1.a_2.c;
        AlarmScheduler.schedule(this.activity, true);
        return Unit.INSTANCE;
    }
}
