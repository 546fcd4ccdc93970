package app.ui;

import com.obrinor.MainActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** MainActivity twin of InstallCachedFileCoroutine. */
public final class MainInstallCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long downloadId;
    public final MainActivity activity;
    public final String fileName;
    public final String url;
    public final String versionName;
    public int label;

    public MainInstallCoroutine(long downloadId, MainActivity activity, String fileName, String url, String versionName, Continuation continuation) {
        super(2, continuation);
        this.downloadId = downloadId;
        this.activity = activity;
        this.fileName = fileName;
        this.url = url;
        this.versionName = versionName;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new MainInstallCoroutine(this.downloadId, this.activity, this.fileName, this.url, this.versionName, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((MainInstallCoroutine) (Object) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                this.label = 1;
                Object r = MainTasksKt.mainInstallCachedFile(this.activity, this.fileName, this.url, this.downloadId, this.versionName, this);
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
