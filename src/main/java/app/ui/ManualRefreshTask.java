package app.ui;

import android.view.View;
import android.widget.TextView;
import com.obrinor.MainActivity;
import kotlinx.coroutines.Job;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** One refresh started by the refresh button; restores the button when it ends. */
public final class ManualRefreshTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Job loadingJob;
    public final View button;
    public final TextView status;
    public final int setting;
    public int label;

    public ManualRefreshTask(MainActivity activity, Job loadingJob, View button, TextView status, int setting, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.loadingJob = loadingJob;
        this.button = button;
        this.status = status;
        this.setting = setting;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ManualRefreshTask(this.activity, this.loadingJob, this.button, this.status, this.setting, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ManualRefreshTask) (Object) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                this.label = 1;
                Object r = MainTasksKt.manualRefresh(this.activity, this.loadingJob, this.button, this.status, this.setting, this);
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
