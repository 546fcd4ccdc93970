package A0;

import android.app.Activity;

/**
 * Runnable by kind. Kind 8 runs the theme-change callback while the activity is alive.
 */
public final class w_2 implements Runnable {
    public final Activity activity;
    public final int kind;
    public final Runnable callback;

    public w_2(Activity activity, int kind, Runnable callback) {
        this.activity = activity;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Only a default branch exists, so every kind takes this path.
        switch (this.kind) {
            default:
                // Skips the callback once the activity is finishing or destroyed, so it never runs
                // against a dead activity.
                if (this.activity.isFinishing() || this.activity.isDestroyed()) {
                    return;
                }
                this.callback.run();
                return;
        }
    }
}
