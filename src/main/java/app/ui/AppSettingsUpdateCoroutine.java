/*
 * Coroutine body with a single step: after rethrowing a failed resume result, it calls
 * AlarmScheduler.reschedule with the owning settings activity and true and returns Unit. There is
 * no suspension point, so a single invokeSuspend call finishes all of its work.
 */
package app.ui;

import com.obrinor.AppSettingsActivity;

import alarm.AlarmScheduler;
import widget.WidgetState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class AppSettingsUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppSettingsActivity activity;

    public AppSettingsUpdateCoroutine(AppSettingsActivity appSettingsActivity, Continuation continuation) {
        // Arity 2 matches the Function2 invoke(scope, continuation) form.
        super(2, continuation);
        this.activity = appSettingsActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Every launch gets a new instance sharing the stored activity; the value argument is not
        // used.
        return new AppSettingsUpdateCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Creates a fresh copy and runs it to completion synchronously, so the caller always gets
        // Unit back.
        final AppSettingsUpdateCoroutine coroutine = (AppSettingsUpdateCoroutine) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Throws the failure carried by the result, if there is one, before touching the
        // scheduler.
        ResultKt.throwOnFailure(result);
        final int stable = WidgetState.STABLE;
        AlarmScheduler.reschedule(this.activity, true);
        return Unit.INSTANCE;
    }
}
