/*
 * Runnable tasks for the traffic history screen, chosen by variant. Variant 0 opens the settings
 * list screen through DeviceInfoUi and then updates the tabs. Any other variant refreshes the tabs
 * and the data.
 */
package app.ui;

import app.core.DeviceInfoUi;
import app.core.Screen;

import com.obrinor.TrafficHistoryActivity;

public final class TrafficHistoryTask implements Runnable {

    public final int variant;
    public final TrafficHistoryActivity activity;

    public TrafficHistoryTask(TrafficHistoryActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final void run() {
        TrafficHistoryActivity trafficHistoryActivity = this.activity;
        switch (this.variant) {
            case 0:
                int i = TrafficHistoryActivity.COMPANION;
                DeviceInfoUi.altInstance.open(trafficHistoryActivity, Screen.SETTINGS_LIST);
                trafficHistoryActivity.updateTabs();
                return;
            default:
                int i2 = TrafficHistoryActivity.COMPANION;
                // Skips the work when the activity is finishing or destroyed, since a posted
                // runnable can run after the screen has gone.
                if (!trafficHistoryActivity.isFinishing() && !trafficHistoryActivity.isDestroyed()) {
                    trafficHistoryActivity.updateTabs();
                    trafficHistoryActivity.refreshData();
                    return;
                }
                return;
        }
    }
}
