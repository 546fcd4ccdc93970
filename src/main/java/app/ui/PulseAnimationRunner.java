/*
 * Drives a pulse on a view while MainActivity's loading view is visible. Kind 0 scales the view up
 * to 103% around its centre over one second, then chains kind 1. Kind 1 scales back to 100% over
 * one second and then runs ActivityRunnable kind 2, which calls startLoadingPulse. Kind 0 does
 * nothing once the loading view is not VISIBLE.
 */
package app.ui;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.obrinor.MainActivity;

public final class PulseAnimationRunner implements Runnable {
    public final int kind;
    public final View view;
    public final MainActivity activity;

    /**
     * The two constructors differ only in argument order, and that order alone selects kind 1 or
     * kind 0.
     */
    public PulseAnimationRunner(View view, MainActivity activity) {
        kind = 1;
        this.view = view;
        this.activity = activity;
    }

    public PulseAnimationRunner(MainActivity activity, View view) {
        kind = 0;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        View view = this.view;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                // Keep pulsing only while the loading view is shown
                if (activity.loadingView.getVisibility() == 0) {
                    // Setting the pivot at the centre makes the scale grow evenly on all sides
                    // instead of from the top-left corner.
                    view.setPivotX((float) view.getWidth() / 2.0f);
                    view.setPivotY((float) view.getHeight() / 2.0f);
                    view.animate().scaleX(1.03f).scaleY(1.03f).setDuration(1000L).setInterpolator(new DecelerateInterpolator(1.5f)).withEndAction(new PulseAnimationRunner(view, activity)).start();
                    return;
                } else {
                    return;
                }
            default:
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(1000L).setInterpolator(new DecelerateInterpolator(1.5f)).withEndAction(new ActivityRunnable(activity, 2)).start();
                return;
        }
    }
}
