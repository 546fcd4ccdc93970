package scheduling;

import android.content.Context;

import app.widget.WidgetProvider;

/** Widget refresh entry point. */
public final class AlarmScheduler {
    private AlarmScheduler() {
    }

    /**
     * Passes force through unchanged; the whole refresh is WidgetProvider.updateAll.
     */
    public static void schedule(Context context, boolean force) {
        WidgetProvider.updateAll(context, force);
    }
}
