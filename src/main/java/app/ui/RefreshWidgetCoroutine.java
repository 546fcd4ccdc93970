/*
 * Coroutine body that asks AlarmScheduler to schedule for the widget settings activity, passing
 * true. create copies the activity into a new instance bound to a new continuation. combine is the
 * two-argument entry that creates that copy and runs it. invokeSuspend has no suspension point, so
 * it finishes in one step.
 */
package app.ui;

import com.obrinor.WidgetSettingsActivity;

import app.functions.BinaryOperation;
import config.AppConstants;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import scheduling.AlarmScheduler;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class RefreshWidgetCoroutine extends SuspendLambda implements BinaryOperation {
    public final WidgetSettingsActivity activity;

    public RefreshWidgetCoroutine(WidgetSettingsActivity widgetSettingsActivity, Continuation continuation) {
        // 2 is the lambda's arity: scope and continuation.
        super(2, continuation);
        this.activity = widgetSettingsActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshWidgetCoroutine(this.activity, continuation);
    }

    @Override // app.functions.BinaryOperation
    public final Object combine(Object coroutineScope, Object continuation) {
        return ((RefreshWidgetCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(obj);
        int i = AppConstants.value;
        AlarmScheduler.schedule(this.activity, true);
        return Unit.INSTANCE;
    }
}
