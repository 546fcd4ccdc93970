package app.core;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The default uncaught-exception handler. It keeps the crash record that the next start shows:
 * the stack trace in cacheDir/last_crash.log and the crash flag, time and summary in Prefs; then it
 * hands the exception on to the handler that was installed before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static CrashHandler instance;

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            long time = System.currentTimeMillis();
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
            try (FileWriter writer = new FileWriter(new File(context.getCacheDir(), "last_crash.log"))) {
                writer.write("Crash time: " + stamp + "\nThread: " + thread.getName() + "\n\n" + trace);
            }
            String summary = throwable.getClass().getName() + ": " + throwable.getMessage();
            Prefs.setCrash(context, time, summary);
            AppLog.log("CrashHandler", "Uncaught exception in " + thread.getName() + ": " + summary, true);
        } catch (Throwable ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
