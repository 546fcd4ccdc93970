package app.ui;

import com.obrinor.DebugLogActivity;

import java.io.File;

import I1.CoroutineScope;
import app.core.AppLog;
import n1.Unit;
import r1.Continuation;
import t1.SuspendLambda;
import app.functions.Function2;

/**
 * Coroutine body that builds report text: last crash trace if any, then the collected app log.
 */
public final class CrashReportBuilder extends SuspendLambda implements Function2 {
    public final DebugLogActivity activity;

    public CrashReportBuilder(DebugLogActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CrashReportBuilder(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((CrashReportBuilder) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a.a_2.A0(obj);
        StringBuilder sb = new StringBuilder();
        String crashTrace = "";
        DebugLogActivity activity = this.activity;
        A1.j_2.e("context", activity);
        try {
            // The crash log is read from the cache directory, so the system may clear it and it
            // may be absent.
            File file = new File(activity.getCacheDir(), "last_crash.log");
            if (file.exists()) {
                crashTrace = x1.c_2.h(file);
            }
        } catch (Exception e) {
            // an unreadable crash log is left out of the report
        }
        // A blank trace adds nothing, keeping the report from starting with empty lines.
        if (!H1.g_2.y0(crashTrace)) {
            sb.append(crashTrace).append("\n\n");
        }
        H1.e_2 logSink = AppLog.instance;
        String sb2 = sb.append(AppLog.collectLog(activity, activity.getWindow().getDecorView())).append('\n').toString();
        A1.j_2.d("toString(...)", sb2);
        return sb2;
    }
}
