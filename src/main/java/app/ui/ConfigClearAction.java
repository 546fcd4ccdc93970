/*
 * One Function0 type serves two actions on the config screen, chosen by mode. Mode 0 only finishes
 * the activity, and any other mode wipes the stored connection settings. The wipe sets each
 * activity field and its Prefs entry to empty together, commits once, then redraws the screen.
 */
package app.ui;

import app.core.Prefs;

import com.obrinor.ConfigModifyActivity;

public final class ConfigClearAction implements kotlin.jvm.functions.Function0 {
    public final ConfigModifyActivity activity;
    public final int mode;

    public ConfigClearAction(ConfigModifyActivity configModifyActivity, int mode) {
        this.mode = mode;
        this.activity = configModifyActivity;
    }

    @Override
    public final Object invoke() {
        ConfigModifyActivity configModifyActivity = this.activity;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (mode) {
            case 0:
            {
                int requestCode = ConfigModifyActivity.REQUEST_CODE;
                configModifyActivity.finish();
                break;
            }
            default:
            {
                // Reset all stored connection settings
                configModifyActivity.host = "";
                Prefs prefs = Prefs.INSTANCE;
                Prefs.saveHost(configModifyActivity, "");
                configModifyActivity.port = "";
                Prefs.savePort(configModifyActivity, "");
                configModifyActivity.username = "";
                Prefs.saveUsername(configModifyActivity, "");
                configModifyActivity.password = "";
                Prefs.savePassword(configModifyActivity, "");
                configModifyActivity.mode = "";
                Prefs.saveMode(configModifyActivity, "");
                // The commit follows all five saves, and refreshViews runs last so the views read
                // fields that are already blank.
                Prefs.commitAll(configModifyActivity);
                configModifyActivity.refreshViews();
                break;
            }
        }
        return unit;
    }
}
