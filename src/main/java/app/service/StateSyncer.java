package app.service;

import android.content.Context;

import com.obrinor.service.BackgroundMonitorService;

/** Background monitor entry points of the keep-alive screen. */
public final class StateSyncer {
    private StateSyncer() {
    }

    /**
     * Same delegation as MonitorControl.sync; both reach BackgroundMonitorService.sync.
     */
    public static void syncServiceState(Context context) {
        BackgroundMonitorService.sync(context);
    }

    public static void updateNotification(Context context) {
        BackgroundMonitorService.updateNotification(context);
    }
}
