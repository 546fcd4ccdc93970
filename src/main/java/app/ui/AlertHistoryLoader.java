/*
 * Coroutine body that starts the alert history screen's two collectors side by side in the scope
 * it receives. create copies the receiving scope into the field. invoke builds a fresh instance
 * and runs its body, and invokeSuspend launches AlertHistoryCollector and CollectAlertsCoroutine
 * as separate child jobs.
 */
package app.ui;

import com.obrinor.AlertHistoryActivity;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class AlertHistoryLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the CoroutineScope passed to create. invokeSuspend casts it back, so it must be set
     * before the body runs.
     */
    public Object scope;
    public final AlertHistoryActivity activity;

    public AlertHistoryLoader(AlertHistoryActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        AlertHistoryLoader alertHistoryLoader = new AlertHistoryLoader(this.activity, continuation);
        alertHistoryLoader.scope = value;
        return alertHistoryLoader;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        AlertHistoryLoader alertHistoryLoader = (AlertHistoryLoader) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body's return value is dropped and Unit is returned, because the body only launches
        // jobs.
        alertHistoryLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // Both launches return immediately, so the two collectors run concurrently and this body
        // finishes without waiting for either.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AlertHistoryCollector(this.activity, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CollectAlertsCoroutine(this.activity, null));
        return Unit.INSTANCE;
    }
}
