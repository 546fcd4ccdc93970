/*
 * Writes the given diagnostic text to ufitools_diagnostic.txt and returns that File as the
 * coroutine's result.
 */
package app.ui;

import com.obrinor.DebugLogActivity;

import java.io.File;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DiagnosticFileWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DebugLogActivity activity;
    public final String content;

    public DiagnosticFileWriter(DebugLogActivity activity, String content, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.content = content;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DiagnosticFileWriter(this.activity, this.content, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DiagnosticFileWriter) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // Prefers a logs folder in app-specific external storage. It falls back to internal files
        // storage when getExternalFilesDir returns null, for example when external storage is
        // unavailable.
        File logDir = this.activity.getExternalFilesDir("logs");
        if (logDir == null) {
            logDir = this.activity.getFilesDir();
        }
        // The folder is created on first use, together with any missing parent folders.
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        File logFile = new File(logDir, "ufitools_diagnostic.txt");
        // writeText replaces any earlier contents of the file, so only the latest report is kept.
        kotlin.io.FilesKt.writeText(logFile, this.content, kotlin.text.Charsets.UTF_8);
        return logFile;
    }
}
