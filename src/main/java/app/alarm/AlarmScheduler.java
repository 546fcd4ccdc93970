package app.alarm;

import android.content.Context;

import com.obrinor.service.AlarmReceiver;

/** Recovery alarm entry points. */
public final class AlarmScheduler {
    private AlarmScheduler() {
    }

    public static void schedule(Context context) {
        AlarmReceiver.schedule(context);
    }

    public static void cancel(Context context) {
        AlarmReceiver.cancel(context);
    }
}
