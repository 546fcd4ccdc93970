package app.ui;

import com.obrinor.AlertHistoryActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

/** Coroutine body that runs AlertHistoryLoader2() of AlertHistoryLoader2.kt. */
public final class AlertHistoryLoader2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final AlertHistoryActivity context;
    public final Ref.IntRef start;
    public final Ref.IntRef end;
    public final AlertHistoryActivity activity;

    public AlertHistoryLoader2(AlertHistoryActivity context, Ref.IntRef start, Ref.IntRef end, AlertHistoryActivity activity, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.start = start;
        this.end = end;
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AlertHistoryLoader2(context, start, end, activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AlertHistoryLoader2) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0:
                kotlin.ResultKt.throwOnFailure(result);
                this.label = 1;
                if (AlertHistoryLoader2Kt.AlertHistoryLoader2(context, start, end, activity, this) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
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
