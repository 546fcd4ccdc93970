/*
 * Coroutine body that rethrows a failed resume result, then calls AlarmScheduler.reschedule with
 * the settings activity and true, and completes with Unit. It has no suspension points, so one
 * call to invokeSuspend does all of its work. SwitchAction launches it on the activity's lifecycle
 * scope after an app theme change, once the screen's views have been refreshed.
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

public final class AppSettingsRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppSettingsActivity activity;

    public AppSettingsRefreshCoroutine(AppSettingsActivity appSettingsActivity, Continuation continuation) {
        // Arity 2 matches the Function2 invoke(scope, continuation) shape used to start the
        // lambda.
        super(2, continuation);
        this.activity = appSettingsActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each start gets a fresh instance bound to the same activity; the value argument is
        // ignored.
        return new AppSettingsRefreshCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a new instance and runs its body straight through; because nothing suspends, Unit
        // is returned rather than a suspension marker.
        final AppSettingsRefreshCoroutine coroutine = (AppSettingsRefreshCoroutine) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stops here with the stored exception if the resumed result is a failure, before any
        // rescheduling happens.
        ResultKt.throwOnFailure(result);
        final int stable = WidgetState.STABLE;
        AlarmScheduler.reschedule(this.activity, true);
        return Unit.INSTANCE;
    }
}
