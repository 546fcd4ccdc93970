package app.ui;

import android.widget.TextView;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** Animates the refresh status text until cancelled. */
public final class LoadingTextTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TextView status;
    public int label;

    public LoadingTextTask(TextView status, Continuation continuation) {
        super(2, continuation);
        this.status = status;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LoadingTextTask(this.status, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadingTextTask) (Object) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                this.label = 1;
                Object r = MainTasksKt.loadingText(this.status, this);
                if (r == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return r;
                }
                return Unit.INSTANCE;
            }
            case 1:
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
