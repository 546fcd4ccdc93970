package app.scheduling;

import android.content.Context;

import com.obrinor.service.AlarmReceiver;

import app.widget.WidgetProvider;

/** Scheduling entry points: the recovery alarm (one argument) and the widget refresh (two). */
public final class AlarmScheduler {
    private AlarmScheduler() {
    }

    public static void schedule(Context context) {
        AlarmReceiver.schedule(context);
    }

    /** Cancels the recovery alarm unless the other switch still needs it. */
    public static void cancel(Context context) {
        AlarmReceiver.release(context);
    }

    /**
     * Despite its name, this overload refreshes the widgets and does not touch the alarm. It is
     * the same as updateWidgets.
     */
    public static void schedule(Context context, boolean force) {
        WidgetProvider.updateAll(context, force);
    }

    public static void updateWidgets(Context context, boolean force) {
        WidgetProvider.updateAll(context, force);
    }
}
