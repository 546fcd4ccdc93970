package app.ui;

import androidx.recyclerview.widget.RecyclerView;
import com.obrinor.AlertHistoryActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Coroutine body that runs styleAlertItem() of AlertItemStyler.kt. */
public final class AlertItemStyler extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final AlertSwipeCallback callback;
    public final RecyclerView.ViewHolder holder;
    public final AlertHistoryActivity activity;
    public final long itemId;

    public AlertItemStyler(AlertSwipeCallback callback, RecyclerView.ViewHolder holder, AlertHistoryActivity activity, long itemId, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
        this.holder = holder;
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AlertItemStyler(callback, holder, activity, itemId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AlertItemStyler) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0:
                kotlin.ResultKt.throwOnFailure(result);
                this.label = 1;
                if (AlertItemStylerKt.styleAlertItem(callback, holder, activity, itemId, this) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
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
