package app.monitor;

import android.content.Context;

import com.obrinor.service.BackgroundMonitorService;

/** Background monitor entry point of the notification settings. */
public final class MonitorControl {
    private MonitorControl() {
    }

    public static void sync(Context context) {
        // Makes the same call as StateSyncer.syncServiceState.
        BackgroundMonitorService.sync(context);
    }
}
