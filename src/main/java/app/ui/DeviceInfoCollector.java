/*
 * Coroutine body whose result is the text AppLog.collectLog builds from the debug log activity and
 * its window's decor view.
 */
package app.ui;

import com.obrinor.DebugLogActivity;

import kotlinx.coroutines.CoroutineScope;
import app.core.AppLog;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DeviceInfoCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DebugLogActivity activity;

    public DeviceInfoCollector(DebugLogActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DeviceInfoCollector(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // create ignores the passed value, so each call runs a new instance that holds only the
        // activity.
        return ((DeviceInfoCollector) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // The collected text is returned directly as the coroutine's value, and no state is kept
        // between runs.
        return AppLog.collectLog(this.activity, this.activity.getWindow().getDecorView());
    }
}
