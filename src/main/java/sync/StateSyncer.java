package sync;

import android.content.Context;

import com.obrinor.service.BackgroundMonitorService;

/** Starts or stops the background monitor to match the prefs. */
public final class StateSyncer {
    private StateSyncer() {
    }

    /**
     * Every call hands the same Context on to BackgroundMonitorService.sync.
     */
    public static void syncState(Context context) {
        BackgroundMonitorService.sync(context);
    }
}
