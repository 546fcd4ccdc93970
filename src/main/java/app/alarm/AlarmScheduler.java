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

    /** Cancels the recovery alarm unless the other switch still needs it. */
    public static void cancel(Context context) {
        // Goes through release, which decides whether the alarm actually stops.
        AlarmReceiver.release(context);
    }
}
