package app.ui;

import com.obrinor.AlertHistoryActivity;

import I1.CoroutineScope;
import n1.Unit;
import r1.Continuation;
import t1.SuspendLambda;
import app.functions.Function2;

/**
 * Starts the two alert flows in the scope passed to create, so both run alongside and stop with
 * it.
 */
public final class AlertHistoryLoader extends SuspendLambda implements Function2 {
    public Object scope;
    public final AlertHistoryActivity activity;

    public AlertHistoryLoader(AlertHistoryActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        AlertHistoryLoader alertHistoryLoader = new AlertHistoryLoader(this.activity, continuation);
        // invokeSuspend reads the scope from here; calling it on an instance not made by create
        // leaves it null.
        alertHistoryLoader.scope = value;
        return alertHistoryLoader;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        AlertHistoryLoader alertHistoryLoader = (AlertHistoryLoader) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // Returns Unit instead of the body's result, since the body only launches work.
        alertHistoryLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a.a_2.A0(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // Launched without waiting, so neither collector blocks the other.
        I1.z_2.p(coroutineScope, null, 0, new AlertHistoryCollector(this.activity, null), 3);
        I1.z_2.p(coroutineScope, null, 0, new CollectAlertsCoroutine(this.activity, null), 3);
        return Unit.INSTANCE;
    }
}
