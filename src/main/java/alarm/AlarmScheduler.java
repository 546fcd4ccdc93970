package alarm;

import android.content.Context;

import com.obrinor.service.AlarmReceiver;

import app.widget.WidgetProvider;

/** Scheduling entry points: the recovery alarm (one argument) and the widget refresh (two). */
public final class AlarmScheduler {
    private AlarmScheduler() {
    }

    public static void scheduleNext(Context context) {
        AlarmReceiver.scheduleNext(context);
    }

    /**
     * Refreshes every widget rather than setting an alarm; force passes straight to
     * WidgetProvider.updateAll.
     */
    public static void reschedule(Context context, boolean force) {
        WidgetProvider.updateAll(context, force);
    }
}
