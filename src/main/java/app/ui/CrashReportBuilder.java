/*
 * Builds the text of a crash report: the last saved crash trace, if there is one, followed by the
 * output of AppLog.collectLog for the activity's window. invokeSuspend returns the string as the
 * coroutine's result.
 */
package app.ui;

import com.obrinor.DebugLogActivity;

import java.io.File;

import kotlinx.coroutines.CoroutineScope;
import app.core.AppLog;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class CrashReportBuilder extends SuspendLambda implements Function2<Object, Object, Object> {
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
        ResultKt.throwOnFailure(obj);
        StringBuilder sb = new StringBuilder();
        // Starts empty, so a missing or unreadable log file yields a report without a crash
        // section.
        String crashTrace = "";
        DebugLogActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "context");
        try {
            // The trace is read from last_crash.log in the app's cache directory and decoded as
            // UTF-8.
            File file = new File(activity.getCacheDir(), "last_crash.log");
            if (file.exists()) {
                crashTrace = FilesKt.readText(file, Charsets.UTF_8);
            }
        } catch (Exception e) {
            // an unreadable crash log is left out of the report
        }
        // A blank trace, such as one of only whitespace, is left out. A real trace is separated
        // from the log by a blank line.
        if (!StringsKt.isBlank(crashTrace)) {
            sb.append(crashTrace).append("\n\n");
        }
        // The report always ends with a newline after the collected log.
        String sb2 = sb.append(AppLog.collectLog(activity, activity.getWindow().getDecorView())).append('\n').toString();
        Intrinsics.checkNotNullExpressionValue(sb2, "toString(...)");
        return sb2;
    }
}
