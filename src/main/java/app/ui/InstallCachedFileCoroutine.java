package app.ui;

import com.obrinor.AboutActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** Runs AboutActivity.installCachedFileCoroutine. */
public final class InstallCachedFileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long downloadId;
    public final AboutActivity activity;
    public final String fileName;
    public final String url;
    public final String versionName;
    public int label;

    public InstallCachedFileCoroutine(long downloadId, AboutActivity activity, String fileName, String url, String versionName, Continuation continuation) {
        super(2, continuation);
        this.downloadId = downloadId;
        this.activity = activity;
        this.fileName = fileName;
        this.url = url;
        this.versionName = versionName;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new InstallCachedFileCoroutine(this.downloadId, this.activity, this.fileName, this.url, this.versionName, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((InstallCachedFileCoroutine) (Object) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                this.label = 1;
                Object r = InstallCachedFileCoroutineKt.installCachedFileCoroutine(this.activity, this.fileName, this.url, this.downloadId, this.versionName, this);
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
