package app.ui;

import app.alerts.AlertRecord;
import com.obrinor.AlertHistoryActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Coroutine body that runs timedAlert() of TimedAlertCoroutine.kt. */
public final class TimedAlertCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final AlertRecord guard;
    public final AlertHistoryActivity owner;
    public final long durationMs;
    public final AlertHistoryActivity screen;

    public TimedAlertCoroutine(AlertRecord guard, AlertHistoryActivity owner, long durationMs, AlertHistoryActivity screen, Continuation continuation) {
        super(2, continuation);
        this.guard = guard;
        this.owner = owner;
        this.durationMs = durationMs;
        this.screen = screen;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new TimedAlertCoroutine(guard, owner, durationMs, screen, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((TimedAlertCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0:
                kotlin.ResultKt.throwOnFailure(result);
                this.label = 1;
                if (TimedAlertCoroutineKt.timedAlert(guard, owner, durationMs, screen, this) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return IntrinsicsKt.getCOROUTINE_SUSPENDED();
                }
                return Unit.INSTANCE;
            case 1:
                kotlin.ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
