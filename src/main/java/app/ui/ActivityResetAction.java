/*
 * Runs one of four follow-up steps on an AppSettingsActivity, chosen by the action code, and
 * always returns Unit.
 */
package app.ui;

import com.obrinor.AppSettingsActivity;

public final class ActivityResetAction implements kotlin.jvm.functions.Function0 {

    public final int action;

    public final AppSettingsActivity activity;

    public ActivityResetAction(AppSettingsActivity appSettingsActivity, int action) {
        this.action = action;
        this.activity = appSettingsActivity;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        AppSettingsActivity appSettingsActivity = this.activity;
        // Action 0 clears themeDialog, 1 clears intervalDialog, 2 finishes the activity, and any
        // other code clears timeoutDialog; clearing a field only drops the reference held by the
        // activity.
        switch (this.action) {
            case 0:
                appSettingsActivity.themeDialog = null;
                break;
            case 1:
                appSettingsActivity.intervalDialog = null;
                break;
            case 2: {
                int requestCode = AppSettingsActivity.REQUEST_CODE;
                appSettingsActivity.finish();
                break;
            }
            default:
                appSettingsActivity.timeoutDialog = null;
                break;
        }
        return unit;
    }
}
