package app.ui;

import com.obrinor.AlertHistoryActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Coroutine body that runs alertRefresh() of AlertRefreshCoroutine.kt. */
public final class AlertRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final AlertHistoryActivity activity;
    public final AlertHistoryActivity screen;

    public AlertRefreshCoroutine(AlertHistoryActivity activity, AlertHistoryActivity screen, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AlertRefreshCoroutine(activity, screen, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AlertRefreshCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0:
                kotlin.ResultKt.throwOnFailure(result);
                this.label = 1;
                if (AlertRefreshCoroutineKt.alertRefresh(activity, screen, this) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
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
