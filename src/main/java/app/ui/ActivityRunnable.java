/*
 * Runs one of four MainActivity UI steps, chosen by kind: hide the loading view, make the main
 * content opaque, or call startLoadingPulse. Any other kind captures a screenshot and hands it to
 * a MainActionHandler.
 */
package app.ui;

import android.view.View;

import com.obrinor.MainActivity;

import app.core.DeviceInfoUi;

public final class ActivityRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public ActivityRunnable(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                View view = activity.loadingView;
                // 8 is View.GONE. Alpha is reset to 1 afterwards, so the view starts fully opaque
                // if it is shown again.
                view.setVisibility(8);
                activity.loadingView.setAlpha(1.0f);
                return;
            case 1:
                View view2 = activity.mainContentView;
                view2.setAlpha(1.0f);
                return;
            case 2:
                activity.startLoadingPulse();
                return;
            default:
                DeviceInfoUi.captureScreenshot(activity, new MainActionHandler(activity, 13));
                return;
        }
    }
}
